/*
 * Stand-in for the ChartBoost SDK, which this build cannot bundle. It keeps the app id, the
 * signature and the session's state through the activity's lifecycle, and shows no ads.
 */
package com.chartboost.sdk;

import android.app.Activity;

public final class Chartboost {
    private static Chartboost shared = null;

    private Activity activity = null;
    private String appId = null;
    private String appSignature = null;
    private String state = "none";

    private Chartboost() {
    }

    public static synchronized Chartboost sharedChartboost() {
        if (shared == null) {
            shared = new Chartboost();
        }
        return shared;
    }

    public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
        this.activity = activity;
        this.appId = appId;
        this.appSignature = appSignature;
        state = "created";
    }

    /**
     * A session needs the credentials given to onCreate.
     */
    public void startSession() {
        if (appId == null || appSignature == null) {
            throw new IllegalStateException("startSession before onCreate");
        }
        state = "session";
    }

    public void onStart(Activity activity) {
        checkActivity(activity);
        state = "started";
    }

    public void onStop(Activity activity) {
        checkActivity(activity);
        state = "stopped";
    }

    public void onDestroy(Activity activity) {
        checkActivity(activity);
        state = "destroyed";
        this.activity = null;
    }

    private void checkActivity(Activity activity) {
        if (activity != this.activity) {
            throw new IllegalStateException("not the activity given to onCreate");
        }
    }

    public String getAppId() {
        return appId;
    }

    public String getAppSignature() {
        return appSignature;
    }

    public String getState() {
        return state;
    }
}
