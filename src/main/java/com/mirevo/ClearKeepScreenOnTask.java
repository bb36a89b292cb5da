/*
 * Runnable that clears the keep-screen-on flag from the activity's window, reversing
 * KeepScreenOnTask so the display may sleep again.
 */
package com.mirevo;

import android.view.WindowManager;

import com.mirevo.engine.PhobicNativeInterface;

public class ClearKeepScreenOnTask implements Runnable {

	final PhobicNativeInterface nativeInterface;

	public ClearKeepScreenOnTask(PhobicNativeInterface nativeInterface) {
		this.nativeInterface = nativeInterface;
	}

	@Override
	public void run() {
		PhobicNativeInterface.getActivity(nativeInterface).getWindow()
				.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
