/*
 * Drives GooglePlayManager through GameActivity's lifecycle, with Play services present or absent
 * depending on whether the com.google.android.gms package is installed. Sign-in follows onStart
 * and sign-out onStop. Each test checks the screens started for result and the extras their
 * intents carry, the sign-in dialog shown when signed out, and the best score kept in the default
 * preferences.
 */
package vn.obdenor.libs.googleplayservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.plus.PlusShare;
import com.google.example.games.basegameutils.GameHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import vn.obdenor.libs.example.GameActivity;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayManagerTest {

	private ActivityController<GameActivity> controller;
	private Activity activity;

	/**
	 * An empty PackageInfo carrying only the package name is enough for the manager to treat Play
	 * services as present.
	 */
	private static void installPlayServices() {
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
	}

	private void start(boolean playServices) {
		if (playServices)
			installPlayServices();
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// Drains the main looper so work the managers posted during setup has run before the test
		// acts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ShadowActivity.IntentForResult nextScreen() {
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	private void assertSignInDialogShown() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("You need Sign-In first", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void signsInOnStartAndOutOnStop() {
		start(true);
		GooglePlayManager.showLeatherBoard();
		ShadowActivity.IntentForResult leaderboard = nextScreen();
		assertEquals(1607, leaderboard.requestCode);
		assertEquals("CgkIexampleEAIQAQ", leaderboard.intent.getStringExtra("leaderboardId"));

		// Pausing and stopping signs out, so the same call starts no screen and asks for sign-in
		// instead.
		controller.pause().stop();
		GooglePlayManager.showLeatherBoard();
		assertNull(nextScreen());
		assertSignInDialogShown();
	}

	@Test
	public void signOutFromAGamesScreenReachesTheHelper() {
		start(true);
		GooglePlayManager.showAchiement();
		// A games screen answering with GameHelper.RESULT_RECONNECT_REQUIRED counts as a sign-out,
		// so the next call shows the sign-in dialog rather than a screen.
		shadowOf(activity).receiveResult(nextScreen().intent, GameHelper.RESULT_RECONNECT_REQUIRED, null);
		GooglePlayManager.showAchiement();
		assertNull(nextScreen());
		assertSignInDialogShown();
	}

	@Test
	public void withoutPlayServicesEveryCallDoesNothing() {
		start(false);
		GooglePlayManager.submitScore(500);
		GooglePlayManager.unlockAchiement("no-services");
		GooglePlayManager.showLeatherBoard();
		GooglePlayManager.showAchiement();
		GooglePlayManager.shareInPlus("Play with me");
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(ShadowDialog.getLatestDialog());
		// Not even the local best score is stored when services are absent.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).contains("bestScoreGPM"));
	}

	@Test
	public void playServicesInstalledAfterTheStartAreUsedFromTheNextResume() throws Exception {
		// mHelper is static and outlives earlier tests; clearing it lets the manager be set up
		// afresh without services.
		Field helper = GooglePlayManager.class.getDeclaredField("mHelper");
		helper.setAccessible(true);
		helper.set(null, null); // as in a new process
		start(false);
		installPlayServices();
		// Services installed after the start are taken up only at the next resume, which pause
		// then resume triggers.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		GooglePlayManager.unlockAchiement("after-install");
		GooglePlayManager.showAchiement();
		assertTrue(nextScreen().intent.getStringArrayListExtra("unlocked").contains("after-install"));
		controller.pause().stop();
	}

	@Test
	public void submitsOnlyScoresAboveTheStoredBest() {
		start(true);
		GooglePlayManager.submitScore(500);
		// 300 is not above the stored best of 500, so 500 stays; 800 then replaces it.
		GooglePlayManager.submitScore(300);
		assertEquals(500, PreferenceManager.getDefaultSharedPreferences(activity).getLong("bestScoreGPM", 0));
		GooglePlayManager.submitScore(800);
		assertEquals(800, PreferenceManager.getDefaultSharedPreferences(activity).getLong("bestScoreGPM", 0));
		GooglePlayManager.showLeatherBoard();
		assertEquals(800L, nextScreen().intent.getLongExtra("bestScore", 0));

		// A signed-out score is not taken as submitted.
		controller.pause().stop();
		// Had the signed-out 900 been stored as the best, the second 900 would not be above it and
		// would be skipped, leaving 800 on the leaderboard; seeing 900 proves it was submitted
		// once signed in.
		GooglePlayManager.submitScore(900);
		controller.start();
		shadowOf(Looper.getMainLooper()).idle();
		GooglePlayManager.submitScore(900);
		GooglePlayManager.showLeatherBoard();
		assertEquals(900L, nextScreen().intent.getLongExtra("bestScore", 0));
	}

	@Test
	public void signInDialogButtonSignsIn() {
		start(true);
		controller.pause().stop();
		GooglePlayManager.showLeatherBoard();
		assertSignInDialogShown();
		// The dialog's positive button starts sign-in, which completes once the looper runs, after
		// which the leaderboard opens.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		GooglePlayManager.showLeatherBoard();
		assertEquals(1607, nextScreen().requestCode);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void achievementsAreUnlockedAndIncrementedOnlyWhenSignedIn() {
		start(true);
		GooglePlayManager.unlockAchiement("first-win");
		GooglePlayManager.incrementalAchiement("ten-wins");
		// Two increments while signed in show as 2 steps for that achievement.
		GooglePlayManager.incrementalAchiement("ten-wins");
		GooglePlayManager.showAchiement();
		ShadowActivity.IntentForResult achievements = nextScreen();
		assertEquals(1000, achievements.requestCode);
		assertTrue(achievements.intent.getStringArrayListExtra("unlocked").contains("first-win"));
		assertEquals(2, (int) ((Map<String, Integer>) achievements.intent.getSerializableExtra("steps")).get("ten-wins"));

		controller.pause().stop();
		// Signed-out unlocks and increments are dropped, not queued: after signing in again the
		// new id is absent and the step count stays 2.
		GooglePlayManager.unlockAchiement("signed-out");
		GooglePlayManager.incrementalAchiement("ten-wins");
		controller.start();
		shadowOf(Looper.getMainLooper()).idle();
		GooglePlayManager.showAchiement();
		achievements = nextScreen();
		assertFalse(achievements.intent.getStringArrayListExtra("unlocked").contains("signed-out"));
		assertEquals(2, (int) ((Map<String, Integer>) achievements.intent.getSerializableExtra("steps")).get("ten-wins"));
	}

	@Test
	public void sharesOnGooglePlusWithTheStoreLink() {
		start(true);
		GooglePlayManager.shareInPlus("Play with me");
		// The share goes out as an ACTION_SEND intent whose text is the message and whose deep
		// link id is the game's Play Store page.
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("Play with me", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("http://publisher.example/game.html", share.getStringExtra(PlusShare.EXTRA_CONTENT_URL));
		assertEquals("http://play.google.com/store/apps/details?id=vn.obdenor.libs",
				share.getStringExtra(PlusShare.EXTRA_CONTENT_DEEP_LINK_ID));
	}
}
