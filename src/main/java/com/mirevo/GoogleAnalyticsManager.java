package com.mirevo;

/**
 * Google Analytics manager; its library is not bundled in this build.
 */
public interface GoogleAnalyticsManager {
}
