/*
 * Replaces the contents of a preference edit text with the stored text when run, so the change
 * happens on whichever thread executes it.
 */
package com.mirevo;

import com.mirevo.engine.PhobicPreferences;

public class EditTextSetTextRunnable implements Runnable {
	final PhobicPreferences preferences;
	final PhobicPreferences.PreferenceEditText editText;
	final String text;

	public EditTextSetTextRunnable(PhobicPreferences preferences,
			PhobicPreferences.PreferenceEditText editText, String text) {
		this.preferences = preferences;
		this.editText = editText;
		this.text = text;
	}

	@Override
	public void run() {
		editText.setText(text);
	}

}
