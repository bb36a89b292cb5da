package com.mirevo;

/**
 * Tells the engine on the game thread that the activity started (visible) or stopped.
 */
class GameVisibilityTask implements Runnable {
  final GameThread gameThread;
  final boolean visible;

  GameVisibilityTask(GameThread gameThread, boolean visible) {
    this.gameThread = gameThread;
    this.visible = visible;
  }

  @Override
  public void run() {
    gameThread.visibilityChanged(visible);
  }
}
