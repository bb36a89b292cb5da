package com.mirevo;

import com.mirevo.engine.Song;

public class SongStartRunnable implements Runnable {
	final Song song;

	public SongStartRunnable(Song song) {
		this.song = song;
	}

	@Override
	public void run() {
		// Reports a playback error with the song's id and path, read when this runs.
		Song.notifySongError(song, Song.getId(song), Song.getPath(song));
	}

}
