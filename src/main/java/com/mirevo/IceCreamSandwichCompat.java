/*
 * API 14 layer that hides the action bar on devices with a hardware menu key, dims the system UI
 * for fullscreen and reports whether such a key exists.
 */
package com.mirevo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class IceCreamSandwichCompat extends HoneycombActionBarCompat {
	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void showActionBar(Activity activity) {
		// With a permanent menu key the bar is always hidden; otherwise the Honeycomb rules decide
		// whether to show it.
		if (ViewConfiguration.get(activity).hasPermanentMenuKey()) {
			if (activity.getActionBar() != null)
				activity.getActionBar().hide();
		} else {
			super.showActionBar(activity);
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void setFullscreen(Activity activity, boolean fullscreen) {
		final View view = activity.findViewById(ActivityViewIds.main_surface);
		// Low profile only dims the system bars and does not remove them. The main_surface view
		// must exist in the current layout.
		view.setSystemUiVisibility(fullscreen ? View.SYSTEM_UI_FLAG_LOW_PROFILE
				: View.SYSTEM_UI_FLAG_VISIBLE);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public boolean hasPermanentMenuKey(Activity activity) {
		return ViewConfiguration.get(activity).hasPermanentMenuKey();
	}
}
