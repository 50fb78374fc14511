/*
 * Stand-in for AdMob's interstitial. loadAd makes it loaded later on the main looper, unless
 * AdRequest.failLoads is set; show() shows a loaded ad once, as a plain Dialog whose dismissal is
 * the close event.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import placeholder.Placeholder;

public class InterstitialAd {

	private final Context context;
	private String adUnitId;
	private AdListener listener;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		// No ad unit ID is needed here, while AdMob throws IllegalStateException when loadAd runs
		// without one.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = !AdRequest.failLoads;
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded)
			return;
		loaded = false;
		Placeholder.dialog(context, "AdMob interstitial " + adUnitId, Placeholder.ADMOB, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				listener.onAdClosed();
			}
		}).show();
	}
}
