/*
 * Runnable that sets the keep-screen-on flag on the activity's window, so the display stays awake
 * until ClearKeepScreenOnTask clears it.
 */
package com.mirevo;

import android.view.WindowManager;

import com.mirevo.engine.PhobicNativeInterface;

public class KeepScreenOnTask implements Runnable {

	final PhobicNativeInterface nativeInterface;

	public KeepScreenOnTask(PhobicNativeInterface nativeInterface) {
		this.nativeInterface = nativeInterface;
	}

	@Override
	public void run() {
		PhobicNativeInterface.getActivity(nativeInterface).getWindow()
				.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
