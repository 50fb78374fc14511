/*
 * Picks which of five ad networks serves banners and interstitials for the game, and keeps their
 * ids. init first loads the network ids and the campaign number from a private preferences file,
 * falling back to the values in the fields, then initialises each network manager with them.
 * loadAds then creates every network's banner and interstitial over the shared game view. The
 * campaign number chooses the one network whose banner showAds reveals and the network tried first
 * for interstitials, while hideAds hides all of them. Lifecycle calls are forwarded only to some
 * of the networks.
 */
package vn.obdenor.libs.startapp;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import vn.obdenor.cocos2dx.libs.Cocos2dxAdmob;

public class MyAdsManager {

	private static Activity activity_;

	/**
	 * Banner position codes passed to each network's show call; AdflexAdsManager.showAd switches
	 * on these same values.
	 */
	public static final int ADS_BOTTOM_LEFT = 1;
	public static final int ADS_BOTTOM_CENTER = 2;
	public static final int ADS_TOP_LEFT = 3;
	public static final int ADS_TOP_CENTER = 4;
	public static final int ADS_TOP_RIGHT = 5;
	public static final int ADS_BOTTOM_RIGHT = 6;

	/**
	 * Both are set by getAllAdsNetWork, so resetAdsNetworkId works only after init.
	 */
	private static SharedPreferences sharedPref;
	private static SharedPreferences.Editor editor;


	private static String STARTAPP_DeveloperID = "YOUR_STARTAPP_DEVELOPER_ID";
	private static String STARTAPP_ApplicationID = "YOUR_STARTAPP_APPLICATION_ID";
	private static String ADDMOB_SMARTBANNER = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
	private static String ADDMOB_FULLBANNER = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
	private static String VSERV_BANNER = "YOUR_VSERV_BANNER_ZONE_ID";
	private static String VSERV_BILLBOARD = "YOUR_VSERV_BILLBOARD_ZONE_ID";
	private static String SMAATO_PUBID = "YOUR_SMAATO_PUBLISHER_ID";
	private static String SMAATO_ADSPACE = "YOUR_SMAATO_ADSPACE_ID";

	/**
	 * 1 picks StartAppManager, 2 Cocos2dxAdmob, 3 VservAdsManager, 4 SmaatoAdsManager and 5
	 * AdflexAdsManager; any other value shows no banner and no interstitial.
	 */
	public static int campaign = 1;

	/**
	 * Stores an id under the given key, which must be one of the keys read in getAllAdsNetWork,
	 * such as admob_bannerID. The static field is not updated, so the new id takes effect the next
	 * time getAllAdsNetWork runs through init.
	 */
	public static void resetAdsNetworkId(String key, String value) {
		// == compares references, so an empty string is actually rejected by length() < 4. A null
		// value returns at the null check, before length() runs. Ids shorter than 4 characters are
		// ignored.
		if (value == "" || value == null || value.length() < 4)
			return;
		Log.e("", "reset adsnetwork" + " " + key + ":" + value);
		editor.putString(key, value);
		// apply writes to disk in the background, while the in-memory preferences hold the value
		// at once.
		editor.apply();
	}

	// Loads stored ad network ids, falling back to the built-in defaults.
	public static void getAllAdsNetWork() {
		// activity_ must already be set, which init does before calling this.
		sharedPref = activity_.getSharedPreferences("adsnetowrk", Context.MODE_PRIVATE);
		editor = sharedPref.edit();

		// Passing the current field as the default means a key never stored leaves that field
		// unchanged.
		STARTAPP_DeveloperID = sharedPref.getString("startapp_devID", STARTAPP_DeveloperID);

		STARTAPP_ApplicationID = sharedPref.getString("startapp_appID", STARTAPP_ApplicationID);

		VSERV_BANNER = sharedPref.getString("vserv_bannerID", VSERV_BANNER);
		VSERV_BILLBOARD = sharedPref.getString("vserv_interstitialID", VSERV_BILLBOARD);

		ADDMOB_SMARTBANNER = sharedPref.getString("admob_bannerID", ADDMOB_SMARTBANNER);
		ADDMOB_FULLBANNER = sharedPref.getString("admob_interstitialID", ADDMOB_FULLBANNER);

		SMAATO_PUBID = sharedPref.getString("smaato_pubID", SMAATO_PUBID);
		SMAATO_ADSPACE = sharedPref.getString("smaato_adspace", SMAATO_ADSPACE);

		// The campaign is stored as a string and is 1 when absent; a stored value that is not a
		// whole number makes parseInt throw NumberFormatException.
		campaign = Integer.parseInt(sharedPref.getString("campaign", "1"));

	}

