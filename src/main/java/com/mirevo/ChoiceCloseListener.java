package com.mirevo;

import android.content.DialogInterface;

import com.mirevo.engine.AndroidActivity;

/**
 * The Close button of the choice dialog; a choice is already sent when its radio button is checked.
 */
public class ChoiceCloseListener implements DialogInterface.OnClickListener {
	final AndroidActivity activity;

	public ChoiceCloseListener(AndroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
