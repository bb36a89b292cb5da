/*
 * Plays one music track per object through its own MediaPlayer, loaded from an asset or a file
 * path. A static lock guards the shared playingSong and preparingSong references, so starting or
 * loading one song releases the player of the song playing before it. loadChange loads or unloads,
 * playChange starts or pauses, and onPrepared applies the stored volume, looping and position and
 * starts playback if it is still wanted. Errors and completions post runnables to the game thread.
 * fadeIn and fadeOut run VolumeFadeTask on the playing song.
 */
package com.mirevo.engine;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import com.mirevo.GameRenderer;
import com.mirevo.Logger;
import com.mirevo.SongPauseRunnable;
import com.mirevo.SongResumeRunnable;
import com.mirevo.SongStartRunnable;
import com.mirevo.SongStateHandler;
import com.mirevo.VolumeFadeTask;

import java.io.FileInputStream;
import java.io.IOException;

public class Song implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private AndroidActivity activity = null;
    private GameRenderer backend = null;
    private String name;
    private long id;
    private boolean playRequested = false;
    private boolean looping = false;
    /**
     * volume is the level that was set; currentVolume follows it and is also written through
     * setCurrentVolume.
     */
    private float volume = 1.0f;
    private float currentVolume = 1.0f;
    /**
     * Stored in seconds. It stays negative until setPosition is called, and loadChange reapplies
     * it only when it is non-negative.
     */
    private float position = -1.0f;
    private MediaPlayer player = null;
    private boolean prepared = false;
    private boolean preparing = false;
    /**
     * Set by onError and cleared by onPrepared. While it is set, onCompletion posts nothing.
     */
    private boolean failed = false;
    private AsyncTask fadeTask = null;
    private String path;
    /**
     * Guards playingSong and preparingSong, which are shared by all songs.
     */
    private static Object lock = new Object();
    private static Song playingSong = null;
    private static Song preparingSong = null;
    /**
     * One handler is shared by all songs. It is created by the first constructor, but every
     * constructor passes it to addLifecycleListener.
     */
    private static SongStateHandler lifecycleListener;

    public Song(AndroidActivity activity, GameRenderer backend, long id, String name, String path) {
        this.activity = activity;
        this.backend = backend;
        this.id = id;
        this.name = name;
        this.path = path;
        
        if (lifecycleListener == null) {
            lifecycleListener = new SongStateHandler();
        }
        this.activity.addLifecycleListener(lifecycleListener);
    }

    /**
     * Static accessors give helper classes access to private fields. Each setter returns the
     * stored value.
     */
    public static float setCurrentVolume(Song instance, float currentVolume) {
        instance.currentVolume = currentVolume;
        return instance.currentVolume;
    }
    public static MediaPlayer getPlayer(Song instance) {
        return instance.player;
    }

    public static AsyncTask setFadeTask(Song instance, AsyncTask fadeTask) {
        instance.fadeTask = fadeTask;
        return instance.fadeTask;
    }
    

    public static String getName(Song instance) {
        return instance.name;
    }

    public static String getPath(Song instance) {
        return instance.path;
    }

    public static void notifySongError(Song instance, long id, String path) {
        instance.songError(id, path);
    }

    public static Object getLock() {
        return lock;
    }

    public static Song getPlayingSong() {
        return playingSong;
    }
    
    public static float getCurrentVolume(Song instance) {
        return instance.currentVolume;
    }

    public static float getVolume(Song instance) {
        return instance.volume;
    }

    public static AsyncTask getFadeTask(Song instance) {
        return instance.fadeTask;
    }
    
    public static long getId(Song instance) {
        return instance.id;
    }

    public static void notifySongComplete(Song instance, long id, String path) {
        instance.songComplete(id, path);
    }

    public static void restoreSong(Object lock, String path, float position, float volume, boolean looping, boolean playing) {
        songRestored(lock, path, position, volume, looping, playing);
    }

    public static boolean isLooping(Song instance) {
        return instance.looping;
    }

    public static boolean isPlayRequested(Song instance) {
        return instance.playRequested;
    }

    private native void songComplete(long id, String path);
    
    private native void songError(long id, String path);
    
    private static native void songRestored(Object lock, String path, float position, float volume, boolean looping, boolean playing);

    public void loadChange(boolean shouldLoad) {
        // An empty path is treated the same as shouldLoad=false and releases the player.
        if (shouldLoad && (this.path.compareTo("") != 0)) {
            synchronized (Song.lock) {
                // The loaded sound is this one, so we just want to reset it.
                if (Song.playingSong == this) {
                } else {
                    if ((Song.playingSong != null)) {
                        // A player is taken over only when the playing song has the same path and
                        // still holds a player.
                        if ((Song.playingSong.path.compareTo(this.path) == 0) && (Song.playingSong.player != null)) {
                            // Steal the MediaPlayer already instantiated for
                            // the same asset
                            // Drops this song's own player first so it isn't lost when
                            // overwritten.
                            this.releasePlayer();
                            this.player = Song.playingSong.player;
                            this.player.setOnCompletionListener(this);
                            this.player.setOnErrorListener(this);
                            this.player.setOnPreparedListener(this);
                            Song.playingSong.player = null;
                            // The prepared flag is copied with the player, so a taken-over player
                            // that was ready needs no new prepare.
                            this.prepared = Song.playingSong.prepared;
                            // The old song's player field is nulled first, so this call only
                            // cancels its fade and clears its flags. It also clears playingSong,
                            // which the next line sets again. Re-entering Song.lock is allowed
                            // because Java monitors are reentrant.
                            Song.playingSong.releasePlayer();
                            Song.playingSong = this;
                            if (this.position >= 0.0) {
                                // setPosition seeks right away because playingSong is now this
                                // song, but only if the player was prepared.
                                this.setPosition(this.position);
                            }
                            return;
                        }
                        // With a different path, the old song's player is released before this
                        // song prepares its own.
                        Song.playingSong.releasePlayer();
                    }
                }
            }
            this.prepare();
        } else {
            this.releasePlayer();
        }
    }

    public static void releaseCurrent() {
        synchronized (Song.lock) {
            // Release the playing asset (Stop)
            if (Song.playingSong != null) {
                // loadChange(false) calls releasePlayer, which already clears playingSong when
                // that song is the caller; the next line makes sure it is cleared.
                Song.playingSong.loadChange(false);
            }
            Song.playingSong = null;
        }
    }

    private void releasePlayer() {
        // Any fade is cancelled before the player is released. The prepared flag and the player
        // field are reset even when there was no player.
        if (this.fadeTask != null) {
            Song.cancelTask(this.fadeTask);
            this.fadeTask = null;
        }
        if (this.player != null) {
            this.player.release();
        }
        synchronized (Song.lock) {
            if (Song.playingSong == this) {
                Song.playingSong = null;
            }
        }
        this.prepared = false;
        this.player = null;
    }

    private void loadSource() throws IOException {
        // Tries the asset first and otherwise treats path as a filesystem path. MediaPlayer allows
        // closing the descriptor as soon as setDataSource returns, and it is closed when that throws.
        if (this.backend.assetExists(this.path)) {
            AssetFileDescriptor afd = this.backend.openAssetFd(this.path);
            try {
                this.player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                afd.close();
            }
        } else {
            FileInputStream file = new FileInputStream(this.path);
            try {
                this.player.setDataSource(file.getFD());
            } finally {
                file.close();
            }
        }
    }

    private void prepare() {
        // A song already preparing ignores repeated calls until onPrepared or a failure clears
        // preparing.
        if (!this.preparing) {
            this.preparing = true;
            // Remember this song as the one being prepared; onPrepared only
            // starts playback if it is still the preparing song by then.
            synchronized (Song.lock) {
                Song.preparingSong = this;
            }
            if (this.player == null) {
                this.player = new MediaPlayer();
            }
            // reset returns a reused player to the idle state, where MediaPlayer accepts
            // setDataSource again.
            this.player.reset();
            this.player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.player.setOnPreparedListener(this);
            this.player.setOnErrorListener(this);
            this.player.setOnCompletionListener(this);
            try {
                this.loadSource();
                this.player.prepare();
            } catch (IOException exception) {
                Logger.error("Couldn't prepare song: " + this.path);
                exception.printStackTrace();
                // On failure, posts SongResumeRunnable to the game thread and clears
                // preparingSong. The failed prepare no longer counts as in progress.
                this.activity.postToGameThread(new SongResumeRunnable(this));
                Song.preparingSong = null;
                this.preparing = false;
            }
        }
    }   

    public static void fadeOut(float duration, boolean stop) {
        synchronized (Song.lock) {
            // With no prepared playing song, clearing playRequested on the preparing song stops
            // onPrepared from starting it.
            if ((Song.playingSong != null) && Song.playingSong.prepared) {
                if (Song.playingSong.fadeTask != null) {
                    // A running fade is cancelled so that only one VolumeFadeTask drives the
                    // volume at a time.
                    Song.cancelTask(Song.playingSong.fadeTask);
                }
                (new VolumeFadeTask(Song.playingSong, 0.0f, duration, stop)).execute();
            } else {
                if (Song.preparingSong != null) {
                    Song.preparingSong.playRequested = false;
                }
            }
        }
    }

    public static void fadeIn(float duration) {
        synchronized (Song.lock) {
            if ((Song.playingSong != null) && Song.playingSong.prepared) {
                if (Song.playingSong.fadeTask != null) {
                    Song.cancelTask(Song.playingSong.fadeTask);
                }
                (new VolumeFadeTask(Song.playingSong, Song.playingSong.volume, duration, false)).execute();
            }
        }
    }

    private static void cancelTask(AsyncTask task) {
        task.cancel(true);
    }

    public float getLength() {
        float seconds = -1.0f;
        synchronized (Song.lock) {
            if ((Song.playingSong == this) && this.prepared) {
                // Converts milliseconds to seconds; for example, 125500 ms gives 125.5. The result
                // is -1 unless this is the prepared playing song.
                seconds = this.player.getDuration() / 1000.0f;
            }
        }
        return seconds;
    }
    
    public float getPosition() {
        float seconds = -1.0f;
        synchronized (Song.lock) {
            if ((Song.playingSong == this) && this.prepared) {
                seconds = this.player.getCurrentPosition() / 1000.0f;
            }
        }
        return seconds;
    }

    public void setPosition(float seconds) {
        this.position = seconds;

        synchronized (Song.lock) {
            if (Song.playingSong == this && this.prepared) {
                // Converts seconds to milliseconds and truncates: 2.5 gives 2500. The value is
                // also kept in position so that onPrepared or loadChange can apply it later.
                this.player.seekTo((int)(1000.0f * seconds));
            }
        }
    }

    public void playChange(boolean playing) {
        // Stored even when there is no player, because onPrepared checks it after a later
        // loadChange prepares one.
        this.playRequested = playing;
        if (this.player != null) {
            if (playing) {
                if (!this.prepared) {
                    // onPrepared starts playback if this song is still the preparing song.
                    this.prepare();
                } else {
                    synchronized (Song.lock) {
                        if ((Song.playingSong != this) && (Song.playingSong != null )){
                            // Only one song keeps a live player as playingSong; the previous one
                            // is released.
                            Song.playingSong.releasePlayer();
                        }
                        Song.playingSong = this;
                    }
                    this.player.start();
                }
            } else {
                if (this.prepared) {
                    // An unprepared player is not paused; only playRequested records the request.
                    this.player.pause();
                }
            }
        }
    }
    public void repeatChange(boolean repeat) {
        this.looping = repeat;
        synchronized (Song.lock) {
            if (Song.playingSong == this && this.prepared) {
                this.player.setLooping(repeat);
            }
        }
    }
    
    public void volumeChange(float volume) {
        synchronized (this) {
            // Setting the volume also resets currentVolume, replacing any level left by a fade.
            this.volume = volume;
            this.currentVolume = volume;
        }
        synchronized (Song.lock) {
            if (Song.playingSong == this && this.prepared) {
                this.player.setVolume(this.volume, this.volume);
            }
        }
    }
    
    // Listener methods
    
    @Override
    public void onPrepared(MediaPlayer player) {
        this.prepared = true;
        this.preparing = false;
        // A song prepared again after an error reports its completions again.
        this.failed = false;
        player.setVolume(this.volume, this.volume);
        player.setLooping(this.looping);
        player.seekTo((int)(this.position * 1000.0f));
        synchronized (Song.lock) {
            // If another song began preparing since then, this player is prepared but not started
            // and does not become playingSong.
            if (Song.preparingSong == this) {
                Song.preparingSong = null;
                if (this.playRequested) {
                    Song.playingSong = this;
                    player.start();
                }
            }
        }
    }
    
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.error("Song Playback Error: " + what + "," + extra + " " + this.path);
        // Returning false makes MediaPlayer also call onCompletion. That call then posts nothing
        // because failed is now true.
        this.activity.postToGameThread(new SongStartRunnable(this));
        this.prepared = false;
        this.failed = true;
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Clears playingSong only when it is this song. A song that failed since it was last
        // prepared posts nothing.
        synchronized (Song.lock) {
            if (Song.playingSong == this) {
                Song.playingSong = null;
            }
        }
        if (!this.failed) {
            this.activity.postToGameThread(new SongPauseRunnable(this));
        }
    }   
}
