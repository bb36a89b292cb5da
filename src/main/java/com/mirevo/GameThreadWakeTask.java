/*
 * Runnable that, when run, calls wakeUp on the GameThread given at construction.
 */
package com.mirevo;

class GameThreadWakeTask implements Runnable {
  final GameThread gameThread;
  
  GameThreadWakeTask(GameThread gameThread) {
    this.gameThread = gameThread;
  }
  
  @Override
  public void run() {
    gameThread.wakeUp();
  }
}
