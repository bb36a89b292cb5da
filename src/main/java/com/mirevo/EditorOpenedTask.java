package com.mirevo;

import android.view.View;

import com.mirevo.engine.PhobicNativeInterface;

/**
 * Tells the engine, on the game thread, that its editor dialog shows the given view.
 */
class EditorOpenedTask implements Runnable {
	final EditorDialogListener owner;
	final long state;
	final View view;

	EditorOpenedTask(EditorDialogListener owner, long state, View view) {
		this.owner = owner;
		this.state = state;
		this.view = view;
	}

	@Override
	public void run() {
		PhobicNativeInterface.editorOpened(state, view);
	}
}
