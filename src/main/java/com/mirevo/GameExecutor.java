/*
 * Adapts a GameThread to java.util.concurrent.Executor: each submitted runnable is handed to
 * GameThread.post.
 */
package com.mirevo;

import java.util.concurrent.Executor;

class GameExecutor implements Executor {
  final GameThread gameThread;
  
  GameExecutor(GameThread gameThread) {
    this.gameThread = gameThread;
  }
  
  @Override
  public void execute(Runnable runnable) {
    gameThread.post(runnable);
  }
}
