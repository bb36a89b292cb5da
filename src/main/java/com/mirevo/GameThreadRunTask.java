/*
 * Runnable that, when run, calls initialize on the GameThread given at construction.
 */
package com.mirevo;

class GameThreadRunTask implements Runnable {
  final GameThread gameThread;
  
  GameThreadRunTask(GameThread gameThread) {
    this.gameThread = gameThread;
  }
  
  @Override
  public void run() {
    gameThread.initialize();
  }
}
