package com.mirevo;

/**
 * Passes the captured flag to GameThread.setFlag for its game thread when run.
 */
class GameThreadFlagTask implements Runnable {
  final GameThread gameThread;
  final boolean flag;
  
  GameThreadFlagTask(GameThread gameThread, boolean flag) {
    this.gameThread = gameThread;
    this.flag = flag;
  }
  
  @Override
  public void run() {
    GameThread.setFlag(gameThread, flag);
  }
}
