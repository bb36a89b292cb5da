package com.mirevo;

/**
 * Hands a back press to the engine on the game thread.
 */
class GameBackTask implements Runnable {
  final GameThread gameThread;

  GameBackTask(GameThread gameThread) {
    this.gameThread = gameThread;
  }

  @Override
  public void run() {
    gameThread.handleBackPress();
  }
}
