package com.mirevo;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.mopub.PhobicMoPubManager;
import com.mirevo.engine.mopub.PhobicMoPubManagerImpl;

/**
 * Registered by PhobicMoPubManagerImpl when its class is loaded; makes the MoPub manager.
 */
public class MoPubFactory {

	public MoPubFactory(UtilityHolder marker) {
	}

	public PhobicMoPubManager createMoPubManager(AndroidActivity activity) {
		return new PhobicMoPubManagerImpl(activity);
	}
}
