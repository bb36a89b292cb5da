package com.mirevo;

import com.mirevo.engine.PhobicNativeInterface;
import com.mirevo.engine.mopub.PhobicMoPubManagerImpl;
import com.mopub.mobileads.MoPubInterstitial;

/**
 * One interstitial per name; tells the engine when it loads, fails or closes, and keeps the
 * manager's failure count and load time for the backoff.
 */
public class InterstitialAdWrapper implements MoPubInterstitial.InterstitialAdListener {
	final PhobicMoPubManagerImpl manager;
	final String name;
	private MoPubInterstitial interstitial;

	public InterstitialAdWrapper(PhobicMoPubManagerImpl manager, String name, String adUnitId) {
		this.manager = manager;
		this.name = name;
		this.interstitial = new MoPubInterstitial(PhobicMoPubManagerImpl.getActivity(manager), adUnitId);
		this.interstitial.setInterstitialAdListener(this);
	}

	public void load(String target) {
		interstitial.setKeywords(target);
		interstitial.load();
	}

	public boolean isLoaded() {
		return interstitial.isReady();
	}

	public boolean show() {
		return interstitial.show();
	}

	@Override
	public void onInterstitialLoaded(MoPubInterstitial ad) {
		PhobicMoPubManagerImpl.getFailureCounts(manager).remove(name);
		PhobicNativeInterface.interstitialLoaded(name);
	}

	@Override
	public void onInterstitialFailed(MoPubInterstitial ad) {
		Long failures = (Long) PhobicMoPubManagerImpl.getFailureCounts(manager).get(name);

		// The load time is kept with the count, as the backoff in loadInterstitial reads both.
		PhobicMoPubManagerImpl.getLastLoadTimes(manager).put(name, System.currentTimeMillis());
		PhobicMoPubManagerImpl.getFailureCounts(manager).put(name, failures == null ? 1L : failures + 1);
		PhobicNativeInterface.interstitialFailed(name);
	}

	@Override
	public void onInterstitialDismissed(MoPubInterstitial ad) {
		PhobicNativeInterface.interstitialClosed();
	}
}
