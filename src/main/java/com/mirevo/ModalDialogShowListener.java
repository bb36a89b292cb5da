package com.mirevo;

import android.content.DialogInterface;

import com.mirevo.engine.AndroidActivity;

/**
 * A modal dialog raises the dialog depth while it shows; the game thread runs no frames meanwhile.
 */
public class ModalDialogShowListener implements DialogInterface.OnShowListener {
	final AndroidActivity activity;

	public ModalDialogShowListener(AndroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		AndroidActivity.incrementDialogDepth(activity);
		AndroidActivity.setDialogModal(activity, true);
	}
}
