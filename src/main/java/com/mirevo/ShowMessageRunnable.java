package com.mirevo;

import android.os.Bundle;

import com.mirevo.engine.AndroidActivity;

/**
 * Runs on the UI thread and shows dialog 2 (message) with the prepared arguments.
 */
public class ShowMessageRunnable implements Runnable {
	final AndroidActivity activity;
	final Bundle args;

	public ShowMessageRunnable(AndroidActivity activity, Bundle args) {
		this.activity = activity;
		this.args = args;
	}

	@Override
	public void run() {
		activity.showDialog(2, args);
	}
}
