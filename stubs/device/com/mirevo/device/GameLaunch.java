/*
 * The start: does the device's part and no more. Robolectric builds AndroidActivity from the
 * manifest and takes it to resumed, the SurfaceView gets a surface, the main looper is pumped while
 * the game thread runs frames, one touch and one back press are delivered, the activity is
 * destroyed, and the engine's log is printed. Run by GameLauncher, outside the test suite.
 */
package com.mirevo.device;

import android.view.MotionEvent;

import com.mirevo.engine.AndroidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameLaunch {

    @Test
    public void run() {
        ActivityController<AndroidActivity> controller = Device.launch();
        AndroidActivity activity = controller.get();

        Device.attachSurface(activity, 1280, 720);
        Device.pump(3000);

        Device.touch(activity, MotionEvent.ACTION_DOWN, 640, 360);
        Device.touch(activity, MotionEvent.ACTION_UP, 640, 360);
        Device.pump(200);

        activity.onBackPressed();
        Device.pump(500);

        controller.pause().stop().destroy();

        System.out.println("Frames shown: " + Device.swapCount());
        System.out.println("The engine received:");
        System.out.print(Device.log());
    }
}