	public static void init(Activity activity, Bundle savedInstanceState) {
		activity_ = activity;
		getAllAdsNetWork();

		// The ids are passed only after getAllAdsNetWork, so the managers receive the stored
		// values rather than the field defaults.
		StartAppManager.init(activity, savedInstanceState, STARTAPP_DeveloperID, STARTAPP_ApplicationID);
		VservAdsManager.init(activity, VSERV_BANNER, VSERV_BILLBOARD);
		SmaatoAdsManager.init(activity, SMAATO_PUBID, SMAATO_ADSPACE);
		AdflexAdsManager.init(activity);

		Log.e("", "STARTAPP_DeveloperID"+STARTAPP_DeveloperID);
		Log.e("", "STARTAPP_ApplicationID"+STARTAPP_ApplicationID);
		Log.e("", "VSERV_BANNER"+VSERV_BANNER);
		Log.e("", "VSERV_BILLBOARD"+VSERV_BILLBOARD);
		Log.e("", "ADDMOB_SMARTBANNER"+ADDMOB_SMARTBANNER);
		Log.e("", "ADDMOB_FULLBANNER"+ADDMOB_FULLBANNER);
		Log.e("", "SMAATO_PUBID"+SMAATO_PUBID);
		Log.e("", "SMAATO_ADSPACE"+SMAATO_ADSPACE);

	}

	/**
	 * Call after init, since each network needs its ids and the activity. Banners for all networks
	 * are created here, although showAds reveals only one.
	 */
	public static void loadAds() {
		Cocos2dxAdmob.getInstance().initAds(activity_, Cocos2dxGLSurfaceView.getInstance());
		Cocos2dxAdmob.getInstance().initBanner(Cocos2dxAdmob.AdBannerSize.SMARTBANNER, ADDMOB_SMARTBANNER);
		Cocos2dxAdmob.getInstance().initInterstitialAd(ADDMOB_FULLBANNER);
		StartAppManager.createBannerAndInterstitials(Cocos2dxGLSurfaceView.getInstance(), StartAppManager.BANNER_BOTTOM);
		VservAdsManager.createBannerAndInterstitials(Cocos2dxGLSurfaceView.getInstance(), VservAdsManager.BANNER_BOTTOM);
		SmaatoAdsManager.createBannerAndInterstitials(Cocos2dxGLSurfaceView.getInstance(), VservAdsManager.BANNER_BOTTOM);
		AdflexAdsManager.createBannerAndInterstitials(Cocos2dxGLSurfaceView.getInstance(), VservAdsManager.BANNER_BOTTOM);
	}

	/**
	 * Hides every network's banner whatever the campaign, so no banner is left showing after the
	 * campaign changes.
	 */
	public static void hideAds() {
		StartAppManager.hideBanner();
		Cocos2dxAdmob.jniHideAdMob();
		VservAdsManager.hideAd();
		SmaatoAdsManager.hideBanner();
		AdflexAdsManager.hideAd();
	}

	/**
	 * The ifs are separate, but campaign holds one value, so at most one network's banner is
	 * shown.
	 */
	public static void showAds(int position) {
		if (campaign == 1) {
			StartAppManager.showBanner(position);
		}
		if (campaign == 2) {
			Cocos2dxAdmob.jniShowAdMob(position);
		}
		if (campaign == 3) {
			VservAdsManager.showAd(position);
		}

		if (campaign == 4) {
			SmaatoAdsManager.showBanner(position);
		}
		if (campaign == 5) {
			AdflexAdsManager.showAd(position);
		}

	}

	public static boolean isShowIntestAds = false;

