/*
 * Stand-in for Vserv's ad orientations.
 */
package mobi.vserv.android.ads;

public enum AdOrientation {
	PORTRAIT, LANDSCAPE
}
