package com.mirevo;

import com.mirevo.engine.Song;

public class SongPauseRunnable implements Runnable {
	final Song song;

	public SongPauseRunnable(Song song) {
		this.song = song;
	}

	@Override
	public void run() {
		// Pauses using the source and target read when this runs.
		Song.pauseSong(song, Song.getPlaybackSource(song), Song.getPlaybackTarget(song));
	}

}
