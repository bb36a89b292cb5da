package com.mirevo;

import android.webkit.CookieManager;

import com.mirevo.engine.AndroidActivity;

/**
 * The ad SDK's one-time set-up: its web views keep cookies.
 */
public class AdConfigurator {
	private static boolean configured = false;

	public void configure(AndroidActivity activity) {
		synchronized (AdConfigurator.class) {
			if (!configured) {
				configured = true;
				CookieManager.getInstance().setAcceptCookie(true);
			}
		}
	}
}
