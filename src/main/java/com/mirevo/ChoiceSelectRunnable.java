/*
 * Looks up the ChoiceListController registered under key and applies index through its
 * selectChoice, which changes the label and posts the update to the game thread.
 */
package com.mirevo;

import com.mirevo.engine.PhobicPreferences;

public class ChoiceSelectRunnable implements Runnable {
	final PhobicPreferences preferences;
	final String key;
	final int index;

	public ChoiceSelectRunnable(PhobicPreferences preferences, String key, int index) {
		this.preferences = preferences;
		this.key = key;
		this.index = index;
	}

	@Override
	public void run() {
		((ChoiceListController) PhobicPreferences.getChoiceControllers(preferences).get(key)).selectChoice(index);
	}

}
