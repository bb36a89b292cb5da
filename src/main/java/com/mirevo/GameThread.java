package com.mirevo;

import android.content.pm.PackageManager;
import android.hardware.SensorEvent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.InternalException;
import com.mirevo.engine.PhobicNativeInterface;

import java.util.LinkedList;

/**
 * Runs the game: a looper thread that builds the renderer, renders frames while the game can run,
 * and hands the activity's lifecycle, surface, touch and sensor events to the engine.
 */
public class GameThread extends Thread implements View.OnTouchListener, SurfaceHolder.Callback {
  final AndroidActivity activity;
  Thread.UncaughtExceptionHandler defaultHandler;
  volatile boolean stopRequested = false;

  /**
   * Work posted while the looper does not run waits in pending; both are guarded by pending's
   * monitor.
   */
  private GameMessageHandler handler = null;
  private final LinkedList pending = new LinkedList();
  private boolean exitRequested = false;

  private final GameExecutor executor = new GameExecutor(this);
  private final GameMainTask mainTask = new GameMainTask(this);
  /**
   * True while a frame task is queued; only the game thread reads or writes it.
   */
  private boolean frameScheduled = false;

  public GameThread(AndroidActivity activity, UtilityHolder marker) {
    super("GameThread");
    this.activity = activity;

    // Without a default handler the thread group prints the error, as a plain thread would.
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    if(defaultHandler == null)
      defaultHandler = getThreadGroup();
    setUncaughtExceptionHandler(new GameExceptionHandler(this));

    post(new GameThreadInitTask(this));
  }

  public static void setFocused(GameThread gameThread, boolean focused) {
    AndroidActivity.setWindowFocused(gameThread.activity, focused);

    if(gameThread.activity.nativeInterface != null) {
      if(focused)
        gameThread.activity.nativeInterface.appBecameFocus();
      else
        gameThread.activity.nativeInterface.appLostFocus();
    }
  }

  @Override
  public void run() {
    Looper.prepare();

    synchronized(pending) {
      handler = new GameMessageHandler(activity, this);

      while(!pending.isEmpty())
        handler.post((Runnable)pending.removeFirst());

      if(exitRequested)
        handler.sendEmptyMessage(120398);
    }

    // Once the loop has ended, whether it quit or failed, later work waits in pending and never runs.
    try {
      Looper.loop();
    }
    finally {
      synchronized(pending) {
        handler = null;
      }
    }

    release();
  }

  public void post(Runnable task) {
    synchronized(pending) {
      if(handler == null)
        pending.add(task);
      else
        handler.post(task);
    }
  }

  private void send(int what, Object object) {
    synchronized(pending) {
      if(handler != null)
        handler.obtainMessage(what, object).sendToTarget();
    }
  }

  public void requestExit() {
    synchronized(pending) {
      exitRequested = true;

      if(handler != null)
        handler.sendEmptyMessage(120398);
    }
  }

  /**
   * From another thread this only asks the game thread; there it starts the frame chain again if
   * frames may run and none is queued.
   */
  public void wakeUp() {
    if(Thread.currentThread() != this) {
      post(new GameThreadWakeTask(this));
    }
    else if(!frameScheduled && canRunFrames()) {
      frameScheduled = true;
      mainTask.run();
    }
  }

  private boolean canRunFrames() {
    return !stopRequested && activity.renderer != null && AndroidActivity.isReady(activity)
      && AndroidActivity.isResumed(activity) && AndroidActivity.isSurfaceCreated(activity)
      && !AndroidActivity.isDialogModal(activity);
  }

  /**
   * Builds the renderer and the native interface once; a link or engine failure is thrown as an
   * InternalException.
   */
  public void initialize() {
    if(activity.renderer != null)
      return;

    String version;

    try {
      version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
    }
    catch(PackageManager.NameNotFoundException exception) {
      throw new InternalException(exception);
    }

    activity.renderer = new GameRenderer(activity, activity.appName, version,
      activity.getResources().getStringArray(XmlResourceIds.extensions));
    activity.nativeInterface = activity.renderer.getNativeInterface();

    AndroidActivity.setReady(activity, true);

    wakeUp();
  }

  /**
   * Renders one frame and queues the next, so other messages run in between.
   */
  public void runFrame() {
    frameScheduled = false;

    if(canRunFrames()) {
      activity.renderer.renderFrame();

      frameScheduled = true;
      mainTask.run();
    }
  }

