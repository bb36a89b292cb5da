package com.mirevo;

import com.mirevo.engine.AndroidActivity;

/**
 * Told of each error the activity shows; registered with AndroidActivity.addFocusListener.
 */
public interface FocusListener {
	public void onError(AndroidActivity activity, String type, String message, Throwable throwable);
}
