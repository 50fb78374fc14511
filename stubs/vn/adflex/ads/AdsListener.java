/*
 * Stand-in for Adflex's ad listener.
 */
package vn.adflex.ads;

public interface AdsListener {
	void onAdsLoaded(Ads ads);

	void onAdsFailedToLoad(Ads ads, ErrorCode errorCode);

	void onAdsOpened(Ads ads);

	void onAdsClosed(Ads ads);

	void onLeaveApplication(Ads ads);
}
