package com.mirevo;

import android.content.DialogInterface;

import com.mirevo.engine.AndroidActivity;

/**
 * Cancelling a message dialog that has a cancel button answers as that button.
 */
public class DialogCancelListener implements DialogInterface.OnCancelListener {
	final AndroidActivity activity;
	final int dialogId;

	public DialogCancelListener(AndroidActivity activity, int dialogId) {
		this.activity = activity;
		this.dialogId = dialogId;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.postToGameThread(new CancelClickTask(null, dialogId));
	}
}
