/*
 * Stand-in for the Facebook SDK 3 audience of the posts made with a permission.
 */
package com.facebook;

public enum SessionDefaultAudience {
	/**
	 * Only FRIENDS exists here, while the SDK also has NONE, ONLY_ME and EVERYONE.
	 */
	FRIENDS
}
