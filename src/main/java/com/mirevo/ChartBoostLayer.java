package com.mirevo;

import com.mirevo.engine.AndroidActivity;

/**
 * Lifecycle hooks of the optional ChartBoost integration
 */
public interface ChartBoostLayer {

	/**
	 * Each hook is called by the manager with its activity.
	 */
	public void onCreate(AndroidActivity activity);

	public void onStart(AndroidActivity activity);

	public void onStop(AndroidActivity activity);

	public void onDestroy(AndroidActivity activity);

}
