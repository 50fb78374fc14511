/*
 * Stand-in for the Google Play services client. There is no account or network here: connect()
 * signs in later on the main looper and then runs the sign-in action it was given; disconnect()
 * signs out at once.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class GoogleApiClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable onConnected;
	private boolean connected = false;

	public GoogleApiClient(Runnable onConnected) {
		this.onConnected = onConnected;
	}

	public void connect() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!connected) {
					connected = true;
					onConnected.run();
				}
			}
		});
	}

	public void disconnect() {
		handler.removeCallbacksAndMessages(null);
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
