/*
 * Stand-in for StartApp's full-screen ads. loadAd delivers a placeholder ad later on the main
 * looper, or fails while failLoads is set; showAd shows a loaded one as a plain Dialog, whose
 * dismissal is the close event and a tap on it the click. The slider and the splash are such
 * Dialogs too; the splash shows only on a fresh start, not on a restored one.
 */
package com.startapp.android.publish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import placeholder.Placeholder;

public class StartAppAd extends Ad {

	/** Set only by tests: every load fails while it is true. */
	public static boolean failLoads = false;

	private final Context context;
	private boolean loaded = false;

	public StartAppAd(Context context) {
		this.context = context;
	}

	public void loadAd(final AdEventListener listener) {
		loaded = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (failLoads) {
					listener.onFailedToReceiveAd(StartAppAd.this);
				} else {
					loaded = true;
					listener.onReceiveAd(StartAppAd.this);
				}
			}
		});
	}

	public boolean showAd(final AdDisplayListener listener) {
		if (!loaded)
			return false;
		loaded = false;
		Dialog ad = Placeholder.dialog(context, "StartApp ad " + StartAppSDK.applicationId, Placeholder.STARTAPP, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.adHidden(StartAppAd.this);
			}
		});
		ad.findViewById(android.R.id.text1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.adClicked(StartAppAd.this);
			}
		});
		ad.show();
		listener.adDisplayed(this);
		return true;
	}

	// The placeholder ads have no refresh or timer to stop and restart.
	public void onResume() {
	}

	public void onPause() {
	}

	public static void showSlider(Activity activity) {
		Placeholder.dialog(activity, "StartApp slider", Placeholder.STARTAPP, null).show();
	}

	public static void showSplash(Activity activity, Bundle savedInstanceState) {
		if (savedInstanceState == null)
			Placeholder.dialog(activity, "StartApp splash", Placeholder.STARTAPP, null).show();
	}
}
