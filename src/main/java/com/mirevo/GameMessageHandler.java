/*
 * Dispatches messages for a GameThread by msg.what: one code forwards a touch event, one forwards
 * a sensor array, one stops the loop, and all others are ignored. The activity and thread are held
 * only weakly, so a collected thread raises InternalException, which is shown on the activity or
 * logged if the activity is gone too.
 */
package com.mirevo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.InternalException;

import java.lang.ref.WeakReference;

public class GameMessageHandler extends Handler {
  private WeakReference activityRef;
  private WeakReference gameThreadRef;
  
  public GameMessageHandler(AndroidActivity activity, GameThread gameThread) {
    activityRef = new WeakReference(activity);
    gameThreadRef = new WeakReference(gameThread);
  }
  
  @Override
  public void handleMessage(Message msg) {
    GameThread gameThread;
    try {
      gameThread = (GameThread)gameThreadRef.get();
      if(gameThread == null)
        throw new InternalException("GameThread died unexpectedly in Handler");
      
      switch(msg.what) {
        case 120399:
          // msg.obj must be a MotionEvent here and a float[] for 120400; a wrong type throws
          // ClassCastException, which this catch does not handle.
          gameThread.handleTouch((MotionEvent)msg.obj);
          break;
        case 120400:
          gameThread.handleSensor((float[])msg.obj);
          break;
        case 120398:
          // stopRequested is set before the looper quits; the looper is the calling thread's, so
          // this ends the loop of whichever thread handles the message.
          gameThread.stopRequested = true;
          Looper.myLooper().quit();
          break;
        default:
          break;
      }
    }
    catch(InternalException e) {
      AndroidActivity activity = (AndroidActivity)activityRef.get();
      if(activity == null)
       Logger.error("Activity died unexpectedly in Handler");
      else
       activity.showException(e);
    }
  }
}
