/*
 * Drives FacebookManager inside a running GameActivity and checks what reaches the game's native
 * side. The NativeGame shadow swaps the four native callbacks for recorders, and the private JNI
 * entry points are called by reflection. Each screen the manager starts is answered through
 * ShadowActivity, then the main looper is drained so posted callbacks run. Session's active
 * session and the recorded calls are reset before each test, so no login carries over.
 */
package vn.obdenor.libs.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.Session;
import com.facebook.widget.FacebookDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.obdenor.libs.example.GameActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FacebookManagerTest.NativeGame.class)
public class FacebookManagerTest {

	/** The game's C++ side: records what the four native callbacks receive. */
	@Implements(FacebookManager.class)
	public static class NativeGame {
		/**
		 * Static so the shadowed static methods can reach it; it is cleared before each test and
		 * again by logIn, so lastCall and list checks see only the step under test.
		 */
		static final List<String> calls = new ArrayList<String>();

		@Implementation
		protected static void nativeLoginCallback(int code) {
			calls.add("login " + code);
		}

		@Implementation
		protected static void nativeAchievementCallback(int code) {
			calls.add("achievement " + code);
		}

		@Implementation
		protected static void nativeScoreCallback(int code) {
			calls.add("score " + code);
		}

		@Implementation
		protected static void nativeShareDialogComplete(int code, String postId) {
			calls.add("share " + code + " " + postId);
		}
	}

	private ActivityController<GameActivity> controller;
	private Activity activity;

	@Before
	public void resetSession() throws Exception {
		// Session keeps its active session in a static field that would still hold the previous
		// test's open session; setting it to null by reflection makes each test start logged out.
		Field active = Session.class.getDeclaredField("activeSession");
		active.setAccessible(true);
		active.set(null, null);
		NativeGame.calls.clear();
	}

	private void start(boolean facebookApp) {
		// A com.facebook.katana package makes the Facebook app look installed, which the share and
		// fan page tests rely on to take the native dialog and the app route.
		if (facebookApp) {
			PackageInfo katana = new PackageInfo();
			katana.packageName = "com.facebook.katana";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(katana);
		}
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
	}

	/** The native game's JNI calls into the private entry points. */
	private static void loginFacebook(boolean publish) throws Exception {
		// The method is private and static, so it is looked up by name and parameter type and
		// invoked with a null receiver.
		Method login = FacebookManager.class.getDeclaredMethod("loginFacebook", boolean.class);
		login.setAccessible(true);
		login.invoke(null, publish);
	}

	private static void postAchievement(String url, boolean check) throws Exception {
		Method post = FacebookManager.class.getDeclaredMethod("postAchievement", String.class, boolean.class);
		post.setAccessible(true);
		post.invoke(null, url, check);
	}

	/** Answers the screen started last and returns its request code. */
	private int answer(int resultCode, Intent data) {
		// getNextStartedActivityForResult removes the screen from the queue, so each call answers
		// exactly one screen; with nothing started it returns null and this helper fails.
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(screen.intent, resultCode, data);
		shadowOf(Looper.getMainLooper()).idle();
		return screen.requestCode;
	}

	private void logIn(boolean publish) throws Exception {
		loginFacebook(publish);
		answer(Activity.RESULT_OK, new Intent().putExtra("user_id", "4242"));
		// With publish, login starts a second screen for the publish permission, which must be
		// granted too.
		if (publish)
			answer(Activity.RESULT_OK, null);
		NativeGame.calls.clear();
	}

	private String lastCall() {
		return NativeGame.calls.get(NativeGame.calls.size() - 1);
	}

