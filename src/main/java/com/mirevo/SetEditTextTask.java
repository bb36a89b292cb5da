/*
 * Runnable that sets the edit text's content to the stored string when run.
 */
package com.mirevo;

import com.mirevo.engine.PhobicEditText;

public class SetEditTextTask implements Runnable {

	final PhobicEditText editText;
	final String text;

	public SetEditTextTask(PhobicEditText editText, String text) {
		this.editText = editText;
		this.text = text;
	}

	@Override
	public void run() {
		editText.setText(text);
	}

}
