/*
 * Stand-in for Vserv's load callback.
 */
package mobi.vserv.android.ads;

public interface AdLoadCallback {
	void onLoadSuccess(VservAd adObj);

	void onLoadFailure();

	void onNoFill();
}
