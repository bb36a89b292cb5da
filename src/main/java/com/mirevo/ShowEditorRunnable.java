package com.mirevo;

import android.os.Bundle;

import com.mirevo.engine.AndroidActivity;

/**
 * Runs on the UI thread and shows dialog 4 (editor) with the prepared arguments.
 */
public class ShowEditorRunnable implements Runnable {
	final AndroidActivity activity;
	final Bundle args;

	public ShowEditorRunnable(AndroidActivity activity, Bundle args) {
		this.activity = activity;
		this.args = args;
	}

	@Override
	public void run() {
		activity.showDialog(4, args);
	}
}
