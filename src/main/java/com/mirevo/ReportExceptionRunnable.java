package com.mirevo;

import com.mirevo.engine.AndroidActivity;

/**
 * Runs on the game thread and hands the shown exception to the engine.
 */
public class ReportExceptionRunnable implements Runnable {
	final AndroidActivity activity;
	final Exception exception;

	public ReportExceptionRunnable(AndroidActivity activity, Exception exception) {
		this.activity = activity;
		this.exception = exception;
	}

	@Override
	public void run() {
		if (activity.nativeInterface != null) {
			activity.nativeInterface.reportException(exception);
		}
	}
}
