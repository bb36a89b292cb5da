/*
 * Runs GameLaunch in Robolectric, with the configuration the tests share, and exits with its
 * result.
 */
package com.mirevo.device;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class GameLauncher {

    private GameLauncher() {
    }

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(GameLaunch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
