package com.mirevo;

import android.os.Bundle;

import com.mirevo.engine.AndroidActivity;

/**
 * Callbacks for the activity's state: AndroidActivity calls onActivityCreated from
 * onSaveInstanceState, for the listener to add its entries, and onActivitySaveState with the
 * restored state, from onRestoreInstanceState or when a listener is added after a restore.
 */
public interface ActivityLifecycleListener {
  public void onActivityCreated(AndroidActivity activity, Bundle savedInstanceState);
  public void onActivitySaveState(AndroidActivity activity, Bundle outState);
}
