/*
 * Empty marker type that AdLayerFactory.createLayer returns for an activity.
 */
package com.mirevo;

public interface AdLayer {
}
