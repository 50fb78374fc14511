/*
 * Builds the game's screen as a FrameLayout holding a Cocos2dxGLSurfaceView and seeds the Smaato
 * ids into the "adsnetowrk" preferences on first run. It then starts the Facebook, Google Play and
 * ads managers over that view and passes them the lifecycle events, activity results and saved
 * state they ask for. The order of onCreate matters: the GL view must already sit in its
 * FrameLayout when the managers initialise, and ads are loaded only after MyAdsManager.init.
 */
package vn.obdenor.libs.example;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.FrameLayout;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

import vn.obdenor.libs.facebook.FacebookManager;
import vn.obdenor.libs.googleplayservice.GooglePlayManager;
import vn.obdenor.libs.startapp.MyAdsManager;

/**
 * Example game activity: it plays the game's part, setting up the managers over the GL view and
 * forwarding the activity events they ask for.
 */
public class GameActivity extends Activity {

	// The game's numeric Smaato ids, stored where resetAdsNetworkId would store them.
	private static final String SMAATO_PUBID = "1100000001";
	private static final String SMAATO_ADSPACE = "130000001";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The GL view goes into a plain FrameLayout because Cocos2dxAdmob.initAds casts the view's
		// parent to FrameLayout to add its overlay.
		FrameLayout gameLayout = new FrameLayout(this);
		Cocos2dxGLSurfaceView glView = new Cocos2dxGLSurfaceView(this);
		gameLayout.addView(glView);
		setContentView(gameLayout);

		// Only a missing smaato_pubID triggers the write, so ids already stored are kept; commit
		// writes synchronously, so MyAdsManager.init below, which AdsTest shows reading this file,
		// already sees them.
		SharedPreferences adsPrefs = getSharedPreferences("adsnetowrk", MODE_PRIVATE);
		if (!adsPrefs.contains("smaato_pubID"))
			adsPrefs.edit().putString("smaato_pubID", SMAATO_PUBID).putString("smaato_adspace", SMAATO_ADSPACE).commit();

		FacebookManager.initManager(this, glView, savedInstanceState);
		GooglePlayManager.initManager(this, glView, savedInstanceState);
		MyAdsManager.init(this, savedInstanceState);
		MyAdsManager.loadAds();
	}

	@Override
	protected void onStart() {
		super.onStart();
		GooglePlayManager.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		GooglePlayManager.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FacebookManager.onResume();
		GooglePlayManager.resume();
		MyAdsManager.onResume();
	}

	@Override
	protected void onPause() {
		// MyAdsManager hears of the pause twice, with true before the superclass and Facebook and
		// with false after them; AdsTest expects AdMob and StartApp each to be paused once per
		// pause.
		MyAdsManager.onPause(true);
		super.onPause();
		FacebookManager.onPause();
		MyAdsManager.onPause(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FacebookManager.onActivityResult(requestCode, resultCode, data);
		GooglePlayManager.activityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		FacebookManager.onSaveInstanceState(outState);
		GooglePlayManager.onSaveInstanceStateGG(outState);
	}

	@Override
	protected void onDestroy() {
		// The managers are released before the activity's own teardown runs.
		FacebookManager.onDestroy();
		MyAdsManager.onDestroy();
		super.onDestroy();
	}
}
