/*
 * Keeps one InterstitialAdWrapper per name in the manager's shared map and asks it to load again
 * with the given targeting keywords.
 */
package com.mirevo;

import com.mirevo.engine.mopub.PhobicMoPubManagerImpl;

import java.util.Map;

/**
 * Loads the named interstitial on the UI thread, making its wrapper on first use.
 */
public class InterstitialLoadTask implements Runnable {
	final PhobicMoPubManagerImpl manager;
	final String adUnitId;
	final String name;
	final String target;

	public InterstitialLoadTask(PhobicMoPubManagerImpl manager, String adUnitId, String name, String target) {
		this.manager = manager;
		this.adUnitId = adUnitId;
		this.name = name;
		this.target = target;
	}

	@Override
	public void run() {
		Map interstitials = PhobicMoPubManagerImpl.getInterstitials(manager);
		InterstitialAdWrapper wrapper = (InterstitialAdWrapper) interstitials.get(name);

		// A new name gets a wrapper bound to this adUnitId; later calls reuse it, so another
		// adUnitId for the same name is not used.
		if (wrapper == null) {
			wrapper = new InterstitialAdWrapper(manager, name, adUnitId);
			interstitials.put(name, wrapper);
		}

		wrapper.load(target);
	}
}
