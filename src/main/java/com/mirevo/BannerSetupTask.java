/*
 * Builds the banner view for the given ad unit on the manager's activity, attaches it to the
 * window and stores it in the manager for the later show, hide and destroy tasks.
 */
package com.mirevo;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mirevo.engine.mopub.PhobicMoPubManagerImpl;
import com.mopub.mobileads.MoPubView;

/**
 * Makes the banner view on the UI thread, hidden at the bottom of the screen until shown.
 */
public class BannerSetupTask implements Runnable {
	final PhobicMoPubManagerImpl manager;
	final String bannerKey;

	public BannerSetupTask(PhobicMoPubManagerImpl manager, String bannerKey) {
		this.manager = manager;
		this.bannerKey = bannerKey;
	}

	@Override
	public void run() {
		MoPubView banner = new MoPubView(PhobicMoPubManagerImpl.getActivity(manager));

		banner.setAdUnitId(bannerKey);
		// GONE takes no layout space until ShowBannerTask loads the ad and sets the view visible.
		banner.setVisibility(View.GONE);

		PhobicMoPubManagerImpl.getActivity(manager).addContentView(banner,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		PhobicMoPubManagerImpl.setBanner(manager, banner);
	}
}
