package com.mirevo;

/**
 * Urban Airship client; its library is not bundled in this build.
 */
public interface UrbanAirshipClient {
}
