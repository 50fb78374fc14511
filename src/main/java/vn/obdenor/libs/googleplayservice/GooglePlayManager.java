/*
 * Wraps a game-services sign-in helper, a leaderboard, achievements and a share dialog behind
 * static calls for one host activity. initManager stores the activity and view, opens the default
 * shared preferences and checks for Play Services. Only when they are present does it build and
 * set up the helper and read the leaderboard id from manifest meta-data. The host forwards its
 * lifecycle through start, stop, resume and activityResult, and each of these and the feature
 * calls first checks the cached availability flag, so without Play Services they do nothing.
 * Screens and dialogs open on the UI thread, and signed-out users get a dialog that offers to
 * connect.
 */
package vn.obdenor.libs.googleplayservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusShare;
import com.google.example.games.basegameutils.GameHelper;

public class GooglePlayManager extends FragmentActivity {
	/**
	 * Created only when Play Services were found and null otherwise, which is why every use sits
	 * behind isGooglePlayServicesAvailable.
	 */
	private static GameHelper mHelper;
	private static GLSurfaceView mGLSurfaceView = null;
	private static Activity mActivity = null;
	/**
	 * Cached result of checkPlayServices, refreshed by initManager and resume; it gates all the
	 * other calls.
	 */
	private static boolean isGooglePlayServicesAvailable = false;
	public static GooglePlayManager instance = null;

	/**
	 * Lazily creates the shared object; the static methods use it only to reach the instance
	 * method checkPlayServices.
	 */
	public static GooglePlayManager getInstance() {
		if (instance == null)
			instance = new GooglePlayManager();
		return instance;
	}

	/**
	 * Must run before any other call, since mActivity, sharedPreferences and mHelper are set here;
	 * resume calls it again with a null bundle, which this method never reads.
	 */
	public static void initManager(Activity activity,GLSurfaceView gameGLSurfaceView, Bundle savedInstanceState) {

		mActivity = activity;
		mGLSurfaceView = gameGLSurfaceView;
		// These default preferences hold the best score that submitScore reads and writes.
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
		// mActivity has to be assigned above first, because checkPlayServices passes it to the
		// availability check.
		isGooglePlayServicesAvailable = getInstance().checkPlayServices();
		if (isGooglePlayServicesAvailable) {
			mHelper = new GameHelper(mActivity, 1);
			GameHelper.GameHelperListener listener = new GameHelper.GameHelperListener() {

				@Override
				public void onSignInSucceeded() {
					Log.e("", "sign in success");
				}

				@Override
				public void onSignInFailed() {
					Log.e("", "sign in fail");
				}
			};
			// setup has to run before start calls onStart on the helper; the listener only logs
			// the outcome.
			mHelper.setup(listener);
			onLoadLeatherBoard();
		}
	}

