/*
 * Shows Vserv banner and interstitial ads for a Cocos2d-x activity. init stores the activity, the
 * two zone ids and the VservManager. createBannerAndInterstitials adds an empty RelativeLayout
 * container to an overlay on the GL view's FrameLayout parent. showAd positions and reveals that
 * container, then either shows the cached banner ad inside it or, if none is cached, requests one.
 * Loaded ads are kept in bannerObject and adObject, isloadInterstitials records whether adObject
 * is ready, and both load paths map a Configuration orientation to an AdOrientation before asking
 * the manager.
 */
package vn.obdenor.libs.startapp;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import mobi.vserv.android.ads.AdLoadCallback;
import mobi.vserv.android.ads.AdOrientation;
import mobi.vserv.android.ads.AdType;
import mobi.vserv.android.ads.ViewNotEmptyException;
import mobi.vserv.android.ads.VservAd;
import mobi.vserv.android.ads.VservController;
import mobi.vserv.android.ads.VservManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class VservAdsManager {

	
	private static VservController controller;
	private static VservManager manager;
	/**
	 * Container that the banner ad is shown into. It is null until createBannerAndInterstitials
	 * runs, so hideAd and showAd do nothing before then.
	 */
	public static RelativeLayout vsBanner;
	public static boolean isloadInterstitials = false;   

	public static int VS_BANNER_ID = 100;
	public static int BANNER_TOP = 1;
	public static int BANNER_BOTTOM = 2;
	/**
	 * Failure counters are shared across all loads and are not reset in this class, so each path
	 * retries at most five times in total.
	 */
	public static int numberRetryLoadBanner = 0;
	public static int numberRetryLoadInterstitials = 0;

	// ZONE key
	public static String VSERV_BANNER_ID;
	public static String VSERV_BILLBOARD_ID;

	// activity
	private static Activity activity_ = null;

	private static VservAd adObject;
	private static VservAd bannerObject;

	public static void init(Activity activity, String bannerID,
			String billboardId) {
		activity_ = activity;
		VSERV_BANNER_ID = bannerID;
		VSERV_BILLBOARD_ID = billboardId;

		vsBanner = null;
		manager = VservManager.getInstance(activity_);
		
	}

	public static void createBannerAndInterstitials(
			Cocos2dxGLSurfaceView glview, int topOrBot) {
		// create framelayout
		ViewGroup.LayoutParams framelayout_params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		RelativeLayout mainLayout = new RelativeLayout(activity_);
		mainLayout.setLayoutParams(framelayout_params);
		FrameLayout gameLayout = (FrameLayout) glview.getParent();
		gameLayout.addView(mainLayout);

		// Plain container with id VS_BANNER_ID that show fills with the banner ad. It is not
		// hidden when created.
		vsBanner = new RelativeLayout(activity_);
		vsBanner.setId(VS_BANNER_ID);
		RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);

		if (topOrBot == BANNER_TOP)
			bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		else
			bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		mainLayout.addView(vsBanner, bannerParameters);
	}

	/**
	 * INVISIBLE keeps the container's layout space, unlike GONE.
	 */
	public static void hideAd() {
		activity_.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (vsBanner != null)
					vsBanner.setVisibility(View.INVISIBLE);
			}
		});
	}

	public static void showAd(final int i_position) {
		activity_.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (vsBanner != null)
					vsBanner.setVisibility(View.VISIBLE);

				if (vsBanner != null) {
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					// A position that matches no case adds no rules, which leaves the container at
					// the overlay's top-left.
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
					vsBanner.setLayoutParams(params);
				}
				// This runs inside the UI-thread runnable, so showBannerAds touches views on the
				// UI thread.
				showBannerAds();
			}
		});
	}

	/**
	 * With no cached banner this only starts a load. onLoadSuccess stores the ad but does not show
	 * it, so the banner first appears on a later showAd call.
	 */
	private static void showBannerAds() {
		if (bannerObject == null) {
			loadBannerAds(MyAdsManager.getScreenOrientation());
		} else {
			try {
				// The zone id is set again before each show. A ViewNotEmptyException from show is
				// printed and otherwise ignored.
				bannerObject.setZoneId(VSERV_BANNER_ID);
				bannerObject.show(activity_, vsBanner);
			} catch (ViewNotEmptyException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only ORIENTATION_PORTRAIT maps to PORTRAIT. Any other value, such as ORIENTATION_LANDSCAPE
	 * or ORIENTATION_UNDEFINED, requests a LANDSCAPE ad.
	 */
	public static void loadBannerAds(int orientation) {
		AdOrientation adOrientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
			adOrientation = AdOrientation.PORTRAIT;
		else
			adOrientation = AdOrientation.LANDSCAPE;
		manager.getAd(VSERV_BANNER_ID, adOrientation, new AdLoadCallback() {
			@Override
			public void onLoadSuccess(VservAd adObj) {
				Log.e("", "vserv load banner success");
				bannerObject = adObj;
				if (vsBanner != null) {
					// Empties the container before the newly loaded ad is shown into it.
					vsBanner.removeAllViews();
				}

				if (controller != null) {
					controller.stopRefresh();
					controller = null;
				}

			}

			@Override
			public void onLoadFailure() {
					// Retry trace: the counter goes from 0 to 1 on the first failure and retries,
					// and the sixth failure makes it 6 and stops. onNoFill never retries.
					numberRetryLoadBanner++;
				if(numberRetryLoadBanner <= 5){
					loadBannerAds(orientation);
				}
				Log.e("", "load banner failll");
			}

			@Override
			public void onNoFill() {
				Log.e("", "load banner no fill");
			}
		});
	}

	/**
	 * Returns true only when an interstitial was ready and overlay was called. The flag is raised
	 * only after onLoadSuccess stored a non-null adObject. A new load for the given orientation
	 * follows either way and clears the flag.
	 */
	public static boolean showInterstitials(int orient) {
		boolean returnValue = false;
		Log.e("", "show Interstitials");
		if (isloadInterstitials == true) {
			adObject.setZoneId(VSERV_BILLBOARD_ID);
			adObject.overlay(activity_, AdType.INTERSTITIAL);
			Log.e("", "display Interstitials");
			returnValue = true;
		}
		 loadInterstitials(orient);
		return returnValue;
	}

	/**
	 * Clears the ready flag first, so showInterstitials returns false until a load succeeds.
	 */
	public static void loadInterstitials(int orientation) {
		isloadInterstitials = false;
		AdOrientation adOrientation;
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
			adOrientation = AdOrientation.PORTRAIT;
		else
			adOrientation = AdOrientation.LANDSCAPE;
		manager.getAd(VSERV_BILLBOARD_ID, adOrientation, new AdLoadCallback() {
			@Override
			public void onLoadSuccess(VservAd adObj) {
				adObject = adObj;
				Log.e("", "load full ads succesfull");

				if (controller != null) {
					controller.stopRefresh();
					controller = null;
				}
				// The flag is raised only for a non-null ad object, so showInterstitials never
				// calls into a null adObject.
				if (adObject != null) {
					isloadInterstitials = true;
				}
			}

			@Override
			public void onLoadFailure() {
				Log.e("", "load full ads failll");
				numberRetryLoadInterstitials++;
				if(numberRetryLoadInterstitials <= 5)
					loadInterstitials(orientation);
			}

			@Override
			public void onNoFill() {
				Log.e("", "load full ads no fill");
			}
		});
	}

}
