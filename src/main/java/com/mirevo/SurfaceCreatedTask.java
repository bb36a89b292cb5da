package com.mirevo;

import android.view.SurfaceHolder;

/**
 * Hands a new surface to the renderer on the game thread.
 */
class SurfaceCreatedTask implements Runnable {
  final GameThread gameThread;
  final SurfaceHolder holder;

  SurfaceCreatedTask(GameThread gameThread, SurfaceHolder holder) {
    this.gameThread = gameThread;
    this.holder = holder;
  }

  @Override
  public void run() {
    gameThread.handleSurfaceCreated(holder);
  }
}
