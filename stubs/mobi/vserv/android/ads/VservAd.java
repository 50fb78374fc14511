/*
 * Stand-in for a loaded Vserv ad: show fills an empty container with the placeholder banner and
 * throws ViewNotEmptyException when the container is not empty; overlay shows it as a plain
 * Dialog.
 */
package mobi.vserv.android.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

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
		container.addView(placeholder(activity, "banner"));
	}

	public void overlay(Activity activity, AdType type) {
		Dialog dialog = new Dialog(activity);
		TextView view = placeholder(activity, type.name().toLowerCase());
		view.setMinHeight(400);
		dialog.setContentView(view);
		dialog.show();
	}

	private TextView placeholder(Activity activity, String kind) {
		TextView view = new TextView(activity);
		view.setText("Vserv " + kind + " " + zoneId + " (" + orientation.name().toLowerCase() + ")");
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(0xFFE65100);
		view.setGravity(Gravity.CENTER);
		view.setPadding(40, 30, 40, 30);
		return view;
	}
}
