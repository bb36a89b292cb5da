package com.mirevo;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirevo.engine.PhobicEditText;

/**
 * The editor's text watcher: each change to an attached editor is sent to the engine.
 */
public class EditorHost implements TextWatcher {
	final PhobicEditText editText;

	public EditorHost(PhobicEditText editText, UtilityHolder marker) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable text) {
		// A detached editor has state 0 and no engine editor to tell.
		if (PhobicEditText.getStateId(editText) != 0) {
			PhobicEditText.getActivity(editText).postToGameThread(new EditorChangedTask(this));
		}
	}
}
