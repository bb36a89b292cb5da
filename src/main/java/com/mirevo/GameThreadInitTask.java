/*
 * Runnable that, when run, calls initialize on the GameThread given at construction.
 */
package com.mirevo;

class GameThreadInitTask implements Runnable {
  final GameThread gameThread;
  
  GameThreadInitTask(GameThread gameThread) {
    this.gameThread = gameThread;
  }
  
  @Override
  public void run() {
    gameThread.initialize();
  }
}
