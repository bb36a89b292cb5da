/*
 * Runnable that opens the edit text's dialog on its activity through showDialog with id 4, passing
 * args as the dialog's Bundle.
 */
package com.mirevo;

import android.os.Bundle;

import com.mirevo.engine.PhobicEditText;

public class EditTextDialogTask implements Runnable {

	final PhobicEditText editText;
	final Bundle args;

	public EditTextDialogTask(PhobicEditText editText, Bundle args) {
		this.editText = editText;
		this.args = args;
	}

	@Override
	public void run() {
		PhobicEditText.getActivity(editText).showDialog(
				4, args);
	}

}
