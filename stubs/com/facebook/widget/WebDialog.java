/*
 * Stand-in for the Facebook SDK 3 web feed dialog: show() posts the feed through the Graph
 * stand-in (Request) and tells the listener the new "post_id", or the Graph's error.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;

public class WebDialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class FeedDialogBuilder {
		private final Session session;
		private final Bundle parameters;
		private OnCompleteListener listener;

		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			this.session = session;
			this.parameters = parameters;
		}

		public FeedDialogBuilder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(this);
		}
	}

	private final FeedDialogBuilder builder;

	private WebDialog(FeedDialogBuilder builder) {
		this.builder = builder;
	}

	/**
	 * Unlike the SDK, which shows a web page where the user can edit or cancel the post, show()
	 * here posts the parameters at once, with no screen.
	 */
	public void show() {
		GraphObject feed = new GraphObject();
		for (String key : builder.parameters.keySet())
			feed.setProperty(key, builder.parameters.get(key));
		new Request(builder.session, "me/feed", feed, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				if (response.getError() != null) {
					builder.listener.onComplete(null, new FacebookException(response.getError().getErrorMessage()));
				} else {
					Bundle values = new Bundle();
					values.putString("post_id", (String) response.getGraphObject().getProperty("id"));
					builder.listener.onComplete(values, null);
				}
			}
		}).executeAsync();
	}
}
