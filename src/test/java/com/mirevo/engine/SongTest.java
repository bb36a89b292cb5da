/*
 * Tests the engine's Song on Robolectric's MediaPlayer: loading, playing, volume and looping,
 * completion and error reports, and fades. It also covers one player shared by songs of the same
 * path, and saving across a restart. Song changes are applied inside onGame runnables, and the
 * tests then pump until the shadow player reports the expected state. The provider set in start
 * gives every source a 60 s length, so getLength is predictable.
 */
package com.mirevo.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Bundle;

import com.mirevo.EngineTestCase;
import com.mirevo.device.Device;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

public class SongTest extends EngineTestCase {

  @Before
  public void start() {
    // The host's part: the device's player knows every medium it is given, a minute long.
    ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
      public MediaInfo get(DataSource source) {
        // MediaInfo(60000, 0) is a duration of 60000 ms with no preparation delay.
        return new MediaInfo(60000, 0);
      }
    });
    launch();
  }

  /**
   * Creates a song with the given id and path; lengthAndPositionAreUnknownUnlessPlaying shows
   * nothing is loaded until loadChange(true).
   */
  private Song newSong(long id, String path) {
    return (Song)engine("newSong", ClassParameter.from(long.class, id), ClassParameter.from(String.class, "song"),
      ClassParameter.from(String.class, path));
  }

  private Song play(long id, String path, float volume) {
    return play(newSong(id, path), volume);
  }

  /**
   * Sets volume, repeat, load and play in one runnable. It then waits until the song owns a player
   * that is playing; passing an existing song replays it.
   */
  private Song play(final Song song, final float volume) {
    onGame(new Runnable() {
      public void run() {
        song.volumeChange(volume);
        song.repeatChange(true);
        song.loadChange(true);
        song.playChange(true);
      }
    });
    pumpUntil(new Callable() {
      public Object call() {
        return Song.getPlayer(song) != null && Song.getPlayer(song).isPlaying();
      }
    });
    return song;
  }

  @Test
  public void songPlaysAndReportsCompletionAndErrors() {
    Song song = play(5, "/music/theme.any", 0.4f);
    MediaPlayer player = Song.getPlayer(song);

    assertEquals(0.4f, shadowOf(player).getLeftVolume(), 0.001f);
    assertTrue(player.isLooping());
    // The provider's 60000 ms comes back as 60.0 seconds.
    assertEquals(60.0f, song.getLength(), 0.001f);

    shadowOf(player).invokeCompletionListener();
    waitForLog("songComplete(5, /music/theme.any)");
    // invokeErrorListener(1, 0) passes the what and extra codes; any such error is reported as
    // songError.
    shadowOf(player).invokeErrorListener(1, 0);
    waitForLog("songError(5, /music/theme.any)");
  }

  @Test
  public void songThatFailedToLoadPlaysOnceItsFileExists() throws IOException {
    // Creating and deleting the temp file leaves a path that does not exist, so the first load
    // fails with songError; creating the file afterwards lets the same song play.
    File file = File.createTempFile("song", ".ogg");
    file.delete();
    final Song song = newSong(12, file.getPath());
    onGame(new Runnable() {
      public void run() {
        song.loadChange(true);
        song.playChange(true);
      }
    });
    waitForLog("songError(12, " + file.getPath() + ")");

    file.createNewFile();
    play(song, 1.0f);
    file.delete();
  }

  @Test
  public void songReplayedAfterAnErrorReportsItsCompletion() {
    Song song = play(13, "/music/theme.ogg", 1.0f);
    shadowOf(Song.getPlayer(song)).invokeErrorListener(1, 0);
    waitForLog("songError(13, /music/theme.ogg)");

    // The earlier error does not stop completion reports once the song is played again.
    play(song, 1.0f);
    shadowOf(Song.getPlayer(song)).invokeCompletionListener();
    waitForLog("songComplete(13, /music/theme.ogg)");
  }

  @Test
  public void secondSongWithTheSamePathTakesOverThePlayer() {
    Song first = play(6, "/music/theme.ogg", 1.0f);
    MediaPlayer player = Song.getPlayer(first);
    final Song second = newSong(7, "/music/theme.ogg");
    onGame(new Runnable() {
      public void run() {
        second.loadChange(true);
      }
    });

    // Loading a second song on the same path moves the first song's player to it. The first is
    // left with none, and the second becomes the playing song.
    assertSame(player, Song.getPlayer(second));
    assertNull(Song.getPlayer(first));
    assertSame(second, Song.getPlayingSong());
  }

  @Test
  public void fadeOutWithStopPausesAtZero() {
    final Song song = play(8, "/music/theme.ogg", 0.8f);
    // The fade is expected to end at exactly 0 volume, clear its task and, because of the true
    // flag, pause the player.
    Song.fadeOut(0.05f, true);
    pumpUntil(new Callable() {
      public Object call() {
        return Song.getFadeTask(song) == null && !Song.getPlayer(song).isPlaying();
      }
    });
    assertEquals(0.0f, Song.getCurrentVolume(song), 0.0f);
    assertEquals(0.0f, shadowOf(Song.getPlayer(song)).getLeftVolume(), 0.0f);
  }

  @Test
  public void fadeOnAPreparingSongCancelsItsPlayRequest() {
    final Song song = newSong(11, "/music/theme.ogg");
    onGame(new Runnable() {
      public void run() {
        // The player reports itself prepared only after this runnable, as a device's does.
        song.loadChange(true);
        song.playChange(true);
        // The fade arrives while the player is still preparing; it clears the pending play
        // request, so the player never starts once prepared.
        Song.fadeOut(0.5f, false);
      }
    });
    Device.pump(50);
    assertFalse(Song.isPlayRequested(song));
    assertFalse(Song.getPlayer(song).isPlaying());
  }

  @Test
  public void lengthAndPositionAreUnknownUnlessPlaying() {
    Song song = newSong(9, "/music/theme.ogg");
    // A song that was never loaded reports -1 for both length and position.
    assertEquals(-1.0f, song.getLength(), 0.0f);
    assertEquals(-1.0f, song.getPosition(), 0.0f);
    assertFalse(Song.isPlayRequested(song));
  }

  @Test
  public void currentSongIsSavedAndRestoredWithTheActivity() {
    play(10, "/music/theme.ogg", 0.5f);
    Bundle state = new Bundle();
    controller.saveInstanceState(state);
    // The current song is saved under "song" with its file, volume, repeat and playing flags.
    // After the relaunch the engine logs them back as songRestored.
    Bundle saved = state.getBundle("song");
    assertEquals("/music/theme.ogg", saved.getString("file"));
    assertEquals(0.5f, saved.getFloat("volume"), 0.0f);
    assertTrue(saved.getBoolean("repeat"));
    assertTrue(saved.getBoolean("playing"));

    controller.pause().stop().destroy();
    controller = Device.launch(state);
    activity = controller.get();
    waitForLog("songRestored(/music/theme.ogg, 0, 0.5, 1, 1)");
  }
}
