/*
 * Stand-in for Adflex's interstitial. loadAds tells the listener later on the main looper that the
 * ad loaded, or that it failed while AdsRequest.failLoads is set. show() shows a loaded ad as a
 * plain Dialog: its dismissal is the close event, and a tap on it leaves the application.
 */
package vn.adflex.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import placeholder.Placeholder;

public class InterstitialAds implements Ads {

	private final Context context;
	private AdsListener listener;
	private boolean loaded = false;

	public InterstitialAds(Context context) {
		this.context = context;
	}

	public void setAdsListener(AdsListener listener) {
		this.listener = listener;
	}

	public void loadAds(AdsRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = !AdsRequest.failLoads;
				if (loaded)
					listener.onAdsLoaded(InterstitialAds.this);
				else
					listener.onAdsFailedToLoad(InterstitialAds.this, ErrorCode.NO_FILL);
			}
		});
	}

	public void show() {
		if (!loaded)
			return;
		final Dialog dialog = Placeholder.dialog(context, "Adflex interstitial", Placeholder.ADFLEX, new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				listener.onAdsClosed(InterstitialAds.this);
			}
		});
		dialog.findViewById(android.R.id.text1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onLeaveApplication(InterstitialAds.this);
				dialog.dismiss();
			}
		});
		dialog.show();
		listener.onAdsOpened(this);
	}
}
