/*
 * Runnable that, when run, calls togglePause on the GameThread given at construction.
 */
package com.mirevo;

class GameThreadResumeTask implements Runnable {
  final GameThread gameThread;
  
  GameThreadResumeTask(GameThread gameThread) {
    this.gameThread = gameThread;
  }
  
  @Override
  public void run() {
    gameThread.togglePause();
  }
}
