/*
 * API 11 layer that can show the action bar, sets a menu item's show-as-action mode and reports
 * whether external storage is emulated. Fullscreen and the permanent menu key stay no-ops
 * inherited from the base.
 */
package com.mirevo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;
import android.view.MenuItem;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
class HoneycombActionBarCompat extends BaseActionBarCompat {

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void showActionBar(Activity activity) {
		// The bar is shown only when the show_actionbar resource flag is true or the app is
		// debuggable, and only if the activity has a bar.
		if ((activity.getResources()
				.getBoolean(FeatureFlagIds.show_actionbar) || (activity
				.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
				&& activity.getActionBar() != null)
			activity.getActionBar().show();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setShowAsAction(MenuItem item, int actionEnum) {
		item.setShowAsAction(actionEnum);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public boolean isEmulated() {
		return Environment.isExternalStorageEmulated();
	}
}
