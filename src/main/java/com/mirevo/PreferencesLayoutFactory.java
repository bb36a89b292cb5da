package com.mirevo;

import android.content.SharedPreferences;

import com.mirevo.engine.AndroidActivity;

public interface PreferencesLayoutFactory {

	/**
	 * Builds the Facebook manager for activity from prefs.
	 */
	public FacebookManager createFacebookManager(AndroidActivity activity, SharedPreferences prefs, boolean readPerms, boolean writePerms);

}
