/*
 * Stand-in for Vserv's refusal to show a banner in a container that already holds views.
 */
package mobi.vserv.android.ads;

public class ViewNotEmptyException extends Exception {

	public ViewNotEmptyException(String message) {
		super(message);
	}
}
