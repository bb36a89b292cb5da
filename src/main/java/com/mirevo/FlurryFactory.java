package com.mirevo;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.flurry.PhobicFlurryManager;
import com.mirevo.engine.flurry.PhobicFlurryManagerImpl;

/**
 * Registered by PhobicFlurryManagerImpl when its class is loaded; makes the Flurry manager.
 */
public class FlurryFactory {

	public FlurryFactory(UtilityHolder marker) {
	}

	public PhobicFlurryManager createFlurryManager(AndroidActivity activity, String sessionLabel) {
		return new PhobicFlurryManagerImpl(activity, sessionLabel);
	}
}
