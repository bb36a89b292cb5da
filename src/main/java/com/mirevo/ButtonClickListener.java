/*
 * Click handler for trigger-preference buttons that hands each click to the game thread as a
 * ButtonActionRunnable, instead of acting on the UI thread.
 */
package com.mirevo;

import android.view.View;

import com.mirevo.engine.PhobicPreferences;

public class ButtonClickListener implements View.OnClickListener {
	final PhobicPreferences preferences;
	
	ButtonClickListener(PhobicPreferences preferences) {
		this.preferences = preferences;
	}
	
	@Override
	public void onClick(View v) {
		PhobicPreferences.getActivity(preferences).postToGameThread(
				new ButtonActionRunnable(this, v));
	}
}
