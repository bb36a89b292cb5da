package com.mirevo;

import com.mirevo.engine.AndroidActivity;

/**
 * Creates the Google Analytics manager; set only when that library is linked.
 */
public interface GoogleAnalyticsFactory {
	public GoogleAnalyticsManager createAnalyticsManager(AndroidActivity activity, String trackerId);
}
