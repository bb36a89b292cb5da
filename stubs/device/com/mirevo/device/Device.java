/*
 * The device's part, for the launcher and the tests: Robolectric builds the activity from the
 * manifest, the main looper is pumped while the game thread runs, a surface is handed over and
 * touches are delivered as the window system would. It reads the engine stand-in's log.
 */
package com.mirevo.device;

import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.mirevo.ActivityViewIds;
import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.PhobicNativeInterface;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

import javax.microedition.khronos.egl.EGLContext;

public final class Device {
    private static PhobicNativeInterface engine = null;

    private Device() {
    }

    /** Builds the activity, takes it to resumed and waits until the game is ready. */
    public static ActivityController<AndroidActivity> launch() {
        return launch(null);
    }

    /** The same, for an activity made again from its saved state. */
    public static ActivityController<AndroidActivity> launch(Bundle savedState) {
        ActivityController<AndroidActivity> controller = Robolectric.buildActivity(AndroidActivity.class);
        (savedState == null ? controller.setup() : controller.setup(savedState)).windowFocusChanged(true);
        final AndroidActivity activity = controller.get();
        pumpUntil(new Callable() {
            public Object call() {
                return activity.isGameReady();
            }
        });
        engine = activity.nativeInterface;
        return controller;
    }

    /** Runs the main looper for the given real time, its clock keeping pace. */
    public static void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            idle();
        } while (System.currentTimeMillis() < end);
    }

    private static void idle() {
        ((ShadowLooper) Shadow.extract(Looper.getMainLooper())).idleFor(Duration.ofMillis(2));
        try {
            Thread.sleep(2);
        } catch (InterruptedException exception) {
            Thread.currentThread().interrupt();
        }
    }

    /** Pumps the main looper until the condition holds; fails after ten seconds. */
    public static void pumpUntil(Callable condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting on the device");
                }
                idle();
            }
        } catch (RuntimeException exception) {
            throw exception;
        } catch (Exception exception) {
            throw new AssertionError(exception);
        }
    }

    /** Everything the engine stand-in received since the library was loaded. */
    public static String log() {
        return engine == null ? "" : engine.getLogBuffer();
    }

    /** Pumps until the engine's log, past the first skip characters, holds text. */
    public static String waitForLog(final int skip, final String text) {
        pumpUntil(new Callable() {
            public Object call() {
                return log().indexOf(text, skip) >= 0;
            }
        });
        return log().substring(skip);
    }

    /**
     * Frames swapped onto a window surface by the device's EGL, which lives outside the sandbox and
     * so is reached through the instance EGLContext made.
     */
    public static int swapCount() {
        try {
            return (Integer) EGLContext.getEGL().getClass().getMethod("getSwapCount").invoke(null);
        } catch (ReflectiveOperationException exception) {
            throw new AssertionError(exception);
        }
    }

    public static DeviceSurfaceHolder attachSurface(AndroidActivity activity, int width, int height) {
        DeviceSurfaceHolder holder = new DeviceSurfaceHolder((SurfaceView) activity.findViewById(ActivityViewIds.main_surface));
        holder.create(width, height);
        return holder;
    }

    public static void touch(AndroidActivity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 1.0f, 1.0f, 0, 1.0f, 1.0f, 0, 0);
        activity.findViewById(ActivityViewIds.main_surface).dispatchTouchEvent(event);
        event.recycle();
    }
}
