package com.mirevo;

import android.os.Bundle;

import com.mirevo.engine.AndroidActivity;

/**
 * Callbacks for the activity's state: AndroidActivity calls onActivitySaveInstanceState from
 * onSaveInstanceState, for the listener to add its entries, and onActivityRestoreInstanceState with
 * the restored state, from onRestoreInstanceState or when a listener is added after a restore.
 */
public interface ActivityLifecycleListener {
  public void onActivitySaveInstanceState(AndroidActivity activity, Bundle outState);
  public void onActivityRestoreInstanceState(AndroidActivity activity, Bundle savedState);
}
