package com.mirevo;

/**
 * Facebook manager; only its readiness is asked.
 */
public interface FacebookManager {
	public boolean isReady();
}
