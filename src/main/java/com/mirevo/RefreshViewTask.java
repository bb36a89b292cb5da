/*
 * Runnable that calls showPrefView on the activity held by the native interface when run.
 */
package com.mirevo;

import com.mirevo.engine.PhobicNativeInterface;

public class RefreshViewTask implements Runnable {

	final PhobicNativeInterface nativeInterface;

	public RefreshViewTask(PhobicNativeInterface nativeInterface) {
		this.nativeInterface = nativeInterface;
	}

	@Override
	public void run() {
		PhobicNativeInterface.getActivity(nativeInterface).showPrefView();
	}

}
