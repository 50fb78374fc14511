/*
 * Stand-in for Vserv's ad manager: getAd delivers a placeholder ad for the zone and orientation
 * later on the main looper, or fails while failLoads is set.
 */
package mobi.vserv.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class VservManager {

	/** Set only by tests: every load fails while it is true. */
	public static boolean failLoads = false;

	private static VservManager instance;

	public static VservManager getInstance(Context context) {
		if (instance == null)
			instance = new VservManager();
		return instance;
	}

	public void getAd(final String zoneId, final AdOrientation orientation, final AdLoadCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (failLoads)
					callback.onLoadFailure();
				else
					callback.onLoadSuccess(new VservAd(zoneId, orientation));
			}
		});
	}
}
