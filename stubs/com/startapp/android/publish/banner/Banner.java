/*
 * Stand-in for StartApp's banner: a solid placeholder that showBanner and hideBanner show and hide.
 */
package com.startapp.android.publish.banner;

import android.app.Activity;
import android.widget.TextView;

import placeholder.Placeholder;

public class Banner extends TextView {

	public Banner(Activity activity) {
		super(activity);
		Placeholder.draw(this, "StartApp banner", Placeholder.STARTAPP);
	}

	public void showBanner() {
		setVisibility(VISIBLE);
	}

	public void hideBanner() {
		setVisibility(GONE);
	}
}
