/*
 * Drives MyAdsManager and the five ad networks through a running GameActivity, checking banners,
 * interstitials, retries, stored ids and lifecycle forwarding. Banners are reached through the
 * overlays added to the GL view's parent, and interstitials through the latest Dialog, whose text1
 * view holds the ad's text. Static failLoads flags on the ad library classes make their loads
 * fail. Results arrive as main looper tasks, so tests idle or step the looper before checking.
 */
package vn.obdenor.libs.startapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.smaato.soma.BannerView;
import com.startapp.android.publish.StartAppAd;

import mobi.vserv.android.ads.VservManager;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.adflex.ads.AdsRequest;
import vn.obdenor.cocos2dx.libs.Cocos2dxAdmob;
import vn.obdenor.libs.example.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private static final int PORTRAIT = Configuration.ORIENTATION_PORTRAIT;
	/** Each campaign's overlay over the GL view: 1 StartApp, 2 AdMob, 3 Vserv, 4 Smaato, 5 Adflex. */
	private static final int[] OVERLAY = { 0, 2, 1, 3, 4, 5 };

	private ActivityController<GameActivity> controller;

	/** The managers' static state outlives an activity: each test starts as a fresh process. */
	@Before
	public void resetManagers() throws Exception {
		// The retry counters and load flags are public statics, while Vserv's bannerObject is
		// private and is cleared through set.
		StartAppManager.numberRetryLoadInterstitials = VservAdsManager.numberRetryLoadBanner = VservAdsManager.numberRetryLoadInterstitials = 0;
		VservAdsManager.isloadInterstitials = SmaatoAdsManager.isloadInterstitials = SmaatoAdsManager.isloadBanner = AdflexAdsManager.isloadInterstitials = false;
		set(null, VservAdsManager.class, "bannerObject", null);
	}

	@After
	public void loadsSucceedAgain() {
		// Cleared after each test so a forced failure does not leak into the next.
		StartAppAd.failLoads = VservManager.failLoads = BannerView.failLoads = AdsRequest.failLoads = AdRequest.failLoads = false;
	}

	private void start() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs at most that many main looper tasks; true when none is left. */
	private static boolean runAtMost(int tasks) {
		// Stops early once the looper is idle; false means tasks remain, as when a retry loop
		// keeps posting.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < tasks && !looper.isIdle(); i++)
			looper.runOneTask();
		return looper.isIdle();
	}

	private static View banner(int campaign) {
		ViewGroup gameLayout = (ViewGroup) Cocos2dxGLSurfaceView.getInstance().getParent();
		// OVERLAY is indexed by campaign and gives the child index: campaign 1, StartApp, maps to
		// child 2 and campaign 2, AdMob, to child 1, since AdMob's overlay sits first after the GL
		// view.
		return ((ViewGroup) gameLayout.getChildAt(OVERLAY[campaign])).getChildAt(0);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The placeholder that the showing ad dialog holds, or null. */
	private static String shownAd() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog == null || !dialog.isShowing())
			return null;
		return text(dialog.findViewById(android.R.id.text1));
	}

	private static void closeAd() {
		ShadowDialog.getLatestDialog().dismiss();
		idle();
	}

	@Test
	public void loadAdsLaysEveryBannerAtTheBottomShowingNoAd() {
		start();
		// Campaigns 1, 3, 4 and 5 must be anchored to the bottom after loadAds; AdMob's banner is
		// left out of this check.
		for (int campaign : new int[] { 1, 3, 4, 5 })
			assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner(campaign).getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		assertEquals(View.GONE, banner(1).getVisibility());
		assertEquals(View.GONE, banner(2).getVisibility());
		// Vserv's container stays empty and Adflex's text blank until a banner is shown.
		assertEquals(0, ((ViewGroup) banner(3)).getChildCount());
		assertEquals(View.GONE, banner(4).getVisibility());
		assertEquals("", text(banner(5)));
	}

	@Test
	public void showAdsShowsOnlyTheCampaignsBannerAtThePositionAndHideAdsHidesAll() {
		start();
		// The same six anchors as Cocos2dxAdmob's POSITION_RULES, so a position means the same
		// under every campaign.
		int[][] anchors = { { RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_BOTTOM },
				{ RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM },
				{ RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP },
				{ RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_TOP },
				{ RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP },
				{ RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM } };
		// Campaign 6 matches no network, so for it all five banners must stay hidden.
		for (int campaign = 1; campaign <= 6; campaign++) {
			MyAdsManager.campaign = campaign;
			for (int position = 1; position <= 6; position++) {
				// Hiding first means a banner left visible by an earlier round cannot pass as
				// shown.
				MyAdsManager.hideAds();
				MyAdsManager.showAds(position);
				idle();
				for (int network = 1; network <= 5; network++) {
					assertEquals(network == campaign, banner(network).getVisibility() == View.VISIBLE);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner(network).getLayoutParams();
					for (int rule : anchors[position - 1])
						assertTrue(network != campaign || params.getRule(rule) == RelativeLayout.TRUE);
				}
			}
		}
		assertTrue(text(banner(4)).startsWith("Smaato banner"));
		assertTrue(text(banner(5)).startsWith("Adflex banner"));
	}

	@Test
	public void vservFillsItsContainerOnceOnTheFirstShowAfterItsBannerLoaded() {
		start();
		ViewGroup container = (ViewGroup) banner(3);
		// The first show comes before Vserv's banner has loaded, so the container stays empty;
		// after the load the next show fills it, and a show at another position adds no second
		// child.
		VservAdsManager.showAd(1);
		idle();
		assertEquals(0, container.getChildCount());
		VservAdsManager.showAd(1);
		VservAdsManager.showAd(2);
		assertEquals(1, container.getChildCount());
		assertTrue(text(container.getChildAt(0)).startsWith("Vserv banner"));
	}

	@Test
	public void eachNetworkShowsALoadedInterstitialElseStartsALoad() {
		start();
		// StartApp's interstitial is loaded during setup, so it shows at once, and closing it
		// loads the next.
		assertTrue(StartAppManager.showInterstitials());
		assertTrue(shownAd().startsWith("StartApp ad"));
		closeAd();
		assertTrue(StartAppManager.isloadInterstitials);

		// Vserv, Smaato and Adflex start a load on a show that finds none and return false; once
		// the looper runs, the same call shows the ad.
		assertFalse(VservAdsManager.showInterstitials(PORTRAIT));
		idle();
		assertTrue(VservAdsManager.showInterstitials(PORTRAIT));
		assertTrue(shownAd().startsWith("Vserv interstitial"));

		assertFalse(SmaatoAdsManager.showInterstitials());
		idle();
		assertTrue(SmaatoAdsManager.showInterstitials());
		assertEquals("Smaato interstitial", shownAd());
		closeAd();
		assertTrue(SmaatoAdsManager.isloadInterstitials);

		assertFalse(AdflexAdsManager.showInterstitials());
		idle();
		assertTrue(AdflexAdsManager.showInterstitials());
		assertEquals("Adflex interstitial", shownAd());
		// Leaving the app through the ad loads the next one.
		ShadowDialog.getLatestDialog().findViewById(android.R.id.text1).performClick();
		// The flag drops as the user leaves and comes back only after the new load's task has run.
		assertFalse(AdflexAdsManager.isloadInterstitials);
		idle();
		assertTrue(AdflexAdsManager.isloadInterstitials);
	}

	@Test
	public void adflexReadiesOnlyItsLatestInterstitialAndShowsItOnce() {
		start();
		// Two loads are started; after one task the flag is still false, because only the latest
		// load readies the ad.
		AdflexAdsManager.showInterstitials();
		AdflexAdsManager.showInterstitials();
		runAtMost(1);
		assertFalse(AdflexAdsManager.isloadInterstitials);
		idle();
		assertTrue(AdflexAdsManager.showInterstitials());
		// Closing it loads the next: a spent ad is not shown again.
		AdsRequest.failLoads = true;
		// The reload fails, leaving nothing new to show, so a true result here could only come
		// from the spent ad.
		closeAd();
		assertFalse(AdflexAdsManager.showInterstitials());
	}

	@Test
	public void failedLoadsAreRetriedFiveTimesInAll() {
		start();
		StartAppAd.failLoads = VservManager.failLoads = true;
		StartAppManager.loadInterstitials();
		// A failing load is retried until the counter reaches 6, and the looper then drains within
		// ten tasks instead of retrying forever.
		assertTrue(runAtMost(10));
		assertEquals(6, StartAppManager.numberRetryLoadInterstitials);
		// With the counter spent, a new load runs at most one task and gets no ad.
		StartAppManager.loadInterstitials();
		assertTrue(runAtMost(1));
		assertFalse(StartAppManager.showInterstitials());

		VservAdsManager.loadBannerAds(PORTRAIT);
		VservAdsManager.loadInterstitials(PORTRAIT);
		assertTrue(runAtMost(20));
		assertEquals(6, VservAdsManager.numberRetryLoadBanner);
		assertEquals(6, VservAdsManager.numberRetryLoadInterstitials);
	}

	@Test
	public void startAppShowsTheSliderAndTheSplashOnAFreshStartOnly() {
		start();
		StartAppManager.showSlider();
		assertEquals("StartApp slider", shownAd());
		// A null savedInstanceState, meaning a fresh start, shows the splash; a restored state
		// shows none.
		StartAppManager.showSplashAd(null);
		assertEquals("StartApp splash", shownAd());
		closeAd();
		StartAppManager.showSplashAd(new Bundle());
		assertNull(shownAd());
	}

	@Test
	public void initUsesTheStoredIdsAndCampaign() {
		// The campaign is stored as a string; ids stored before the activity starts reach each
		// network when it is initialised.
		RuntimeEnvironment.getApplication().getSharedPreferences("adsnetowrk", 0).edit().putString("campaign", "3")
				.putString("vserv_bannerID", "zone-42").putString("admob_bannerID", "unit-42").putString("startapp_appID", "app-42").commit();
		start();
		assertEquals(3, MyAdsManager.campaign);
		StartAppManager.showInterstitials();
		assertEquals("StartApp ad app-42", shownAd());
		assertEquals("AdMob banner unit-42", text(banner(2)));
		// Vserv's banner needs one show to start loading and a second, after the looper runs, to
		// fill its container.
		MyAdsManager.showAds(1);
		idle();
		MyAdsManager.showAds(1);
		assertTrue(text(((ViewGroup) banner(3)).getChildAt(0)).contains("zone-42"));
		assertTrue(text(banner(4)).isEmpty());
	}

	@Test
	public void resetIdsOfFourCharactersOrMoreAreUsedFromTheNextInit() {
		start();
		// abc is too short and is never stored; the AdMob id is stored, but the current banner
		// keeps its old id until the activity is created again.
		MyAdsManager.resetAdsNetworkId("vserv_bannerID", "abc");
		MyAdsManager.resetAdsNetworkId("admob_bannerID", "unit-77");
		assertFalse(text(banner(2)).contains("unit-77"));
		controller.pause().stop().destroy();
		start();
		assertEquals("AdMob banner unit-77", text(banner(2)));
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("adsnetowrk", 0).contains("vserv_bannerID"));
	}

	/**
	 * Shows that find nothing start the loads for Smaato, Vserv and Adflex; StartApp and AdMob
	 * already loaded during setup.
	 */
	private static void loadEveryInterstitial() {
		SmaatoAdsManager.showInterstitials();
		VservAdsManager.showInterstitials(PORTRAIT);
		AdflexAdsManager.showInterstitials();
		idle();
	}

	@Test
	public void showInterstitialsTriesTheCampaignsNetworkFirst() {
		start();
		loadEveryInterstitial();
		String[] first = { null, "StartApp ad", "AdMob interstitial", "Vserv interstitial", "Smaato interstitial", "Adflex interstitial" };
		for (int campaign = 1; campaign <= 5; campaign++) {
			MyAdsManager.campaign = campaign;
			assertTrue(MyAdsManager.showInterstitials());
			assertTrue(shownAd().startsWith(first[campaign]));
			closeAd();
		}
	}

	@Test
	public void showInterstitialsFallsBackInTheCodesOrderAndTriesAdflexOnlyUnderItsCampaign() {
		// Only Vserv can load here, so under campaign 5 the manager passes over the failed
		// networks down to Vserv.
		StartAppAd.failLoads = BannerView.failLoads = AdsRequest.failLoads = AdRequest.failLoads = true;
		start();
		loadEveryInterstitial();
		MyAdsManager.campaign = 5;
		assertTrue(MyAdsManager.showInterstitials());
		assertTrue(shownAd().startsWith("Vserv interstitial"));
		closeAd();

		// Now only Adflex can load: campaign 1 gets nothing, since Adflex is tried only under its
		// own campaign, while campaign 5 shows it.
		VservManager.failLoads = true;
		AdsRequest.failLoads = false;
		loadEveryInterstitial();
		MyAdsManager.campaign = 1;
		assertFalse(MyAdsManager.showInterstitials());
		MyAdsManager.campaign = 5;
		assertTrue(MyAdsManager.showInterstitials());
	}

	@Test
	public void lifecycleReachesAdMobAndStartApp() throws Exception {
		start();
		// Recording subclasses replace the private AdView and StartAppAd fields, so the forwarded
		// lifecycle calls can be seen in order.
		final List<String> calls = new ArrayList<String>();
		set(Cocos2dxAdmob.getInstance(), Cocos2dxAdmob.class, "adView", new AdView(controller.get()) {
			public void pause() { calls.add("admob pause"); }
			public void resume() { calls.add("admob resume"); }
			public void destroy() { calls.add("admob destroy"); }
		});
		set(null, StartAppManager.class, "startAppAd", new StartAppAd(controller.get()) {
			public void onPause() { calls.add("startapp pause"); }
			public void onResume() { calls.add("startapp resume"); }
		});
		controller.pause().resume().pause().stop().destroy();
		// Each pause and resume reaches AdMob before StartApp, and destroy reaches only AdMob.
		assertEquals(Arrays.asList("admob pause", "startapp pause", "admob resume", "startapp resume",
				"admob pause", "startapp pause", "admob destroy"), calls);
	}

	private static void set(Object owner, Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, value);
	}
}
