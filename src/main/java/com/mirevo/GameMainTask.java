/*
 * Builds one GameFrameTask in the constructor and posts that same instance to the game thread on
 * every run.
 */
package com.mirevo;

class GameMainTask implements Runnable {
  final GameThread gameThread;
  private GameFrameTask frameTask;
  
  GameMainTask(GameThread gameThread) {
    this.gameThread = gameThread;
    frameTask = new GameFrameTask(this);
  }
  
  @Override
  public void run() {
    gameThread.post(frameTask);
  }
}
