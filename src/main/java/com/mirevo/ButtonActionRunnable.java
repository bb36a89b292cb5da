/*
 * Game-thread job, posted by ButtonClickListener, that fires the trigger preference bound to the
 * clicked view.
 */
package com.mirevo;

import android.view.View;

import com.mirevo.engine.PhobicPreferences;

class ButtonActionRunnable implements Runnable {
	final ButtonClickListener owner;
	final View view;

	ButtonActionRunnable(ButtonClickListener owner, View view) {
		this.owner = owner;
		this.view = view;
	}

	@Override
	public void run() {
		PhobicPreferences.triggerPref(view);
	}
}
