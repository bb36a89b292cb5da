/*
 * Receives an activity's result with request code, result code and intent, returning a boolean.
 */
package com.mirevo;

import android.content.Intent;

import com.mirevo.engine.AndroidActivity;

public interface ActivityResultHandler {
  public boolean onActivityResult(AndroidActivity activity, int requestCode, int resultCode, Intent data);
}
