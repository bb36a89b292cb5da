/*
 * Sets a checkbox's state from the stored value, then attaches a CheckBoxClickListener so later
 * clicks are reported to the preferences on the game thread.
 */
package com.mirevo;

import android.widget.CheckBox;

import com.mirevo.engine.PhobicPreferences;

public class CheckBoxBindRunnable implements Runnable {
	final PhobicPreferences preferences;
	final CheckBox checkBox;
	final boolean checked;

	public CheckBoxBindRunnable(PhobicPreferences preferences, CheckBox checkBox, boolean checked) {
		this.preferences = preferences;
		this.checkBox = checkBox;
		this.checked = checked;
	}

	@Override
	public void run() {
		checkBox.setChecked(checked);
		// Each run installs a fresh listener that replaces any earlier one.
		checkBox.setOnClickListener(new CheckBoxClickListener(preferences));
	}

}