	// Tries the campaign's preferred network first, then falls back to the others.
	public static boolean showInterstitials() {
		// Reset before the work is posted; the runnable then sets it as each network is tried.
		isShowIntestAds = false;
		activity_.runOnUiThread(new Runnable() {
			public void run() {
				// Each chain stops at the first network whose show call returns true; example:
				// under campaign 1 with no StartApp ad ready, Cocos2dxAdmob is tried next.
				if (campaign == 1) {
					Log.e("", " campign "+campaign);
					isShowIntestAds = StartAppManager.showInterstitials();
					if (!isShowIntestAds)
						isShowIntestAds = Cocos2dxAdmob.jniShowInterstitialAd();
					if (!isShowIntestAds)
						isShowIntestAds = SmaatoAdsManager.showInterstitials();
					if (!isShowIntestAds)
						isShowIntestAds = VservAdsManager.showInterstitials(getScreenOrientation());
				}
				if (campaign == 2) {
					Log.e("", " campign "+campaign);
					isShowIntestAds = Cocos2dxAdmob.jniShowInterstitialAd();
					if (!isShowIntestAds)
						isShowIntestAds = StartAppManager.showInterstitials();
					if (!isShowIntestAds)
						isShowIntestAds = SmaatoAdsManager.showInterstitials();
					if (!isShowIntestAds)
						isShowIntestAds = VservAdsManager.showInterstitials(getScreenOrientation());
				}
				if (campaign == 3) {
					Log.e("", " campign "+campaign);
					isShowIntestAds = VservAdsManager.showInterstitials(getScreenOrientation());
					if (!isShowIntestAds)
						isShowIntestAds = Cocos2dxAdmob.jniShowInterstitialAd();
					if (!isShowIntestAds)
						isShowIntestAds = StartAppManager.showInterstitials();
					if (!isShowIntestAds)
						isShowIntestAds = SmaatoAdsManager.showInterstitials();
				}
				
				if (campaign == 4) {
					Log.e("", " campign "+campaign);
					Log.e("", " show ads smaato ");
					isShowIntestAds = SmaatoAdsManager.showInterstitials();
					if (!isShowIntestAds){
						Log.e("", " show admob "+isShowIntestAds);
						isShowIntestAds = Cocos2dxAdmob.jniShowInterstitialAd();
					}
					if (!isShowIntestAds){
						Log.e("", " show ads startapp"+isShowIntestAds);
						isShowIntestAds = StartAppManager.showInterstitials();
					}
					if (!isShowIntestAds){
						Log.e("", " show ads vserv");
						isShowIntestAds = VservAdsManager.showInterstitials(getScreenOrientation());
					}
				}
				
				// Only campaign 5 includes AdflexAdsManager; each of the other chains tries four
				// networks.
				if (campaign == 5) {
					Log.e("", " campign "+campaign);
					Log.e("", " show ads adflex ");
					isShowIntestAds = AdflexAdsManager.showInterstitials();
					if (!isShowIntestAds){
						Log.e("", " show admob "+isShowIntestAds);
						isShowIntestAds = Cocos2dxAdmob.jniShowInterstitialAd();
					}
					if (!isShowIntestAds){
						Log.e("", " show ads startapp"+isShowIntestAds);
						isShowIntestAds = StartAppManager.showInterstitials();
					}
					if (!isShowIntestAds){
						Log.e("", " show ads smaato");
						isShowIntestAds = SmaatoAdsManager.showInterstitials();
					}
					if (!isShowIntestAds){
						Log.e("", " show ads vserv");
						isShowIntestAds = VservAdsManager.showInterstitials(getScreenOrientation());
				    }
				}
			}
		});
		return isShowIntestAds;
	}

	public static void onResume() {
		Cocos2dxAdmob.getInstance().onResume();
		StartAppManager.onResume();
	}

	/**
	 * One network is paused per call: true pauses Cocos2dxAdmob and false pauses StartAppManager,
	 * so pausing both takes one call with each value.
	 */
	public static void onPause(boolean pauseBeforeSuperOnPause) {
		if (pauseBeforeSuperOnPause)
			Cocos2dxAdmob.getInstance().onPause();
		else
			StartAppManager.onPause();
	}

	public static void onDestroy() {
		Cocos2dxAdmob.getInstance().onDestroy();
	}

	/**
	 * Returns one of the Configuration orientation constants, which is passed on to
	 * VservAdsManager.showInterstitials.
	 */
	public static int getScreenOrientation() {
		return activity_.getResources().getConfiguration().orientation;
	}
}
