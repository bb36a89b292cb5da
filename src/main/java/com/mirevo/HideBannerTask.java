/*
 * Only the visibility changes; the view stays attached, so ShowBannerTask can reload and show the
 * same banner.
 */
package com.mirevo;

import android.view.View;

import com.mirevo.engine.mopub.PhobicMoPubManagerImpl;

/**
 * Hides the banner on the UI thread.
 */
public class HideBannerTask implements Runnable {
	final PhobicMoPubManagerImpl manager;

	public HideBannerTask(PhobicMoPubManagerImpl manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (PhobicMoPubManagerImpl.getBanner(manager) != null) {
			PhobicMoPubManagerImpl.getBanner(manager).setVisibility(View.GONE);
		}

		// Cleared even when no banner exists.
		PhobicMoPubManagerImpl.setBannerShowing(manager, false);
	}
}