	// Reads the leaderboard id from the application's manifest meta-data.
	public static void onLoadLeatherBoard() {

		ApplicationInfo ai;
		try {
			ai = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle aBundle = ai.metaData;
			try {
				// If the manifest has no meta-data, aBundle is null and the resulting
				// NullPointerException is caught here, leaving LEADERBOARD_ID as it was (null on
				// first load); a missing key likewise gives null.
				LEADERBOARD_ID = aBundle.getString("LEADERBOARD_ID");
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

	}

	public static void resume() {
		// The flag is checked again on resume because Play Services may have been installed or
		// updated in the meantime. After a start without them, mHelper is made and started here.
		isGooglePlayServicesAvailable = getInstance().checkPlayServices();
		if (isGooglePlayServicesAvailable && mHelper == null) {
			initManager(mActivity, mGLSurfaceView, null);
			start();
		}

	}

	/**
	 * Forwards the activity start to the helper; it only works after initManager has built the
	 * helper.
	 */
	public static void start() {
		if (isGooglePlayServicesAvailable)
			mHelper.onStart(mActivity);
	}

	public static void stop() {
		if (isGooglePlayServicesAvailable)
			mHelper.onStop();
	}

	/**
	 * Only ConnectionResult.SUCCESS counts as available; any other code, such as a missing or
	 * outdated install, gives false.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(mActivity);
		if (resultCode == ConnectionResult.SUCCESS) {
			return true;
		} else {
			return false;
		}
	}

	private static final int REQUEST_RESOLVE_ERROR = 1001;
	private static final String DIALOG_ERROR = "dialog_error";

	/**
	 * The error code travels in the fragment's arguments bundle so onCreateDialog can read it back
	 * under DIALOG_ERROR.
	 */
	private void showErrorDialog(int errorCode) {
		ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
		Bundle args = new Bundle();
		args.putInt(DIALOG_ERROR, errorCode);
		dialogFragment.setArguments(args);
		dialogFragment.show(getSupportFragmentManager(), "errordialog");
	}

	public void onDialogDismissed() {

	}

	/**
	 * Builds the Play Services error dialog for the stored code, using REQUEST_RESOLVE_ERROR as
	 * the request code of the resolution screen.
	 */
	public static class ErrorDialogFragment extends DialogFragment {
		public ErrorDialogFragment() {
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			int errorCode = this.getArguments().getInt(DIALOG_ERROR);
			return GooglePlayServicesUtil.getErrorDialog(errorCode,
					this.getActivity(), REQUEST_RESOLVE_ERROR);
		}

		/**
		 * The hosting activity must be a GooglePlayManager, since it is cast here when the dialog
		 * closes.
		 */
		@Override
		public void onDismiss(DialogInterface dialog) {
			((GooglePlayManager) getActivity()).onDialogDismissed();
		}
	}

	/**
	 * Hands activity results, such as those of a sign-in resolution, to the helper; it must be
	 * called from the host's onActivityResult to reach it.
	 */
	public static void activityResult(int request, int response, Intent data) {
		if (isGooglePlayServicesAvailable) {
			mHelper.onActivityResult(request, response, data);
		}

	}

	public static void onSaveInstanceStateGG(Bundle outState) {
	}

	private static SharedPreferences sharedPreferences;


	// Submits only scores that beat the locally stored best score.
	public static void submitScore(final long score) {
		if (isGooglePlayServicesAvailable) {

			// Reads 0 when no best score has been stored, so a score of 0 or less is never
			// submitted.
			long bestScore = sharedPreferences.getLong("bestScoreGPM", 0);
			// Equal scores are skipped: 500 after a stored 500 does nothing. Signed-out scores are
			// neither submitted nor stored, so a later equal score still goes.
			if (score > bestScore && mHelper.isSignedIn()) {
				// The best score is saved synchronously with commit before the submit is queued;
				// example: stored 300, score 450 stores 450 and then submits 450, and the stored
				// value stays even if the submit throws.
				SharedPreferences.Editor e = sharedPreferences.edit();
				e.putLong("bestScoreGPM", score);
				e.commit();
				Log.e("", "call submit score"+" " + score);
				if (mActivity != null) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {

								// Submits to the id read by onLoadLeatherBoard; any exception is
								// only printed.
								Games.Leaderboards.submitScore(
										mHelper.getApiClient(), LEADERBOARD_ID,
										score);
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
				}
			}
		}
	}

	private static String LEADERBOARD_ID;

	/**
	 * Builds a plain-text share intent with the title as text, a fixed content link and a
	 * deep-link id formed from this package's store page, then starts it with request code 0.
	 */
	public static void shareInPlus(final String title) {
		if (isGooglePlayServicesAvailable) {
			Log.e("", "share plus");
			if (mActivity != null) {
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						try {
							Intent shareIntent = new PlusShare.Builder(
									mActivity)
									.setType("text/plain")
									.setText(title)
									.setContentUrl(
											Uri.parse("http://publisher.example/game.html"))
									.setContentDeepLinkId(
											"http://play.google.com/store/apps/details?id="
													+ mActivity
															.getPackageName())
									.getIntent();

							mActivity.startActivityForResult(shareIntent, 0);
							Log.e("", "aaaa");

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
		}
	}

	/**
	 * Request code for the leaderboard screen; its result comes back through the host's
	 * onActivityResult.
	 */
	private static final int REQUEST_LEADERBOARD = 1607;
	/**
	 * Opens the leaderboard screen on the UI thread when signed in, and otherwise shows the
	 * sign-in dialog instead.
	 */
	public static void showLeatherBoard() {
		if (isGooglePlayServicesAvailable && mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						if (!mHelper.isSignedIn()) {
							makeReSignInDialog().show();
						} else
							mActivity.startActivityForResult(Games.Leaderboards
									.getLeaderboardIntent(
											mHelper.getApiClient(),
											LEADERBOARD_ID),
									REQUEST_LEADERBOARD);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Unlocks the given achievement at once; does nothing when signed out or without Play
	 * Services.
	 */
	public static void unlockAchiement(String my_achievement_id) {
		if (isGooglePlayServicesAvailable && mHelper.isSignedIn()) {
			Games.Achievements.unlock(mHelper.getApiClient(),
					my_achievement_id);
		}
	}

	/**
	 * Each call adds exactly one step to the given incremental achievement.
	 */
	public static void incrementalAchiement(String my_achievement_id) {
		if (isGooglePlayServicesAvailable && mHelper.isSignedIn()) {
			Games.Achievements.increment(mHelper.getApiClient(),
					my_achievement_id, 1);
			Log.e("", "google play service Increse achiment");
		}
	}

	/**
	 * Same flow as showLeatherBoard, with request code 1000 for the achievements screen.
	 */
	public static void showAchiement() {
		if (isGooglePlayServicesAvailable && mActivity != null) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					try {
						if (!mHelper.isSignedIn()) {
							makeReSignInDialog().show();
						} else
							mActivity.startActivityForResult(Games.Achievements
									.getAchievementsIntent(mHelper
											.getApiClient()), 1000);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Must be created and shown on the UI thread, as both callers do; the Sign-In button calls
	 * connect on the helper's client, and Close only dismisses.
	 */
	public static Dialog makeReSignInDialog() {
		return new AlertDialog.Builder(mActivity)
				.setMessage("You need Sign-In first")
				.setPositiveButton("Sign-In",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mHelper.getApiClient().connect();
							}
						}).setNegativeButton("Close", null).create();
	}

}
