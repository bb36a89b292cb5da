package com.mirevo;

/**
 * Tapjoy client; its library is not bundled in this build.
 */
public interface TapjoyClient {
}
