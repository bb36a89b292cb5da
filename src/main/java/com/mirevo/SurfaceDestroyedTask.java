package com.mirevo;

/**
 * Takes the renderer off a surface that is going away, on the game thread.
 */
class SurfaceDestroyedTask implements Runnable {
  final GameThread gameThread;

  SurfaceDestroyedTask(GameThread gameThread) {
    this.gameThread = gameThread;
  }

  @Override
  public void run() {
    gameThread.handleSurfaceDestroyed();
  }
}
