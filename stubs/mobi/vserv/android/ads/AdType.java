/*
 * Stand-in for Vserv's overlay ad types.
 */
package mobi.vserv.android.ads;

public enum AdType {
	INTERSTITIAL
}
