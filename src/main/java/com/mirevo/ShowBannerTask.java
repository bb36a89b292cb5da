package com.mirevo;

import android.view.View;

import com.mirevo.engine.mopub.PhobicMoPubManagerImpl;
import com.mopub.mobileads.MoPubView;

/**
 * Loads the banner with the targeting keywords and shows it, on the UI thread.
 */
public class ShowBannerTask implements Runnable {
	final PhobicMoPubManagerImpl manager;
	final String name;

	public ShowBannerTask(PhobicMoPubManagerImpl manager, String name) {
		this.manager = manager;
		this.name = name;
	}

	@Override
	public void run() {
		MoPubView banner = PhobicMoPubManagerImpl.getBanner(manager);

		// Without a banner key no banner was made.
		if (banner == null) {
			Logger.warn("No MoPub banner to show for " + name);
			return;
		}

		banner.setKeywords(PhobicMoPubManagerImpl.getBannerTarget(manager));
		banner.loadAd();
		banner.setVisibility(View.VISIBLE);

		PhobicMoPubManagerImpl.setBannerShowing(manager, true);
		PhobicMoPubManagerImpl.setBannerTime(manager, System.currentTimeMillis());
	}
}
