package com.mirevo;

import android.content.DialogInterface;

import com.mirevo.engine.AndroidActivity;

/**
 * Cancelling a message dialog without a cancel button answers as its only button, OK.
 */
public class DialogCancelFallbackListener implements DialogInterface.OnCancelListener {
	final AndroidActivity activity;
	final int dialogId;

	public DialogCancelFallbackListener(AndroidActivity activity, int dialogId) {
		this.activity = activity;
		this.dialogId = dialogId;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.postToGameThread(new OkClickTask(null, dialogId));
	}
}
