/*
 * Reports seek bar movement to the game thread: each progress change posts a SeekBarValueRunnable
 * that stores progress divided by scale.
 */
package com.mirevo;

import android.widget.SeekBar;

import com.mirevo.engine.PhobicPreferences;

public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	final PhobicPreferences preferences;
	/** Divisor turning the seek bar progress into the preference value */
	float scale;
	
	public SeekBarChangeListener(PhobicPreferences preferences, float scale) {
		this.preferences = preferences;
		this.scale = scale;
	}
	
	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		PhobicPreferences.getActivity(preferences).postToGameThread(
				new SeekBarValueRunnable(this, bar, progress));
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar bar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar bar) {
	}
}
