package com.mirevo;

import android.content.DialogInterface;

import com.mirevo.engine.AndroidActivity;

/**
 * OK on the exception dialog ends the application, as its message says.
 */
public class ExceptionOkListener implements DialogInterface.OnClickListener {
	final AndroidActivity activity;

	public ExceptionOkListener(AndroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
