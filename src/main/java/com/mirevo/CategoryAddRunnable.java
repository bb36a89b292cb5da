/*
 * Adds a category header titled title to group by starting a CategoryInflateTask; that task does
 * its view work in onPreExecute, so run must happen on the UI thread.
 */
package com.mirevo;

import android.view.ViewGroup;

import com.mirevo.engine.PhobicPreferences;

public class CategoryAddRunnable implements Runnable {
	final PhobicPreferences preferences;
	final String title;
	final ViewGroup group;

	public CategoryAddRunnable(PhobicPreferences preferences, String title, ViewGroup group) {
		this.preferences = preferences;
		this.title = title;
		this.group = group;
	}

	@Override
	public void run() {
		new CategoryInflateTask(this).execute();
	}

}
