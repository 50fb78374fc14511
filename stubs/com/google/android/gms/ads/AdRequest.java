/*
 * Stand-in for an AdMob ad request.
 */
package com.google.android.gms.ads;

public class AdRequest {

	/** Set only by tests: every AdMob load, banner or interstitial, fails while it is true. */
	public static boolean failLoads = false;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
