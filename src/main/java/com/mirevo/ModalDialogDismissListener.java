package com.mirevo;

import android.content.DialogInterface;

import com.mirevo.engine.AndroidActivity;

/**
 * When the last modal dialog is dismissed, the modal flag is cleared and frames resume.
 */
public class ModalDialogDismissListener implements DialogInterface.OnDismissListener {
	final AndroidActivity activity;

	public ModalDialogDismissListener(AndroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// decrementDialogDepth returns the depth before the decrement.
		if (AndroidActivity.decrementDialogDepth(activity) <= 1) {
			AndroidActivity.setDialogModal(activity, false);

			if (AndroidActivity.getGameThread(activity) != null) {
				AndroidActivity.getGameThread(activity).wakeUp();
			}
		}
	}
}
