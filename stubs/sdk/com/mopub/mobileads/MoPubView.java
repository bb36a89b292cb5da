/*
 * Stand-in for MoPub's banner view, which this build cannot bundle. It loads for any non-empty ad
 * unit id (unless MoPubInterstitial.setLoadsFail is on) and draws nothing.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.view.View;

public class MoPubView extends View {
    private String adUnitId = null;
    private String keywords = null;
    private boolean loaded = false;
    private boolean destroyed = false;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }

    public void loadAd() {
        loaded = !destroyed && adUnitId != null && adUnitId.length() > 0 && !MoPubInterstitial.isLoadsFail();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }
}
