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
    int start = Device.log().length();
    controller = Device.launch();
    activity = controller.get();
    // The focus that launch gives reaches the engine before the mark.
    Device.waitForLog(start, "appBecameFocus()");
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
    onGame(new Runnable() {
      public void run() {
        result[0] = ReflectionHelpers.callInstanceMethod(activity.nativeInterface, method, parameters);
      }
    });
    return result[0];
  }

  /**
   * Runs the work on the game thread and waits, running the main looper meanwhile, so the work may
   * post to either thread.
   */
  protected void onGame(final Runnable work) {
    final Object[] outcome = new Object[1];
    activity.postToGameThread(new Runnable() {
      public void run() {
        try {
          work.run();
          outcome[0] = Boolean.TRUE;
        }
        catch(RuntimeException exception) {
          outcome[0] = exception;
        }
      }
    });
    pumpUntil(new Callable() {
      public Object call() {
        return outcome[0] != null;
      }
    });
    if(outcome[0] instanceof RuntimeException)
      throw (RuntimeException)outcome[0];
  }

  protected void pumpUntil(Callable condition) {
    Device.pumpUntil(condition);
  }
}
