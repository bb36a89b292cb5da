package com.mirevo;

import com.mirevo.engine.AndroidActivity;

/**
 * Creates an ad layer for an activity
 */
public interface AdLayerFactory {

	/**
	 * Builds the layer for the given activity.
	 */
	public AdLayer createLayer(AndroidActivity activity);

}
