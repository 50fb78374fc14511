package vn.obdenor.cocos2dx.libs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * AdMob banner and interstitial over the cocos2d-x GL view. initAds must run before initBanner and
 * initInterstitialAd; the static jni methods are the ones MyAdsManager and the native game call.
 */
public class Cocos2dxAdmob {

	public enum AdBannerSize {
		SMARTBANNER(AdSize.SMART_BANNER);

		private final AdSize adSize;

		AdBannerSize(AdSize adSize) {
			this.adSize = adSize;
		}
	}

	/**
	 * Anchors for MyAdsManager's positions 1 to 6: bottom-left, bottom-centre, top-left,
	 * top-centre, top-right, bottom-right.
	 */
	private static final int[][] POSITION_RULES = {
			{ RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM },
			{ RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM },
			{ RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP },
			{ RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_TOP },
			{ RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP },
			{ RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM } };

	private static Cocos2dxAdmob instance = null;

	private Activity activity_ = null;
	private RelativeLayout mainLayout = null;
	private AdView adView = null;
	private InterstitialAd interstitialAd = null;

	/**
	 * Created on first use. The jni methods reach the same instance through this, so initAds must
	 * already have run on it before any of them is called.
	 */
	public static Cocos2dxAdmob getInstance() {
		if (instance == null)
			instance = new Cocos2dxAdmob();
		return instance;
	}

	/**
	 * Lays the banner's overlay over the GL view, whose parent must be a FrameLayout.
	 */
	public void initAds(Activity activity, Cocos2dxGLSurfaceView glview) {
		activity_ = activity;
		mainLayout = new RelativeLayout(activity_);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		((FrameLayout) glview.getParent()).addView(mainLayout);
	}

	/**
	 * The banner loads at once but stays hidden until jniShowAdMob.
	 */
	public void initBanner(AdBannerSize size, String adUnitId) {
		// Needs initAds first: activity_ and mainLayout are set only there.
		adView = new AdView(activity_);
		adView.setAdSize(size.adSize);
		adView.setAdUnitId(adUnitId);
		// GONE rather than INVISIBLE, so the hidden banner takes no space in the overlay.
		adView.setVisibility(View.GONE);
		mainLayout.addView(adView, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		adView.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Closing a shown interstitial loads the next one.
	 */
	public void initInterstitialAd(String adUnitId) {
		interstitialAd = new InterstitialAd(activity_);
		interstitialAd.setAdUnitId(adUnitId);
		// An interstitial is shown once, so closing it loads the next one and the following show
		// finds it ready.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				loadInterstitialAd();
			}
		});
		loadInterstitialAd();
	}

	private void loadInterstitialAd() {
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	public static void jniShowAdMob(final int position) {
		final Cocos2dxAdmob admob = getInstance();
		// Without initBanner there is no banner, so showing it does nothing.
		if (admob.adView == null)
			return;
		// The view changes are posted to the UI thread, because views may only be touched there
		// and this may be called from another thread.
		admob.activity_.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Each show builds new params, so anchors from an earlier position never carry
				// over: position 5 and then 1 loses ALIGN_PARENT_RIGHT.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Any other position leaves the banner at the overlay's top-left, as with the
				// other networks.
				if (position >= 1 && position <= POSITION_RULES.length)
					for (int rule : POSITION_RULES[position - 1])
						params.addRule(rule, RelativeLayout.TRUE);
				admob.adView.setLayoutParams(params);
				admob.adView.setVisibility(View.VISIBLE);
			}
		});
	}

	public static void jniHideAdMob() {
		final Cocos2dxAdmob admob = getInstance();
		if (admob.adView == null)
			return;
		admob.activity_.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				admob.adView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Shows the interstitial if one is loaded, otherwise starts loading one. Runs on the UI thread.
	 */
	public static boolean jniShowInterstitialAd() {
		Cocos2dxAdmob admob = getInstance();
		// Needs initInterstitialAd first. A false return lets the caller try another network.
		if (admob.interstitialAd.isLoaded()) {
			admob.interstitialAd.show();
			return true;
		}
		admob.loadInterstitialAd();
		return false;
	}

	/**
	 * onResume, onPause and onDestroy all need initBanner to have run.
	 */
	public void onResume() {
		adView.resume();
	}

	public void onPause() {
		adView.pause();
	}

	public void onDestroy() {
		adView.destroy();
	}
}
