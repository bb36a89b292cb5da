package com.mirevo;

import android.os.FileObserver;

import com.mirevo.engine.AndroidActivity;

/**
 * Watches the app's files directory; each file written, created, moved or deleted there tells the
 * activity's BackupManager that its data changed.
 */
public class FileChangeObserver extends FileObserver {
	static final int CHANGES = FileObserver.CLOSE_WRITE | FileObserver.CREATE | FileObserver.MODIFY
			| FileObserver.MOVED_FROM | FileObserver.MOVED_TO | FileObserver.DELETE;

	final AndroidActivity activity;

	public FileChangeObserver(AndroidActivity activity, String path) {
		super(path, CHANGES);
		this.activity = activity;
	}

	@Override
	public void onEvent(int event, String path) {
		if ((event & CHANGES) != 0 && activity.backupManager != null) {
			activity.backupManager.dataChanged();
		}
	}
}
