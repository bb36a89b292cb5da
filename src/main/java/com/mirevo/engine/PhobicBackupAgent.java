/*
 * Backs up app files through FileBackupHelper instances that onCreate registers under string keys.
 * onBackup and onRestore hand the work to BackupAgentHelper, which runs each registered helper.
 */
package com.mirevo.engine;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.app.backup.FileBackupHelper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.mirevo.XmlResourceIds;

import java.io.IOException;

/**
 * Registers settings.ini plus every file named in the backup_files resource for backup. Backup and
 * restore run while holding AndroidActivity.getInstanceLock(), the same lock object given to getNewApp.
 */
public class PhobicBackupAgent extends BackupAgentHelper
{
    @Override
    public void onCreate()
    {
        Log.i("PhobicBackupAgent", "setting up backup of " + getFilesDir().getAbsolutePath());
        addHelper("settings", new FileBackupHelper(this, "settings.ini"));
        String[] backupFiles = getResources().getStringArray(XmlResourceIds.backup_files);
        for (String filename : backupFiles)
        {
            // The key prefix keeps each resource file's helper key apart from the "settings" key.
            // For example, a file named scores.dat is registered as "backupfile.scores.dat".
            addHelper("backupfile." + filename, new FileBackupHelper(this, filename));
        }
    }
    
    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data, ParcelFileDescriptor newState) throws IOException
    {
        Log.i("PhobicBackupAgent", "initiating backup");
        // Other code that synchronizes on the same lock object waits until every helper has
        // finished reading the files.
        synchronized (AndroidActivity.getInstanceLock())
        {
            super.onBackup(oldState, data, newState);
        }
        Log.i("PhobicBackupAgent", "backup complete");
    }
    
    @Override
    public void onRestore(BackupDataInput data, int appVersionCode, ParcelFileDescriptor newState) throws IOException
    {
        Log.i("PhobicBackupAgent", "initiating restore");
        // Restored files are written under the same lock as backup, so other holders of that lock
        // never run while a restore is in progress.
        synchronized (AndroidActivity.getInstanceLock())
        {
            super.onRestore(data, appVersionCode, newState);
        }
        Log.i("PhobicBackupAgent", "restore complete");
    }
}
