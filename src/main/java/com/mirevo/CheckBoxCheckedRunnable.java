/*
 * Game-thread job that stores the clicked checkbox's checked state as its boolean preference; the
 * state is read when run executes, not at click time.
 */
package com.mirevo;

import android.view.View;
import android.widget.CheckBox;

import com.mirevo.engine.PhobicPreferences;

class CheckBoxCheckedRunnable implements Runnable {
	final CheckBoxClickListener owner;
	final View view;

	CheckBoxCheckedRunnable(CheckBoxClickListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		PhobicPreferences.setBooleanPref(view, ((CheckBox)view).isChecked());
	}
}
