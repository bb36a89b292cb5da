/*
 * Stand-in for Flurry's analytics agent, which this build cannot bundle. It keeps the open session
 * and the events and errors logged in it, in memory, and sends nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
    private static String sessionKey = null;
    private static Context sessionContext = null;
    private static boolean logEnabled = false;
    private static final List events = new ArrayList();
    private static final List errors = new ArrayList();

    private FlurryAgent() {
    }

    /**
     * A new session forgets what the previous one logged.
     */
    public static synchronized void onStartSession(Context context, String apiKey) {
        if (apiKey == null || apiKey.length() == 0) {
            throw new IllegalArgumentException("Api key not specified");
        }
        sessionKey = apiKey;
        sessionContext = context;
        events.clear();
        errors.clear();
    }

    public static synchronized void onEndSession(Context context) {
        if (context == sessionContext) {
            sessionKey = null;
            sessionContext = null;
        }
    }

    public static synchronized void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void logEvent(String event) {
        logEvent(event, null, false);
    }

    public static void logEvent(String event, boolean timed) {
        logEvent(event, null, timed);
    }

    public static void logEvent(String event, Map params) {
        logEvent(event, params, false);
    }

    /**
     * Events outside a session are dropped. Each is kept as "name" or "name {params}".
     */
    public static synchronized void logEvent(String event, Map params, boolean timed) {
        if (sessionKey != null) {
            events.add(params == null ? event : event + " " + params);
        }
    }

    public static synchronized void onError(String type, String message, Throwable throwable) {
        if (sessionKey != null) {
            errors.add(type + ": " + message);
        }
    }

    public static synchronized String getSessionKey() {
        return sessionKey;
    }

    public static synchronized List getEvents() {
        return new ArrayList(events);
    }

    public static synchronized List getErrors() {
        return new ArrayList(errors);
    }
}
