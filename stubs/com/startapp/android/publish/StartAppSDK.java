/*
 * Stand-in for StartApp's SDK entry point: it keeps the account's ids.
 */
package com.startapp.android.publish;

import android.app.Activity;

public class StartAppSDK {

	static String developerId;
	static String applicationId;

	public static void init(Activity activity, String developerId, String applicationId, boolean returnAds) {
		StartAppSDK.developerId = developerId;
		StartAppSDK.applicationId = applicationId;
	}
}
