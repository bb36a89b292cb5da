/*
 * After this runs, getBanner returns null, so ShowBannerTask only logs a warning and
 * HideBannerTask only clears the showing flag.
 */
package com.mirevo;

import android.view.ViewGroup;

import com.mirevo.engine.mopub.PhobicMoPubManagerImpl;
import com.mopub.mobileads.MoPubView;

/**
 * Destroys the banner and takes it off the screen, on the UI thread.
 */
public class DestroyBannerTask implements Runnable {
	final PhobicMoPubManagerImpl manager;

	public DestroyBannerTask(PhobicMoPubManagerImpl manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		MoPubView banner = PhobicMoPubManagerImpl.getBanner(manager);

		if (banner != null) {
			banner.destroy();

			// The parent check covers a banner that was never added or is already off screen.
			if (banner.getParent() != null) {
				((ViewGroup) banner.getParent()).removeView(banner);
			}
		}

		PhobicMoPubManagerImpl.setBanner(manager, null);
		PhobicMoPubManagerImpl.setBannerShowing(manager, false);
	}
}
