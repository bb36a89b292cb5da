/*
 * When run, reports a cancel click for the stored dialog id to the native side through the static
 * PhobicNativeInterface.cancelClicked.
 */
package com.mirevo;

import com.mirevo.engine.PhobicNativeInterface;

class CancelClickTask implements Runnable {
  final DialogClickListener listener;
  final int dialogId;
  
  CancelClickTask(DialogClickListener listener, int dialogId) {
    this.listener = listener;
    this.dialogId = dialogId;
  }
  
  @Override
  public void run() {
    PhobicNativeInterface.cancelClicked(dialogId);
  }
}
