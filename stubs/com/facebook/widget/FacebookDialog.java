/*
 * Stand-in for the Facebook SDK 3 native share dialog. It can be presented when the Facebook app
 * (com.facebook.katana) is installed; present() starts the app's share screen for result. That
 * screen's result extras tell whether the post was made ("didComplete", "postId") or failed
 * ("error"), and UiLifecycleHelper hands them to the Callback.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class FacebookDialog {

	public static final String ACTION_SHARE = "com.facebook.SHARE";
	private static final String FACEBOOK_APP = "com.facebook.katana";
	private static final int SHARE_REQUEST_CODE = 9001;

	private final Activity activity;
	private final Bundle params;

	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	public interface Callback {
		void onError(PendingCall pendingCall, Exception error, Bundle data);

		void onComplete(PendingCall pendingCall, Bundle data);
	}

	public static class PendingCall {
		private final int requestCode;

		public PendingCall(int requestCode) {
			this.requestCode = requestCode;
		}

		public int getRequestCode() {
			return requestCode;
		}
	}

	public static class ShareDialogBuilder {
		private final Activity activity;
		private final Bundle params = new Bundle();

		public ShareDialogBuilder(Activity activity) {
			this.activity = activity;
		}

		public ShareDialogBuilder setLink(String link) {
			return set("link", link);
		}

		public ShareDialogBuilder setName(String name) {
			return set("name", name);
		}

		public ShareDialogBuilder setCaption(String caption) {
			return set("caption", caption);
		}

		public ShareDialogBuilder setDescription(String description) {
			return set("description", description);
		}

		public ShareDialogBuilder setPicture(String picture) {
			return set("picture", picture);
		}

		private ShareDialogBuilder set(String key, String value) {
			params.putString(key, value);
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(activity, params);
		}
	}

	private FacebookDialog(Activity activity, Bundle params) {
		this.activity = activity;
		this.params = params;
	}

	/**
	 * The features argument is ignored in this stub, which only checks that the
	 * com.facebook.katana package is installed, whereas the SDK also checks that the installed
	 * app's version supports the asked features.
	 */
	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		try {
			context.getPackageManager().getPackageInfo(FACEBOOK_APP, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public PendingCall present() {
		activity.startActivityForResult(new Intent(ACTION_SHARE).setPackage(FACEBOOK_APP).putExtras(params), SHARE_REQUEST_CODE);
		return new PendingCall(SHARE_REQUEST_CODE);
	}

	public static boolean getNativeDialogDidComplete(Bundle result) {
		return result.getBoolean("didComplete");
	}

	public static String getNativeDialogPostId(Bundle result) {
		return result.getString("postId");
	}
}
