/*
 * Declares the engine's ad calls. Shared targeting keywords can be added, removed or cleared. A
 * banner can be shown by id or hidden. Named interstitials are loaded, checked with isReady and
 * then shown.
 */
package com.mirevo.engine.mopub;

/**
 * Engine layer interface for mobile ad framework MoPub
 */
public interface PhobicMoPubManager {
    public void addKeyword(String key, String value);
    public void clearKeywords();
    public void destroy();
    public void hideBanner();
    public boolean isReady(String key);
    public void loadInterstitial(String key, String publisher, String app, String paramKey, String paramValue);
    public void removeKeyword(String key);
    public void showBanner(String bannerId);
    public boolean showInterstitial(String key);
}
