/*
 * Fades the playing song's volume linearly toward targetVolume on a background thread. The
 * constructor registers the task as the song's fade task; doInBackground computes a per-step
 * change under Song's shared lock, waits 200 ms, steps until done or cancelled, then sets the
 * exact target and clears its registration.
 */
package com.mirevo;

import android.os.AsyncTask;

import com.mirevo.engine.Song;

public class VolumeFadeTask extends AsyncTask<Void, Void, Void> {
	/**
	 * Fades the current song's volume to a target volume in steps of 10 ms.
	 */
	private Song song;
	private float targetVolume;
	private float fadeSeconds;
	/// True to stop playback once the fade has reached zero volume
	private boolean fadeOut;

	public VolumeFadeTask(Song song, float targetVolume, float fadeSeconds, boolean fadeOut) {
		synchronized (song) {
			Song.setFadeTask(song, this);
		}
		this.song = song;
		this.targetVolume = targetVolume;
		this.fadeSeconds = fadeSeconds;
		this.fadeOut = fadeOut;
	}

	@Override
	protected Void doInBackground(Void... params) {
		// 100 steps per second; e.g. 1.5 s gives 150 steps, and a fade from 0.4 to 0.1 gives
		// decrement 0.002. With 0 steps the loop does nothing and only the final exact value
		// applies.
		int fadeSteps = (int) (fadeSeconds * 100.0f);
		float volume;
		float decrement;
		synchronized (Song.getLock()) {
			if (Song.getPlayingSong() == null)
				return null;
			volume = Song.getCurrentVolume(Song.getPlayingSong());
			decrement = (Song.getCurrentVolume(Song.getPlayingSong()) - targetVolume) / fadeSteps;
			if (Song.getVolume(Song.getPlayingSong()) != 0.0 || targetVolume != 0.0)
				Song.getPlayingSong().playChange(true);
		}
		try {
			// Short delay before fading
			Thread.sleep(200);
			for (int i = 0; i < fadeSteps; ++i) {
				if (isCancelled())
					break;
				synchronized (Song.getLock()) {
					if (Song.getPlayingSong() == null)
						break;
					volume -= decrement;
					Song.getPlayer(Song.getPlayingSong()).setVolume(volume, volume);
				}
				// Current volume is recorded on the task's own song under that song's monitor,
				// separately from the shared lock.
				synchronized (song) {
					Song.setCurrentVolume(song, volume);
				}
				Thread.sleep(10);
			}
		} catch (InterruptedException e) {
			if (!isCancelled()) {
				if (Logger.isEnabled())
					e.printStackTrace();
			}
		}
		synchronized (Song.getLock()) {
			if (!isCancelled() && Song.getPlayingSong() != null) {
				// Always finish at exact value
				Song.setCurrentVolume(Song.getPlayingSong(), targetVolume);
				Song.getPlayer(Song.getPlayingSong()).setVolume(targetVolume, targetVolume);
				if (targetVolume == 0.0 && fadeOut) {
					Song.getPlayingSong().playChange(false);
				}
			}
		}
		synchronized (song) {
			// A newer task may have registered itself meanwhile, so only this task's own
			// registration is cleared.
			if (Song.getFadeTask(song) == this)
				Song.setFadeTask(song, null);
		}
		return null;
	}
}
