/*
 * Stand-in for the Facebook SDK 3 Graph request. Nothing goes over a network: "me" is answered
 * with the session's user id and a post with a new id, unless the session is not open, or an Open
 * Graph action is posted without publish_actions and publish_stream. Answers arrive later on the
 * main looper.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;
import com.facebook.model.OpenGraphAction;

import java.util.Arrays;
import java.util.List;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private static final List<String> PUBLISH_PERMISSIONS = Arrays.asList("publish_actions", "publish_stream");
	private static int lastPostId = 0;

	private final Session session;
	private final String graphPath;
	private final GraphObject postObject;
	private final Callback callback;

	/**
	 * A null postObject reads graphPath; any other posts it there.
	 */
	public Request(Session session, String graphPath, GraphObject postObject, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.postObject = postObject;
		this.callback = callback;
	}

	public static Request newGraphPathRequest(Session session, String graphPath, Callback callback) {
		return new Request(session, graphPath, null, callback);
	}

	public static Request newPostOpenGraphActionRequest(Session session, OpenGraphAction action, Callback callback) {
		return new Request(session, "me/" + action.getType(), action, callback);
	}

	/**
	 * Each request here runs and answers on its own, while the SDK sends the whole batch to the
	 * Graph as one call.
	 */
	public static void executeBatchAsync(Request... requests) {
		for (Request request : requests)
			request.executeAsync();
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(execute());
			}
		});
	}

	private Response execute() {
		if (session == null || !session.isOpened())
			return new Response(null, new FacebookRequestError("An open session is required"));
		GraphObject answer = new GraphObject();
		if (postObject == null) {
			if (!graphPath.equals("me"))
				return new Response(null, new FacebookRequestError("Unknown path: " + graphPath));
			answer.setProperty("id", session.getUserId());
		} else if (postObject instanceof OpenGraphAction && !session.getPermissions().containsAll(PUBLISH_PERMISSIONS)) {
			return new Response(null, new FacebookRequestError("Requires publish_actions and publish_stream"));
		} else {
			answer.setProperty("id", session.getUserId() + "_" + (++lastPostId));
		}
		return new Response(answer, null);
	}
}
