package com.mirevo;

import com.mirevo.engine.Song;

public class SongStartRunnable implements Runnable {
	final Song song;

	public SongStartRunnable(Song song) {
		this.song = song;
	}

	@Override
	public void run() {
		// Source and target are read from the song when this runs.
		Song.playSong(song, Song.getPlaybackSource(song), Song.getPlaybackTarget(song));
	}

}
