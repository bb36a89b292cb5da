/*
 * Declares the engine's analytics calls. Events can be logged bare, with one string parameter,
 * with a parameter map, or with a cache flag. It also starts and stops the session.
 */
package com.mirevo.engine.flurry;

import java.util.Map;

/**
 * Core engine interface for Flurry
 */
public interface PhobicFlurryManager {
    public void logEvent(String event);
    public void logEvent(String event, String param);
    public void logEvent(String event, Map params);
    public void logEvent(String event, Map params, boolean cache);
    public void logEvent(String event, boolean cache);
    public void startSession();
    public void stopSession();
}
