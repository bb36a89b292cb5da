/*
 * Moves a seek bar to fraction of its maximum, truncated; e.g. max 100 and fraction 0.256 give
 * progress 25, which an attached SeekBarChangeListener posts back.
 */
package com.mirevo;

import android.view.View;
import android.widget.SeekBar;

import com.mirevo.engine.PhobicPreferences;

public class SeekBarProgressRunnable implements Runnable {
	final PhobicPreferences preferences;
	final View view;
	final float fraction;

	public SeekBarProgressRunnable(PhobicPreferences preferences, View view, float fraction) {
		this.preferences = preferences;
		this.view = view;
		this.fraction = fraction;
	}

	@Override
	public void run() {
		((SeekBar) view).setProgress((int) (((SeekBar) view).getMax() * fraction));
	}

}