	@Test
	public void loginOpensTheSessionAndFetchesTheUserId() throws Exception {
		start(false);
		loginFacebook(false);
		assertEquals(Session.ACTION_LOGIN, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
		answer(Activity.RESULT_OK, new Intent().putExtra("user_id", "4242"));
		assertEquals("login 0", lastCall());
		// ShadowLog keeps log output; the user_id from the result is expected in a userID line
		// under the Facebook Manager tag.
		assertTrue(ShadowLog.getLogsForTag("Facebook Manager").stream().anyMatch(log -> log.msg.equals("userID = 4242")));
	}

	@Test
	public void cancelledLoginReportsAnError() throws Exception {
		start(false);
		loginFacebook(false);
		answer(Activity.RESULT_CANCELED, null);
		assertEquals("login -1", lastCall());
		assertTrue(!Session.getActiveSession().isOpened());
	}

	@Test
	public void loginWithPublishAsksForThePermissionsOnce() throws Exception {
		start(false);
		loginFacebook(true);
		answer(Activity.RESULT_OK, null);
		// The second screen is the publish request, expected under request code 10003; the game
		// hears login 0 just once, after both answers.
		assertEquals(10003, answer(Activity.RESULT_OK, null));
		assertEquals(Arrays.asList("login 0"), NativeGame.calls);
		assertTrue(FacebookManager.isPublishPermission());

		loginFacebook(true);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void refusedPublishPermissionIsALoginError() throws Exception {
		start(false);
		loginFacebook(true);
		answer(Activity.RESULT_OK, null);
		answer(Activity.RESULT_CANCELED, null);
		// Refusing only the publish permission still fails the whole login with -1 and leaves no
		// publish permission.
		assertEquals("login -1", lastCall());
		assertTrue(!FacebookManager.isPublishPermission());
	}

	@Test
	public void achievementIsPostedOncePermissionIsGranted() throws Exception {
		start(false);
		logIn(false);
		postAchievement("http://game.example/achievement/1", true);
		// A login without publish lacks the posting permission, so check=true first asks for it
		// under request code 10001; only after the grant is the achievement posted, reported as
		// 1001.
		assertEquals(10001, answer(Activity.RESULT_OK, null));
		assertEquals(Arrays.asList("achievement 1001"), NativeGame.calls);
	}

	@Test
	public void achievementReportsRefusalAndGraphError() throws Exception {
		start(false);
		logIn(false);
		postAchievement("http://game.example/achievement/1", true);
		answer(Activity.RESULT_CANCELED, null);
		assertEquals("achievement 102", lastCall());

		// check=false skips the permission screen and posts at once; the Graph result comes
		// through the main looper, so it is idled before the error code 1002 is expected.
		postAchievement("http://game.example/achievement/1", false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("achievement 1002", lastCall());
	}

	@Test
	public void scoreIsPostedOncePermissionIsGranted() throws Exception {
		start(false);
		logIn(false);
		FacebookManager.postScore(1500, true);
		assertEquals(10002, answer(Activity.RESULT_OK, null));
		assertEquals("score 1003", lastCall());
	}

	@Test
	public void scoreReportsRefusalAndGraphError() throws Exception {
		start(false);
		logIn(false);
		FacebookManager.postScore(1500, true);
		answer(Activity.RESULT_CANCELED, null);
		assertEquals("score 102", lastCall());

		FacebookManager.postScore(1500, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("score 1004", lastCall());
	}

	@Test
	public void nativeShareDialogReportsCompletedCancelledAndFailed() throws Exception {
		start(true);
		logIn(false);
		// The third argument travels as the dialog's caption; each share is reported with a code
		// and the post id: 0 with the id on completion, 1 on cancel, 2 on error.
		FacebookManager.showShareDialog("http://game.example", "Game", "PLAY NOW", "A game", "http://game.example/p.png");
		Intent share = shadowOf(activity).peekNextStartedActivityForResult().intent;
		assertEquals(FacebookDialog.ACTION_SHARE, share.getAction());
		assertEquals("PLAY NOW", share.getStringExtra("caption"));
		answer(Activity.RESULT_OK, new Intent().putExtra("didComplete", true).putExtra("postId", "p1"));
		assertEquals("share 0 p1", lastCall());

		FacebookManager.showShareDialog("http://game.example", "Game", "PLAY NOW", "A game", null);
		answer(Activity.RESULT_CANCELED, null);
		assertEquals("share 1 null", lastCall());

		FacebookManager.showShareDialog("http://game.example", "Game", "PLAY NOW", "A game", null);
		answer(Activity.RESULT_OK, new Intent().putExtra("error", "Network error"));
		assertEquals("share 2 null", lastCall());
	}

	@Test
	public void withoutTheAppTheFeedDialogPostsAfterLoggingIn() throws Exception {
		start(false);
		// Without the app a share first needs a login, so the screen answered here is the login;
		// the feed post then completes with an id starting with the user id and an underscore.
		FacebookManager.showShareDialog("http://game.example", "Game", "PLAY NOW", "A game", null);
		answer(Activity.RESULT_OK, new Intent().putExtra("user_id", "4242"));
		assertTrue(lastCall().startsWith("share 0 4242_"));

		// The permission's new token does not share again.
		NativeGame.calls.clear();
		// postScore asks for a permission, and the session update this brings must not replay the
		// share already done: only the score is reported.
		FacebookManager.postScore(1500, true);
		answer(Activity.RESULT_OK, null);
		assertEquals(Arrays.asList("score 1003"), NativeGame.calls);
	}

	@Test
	public void fanPageOpensInTheAppOrTheBrowserAndNothingAfterRelease() throws Exception {
		start(true);
		logIn(true);
		shadowOf(activity).clearNextStartedActivities();
		FacebookManager.showFanpage("123");
		// With the app installed the page opens through the app's own URI scheme; once the package
		// is removed it opens in the browser instead.
		assertEquals("fb://page/123", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.facebook.katana");
		FacebookManager.showFanpage("123");
		assertEquals("https://www.facebook.com/123", shadowOf(activity).getNextStartedActivity().getDataString());

		// After release neither a fan page nor a score post starts anything or reaches the native
		// side, even after the looper runs.
		FacebookManager.release();
		FacebookManager.showFanpage("123");
		FacebookManager.postScore(1500, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(NativeGame.calls.isEmpty());
	}

	@Test
	public void pendingShareSurvivesTheActivityBeingRecreated() throws Exception {
		start(true);
		logIn(false);
		FacebookManager.showShareDialog("http://game.example", "Game", "PLAY NOW", "A game", null);
		int requestCode = shadowOf(activity).getNextStartedActivityForResult().requestCode;
		Bundle saved = new Bundle();
		// Saving state, destroying the activity and building a new one from the saved Bundle
		// mimics recreation; the old request code, answered on the new activity, must still
		// complete the share.
		controller.pause().saveInstanceState(saved).stop().destroy();
		activity = Robolectric.buildActivity(GameActivity.class).setup(saved).get();

		shadowOf(activity).callOnActivityResult(requestCode, Activity.RESULT_OK, new Intent().putExtra("didComplete", true).putExtra("postId", "p2"));
		assertEquals("share 0 p2", lastCall());
	}
}
