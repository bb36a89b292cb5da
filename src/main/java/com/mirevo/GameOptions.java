package com.mirevo;

import com.mirevo.engine.AndroidActivity;

/**
 * Posted by AndroidActivity.runOnGameThread: runs the callback on the game thread, then wakes the
 * caller waiting on the callback's monitor.
 */
public class GameOptions implements Runnable {
	final AndroidActivity activity;
	final Runnable callback;

	public GameOptions(AndroidActivity activity, Runnable callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		// The caller holds this monitor until it waits, so the notify cannot come too early.
		synchronized (callback) {
			try {
				callback.run();
			} finally {
				callback.notifyAll();
			}
		}
	}
}
