/*
 * Wraps an optional ChartBoostLayer loaded by class name and forwards each lifecycle call to it
 * with the stored activity; create returns null when the class is missing, inaccessible or not
 * instantiable, so callers must null-check the manager.
 */
package com.mirevo;

import com.mirevo.engine.AndroidActivity;

/**
 * Loads the ChartBoost layer by reflection, if it is bundled
 */
public class ChartBoostManager {

	private AndroidActivity activity;
	private ChartBoostLayer layer;

	private ChartBoostManager(AndroidActivity activity) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		this.activity = activity;
		// Needs a public no-argument constructor; a class that does not implement ChartBoostLayer
		// throws ClassCastException, which create lets propagate.
		this.layer = (ChartBoostLayer) Class.forName("com.mirevo.engine.chartboost.PhobicChartBoostLayerImpl").newInstance();
	}

	public static ChartBoostManager create(AndroidActivity activity) {
		ChartBoostManager manager;
		try {
			manager = new ChartBoostManager(activity);
		} catch (ClassNotFoundException e) {
			manager = null;
		} catch (IllegalAccessException e) {
			manager = null;
		} catch (InstantiationException e) {
			manager = null;
		}
		return manager;
	}

	public void onCreate() {
		layer.onCreate(activity);
	}

	public void onStart() {
		layer.onStart(activity);
	}

	public void onStop() {
		layer.onStop(activity);
	}

	public void onDestroy() {
		layer.onDestroy(activity);
	}

}
