/*
 * When run, runs one frame through the main task's GameThread.runFrame.
 */
package com.mirevo;

class GameFrameTask implements Runnable {
  final GameMainTask mainTask;
  
  GameFrameTask(GameMainTask mainTask) {
    this.mainTask = mainTask;
  }
  
  @Override
  public void run() {
    mainTask.gameThread.runFrame();
  }
}
