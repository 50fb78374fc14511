/*
 * Stand-in for the Facebook SDK 3 exception that reports a login or permission screen the user
 * left without accepting.
 */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
