/*
 * Game-thread job that stores progress / scale as the seek bar's float preference; e.g. progress
 * 50 with scale 100 stores 0.5, and scale 0 gives Infinity or NaN.
 */
package com.mirevo;

import android.widget.SeekBar;

import com.mirevo.engine.PhobicPreferences;

class SeekBarValueRunnable implements Runnable {
	final SeekBarChangeListener owner;
	final SeekBar bar;
	final int progress;

	SeekBarValueRunnable(SeekBarChangeListener owner, SeekBar bar, int progress) {
		this.owner = owner;
		this.bar = bar;
		this.progress = progress;
	}

	@Override
	public void run() {
		PhobicPreferences.setFloatPref(bar, progress / owner.scale);
	}
}
