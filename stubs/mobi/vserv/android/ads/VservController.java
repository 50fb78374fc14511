/*
 * Stand-in for Vserv's banner refresh controller. The placeholder banners do not refresh, so
 * there is nothing to stop.
 */
package mobi.vserv.android.ads;

public class VservController {

	public void stopRefresh() {
	}
}
