/*
 * Runnable that passes the given Bundle to native code through nativeSaveInstanceState;
 * RestoreStateTask later hands such a Bundle back.
 */
package com.mirevo;

import android.os.Bundle;

import com.mirevo.engine.PhobicNativeInterface;

public class SaveStateTask implements Runnable {

	final PhobicNativeInterface nativeInterface;
	final Bundle state;

	public SaveStateTask(PhobicNativeInterface nativeInterface, Bundle state) {
		this.nativeInterface = nativeInterface;
		this.state = state;
	}

	@Override
	public void run() {
		nativeInterface.nativeSaveInstanceState(state);
	}
}
