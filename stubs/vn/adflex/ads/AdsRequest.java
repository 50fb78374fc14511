/*
 * Stand-in for an Adflex ad request.
 */
package vn.adflex.ads;

public class AdsRequest {

	/** Set only by tests: every Adflex load, banner or interstitial, fails while it is true. */
	public static boolean failLoads = false;
}
