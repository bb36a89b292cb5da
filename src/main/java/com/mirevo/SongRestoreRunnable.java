/*
 * Game-thread job that hands saved song state to Song.restoreSong together with Song's shared lock
 * object.
 */
package com.mirevo;

import com.mirevo.engine.Song;

class SongRestoreRunnable implements Runnable {
	final SongStateHandler owner;
	final String path;
	final float volume;
	final float seek;
	final boolean repeat;
	final boolean playing;

	SongRestoreRunnable(SongStateHandler owner, String path, float volume, float seek, boolean repeat, boolean playing) {
		this.owner = owner;
		this.path = path;
		this.volume = volume;
		this.seek = seek;
		this.repeat = repeat;
		this.playing = playing;
	}

	@Override
	public void run() {
		// Argument order differs from the constructor: seek comes before volume.
		Song.restoreSong(Song.getLock(), path, seek, volume, repeat, playing);
	}
}
