/*
 * Stand-in for AdMob's banner view: loadAd draws the placeholder banner, of the view's ad size,
 * later on the main looper, unless AdRequest.failLoads is set. destroy() takes the ad down.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import placeholder.Placeholder;

public class AdView extends TextView {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		// This stub lets the size be set again, while AdMob's AdView throws IllegalStateException
		// on a second call.
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth(adSize.width < 0 ? getResources().getDisplayMetrics().widthPixels : (int) (adSize.width * density));
		setMinHeight((int) (adSize.height * density));
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!AdRequest.failLoads)
					Placeholder.draw(AdView.this, "AdMob banner " + adUnitId, Placeholder.ADMOB);
			}
		});
	}

	// The placeholder banner does not refresh, so there is nothing to pause or resume.
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		setText(null);
		setBackgroundColor(Color.TRANSPARENT);
	}
}
