/*
 * Runnable that, when run, calls togglePause on the GameThread given at construction.
 */
package com.mirevo;

class GameThreadPauseTask implements Runnable {
  final GameThread gameThread;
  
  GameThreadPauseTask(GameThread gameThread) {
    this.gameThread = gameThread;
  }
  
  @Override
  public void run() {
    gameThread.togglePause();
  }
}
