package com.mirevo;

import android.os.Bundle;

import com.mirevo.engine.AndroidActivity;

/**
 * Runs on the UI thread and shows dialog 3 (choices) with the prepared arguments.
 */
public class ShowChoiceRunnable implements Runnable {
	final AndroidActivity activity;
	final Bundle args;

	public ShowChoiceRunnable(AndroidActivity activity, Bundle args) {
		this.activity = activity;
		this.args = args;
	}

	@Override
	public void run() {
		activity.showDialog(3, args);
	}
}
