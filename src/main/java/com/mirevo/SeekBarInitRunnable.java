/*
 * Sizes and positions a seek bar, then attaches its change listener.
 */
package com.mirevo;

import android.widget.SeekBar;

import com.mirevo.engine.PhobicPreferences;

public class SeekBarInitRunnable implements Runnable {
	final PhobicPreferences preferences;
	final SeekBar seekBar;
	final float max;
	final float progress;

	public SeekBarInitRunnable(PhobicPreferences preferences, SeekBar seekBar, float max,
			float progress) {
		this.preferences = preferences;
		this.seekBar = seekBar;
		this.max = max;
		this.progress = progress;
	}

	@Override
	public void run() {
		// Both floats are truncated, e.g. 99.7 becomes 99.
		seekBar.setMax((int) max);
		seekBar.setProgress((int) progress);
		// Attached last so the initial setProgress posts no write; max doubles as the listener's
		// scale, so max 100 at progress 100 stores 1.0.
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(preferences, max));
	}

}
