package com.mirevo;

/**
 * Tells the engine the surface's new size on the game thread.
 */
class SurfaceChangedTask implements Runnable {
  final GameThread gameThread;
  final int width;
  final int height;

  SurfaceChangedTask(GameThread gameThread, int width, int height) {
    this.gameThread = gameThread;
    this.width = width;
    this.height = height;
  }

  @Override
  public void run() {
    gameThread.handleSurfaceChanged(width, height);
  }
}
