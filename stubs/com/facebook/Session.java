/*
 * Stand-in for the Facebook SDK 3 session. There is one active session. Logging in and asking for
 * permissions start a login or permission screen for result; onActivityResult finishes the pending
 * one: RESULT_OK opens the session with a new token and the user id that the screen returns
 * ("user_id"), or grants the asked permissions; any other result reports a
 * FacebookOperationCanceledException. Every status callback stays registered and hears each change
 * until it is removed.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static final String ACTION_LOGIN = "com.facebook.LOGIN";
	public static final String ACTION_PERMISSIONS = "com.facebook.PERMISSIONS";
	static final int DEFAULT_REQUEST_CODE = 9000;

	private static Session activeSession = null;

	final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.CREATED;
	private String accessToken = "";
	private String userId = null;
	private NewPermissionsRequest pendingRequest = null;

	public static class NewPermissionsRequest {
		final Activity activity;
		final List<String> permissions;
		int requestCode = DEFAULT_REQUEST_CODE;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permissions = permissions;
		}

		/**
		 * The audience is ignored in this stub, while the SDK uses it as the default audience for
		 * posts made with the new permissions.
		 */
		public NewPermissionsRequest setDefaultAudience(SessionDefaultAudience audience) {
			return this;
		}

		public NewPermissionsRequest setRequestCode(int requestCode) {
			this.requestCode = requestCode;
			return this;
		}
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * The active session, created unopened when there is none.
	 */
	static Session active() {
		if (activeSession == null)
			activeSession = new Session();
		return activeSession;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = active();
		session.callbacks.add(callback);
		if (allowLoginUI)
			session.startRequest(new NewPermissionsRequest(activity, Collections.<String>emptyList()), ACTION_LOGIN);
		return session;
	}

	public final void requestNewPublishPermissions(NewPermissionsRequest request) {
		// This stub starts the permission screen even on an unopened session, while the SDK throws
		// UnsupportedOperationException then.
		startRequest(request, ACTION_PERMISSIONS);
	}

	private void startRequest(NewPermissionsRequest request, String screen) {
		pendingRequest = request;
		Intent intent = new Intent(screen).putStringArrayListExtra("permissions", new ArrayList<String>(request.permissions));
		request.activity.startActivityForResult(intent, request.requestCode);
	}

	public final boolean onActivityResult(Activity currentActivity, int requestCode, int resultCode, Intent data) {
		if (pendingRequest == null || pendingRequest.requestCode != requestCode)
			return false;
		NewPermissionsRequest request = pendingRequest;
		pendingRequest = null;
		Exception exception = null;
		if (resultCode != Activity.RESULT_OK) {
			exception = new FacebookOperationCanceledException(isOpened() ? "Permission request canceled" : "Login canceled");
			if (!isOpened())
				state = SessionState.CLOSED_LOGIN_FAILED;
		} else {
			if (!isOpened()) {
				accessToken = UUID.randomUUID().toString();
				userId = data == null ? null : data.getStringExtra("user_id");
			}
			state = isOpened() ? SessionState.OPENED_TOKEN_UPDATED : SessionState.OPENED;
			permissions.addAll(request.permissions);
		}
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks))
			callback.call(this, state, exception);
		return true;
	}

	public final void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}

	public final boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final List<String> getPermissions() {
		return Collections.unmodifiableList(permissions);
	}

	String getUserId() {
		return userId;
	}

	@Override
	public String toString() {
		return "{Session state:" + state + ", permissions:" + permissions + "}";
	}
}
