package com.mirevo;

import com.mirevo.engine.Song;

public class SongPauseRunnable implements Runnable {
	final Song song;

	public SongPauseRunnable(Song song) {
		this.song = song;
	}

	@Override
	public void run() {
		// Reports the song's completion with its id and path read when this runs.
		Song.notifySongComplete(song, Song.getId(song), Song.getPath(song));
	}

}
