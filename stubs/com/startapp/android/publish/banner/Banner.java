/*
 * Stand-in for StartApp's banner: a solid placeholder that showBanner and hideBanner show and hide.
 */
package com.startapp.android.publish.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class Banner extends TextView {

	public Banner(Activity activity) {
		super(activity);
		setText("StartApp banner");
		setTextColor(Color.WHITE);
		setBackgroundColor(0xFF1565C0);
		setGravity(Gravity.CENTER);
		setPadding(40, 30, 40, 30);
	}

	public void showBanner() {
		setVisibility(VISIBLE);
	}

	public void hideBanner() {
		setVisibility(GONE);
	}
}