  public void togglePause() {
    boolean resume = !AndroidActivity.isResumed(activity);

    AndroidActivity.setResumed(activity, resume);

    if(activity.nativeInterface != null) {
      if(resume)
        activity.nativeInterface.start();
      else
        activity.nativeInterface.stop();
    }

    wakeUp();
  }

  /**
   * Stops and destroys the engine and shuts the renderer down.
   */
  public void release() {
    new GameShutdownTask(this).run();
  }

  public void stopGame() {
    stopRequested = true;
    AndroidActivity.setReady(activity, false);
    requestExit();
  }

  void visibilityChanged(boolean visible) {
    if(activity.nativeInterface != null) {
      if(visible)
        activity.nativeInterface.appDidWake();
      else
        activity.nativeInterface.appDidSleep();
    }
  }

  /**
   * The activity finishes when the engine does not take the back press.
   */
  void handleBackPress() {
    PhobicNativeInterface nativeInterface = activity.nativeInterface;

    if(nativeInterface != null && !nativeInterface.backPressed())
      activity.runOnUiThread(new FinishActivityTask(nativeInterface));
  }

  void handleSurfaceCreated(SurfaceHolder holder) {
    AndroidActivity.setSurfaceCreated(activity, true);

    if(activity.renderer != null)
      activity.renderer.onSurfaceCreated(holder);

    wakeUp();
  }

  void handleSurfaceChanged(int width, int height) {
    if(activity.nativeInterface != null)
      activity.nativeInterface.surfaceChanged(width, height, activity.getWindowManager().getDefaultDisplay().getRefreshRate());
  }

  void handleSurfaceDestroyed() {
    AndroidActivity.setSurfaceCreated(activity, false);

    if(activity.renderer != null)
      activity.renderer.onSurfaceDestroyed();
  }

  /**
   * Sends each pointer concerned by the event; the event is a copy and is recycled here.
   */
  public void handleTouch(MotionEvent event) {
    PhobicNativeInterface nativeInterface = activity.nativeInterface;

    if(nativeInterface != null) {
      int index = event.getActionIndex();

      switch(event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
          nativeInterface.touchDown(event.getPointerId(index), event.getX(index), event.getY(index), event.getPressure(index));
          break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
          nativeInterface.touchLift(event.getPointerId(index), event.getX(index), event.getY(index), event.getPressure(index));
          break;
        case MotionEvent.ACTION_MOVE:
          for(int i = 0;i < event.getPointerCount();i++)
            nativeInterface.touchMove(event.getPointerId(i), event.getX(i), event.getY(i), event.getPressure(i));
          break;
        case MotionEvent.ACTION_CANCEL:
          for(int i = 0;i < event.getPointerCount();i++)
            nativeInterface.touchCancel(event.getPointerId(i), event.getX(i), event.getY(i), event.getPressure(i));
          break;
        default:
          break;
      }
    }

    event.recycle();
  }

  public void handleSensor(float[] values) {
    if(activity.nativeInterface != null)
      activity.nativeInterface.didAccel(values[0], values[1], values[2]);
  }

  // Calls from the activity, on the UI thread

  public void onActivityStart() {
    executor.execute(new GameThreadRunTask(this));
    executor.execute(new GameVisibilityTask(this, true));
  }

  public void onActivityStop() {
    executor.execute(new GameVisibilityTask(this, false));
  }

  public void onActivityResume() {
    executor.execute(new GameThreadResumeTask(this));
  }

  public void onActivityPause() {
    executor.execute(new GameThreadPauseTask(this));
  }

  public void focusChanged(boolean hasFocus) {
    executor.execute(new GameThreadFlagTask(this, hasFocus));
  }

  public void onLowMemory() {
    Logger.warn("onLowMemory()");
  }

  public void onBackPressed() {
    executor.execute(new GameBackTask(this));
  }

  public void sensorChanged(SensorEvent event) {
    send(120400, event.values.clone());
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    send(120399, MotionEvent.obtain(event));

    return true;
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    post(new SurfaceCreatedTask(this, holder));
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    post(new SurfaceChangedTask(this, width, height));
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    post(new SurfaceDestroyedTask(this));
  }
}
