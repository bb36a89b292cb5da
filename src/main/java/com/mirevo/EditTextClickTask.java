/*
 * Runnable that presses the edit text dialog's button from code, as if the user had tapped it. A
 * true negative picks BUTTON_NEGATIVE, and false picks BUTTON_POSITIVE.
 */
package com.mirevo;

import android.content.DialogInterface;

import com.mirevo.engine.PhobicEditText;

public class EditTextClickTask implements Runnable {

	final PhobicEditText editText;
	final boolean negative;

	public EditTextClickTask(PhobicEditText editText, boolean negative) {
		this.editText = editText;
		this.negative = negative;
	}

	@Override
	public void run() {
		PhobicEditText
				.getDialog(editText)
				.getButton(
						negative ? DialogInterface.BUTTON_NEGATIVE
								: DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
