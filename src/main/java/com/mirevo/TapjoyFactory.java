package com.mirevo;

import com.mirevo.engine.AndroidActivity;

/**
 * Creates the Tapjoy client; set only when that library is linked.
 */
public interface TapjoyFactory {
	public TapjoyClient createTapjoyManager(AndroidActivity activity, String appId, String appSecretKey);
}
