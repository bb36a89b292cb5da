package com.mirevo;

import com.mirevo.engine.Song;

public class SongResumeRunnable implements Runnable {
	final Song song;

	public SongResumeRunnable(Song song) {
		this.song = song;
	}

	@Override
	public void run() {
		// Reports a failed prepare with the song's id and path.
		Song.notifySongError(song, Song.getId(song), Song.getPath(song));
	}

}
