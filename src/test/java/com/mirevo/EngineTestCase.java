package com.mirevo;

import com.mirevo.device.Device;
import com.mirevo.engine.AndroidActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.concurrent.Callable;

/**
 * Runs the activity as the device does, in the one Robolectric configuration that every test and
 * the launcher share (the engine's library binds to one sandbox).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EngineTestCase {
  protected ActivityController<AndroidActivity> controller;
  protected AndroidActivity activity;
  /** Length of the engine's log before the test's own calls. */
  protected int mark;

  protected void launch() {
    controller = Device.launch();
    activity = controller.get();
    mark = Device.log().length();
  }

  @After
  public void destroyActivity() {
    if(controller != null && AndroidActivity.getGameThread(activity) != null) {
      controller.pause().stop().destroy();
    }
  }

  /** The engine's log since the mark, once it holds text. */
  protected String waitForLog(String text) {
    return Device.waitForLog(mark, text);
  }

  protected String logSinceMark() {
    return Device.log().substring(mark);
  }

  /** Calls one of PhobicNativeInterface's methods on the game thread, as the engine does. */
  protected Object engine(final String method, final ClassParameter... parameters) {
    final Object[] result = new Object[1];
    final RuntimeException[] failure = new RuntimeException[1];
    activity.runOnGameThread(new Runnable() {
      public void run() {
        try {
          result[0] = ReflectionHelpers.callInstanceMethod(activity.nativeInterface, method, parameters);
        }
        catch(RuntimeException exception) {
          failure[0] = exception;
        }
      }
    });
    if(failure[0] != null)
      throw failure[0];
    return result[0];
  }

  protected void pumpUntil(Callable condition) {
    Device.pumpUntil(condition);
  }
}
