package com.mirevo;

import android.content.DialogInterface;

import com.mirevo.engine.AndroidActivity;
import com.mirevo.engine.PhobicEditText;

/**
 * Listens to the editor dialog: showing it opens the engine's editor, OK closes it, and Cancel or
 * back close it as cancelled. The text field is detached once closed.
 */
public class EditorDialogListener implements DialogInterface.OnClickListener, DialogInterface.OnShowListener,
		DialogInterface.OnCancelListener {
	final AndroidActivity activity;
	public long editState = 0;
	public PhobicEditText editText = null;

	public EditorDialogListener(AndroidActivity activity, UtilityHolder marker) {
		this.activity = activity;
	}

	@Override
	public void onShow(DialogInterface dialog) {
		AndroidActivity.setEditing(activity, true);
		activity.postToGameThread(new EditorOpenedTask(this, editState, editText));
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		close(which != DialogInterface.BUTTON_POSITIVE);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		close(true);
	}

	private void close(boolean canceled) {
		activity.postToGameThread(new EditorClosedTask(this, editState, canceled));
		editText.detach();
		AndroidActivity.setEditing(activity, false);
	}
}
