/*
 * Runnable that finishes the activity held by the native interface when run.
 */
package com.mirevo;

import com.mirevo.engine.PhobicNativeInterface;

public class FinishActivityTask implements Runnable {

	final PhobicNativeInterface nativeInterface;

	public FinishActivityTask(PhobicNativeInterface nativeInterface) {
		this.nativeInterface = nativeInterface;
	}

	@Override
	public void run() {
		PhobicNativeInterface.getActivity(nativeInterface).finish();
	}
}
