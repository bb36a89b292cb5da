/*
 * Sets a checkbox's state through a plain View that must be a CheckBox; unlike
 * CheckBoxBindRunnable it attaches no listener.
 */
package com.mirevo;

import android.view.View;
import android.widget.CheckBox;

import com.mirevo.engine.PhobicPreferences;

public class SetCheckedRunnable implements Runnable {
	final PhobicPreferences preferences;
	final View view;
	final boolean checked;

	public SetCheckedRunnable(PhobicPreferences preferences, View view, boolean checked) {
		this.preferences = preferences;
		this.view = view;
		this.checked = checked;
	}

	@Override
	public void run() {
		((CheckBox)view).setChecked(checked);
	}

}
