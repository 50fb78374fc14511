/*
 * Stand-in for Smaato's interstitial. asyncLoadNewBanner tells the listener set at that time, later
 * on the main looper, that the ad is ready, or that it failed while BannerView.failLoads is set.
 * show() shows a ready ad as a plain Dialog whose dismissal is the close event.
 */
package com.smaato.soma.interstitial;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.smaato.soma.AdSettings;
import com.smaato.soma.BannerView;

import placeholder.Placeholder;

public class Interstitial {

	private final Context context;
	private final AdSettings adSettings = new AdSettings();
	private InterstitialAdListener listener;
	private boolean ready = false;

	public Interstitial(Context context) {
		this.context = context;
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public void setInterstitialAdListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public void asyncLoadNewBanner() {
		ready = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ready = !BannerView.failLoads;
				if (ready)
					listener.onReadyToShow();
				else
					listener.onFailedToLoadAd();
			}
		});
	}

	public void show() {
		if (!ready)
			return;
		ready = false;
		listener.onWillShow();
		Placeholder.dialog(context, "Smaato interstitial", Placeholder.SMAATO, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onWillClose();
			}
		}).show();
	}
}
