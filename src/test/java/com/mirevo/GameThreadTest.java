/*
 * Follows the game thread through the activity's life: frames start only once a surface is
 * attached, touch, sensor and back input reach the engine in order, pausing stops buffer swaps and
 * resuming restarts them, destroy ends the thread, and an exception on the game thread shows the
 * exception dialog and finishes the activity. Device supplies the surfaces, touches, pumping and
 * the engine log that the checks read.
 */
package com.mirevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.MotionEvent;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.mirevo.device.Device;
import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.InternalException;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class GameThreadTest extends EngineTestCase {

  @Test
  public void gameRunsFramesTakesInputAndEndsOnDestroy() {
    // The accelerometer is added to the shadow sensor manager before launch, so it already exists
    // when the activity starts.
    SensorManager sensors = (SensorManager)RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    shadowOf(sensors).addSensor(accelerometer);
    launch();

    Device.attachSurface(activity, 800, 480);
    waitForLog("drawFrame()");

    Device.touch(activity, MotionEvent.ACTION_DOWN, 10, 20);
    Device.touch(activity, MotionEvent.ACTION_MOVE, 30, 40);
    Device.touch(activity, MotionEvent.ACTION_UP, 30, 40);
    Device.touch(activity, MotionEvent.ACTION_CANCEL, 5, 6);
    activity.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0.5f, -1f, 9.5f}).build());
    activity.onBackPressed();

    String log = waitForLog("backPressed()");
    // The surface size of 800 by 480 must reach the engine along with 60, and the first update
    // must come before the first drawFrame.
    assertTrue(log, log.contains("surfaceChanged(800, 480, 60)"));
    assertTrue(log, log.indexOf("update()") < log.indexOf("drawFrame()"));
    // The four touches and the sensor values must appear as one unbroken run of log lines, in the
    // order they were sent.
    assertTrue(log, log.contains("touchDown(0, 10, 20, 1)\ntouchMove(0, 30, 40, 1)\ntouchLift(0, 30, 40, 1)\ntouchCancel(0, 5, 6, 1)\ndidAccel(0.5, -1, 9.5)\n"));
    pumpUntil(new Callable() {
      public Object call() {
        return activity.isFinishing();
      }
    });

    // The thread is taken before destroy, since the base class teardown treats a null game thread
    // as already destroyed.
    GameThread thread = AndroidActivity.getGameThread(activity);
    controller.pause().stop().destroy();

    assertFalse(thread.isAlive());
    // Destroy must end the thread and leave stop, appDidSleep and destroy as the last three log
    // lines, in that order.
    assertTrue(logSinceMark().endsWith("stop()\nappDidSleep()\ndestroy()\n"));
  }

  @Test
  public void framesWaitForASurfaceAndStopWhilePaused() {
    launch();
    // With no surface attached, 200 ms of pumping must draw no frame.
    Device.pump(200);
    assertFalse(logSinceMark().contains("drawFrame()"));
    // A depth and stencil buffer asked for before the surface picks the config that has both.
    onGame(new Runnable() {
      public void run() {
        // initEgl(true, true) before any surface picks a config whose stencil size, read back
        // through EGL10, is 8.
        activity.renderer.initEgl(true, true);
      }
    });
    int[] stencil = new int[1];
    ((EGL10)EGLContext.getEGL()).eglGetConfigAttrib((EGLDisplay)ReflectionHelpers.getField(activity.renderer, "eglDisplay"),
      (EGLConfig)ReflectionHelpers.getField(activity.renderer, "eglConfig"), EGL10.EGL_STENCIL_SIZE, stencil);
    assertEquals(8, stencil[0]);

    Device.attachSurface(activity, 320, 240);
    waitForLog("drawFrame()");

    // After the pause logs stop, a 50 ms settle comes before the swap count is taken; it must not
    // change over the next 200 ms.
    controller.pause();
    waitForLog("stop()");
    Device.pump(50);
    int paused = Device.swapCount();
    Device.pump(200);
    assertEquals(paused, Device.swapCount());

    controller.resume();
    pumpUntil(new Callable() {
      public Object call() {
        return Device.swapCount() > paused;
      }
    });
    String log = logSinceMark();
    // Resuming must log a start after the stop, and swaps must resume.
    assertTrue(log, log.indexOf("stop()") > 0 && log.indexOf("start()", log.indexOf("stop()")) > 0);
  }

  @Test
  public void engineFailureShowsTheExceptionDialogAndEndsTheApp() {
    launch();
    activity.postToGameThread(new Runnable() {
      public void run() {
        throw new InternalException("engine failed");
      }
    });

    pumpUntil(new Callable() {
      public Object call() {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
      }
    });
    AlertDialog dialog = (AlertDialog)ShadowDialog.getLatestDialog();
    assertEquals("Phobic App has stopped because of an error and will now close.",
      ((TextView)dialog.findViewById(ActivityViewIds.text)).getText().toString());
    // After the failure the activity must not be both ready and holding its native interface.
    assertFalse(AndroidActivity.isReady(activity) && activity.nativeInterface != null);

    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    Device.pump(50);
    assertTrue(activity.isFinishing());
  }
}
