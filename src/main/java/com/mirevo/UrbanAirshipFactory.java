package com.mirevo;

import com.mirevo.engine.AndroidActivity;

/**
 * Creates the Urban Airship client; set only when that library is linked.
 */
public interface UrbanAirshipFactory {
	public UrbanAirshipClient createUrbanAirshipManager(AndroidActivity activity);
}
