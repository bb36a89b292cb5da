/*
 * Writes the playing song's path, volume, position, looping and play-request flags into a nested
 * "song" bundle, and on restore reads them back with defaults and posts a SongRestoreRunnable to
 * the game thread. Both sides hold Song's shared lock, so the playing song cannot change mid-read.
 */
package com.mirevo;

import android.os.Bundle;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.Song;

/**
 *	Saves and restores the current song with the activity state
 */
public class SongStateHandler implements ActivityLifecycleListener {
	@Override
	public void onActivitySaveInstanceState(AndroidActivity activity, Bundle outState) {
		synchronized (Song.getLock()) {
			Bundle song = new Bundle();
			// With no playing song an empty bundle is still stored; restore then finds file null
			// and restores nothing.
			if (Song.getPlayingSong() != null) {
				song.putString("file", Song.getPath(Song.getPlayingSong()));
				song.putFloat("volume", Song.getVolume(Song.getPlayingSong()));
				song.putFloat("seek", Song.getPlayingSong().getPosition());
				song.putBoolean("repeat", Song.isLooping(Song.getPlayingSong()));
				song.putBoolean("playing", Song.isPlayRequested(Song.getPlayingSong()));
			}
			outState.putBundle("song", song);
		}
	}

	@Override
	public void onActivityRestoreInstanceState(AndroidActivity activity, Bundle savedState) {
		synchronized (Song.getLock()) {
			// Restore song information
			Bundle song = savedState.getBundle("song");
			if (song != null) {
				String file = song.getString("file");
				float volume = song.getFloat("volume", 1.0f);
				float seek = song.getFloat("seek", 0.0f);
				boolean repeat = song.getBoolean("repeat", false);
				boolean resume = song.getBoolean("playing", false);
				if (file != null && file.length() > 0)
					activity.postToGameThread(new SongRestoreRunnable(this, file, volume, seek,
							repeat, resume));
			}
		}
	}
}
