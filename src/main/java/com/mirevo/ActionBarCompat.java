/*
 * Abstract contract for version-specific action bar, fullscreen, menu item and storage queries;
 * ActionBarHelper picks one subclass by SDK level and forwards calls to it.
 */
package com.mirevo;

import android.app.Activity;
import android.view.MenuItem;

abstract class ActionBarCompat {
	public abstract void showActionBar(Activity activity);
	public abstract void setFullscreen(Activity activity, boolean fullscreen);
	public abstract void setShowAsAction(MenuItem item, int actionEnum);
	public abstract boolean isEmulated();
	public abstract boolean hasPermanentMenuKey(Activity activity);
}
