/*
 * Stand-in for the Facebook SDK 3 UiLifecycleHelper. onCreate creates the active session when
 * there is none and registers the helper's status callback on it, until onDestroy. It hands the
 * result of the tracked dialog call to FacebookDialog.Callback: onError when the result carries an
 * "error", else onComplete with its extras. The tracked call survives onSaveInstanceState.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

	private static final String PENDING_CALL_KEY = "com.facebook.UiLifecycleHelper.pendingCall";

	private final Session.StatusCallback callback;
	private FacebookDialog.PendingCall pendingCall = null;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		Session.active().callbacks.add(callback);
		if (savedInstanceState != null && savedInstanceState.containsKey(PENDING_CALL_KEY))
			pendingCall = new FacebookDialog.PendingCall(savedInstanceState.getInt(PENDING_CALL_KEY));
	}

	// The stand-in's session has no cached token to reopen and nothing to refresh.
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		if (Session.getActiveSession() != null)
			Session.getActiveSession().removeCallback(callback);
	}

	public void onSaveInstanceState(Bundle outState) {
		if (pendingCall != null)
			outState.putInt(PENDING_CALL_KEY, pendingCall.getRequestCode());
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
		this.pendingCall = pendingCall;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
		// Unlike the SDK's helper, this stub never hands the result on to the active session's
		// onActivityResult.
		if (pendingCall == null || pendingCall.getRequestCode() != requestCode)
			return;
		FacebookDialog.PendingCall call = pendingCall;
		pendingCall = null;
		Bundle extras = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
		String error = extras.getString("error");
		if (error != null)
			dialogCallback.onError(call, new FacebookException(error), extras);
		else
			dialogCallback.onComplete(call, extras);
	}
}
