/*
 * Stand-in for Adflex's banner view: loadAds draws the placeholder banner later on the main looper,
 * unless AdsRequest.failLoads is set.
 */
package vn.adflex.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdsView extends TextView implements Ads {

	public AdsView(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setGravity(Gravity.CENTER);
		setPadding(40, 30, 40, 30);
	}

	public void loadAds(AdsRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!AdsRequest.failLoads) {
					setText("Adflex banner");
					setBackgroundColor(0xFFC62828);
				}
			}
		});
	}
}
