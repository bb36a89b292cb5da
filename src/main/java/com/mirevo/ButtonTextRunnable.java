/*
 * Shows the entry of texts at index as the button's label and makes the given ChoiceListController
 * its click handler, which opens the choice dialog.
 */
package com.mirevo;

import android.widget.Button;

import com.mirevo.engine.PhobicPreferences;

public class ButtonTextRunnable implements Runnable {
	final PhobicPreferences preferences;
	final Button button;
	final String[] texts;
	final int index;
	final ChoiceListController listener;

	public ButtonTextRunnable(PhobicPreferences preferences, Button button, String[] texts,
			int index, ChoiceListController listener) {
		this.preferences = preferences;
		this.button = button;
		this.texts = texts;
		this.index = index;
		this.listener = listener;
	}

	@Override
	public void run() {
		// index must lie inside texts, or the array access throws.
		button.setText(texts[index]);
		button.setOnClickListener(listener);
	}

}
