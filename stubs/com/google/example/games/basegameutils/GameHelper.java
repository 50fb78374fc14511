/*
 * Stand-in for Google's sample sign-in helper for Play Games. onStart signs in through its client,
 * with no account screen, and tells the listener; onStop signs out. A games screen that answers
 * RESULT_RECONNECT_REQUIRED (the player signed out there) signs out here too.
 */
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GameHelper {

	public static final int RESULT_RECONNECT_REQUIRED = 10001;

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	private final GoogleApiClient client;
	private GameHelperListener listener;

	public GameHelper(Activity activity, int clientsToUse) {
		client = new GoogleApiClient(new Runnable() {
			@Override
			public void run() {
				listener.onSignInSucceeded();
			}
		});
	}

	public void setup(GameHelperListener listener) {
		// A second call here only swaps the listener, while the sample helper throws
		// IllegalStateException.
		this.listener = listener;
	}

	public void onStart(Activity activity) {
		client.connect();
	}

	public void onStop() {
		client.disconnect();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent data) {
		if (responseCode == RESULT_RECONNECT_REQUIRED)
			client.disconnect();
	}

	public boolean isSignedIn() {
		return client.isConnected();
	}

	public GoogleApiClient getApiClient() {
		return client;
	}
}
