/*
 * Holds one activity result: the activity, request code, result code and a clone of the intent, so
 * data must not be null.
 */
package com.mirevo;

import android.content.Intent;

import com.mirevo.engine.AndroidActivity;

public class ActivityResult {
  final AndroidActivity activity;
  int requestCode;
  int resultCode;
  Intent data;
  
  public ActivityResult(AndroidActivity activity, int requestCode, int resultCode, Intent data) {
    this.activity = activity;
    this.requestCode = requestCode;
    this.resultCode = resultCode;
    this.data = (Intent)data.clone();
  }
}
