/*
 * Game-thread job that stores index as the choice preference bound to the owner's valueView, whose
 * label has already changed.
 */
package com.mirevo;

import com.mirevo.engine.PhobicPreferences;

class ChoiceSelectedRunnable implements Runnable {
	final ChoiceListController owner;
	final int index;

	ChoiceSelectedRunnable(ChoiceListController owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void run() {
		PhobicPreferences.setChoicePref(owner.valueView, index);
	}
}
