/*
 * Does the same as EditTextCommitRunnable: writes the edit text's contents, read at run time, into
 * its string preference.
 */
package com.mirevo;

import com.mirevo.engine.PhobicPreferences;
import com.mirevo.engine.PhobicPreferences.PreferenceEditText;

public class EditTextSaveRunnable implements Runnable {
	final PreferenceEditText editText;

	public EditTextSaveRunnable(PreferenceEditText editText) {
		this.editText = editText;
	}

	@Override
	public void run() {
		PhobicPreferences.setStringPref(editText, editText.getText().toString());
	}

}
