/*
 * Tears down the engine for a GameThread's activity: the native interface is stopped when the
 * activity is resumed, then destroyed, then the renderer shuts down, and both activity fields are
 * cleared, so native cleanup runs before the EGL context and notification binding are released.
 */
package com.mirevo;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.InternalException;

class GameShutdownTask implements Runnable {
  final GameThread gameThread;
  
  GameShutdownTask(GameThread gameThread) {
    this.gameThread = gameThread;
  }
  
  @Override
  public void run() {
    try {
      if(gameThread.activity.nativeInterface != null) {
        // stop is sent only while the activity is resumed, but destroy is sent whenever an
        // interface exists.
        if(AndroidActivity.isResumed(gameThread.activity))
          gameThread.activity.nativeInterface.stop();
        gameThread.activity.nativeInterface.destroy();
      }
      gameThread.activity.nativeInterface = null;
      if(gameThread.activity.renderer != null)
        gameThread.activity.renderer.shutdown();
      gameThread.activity.renderer = null;
    }
    catch(InternalException e) {
      // Both references are cleared even on failure; the error is shown only when the activity
      // finishes on destroy, and otherwise the game is stopped.
      gameThread.activity.nativeInterface = null;
      gameThread.activity.renderer = null;
      if(AndroidActivity.isFinishOnDestroy(gameThread.activity))
        gameThread.activity.showException(e);
      else
        gameThread.stopGame();
    }
  }
}
