package com.mirevo;

import com.mirevo.engine.mopub.PhobicMoPubManagerImpl;

/**
 * Waits out a failed interstitial's backoff, then runs its load task on the UI thread.
 */
public class DelayedLoadTask extends Thread {
	final PhobicMoPubManagerImpl manager;
	final long delay;
	final Runnable task;

	public DelayedLoadTask(PhobicMoPubManagerImpl manager, long delay, Runnable task) {
		super("DelayedLoadTask");
		this.manager = manager;
		this.delay = delay;
		this.task = task;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(delay);
		} catch (InterruptedException exception) {
			return;
		}

		PhobicMoPubManagerImpl.getActivity(manager).runOnUiThread(task);
	}
}
