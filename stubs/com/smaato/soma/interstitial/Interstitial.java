/*
 * Stand-in for Smaato's interstitial. asyncLoadNewBanner tells the listener set at that time, later
 * on the main looper, that the ad is ready, or that it failed while BannerView.failLoads is set.
 * show() shows a ready ad as a plain Dialog whose dismissal is the close event.
 */
package com.smaato.soma.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.smaato.soma.AdSettings;
import com.smaato.soma.BannerView;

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
		TextView view = new TextView(context);
		view.setText("Smaato interstitial");
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(0xFF6A1B9A);
		view.setGravity(Gravity.CENTER);
		view.setMinHeight(400);
		Dialog dialog = new Dialog(context);
		dialog.setContentView(view);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onWillClose();
			}
		});
		listener.onWillShow();
		dialog.show();
	}
}
