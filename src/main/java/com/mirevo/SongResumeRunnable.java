package com.mirevo;

import com.mirevo.engine.Song;

public class SongResumeRunnable implements Runnable {
	final Song song;

	public SongResumeRunnable(Song song) {
		this.song = song;
	}

	@Override
	public void run() {
		// Resumes through playSong, the same call used to start.
		Song.playSong(song, Song.getPlaybackSource(song), Song.getPlaybackTarget(song));
	}

}
