package com.mirevo;

import android.view.View;

import com.mirevo.engine.AndroidActivity;

/**
 * Posted to the game thread: fills the emptied preferences list through the renderer, then runs
 * again on the UI thread to show the view.
 */
public class ShowPrefViewRunnable implements Runnable {
	final AndroidActivity activity;
	private boolean filled = false;

	public ShowPrefViewRunnable(AndroidActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!filled) {
			filled = true;

			if (activity.getRenderer() != null) {
				activity.getRenderer().addToLayout(activity.prefList);
			}

			activity.runOnUiThread(this);
		} else {
			activity.prefView.setVisibility(View.VISIBLE);

			// The show is over, so a later toggle can open the view again.
			activity.prefsShown = false;
		}
	}
}
