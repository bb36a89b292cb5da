/*
 * Stand-in for MoPub's interstitial, which this build cannot bundle. A load succeeds for any
 * non-empty ad unit id unless a test turned setLoadsFail on; the result, and the closing of a
 * shown ad, reach the listener on the main thread, as the SDK's callbacks do.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

public class MoPubInterstitial implements Runnable {
    public interface InterstitialAdListener {
        public void onInterstitialLoaded(MoPubInterstitial interstitial);

        public void onInterstitialFailed(MoPubInterstitial interstitial);

        public void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private static final int LOADED = 1;
    private static final int FAILED = 2;
    private static final int DISMISSED = 3;

    private static volatile boolean loadsFail = false;

    private final Activity activity;
    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList events = new LinkedList();
    private InterstitialAdListener listener = null;
    private String keywords = null;
    private boolean ready = false;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public static void setLoadsFail(boolean fail) {
        loadsFail = fail;
    }

    public static boolean isLoadsFail() {
        return loadsFail;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }

    public void load() {
        ready = false;
        deliver(adUnitId != null && adUnitId.length() > 0 && !loadsFail ? LOADED : FAILED);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows a loaded ad, which the user closes at once.
     */
    public boolean show() {
        if (!ready) {
            return false;
        }
        ready = false;
        deliver(DISMISSED);
        return true;
    }

    private synchronized void deliver(int event) {
        events.add(Integer.valueOf(event));
        handler.post(this);
    }

    @Override
    public void run() {
        int event;

        synchronized (this) {
            event = ((Integer) events.removeFirst()).intValue();
        }

        if (event == LOADED) {
            ready = true;
        }

        if (listener != null) {
            if (event == LOADED) {
                listener.onInterstitialLoaded(this);
            } else if (event == FAILED) {
                listener.onInterstitialFailed(this);
            } else {
                listener.onInterstitialDismissed(this);
            }
        }
    }
}
