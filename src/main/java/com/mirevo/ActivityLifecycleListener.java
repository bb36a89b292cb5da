package com.mirevo;

import android.os.Bundle;

import com.mirevo.engine.AndroidActivity;

/**
 * Callbacks for activity creation, with its saved state, and for saving state.
 */
public interface ActivityLifecycleListener {
  public void onActivityCreated(AndroidActivity activity, Bundle savedInstanceState);
  public void onActivitySaveState(AndroidActivity activity, Bundle outState);
}
