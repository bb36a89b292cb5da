/*
 * No-op fallback for SDK levels below HONEYCOMB: every method does nothing or returns false. Newer
 * compat classes extend it and override only what their level supports.
 */
package com.mirevo;

import android.app.Activity;
import android.view.MenuItem;

class BaseActionBarCompat extends ActionBarCompat {

	@Override
	public void showActionBar(Activity activity) {

	}

	@Override
	public void setFullscreen(Activity activity, boolean fullscreen) {

	}

	@Override
	public void setShowAsAction(MenuItem item, int actionEnum) {

	}

	@Override
	public boolean isEmulated() {
		return false;
	}

	@Override
	public boolean hasPermanentMenuKey(Activity activity) {
		return false;
	}
}
