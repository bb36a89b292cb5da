/*
 * Finishes the host activity on any dismissal; with ExceptionOkListener, both OK and every other
 * way of closing the dialog end it.
 */
package com.mirevo;

import android.content.DialogInterface;

import com.mirevo.engine.AndroidActivity;

/**
 * However the exception dialog closes, the application ends.
 */
public class ExceptionDismissListener implements DialogInterface.OnDismissListener {
	final AndroidActivity activity;

	public ExceptionDismissListener(AndroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
