/*
 * Stand-in for Adflex's banner view: loadAds draws the placeholder banner later on the main looper,
 * unless AdsRequest.failLoads is set.
 */
package vn.adflex.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import placeholder.Placeholder;

public class AdsView extends TextView implements Ads {

	public AdsView(Context context) {
		super(context);
	}

	public void loadAds(AdsRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!AdsRequest.failLoads)
					Placeholder.draw(AdsView.this, "Adflex banner", Placeholder.ADFLEX);
			}
		});
	}
}
