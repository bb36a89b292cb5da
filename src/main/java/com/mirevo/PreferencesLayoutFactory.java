package com.mirevo;

import android.content.SharedPreferences;

import com.mirevo.engine.AndroidActivity;

public interface PreferencesLayoutFactory {

	/**
	 * Builds the preferences layout for activity from prefs.
	 */
	public FacebookManager createPrefsLayout(AndroidActivity activity, SharedPreferences prefs, boolean allowClose, boolean beta);

}
