/*
 * Stand-in for Smaato's banner view. asyncLoadNewBanner answers its listeners later on the main
 * looper: SUCCESS with the placeholder banner drawn, or ERROR while failLoads is set.
 */
package com.smaato.soma;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.smaato.soma.bannerutilities.constant.BannerStatus;

import java.util.ArrayList;
import java.util.List;

import placeholder.Placeholder;

public class BannerView extends TextView implements AdDownloaderInterface {

	/** Set only by tests: every Smaato load, banner or interstitial, fails while it is true. */
	public static boolean failLoads = false;

	private final AdSettings adSettings = new AdSettings();
	private final List<AdListenerInterface> listeners = new ArrayList<AdListenerInterface>();

	public BannerView(Context context) {
		super(context);
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	public void addAdListener(AdListenerInterface listener) {
		listeners.add(listener);
	}

	public void asyncLoadNewBanner() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				final boolean failed = failLoads;
				if (!failed)
					Placeholder.draw(BannerView.this, "Smaato banner " + adSettings.adspaceId, Placeholder.SMAATO);
				ReceivedBannerInterface banner = new ReceivedBannerInterface() {
					public BannerStatus getStatus() {
						return failed ? BannerStatus.ERROR : BannerStatus.SUCCESS;
					}

					public String getErrorMessage() {
						return failed ? "No ad available" : null;
					}
				};
				for (AdListenerInterface listener : listeners)
					listener.onReceiveAd(BannerView.this, banner);
			}
		});
	}
}
