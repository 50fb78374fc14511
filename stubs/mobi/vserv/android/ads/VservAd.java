/*
 * Stand-in for a loaded Vserv ad: show fills an empty container with the placeholder banner and
 * throws ViewNotEmptyException when the container is not empty; overlay shows it as a plain
 * Dialog.
 */
package mobi.vserv.android.ads;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import placeholder.Placeholder;

public class VservAd {

	private final AdOrientation orientation;
	private String zoneId;

	VservAd(String zoneId, AdOrientation orientation) {
		this.zoneId = zoneId;
		this.orientation = orientation;
	}

	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}

	public void show(Activity activity, ViewGroup container) throws ViewNotEmptyException {
		if (container.getChildCount() > 0)
			throw new ViewNotEmptyException("The container already holds an ad");
		container.addView(Placeholder.draw(new TextView(activity), name("banner"), Placeholder.VSERV));
	}

	public void overlay(Activity activity, AdType type) {
		Placeholder.dialog(activity, name(type.name().toLowerCase()), Placeholder.VSERV, null).show();
	}

	private String name(String kind) {
		return "Vserv " + kind + " " + zoneId + " (" + orientation.name().toLowerCase() + ")";
	}
}
