package com.mirevo.engine.flurry;

import com.flurry.android.FlurryAgent;
import com.mirevo.FlurryFactory;
import com.mirevo.FlurryStringIds;
import com.mirevo.FocusListener;
import com.mirevo.GameRenderer;
import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.InternalException;

import java.util.HashMap;
import java.util.Map;

/**
 * Core engine implementation for Flurry
 */
public class PhobicFlurryManagerImpl
        implements PhobicFlurryManager, FocusListener {
    private String flurryId;
    private String sessionLabel;
    private AndroidActivity activity;

    // Register factory
    static {
        // Runs once, when the class is first initialised, so the factory is registered before any
        // instance is built.
        GameRenderer.setFlurryFactory(new FlurryFactory(null));
    }

    /**
     * Constructor
     * @param activity Android activity
     * @param sessionLabel Session label
     */
    public PhobicFlurryManagerImpl(AndroidActivity activity, String sessionLabel) {
        this.activity = activity;
        flurryId = activity.getString(FlurryStringIds.flurry_id);
        // The literal "NONE" in the resource means no key. Throwing here means a manager never
        // exists without a usable Flurry id.
        if (flurryId.equals("NONE")) {
            throw new InternalException("Can't instantiate Flurry manager with no key");
        }

        // Add focus listener
        this.activity.addFocusListener(this);

        // Store the extra session label
        this.sessionLabel = sessionLabel;
    }

    /**
     * Called when the activity receives an error.
     *
     * @param activity
     *            The activity that produced the error
     * @param type
     *            A tag for the error
     * @param message
     *            The message associated with the error
     * @param throwable
     *            The throwable associated with the error
     */
    @Override
    public void onError(AndroidActivity activity, String type, String message, Throwable throwable) {
        // Log error
        FlurryAgent.onError(type, message, throwable);
    }

    /**
     * Log an event for analytics
     * @param event Event to record an occurence for
     */
    @Override
    public void logEvent(String event) {
        FlurryAgent.logEvent(event);
    }

    /**
     * Log an event with a parameter for analytics
     * @param event Event to record an occurence for
     * @param value Value to use in map
     */
    @Override
    public void logEvent(String event, String value) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The single value is sent under the fixed key "param". For example, logEvent("X", "Y")
        // sends X with {param=Y}.
        params.put("param", value);
        logEvent(event, params);
    }

    /* (non-Javadoc)
     * @see com.mirevo.engine.flurry.PhobicFlurryManager#logEvent(java.lang.String, java.util.Map)
     */
    @Override
    public void logEvent(String event, Map params) {
        FlurryAgent.logEvent(event, params);
    }

    /* (non-Javadoc)
     * @see com.mirevo.engine.flurry.PhobicFlurryManager#logEvent(java.lang.String, java.util.Map, boolean)
     */
    @Override
    public void logEvent(String event, Map params, boolean cache) {
        FlurryAgent.logEvent(event, params, cache);
    }

    /* (non-Javadoc)
     * @see com.mirevo.engine.flurry.PhobicFlurryManager#logEvent(java.lang.String, boolean)
     */
    @Override
    public void logEvent(String event, boolean cache) {
        FlurryAgent.logEvent(event, cache);
    }

    /**
     * Start the Flurry session
     */
    @Override
    public void startSession() {
        // The session has to be open before the two events logged below. It uses the same key that
        // was checked in the constructor.
        FlurryAgent.onStartSession(activity, flurryId);
        // Flurry logging is turned on only for debuggable builds.
        FlurryAgent.setLogEnabled(activity.isDebuggable());

        // Log session label
        logEvent("StartAndroidSession", sessionLabel);

        // Log screen size
        logEvent("AndroidScreenSize", activity.getScreenSizeName());
    }

    /**
     * Stop our Flurry session
     */
    @Override
    public void stopSession() {
        // Ends the session with the same activity that was passed to onStartSession.
        FlurryAgent.onEndSession(activity);
    }
}
