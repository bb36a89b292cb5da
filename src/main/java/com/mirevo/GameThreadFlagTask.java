package com.mirevo;

/**
 * Passes the captured focus to GameThread.setFocused for its game thread when run.
 */
class GameThreadFlagTask implements Runnable {
  final GameThread gameThread;
  final boolean focused;
  
  GameThreadFlagTask(GameThread gameThread, boolean focused) {
    this.gameThread = gameThread;
    this.focused = focused;
  }
  
  @Override
  public void run() {
    GameThread.setFocused(gameThread, focused);
  }
}
