/*
 * Reads the exception stored under "exception" in the arguments, reports it to the focus
 * listeners, then passes the same bundle to showDialog.
 */
package com.mirevo;

import android.os.Bundle;

import com.mirevo.engine.AndroidActivity;

import java.lang.ref.Reference;
import java.util.Iterator;
import java.util.List;

/**
 * Runs on the UI thread: tells every live error listener of the activity, then shows dialog 1
 * (exception).
 */
public class ShowExceptionRunnable implements Runnable {
	final AndroidActivity activity;
	final Bundle args;

	public ShowExceptionRunnable(AndroidActivity activity, Bundle args) {
		this.activity = activity;
		this.args = args;
	}

	@Override
	public void run() {
		Exception exception = (Exception) args.getSerializable("exception");
		List listeners = AndroidActivity.getFocusListeners(activity);

		synchronized (listeners) {
			for (Iterator item = listeners.iterator(); item.hasNext();) {
				// Entries are references; one whose listener has been cleared yields null and is
				// skipped, not removed.
				FocusListener listener = (FocusListener) ((Reference) item.next()).get();

				if (listener != null) {
					// The type is the simple class name, e.g. "IllegalStateException" for
					// java.lang.IllegalStateException.
					listener.onError(activity, exception.getClass().getSimpleName(), exception.getMessage(), exception);
				}
			}
		}

		activity.showDialog(1, args);
	}
}
