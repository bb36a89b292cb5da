/*
 * Click handler for boolean-preference checkboxes that defers each click to the game thread as a
 * CheckBoxCheckedRunnable, which then reads the checked state.
 */
package com.mirevo;

import android.view.View;

import com.mirevo.engine.PhobicPreferences;

public class CheckBoxClickListener implements View.OnClickListener {
	final PhobicPreferences preferences;

	CheckBoxClickListener(PhobicPreferences preferences) {
		this.preferences = preferences;
	}

	@Override
	public void onClick(View v) {
		PhobicPreferences.getActivity(preferences).postToGameThread(new CheckBoxCheckedRunnable(this, v));
	}
}
