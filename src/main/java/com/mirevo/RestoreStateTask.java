/*
 * Runnable that hands a saved Bundle to native code through nativeRestoreInstanceState, the
 * counterpart of SaveStateTask's nativeSaveInstanceState call.
 */
package com.mirevo;

import android.os.Bundle;

import com.mirevo.engine.PhobicNativeInterface;

public class RestoreStateTask implements Runnable {

	final PhobicNativeInterface nativeInterface;
	final Bundle state;

	public RestoreStateTask(PhobicNativeInterface nativeInterface, Bundle state) {
		this.nativeInterface = nativeInterface;
		this.state = state;
	}

	@Override
	public void run() {
		nativeInterface.nativeRestoreInstanceState(state);
	}
}
