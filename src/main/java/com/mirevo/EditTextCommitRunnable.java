/*
 * Stores the edit text's current contents as its string preference; the text is read when run
 * executes, not when the job is created.
 */
package com.mirevo;

import com.mirevo.engine.PhobicPreferences;
import com.mirevo.engine.PhobicPreferences.PreferenceEditText;

public class EditTextCommitRunnable implements Runnable {
	final PreferenceEditText editText;

	public EditTextCommitRunnable(PreferenceEditText editText) {
		this.editText = editText;
	}

	@Override
	public void run() {
		PhobicPreferences.setStringPref(editText, editText.getText().toString());
	}

}
