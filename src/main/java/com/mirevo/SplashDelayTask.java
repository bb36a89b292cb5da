/*
 * AsyncTask that waits half a second in the background and then, unless cancelled, posts
 * HideSplashTask to the UI thread. Whether it completes or is cancelled, it clears the native
 * interface's orientation task reference under the interface's lock.
 */
package com.mirevo;

import android.os.AsyncTask;

import com.mirevo.engine.PhobicNativeInterface;

public class SplashDelayTask extends AsyncTask<Void, Void, Void> {
	final PhobicNativeInterface nativeInterface;

	public SplashDelayTask(PhobicNativeInterface nativeInterface) {
		this.nativeInterface = nativeInterface;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// The wait is 500 ms; an interrupt only ends it early, and the cancel check below
			// still runs.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			// Do nothing
		}

		if (!this.isCancelled()) {
			PhobicNativeInterface
					.getActivity(nativeInterface)
					.runOnUiThread(new HideSplashTask(this));
		}

		return null;
	}

	@Override
	protected void onCancelled() {
		synchronized (nativeInterface) {
			PhobicNativeInterface.setOrientationTask(nativeInterface, null);
		}
	}

	@Override
	protected void onPostExecute(Void result) {
		synchronized (nativeInterface) {
			PhobicNativeInterface.setOrientationTask(nativeInterface, null);
		}
	}
}
