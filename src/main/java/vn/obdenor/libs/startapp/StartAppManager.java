/*
 * Shows StartApp banner, splash, slider and interstitial ads for a Cocos2d-x activity. init starts
 * the SDK and stores the activity. createBannerAndInterstitials then creates the StartAppAd,
 * starts the first interstitial load and adds a hidden Banner to a RelativeLayout overlay on the
 * GL view's FrameLayout parent. hideBanner and showBanner find that banner by its view id on the
 * UI thread rather than holding it in a field. The load callback sets isloadInterstitials to mark
 * readiness, and onResume and onPause forward activity lifecycle calls to the StartAppAd.
 */
package vn.obdenor.libs.startapp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdDisplayListener;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class StartAppManager {
	private static StartAppAd startAppAd = null;
	private static Activity activity_ = null;
	/**
	 * Counts failed interstitial loads across all calls and is not reset in this class, so at most
	 * five automatic retries happen in total.
	 */
	public static int numberRetryLoadInterstitials = 0;
	// StartApp StartAppBanner
	public static int STARTAPP_BANNER = 1;
	/**
	 * BANNER_TOP is both the banner's view id and the topOrBot value that selects top alignment;
	 * any other value means bottom.
	 */
	public static int BANNER_TOP = 1;
	public static int BANNER_BOTTOM = 2;
	public static boolean isloadInterstitials = false;

	public static void init(Activity activity, Bundle savedInstanceState , String developerID, String applicationID) {
		activity_ = activity;
		StartAppSDK.init(activity, developerID, applicationID, false);
	}

	/**
	 * Needs init first, since it uses the stored activity.
	 */
	public static void showSplashAd(Bundle savedInstanceState) {
		StartAppAd.showSplash(activity_, savedInstanceState);
	}

	public static void createBannerAndInterstitials(
			Cocos2dxGLSurfaceView glview, int topOrBot) {
		// startAppAd is created only here, so loadInterstitials, showInterstitials, onResume and
		// onPause all need this method to have run first.
		startAppAd = new StartAppAd(activity_);
		loadInterstitials();

		// create framelayout
		ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		RelativeLayout mainLayout = new RelativeLayout(activity_);
		mainLayout.setLayoutParams(framelayout_params);
		FrameLayout gameLayout = (FrameLayout) glview.getParent();
		gameLayout.addView(mainLayout);
		Banner startAppBanner = new Banner(activity_);
		startAppBanner.setId(BANNER_TOP);
		// Layout parameters for the banner
		RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);

		if (topOrBot == BANNER_TOP)
			bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		else
			bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		mainLayout.addView(startAppBanner, bannerParameters);
		hideBanner();
	}

	public static void hideBanner() {
		activity_.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// findViewById returns null before the banner is attached, and in that case
				// nothing happens.
				Banner startAppBanner = (Banner) activity_
						.findViewById(BANNER_TOP);
				if (startAppBanner != null)
					startAppBanner.hideBanner();
			}
		});

	}

	public static void showBanner(final int i_position) {
		activity_.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Banner startAppBanner = (Banner) activity_
						.findViewById(BANNER_TOP);

				if (startAppBanner != null) {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// The size stays WRAP_CONTENT here, unlike the fixed Smaato size. A position
					// that matches no case adds no rules, which leaves the banner at the overlay's
					// top-left.
					switch (i_position) {
					case MyAdsManager.ADS_BOTTOM_LEFT:
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
								RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
								RelativeLayout.TRUE);
						break;
					case MyAdsManager.ADS_BOTTOM_CENTER:
						params.addRule(RelativeLayout.CENTER_HORIZONTAL,
								RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
								RelativeLayout.TRUE);
						break;
					case MyAdsManager.ADS_TOP_LEFT:
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
								RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP,
								RelativeLayout.TRUE);
						break;
					case MyAdsManager.ADS_TOP_CENTER:
						params.addRule(RelativeLayout.CENTER_HORIZONTAL,
								RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP,
								RelativeLayout.TRUE);
						break;
					case MyAdsManager.ADS_TOP_RIGHT:
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
								RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP,
								RelativeLayout.TRUE);
						break;
					case MyAdsManager.ADS_BOTTOM_RIGHT:
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
								RelativeLayout.TRUE);
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
								RelativeLayout.TRUE);
						break;
					}
					startAppBanner.setLayoutParams(params);
				}

				if (startAppBanner != null)
					startAppBanner.showBanner();
			}
		});
	}

	public static void showSlider() {
		StartAppAd.showSlider(activity_);
	}
	
	/**
	 * Clears the ready flag and starts a load. Retry trace: with the counter at 0, the first
	 * failure makes it 1 and retries, the fifth makes it 5 and still retries, and the sixth makes
	 * it 6 and stops.
	 */
	public static void loadInterstitials(){
		isloadInterstitials = false;
		startAppAd.loadAd(new AdEventListener() {
			
			@Override
			public void onReceiveAd(Ad ad) {
				Log.e("", "seccess full start app full ads");
				isloadInterstitials = true;
			}
			
			@Override
			public void onFailedToReceiveAd(Ad ad) {
				Log.e("", "onFailedToReceiveAd startapp");
				// retry to load ads
				numberRetryLoadInterstitials++;
				if(numberRetryLoadInterstitials <= 5){
					loadInterstitials();
				}
			}
		});
	}

	/**
	 * Returns true when an ad was ready and showAd was called. The load on the last line runs
	 * either way and clears the flag at once, and hiding or clicking the shown ad each requests
	 * another load.
	 */
	public static boolean showInterstitials() {
		boolean returnValue = false;
		if(isloadInterstitials){
			returnValue = true;
			startAppAd.showAd(new AdDisplayListener() {

				@Override
				public void adHidden(Ad ad) {
					// onCloseAdsListener
					loadInterstitials();
				}

				@Override
				public void adDisplayed(Ad ad) {
				}

				@Override
				public void adClicked(Ad ad) {
					loadInterstitials();
				}
			});
		}
		loadInterstitials();
		return returnValue;
	}

	/**
	 * Needs startAppAd, so createBannerAndInterstitials must have run before the first lifecycle
	 * call.
	 */
	public static void onResume() {
		startAppAd.onResume();
	}

	public static void onPause() {
		startAppAd.onPause();
	}
}
