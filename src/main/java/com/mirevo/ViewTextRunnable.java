/*
 * Sets the text of a view that must be a PhobicPreferences.PreferenceEditText, cast at run time;
 * any other view type throws ClassCastException.
 */
package com.mirevo;

import android.view.View;

import com.mirevo.engine.PhobicPreferences;

public class ViewTextRunnable implements Runnable {
	final PhobicPreferences preferences;
	final View view;
	final String text;

	public ViewTextRunnable(PhobicPreferences preferences, View view, String text) {
		this.preferences = preferences;
		this.view = view;
		this.text = text;
	}

	@Override
	public void run() {
		((PhobicPreferences.PreferenceEditText)view).setText(text);
	}

}
