package com.mirevo;

import android.content.DialogInterface;

import com.mirevo.engine.AndroidActivity;

/**
 * Used while there is no native interface: the dialog only shows, and that is logged.
 */
public class DialogShowListener implements DialogInterface.OnShowListener {
	final AndroidActivity activity;

	public DialogShowListener(AndroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		Logger.info("Dialog shown without a native interface");
	}
}
