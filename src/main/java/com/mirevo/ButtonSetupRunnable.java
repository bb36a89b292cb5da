/*
 * Sets a button's label and attaches a new ButtonClickListener, so clicks reach the preferences
 * through the game thread.
 */
package com.mirevo;

import android.widget.Button;

import com.mirevo.engine.PhobicPreferences;

public class ButtonSetupRunnable implements Runnable {
	final PhobicPreferences preferences;
	final Button button;
	final String text;

	public ButtonSetupRunnable(PhobicPreferences preferences, Button button, String text) {
		this.preferences = preferences;
		this.button = button;
		this.text = text;
	}

	@Override
	public void run() {
		button.setText(text);
		// Each run installs a fresh listener that replaces any earlier one.
		button.setOnClickListener(new ButtonClickListener(preferences));
	}

}
