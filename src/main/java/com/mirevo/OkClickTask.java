/*
 * When run, reports an ok click for the stored dialog id to the native side through the static
 * PhobicNativeInterface.okClicked.
 */
package com.mirevo;

import com.mirevo.engine.PhobicNativeInterface;

class OkClickTask implements Runnable {
  final DialogClickListener listener;
  final int dialogId;
  
  OkClickTask(DialogClickListener listener, int dialogId) {
    this.listener = listener;
    this.dialogId = dialogId;
  }
  
  @Override
  public void run() {
    PhobicNativeInterface.okClicked(dialogId);
  }
}
