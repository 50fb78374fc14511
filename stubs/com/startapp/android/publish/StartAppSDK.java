/*
 * Stand-in for StartApp's SDK entry point: it keeps the application id that the ads name.
 */
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

	static String applicationId;

	public static void init(Activity activity, String developerId, String applicationId, boolean returnAds) {
		StartAppSDK.applicationId = applicationId;
	}
}
