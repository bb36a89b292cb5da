/*
 * Starts the held AsyncTask with no arguments; run it on the UI thread, and only once, because a
 * task executes at most once.
 */
package com.mirevo;

import android.os.AsyncTask;

import com.mirevo.engine.PhobicPreferences;

public class ExecuteTaskRunnable implements Runnable {
	final PhobicPreferences preferences;
	final AsyncTask task;

	public ExecuteTaskRunnable(PhobicPreferences preferences, AsyncTask task) {
		this.preferences = preferences;
		this.task = task;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void run() {
		task.execute(new Void[0]);
	}

}
