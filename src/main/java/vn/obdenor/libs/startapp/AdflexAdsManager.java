/*
 * Places one banner view from the vn.adflex ads library over the game view and manages a single
 * reloading interstitial, all through static state. init stores the activity that every later call
 * uses, so it must run first. createBannerAndInterstitials adds a full-size RelativeLayout on top
 * of the surface view's FrameLayout parent and puts the banner in it. showAd and hideAd then move,
 * reveal or hide that banner on the UI thread, and showAd requests a new ad on each call.
 * Interstitials load lazily: the first showInterstitials call only starts a load, and each close
 * or leave starts the next one.
 */
package vn.obdenor.libs.startapp;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import vn.adflex.ads.Ads;
import vn.adflex.ads.AdsListener;
import vn.adflex.ads.AdsRequest;
import vn.adflex.ads.AdsView;
import vn.adflex.ads.ErrorCode;
import vn.adflex.ads.InterstitialAds;

public class AdflexAdsManager {

	/**
	 * Only the newest instance counts; loadInterstitials replaces it on every call.
	 */
	private static InterstitialAds interstitialAds;
	private static AdsView adsView;
	/**
	 * True once the current interstitial has reported onAdsLoaded.
	 */
	public static boolean isloadInterstitials = false;
	public static int VS_BANNER_ID = 100;
	public static int BANNER_TOP = 1;
	public static int BANNER_BOTTOM = 2;

	public static int numberRetryLoadBanner = 0;

	public static int numberRetryLoadInterstitials = 0;

	private static Activity activity_ = null;

	public static void init(Activity activity) {
		activity_ = activity;
	}

	/**
	 * Builds only the banner; interstitials come from loadInterstitials. The surface view's parent
	 * must be a FrameLayout, or the cast below throws.
	 */
	public static void createBannerAndInterstitials(
			final Cocos2dxGLSurfaceView glview, int topOrBot) {
		ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		RelativeLayout mainLayout = new RelativeLayout(activity_);
		mainLayout.setLayoutParams(framelayout_params);

		((FrameLayout) glview.getParent()).addView(mainLayout);
		adsView = new AdsView(activity_);
		RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// BANNER_TOP aligns the banner to the top; any other value, including BANNER_BOTTOM,
		// aligns it to the bottom.
		if (topOrBot == BANNER_TOP)
			bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		else
			bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mainLayout.addView(adsView, bannerParameters);
	}

	/**
	 * Only hides the view; it stays in the layout, and showAd can reveal it again.
	 */
	public static void hideAd() {
		activity_.runOnUiThread(new Runnable() {
			public void run() {
				if (adsView != null)
					adsView.setVisibility(View.GONE);
			}
		});
	}

	public static void showAd(final int position) {
		activity_.runOnUiThread(new Runnable() {
			public void run() {
				if (adsView != null) {
					adsView.setVisibility(View.VISIBLE);
					// Fresh params replace the ones from createBannerAndInterstitials, so earlier
					// rules do not carry over; example: ADS_TOP_RIGHT gives right and top
					// alignment only.
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					// Position codes are the MyAdsManager constants; an unknown code adds no
					// rules, so the banner sits at the layout's top-left corner.
					switch (position) {
					case MyAdsManager.ADS_BOTTOM_LEFT:
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
						break;
					case MyAdsManager.ADS_BOTTOM_CENTER:
						params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
						break;
					case MyAdsManager.ADS_BOTTOM_RIGHT:
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
						break;
					case MyAdsManager.ADS_TOP_LEFT:
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						break;
					case MyAdsManager.ADS_TOP_CENTER:
						params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						break;
					case MyAdsManager.ADS_TOP_RIGHT:
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
						break;
					}
					adsView.setLayoutParams(params);
				}

				// A new ad request is made on every showAd call, not just the first.
				showBannerAds();
			}
		});
	}

	private static void showBannerAds() {
		AdsRequest adsRequest = new AdsRequest();
		adsView.loadAds(adsRequest);
	}

	// Shows the interstitial if one is loaded, otherwise starts loading one.
	public static boolean showInterstitials() {

		boolean shown = false;
		if (isloadInterstitials) {
			// Closing the ad loads the next one, which clears the flag.
			interstitialAds.show();
			shown = true;
		} else {
			loadInterstitials(0);
		}
		return shown;
	}

	public static void loadInterstitials(final int orientation) {
		// The old ad is replaced; its listener can no longer set the flag.
		isloadInterstitials = false;
		interstitialAds = new InterstitialAds(activity_);
		interstitialAds.setAdsListener(new AdsListener() {
			@Override
			public void onAdsLoaded(Ads ad) {
				// Compares against the field at callback time, not against the instance this
				// listener was created for.
				if (ad == interstitialAds)
					isloadInterstitials = true;
				Log.e("", "adflex full succesfull");

			}

			@Override
			public void onAdsFailedToLoad(Ads ad, ErrorCode errorCode) {
			}

			@Override
			public void onAdsOpened(Ads ad) {

			}

			@Override
			public void onAdsClosed(Ads ad) {
				loadInterstitials(0);
			}

			@Override
			public void onLeaveApplication(Ads ad) {
				// A new ad is loaded when the user leaves the app through an ad or closes it. A
				// failed load does not reload.
				loadInterstitials(0);
			}
		});
		// Loading is asynchronous, so showInterstitials keeps returning false until onAdsLoaded
		// fires.
		interstitialAds.loadAds(new AdsRequest());
	}

}
