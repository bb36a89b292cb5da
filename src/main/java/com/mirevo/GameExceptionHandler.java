/*
 * Uncaught-exception handler for a GameThread: it clears the activity's finish-on-destroy flag,
 * then either shows an InternalException on the activity or sends any other throwable to crash
 * reporting and the thread's default handler.
 */
package com.mirevo;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.InternalException;

import net.hockeyapp.android.ExceptionHandler;

class GameExceptionHandler implements Thread.UncaughtExceptionHandler {
  final GameThread gameThread;
  
  GameExceptionHandler(GameThread gameThread) {
    this.gameThread = gameThread;
  }
  
  @Override
  public void uncaughtException(Thread thread, Throwable ex) {
    AndroidActivity.setFinishOnDestroy(gameThread.activity, false);
    if(ex instanceof InternalException) {
      gameThread.activity.showException((InternalException)ex);
      // wakeUp and release run only while a renderer is set.
      if(gameThread.activity.renderer != null) {
        gameThread.wakeUp();
        gameThread.release();
      }
    } else {
      ex.printStackTrace();
      // Only Exception subclasses are saved as crash reports; Errors are just printed and passed
      // on to the default handler.
      if(ex instanceof Exception)
        ExceptionHandler.saveException(ex, gameThread.activity.crashListener);
      gameThread.defaultHandler.uncaughtException(thread, ex);
    }
  }
}
