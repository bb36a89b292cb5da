package com.mirevo;

import com.mirevo.engine.PhobicNativeInterface;

/**
 * Tells the engine, on the game thread, that its editor closed, cancelled or not.
 */
class EditorClosedTask implements Runnable {
	final EditorDialogListener owner;
	final long state;
	final boolean canceled;

	EditorClosedTask(EditorDialogListener owner, long state, boolean canceled) {
		this.owner = owner;
		this.state = state;
		this.canceled = canceled;
	}

	@Override
	public void run() {
		PhobicNativeInterface.editorClosed(state, canceled);
	}
}
