/*
 * Checks three side paths of the activity: the backup agent registers its helpers and must wait on
 * the activity's instance lock before a backup or a restore, writing a file into the files
 * directory flags changed data to the backup manager, and an exception thrown on the game thread
 * leaves a stack trace report that the next resume moves into the cache directory. Every test but
 * the first launches the activity through EngineTestCase.
 */
package com.mirevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.mirevo.device.Device;
import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.PhobicBackupAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

public class BackupAndCrashTest extends EngineTestCase {

  @Test
  public void backupAgentTakesTheSettingsAndBackupFilesUnderTheLock() throws Exception {
    final PhobicBackupAgent agent = Robolectric.buildBackupAgent(PhobicBackupAgent.class).create().get();
    // The helper map is read by reflection from the agent's dispatcher, and the assertion compares
    // its string form, so the order of the three keys is checked too.
    Map helpers = (Map)ReflectionHelpers.getField(ReflectionHelpers.getField(agent, "mDispatcher"), "mHelpers");
    assertEquals("[backupfile.achievements.dat, backupfile.progress.dat, settings]", helpers.keySet().toString());

    assertWaitsForTheLock(agent, true);
    assertWaitsForTheLock(agent, false);
  }

  /**
   * Holding the lock first means the transfer thread can only reach BLOCKED by synchronizing on
   * that same object; the loop also ends if the thread dies, so a transfer that never takes the
   * lock fails the assertion instead of hanging.
   */
  private static void assertWaitsForTheLock(final PhobicBackupAgent agent, final boolean backup) throws Exception {
    // The transfer gets null arguments, so whatever it throws once past the lock is swallowed;
    // only whether it blocks is tested.
    Thread transfer = new Thread() {
      public void run() {
        try {
          if(backup)
            agent.onBackup(null, null, null);
          else
            agent.onRestore(null, 1, null);
        }
        catch(Throwable noBackupService) {
        }
      }
    };
    synchronized(AndroidActivity.getInstanceLock()) {
      transfer.start();
      while(transfer.getState() != Thread.State.BLOCKED && transfer.isAlive())
        Thread.sleep(5);
      assertEquals(Thread.State.BLOCKED, transfer.getState());
    }
    // Joining after the lock is released lets the blocked transfer finish before the next call.
    transfer.join();
  }

  @Test
  public void fileChangesTellTheBackupManager() throws Exception {
    launch();
    FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), "settings.ini"));
    out.write("volume=1\n".getBytes("UTF-8"));
    out.close();
    pumpUntil(new Callable() {
      public Object call() {
        return shadowOf(activity.backupManager).isDataChanged();
      }
    });
  }

  /**
   * A crash must leave exactly one .stacktrace file holding the exception line and the expected
   * log text, and a pause and resume must move it out of the files directory into a single report
   * under the cache directory.
   */
  @Test
  public void crashIsSavedWithTheLogsAndSentOnTheNextResume() throws Exception {
    launch();
    activity.postToGameThread(new Runnable() {
      public void run() {
        throw new IllegalStateException("corrupt save");
      }
    });
    final File files = activity.getFilesDir();
    pumpUntil(new Callable() {
      public Object call() {
        return reports(files).length == 1;
      }
    });
    String report = new String(Files.readAllBytes(reports(files)[0].toPath()), "UTF-8");
    assertTrue(report, report.contains("java.lang.IllegalStateException: corrupt save"));
    assertTrue(report, report.contains("getNewApp(phobicapp"));

    controller.pause().resume();
    File server = new File(activity.getCacheDir(), "crash-server/9a8b7c6d5e4f40312a1b2c3d4e5f6a7b");
    assertEquals(0, reports(files).length);
    // The directory is asserted before reports(server), since listFiles returns null for a missing
    // directory and .length would then throw.
    assertTrue(server.isDirectory());
    assertEquals(1, reports(server).length);
  }

  private static File[] reports(File dir) {
    return dir.listFiles(new FilenameFilter() {
      public boolean accept(File parent, String name) {
        return name.endsWith(".stacktrace");
      }
    });
  }
}
