/*
 * Stand-in for Google+ sharing: the builder makes the ACTION_SEND intent for the Google+ app, with
 * the text, the content URL and the deep link.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {

	public static final String EXTRA_CONTENT_URL = "contentUrl";
	public static final String EXTRA_CONTENT_DEEP_LINK_ID = "contentDeepLinkId";

	public static class Builder {
		private final Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.google.android.apps.plus");

		public Builder(Activity activity) {
		}

		public Builder setType(String mimeType) {
			intent.setType(mimeType);
			return this;
		}

		public Builder setText(CharSequence text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Builder setContentUrl(Uri uri) {
			intent.putExtra(EXTRA_CONTENT_URL, uri.toString());
			return this;
		}

		public Builder setContentDeepLinkId(String deepLinkId) {
			intent.putExtra(EXTRA_CONTENT_DEEP_LINK_ID, deepLinkId);
			return this;
		}

		public Intent getIntent() {
			return intent;
		}
	}
}
