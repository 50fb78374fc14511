/*
 * The placeholder ads that the ad network stand-ins serve: white text naming the ad on the
 * network's solid colour, in a view or, for a full-screen ad, in a plain Dialog.
 */
package placeholder;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public final class Placeholder {

	public static final int STARTAPP = 0xFF1565C0;
	public static final int ADMOB = 0xFF2E7D32;
	public static final int VSERV = 0xFFE65100;
	public static final int SMAATO = 0xFF6A1B9A;
	public static final int ADFLEX = 0xFFC62828;

	/** Draws the ad in the view. */
	public static <T extends TextView> T draw(T view, String name, int colour) {
		view.setText(name);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(colour);
		view.setGravity(Gravity.CENTER);
		view.setPadding(40, 30, 40, 30);
		return view;
	}

	/**
	 * A full-screen ad, not yet shown: its dismissal is the close event, and its view, with the
	 * id android.R.id.text1, takes the taps.
	 */
	public static Dialog dialog(Context context, String name, int colour, DialogInterface.OnDismissListener onClose) {
		TextView view = draw(new TextView(context), name, colour);
		view.setId(android.R.id.text1);
		view.setMinHeight(400);
		Dialog dialog = new Dialog(context);
		dialog.setContentView(view);
		dialog.setOnDismissListener(onClose);
		return dialog;
	}
}
