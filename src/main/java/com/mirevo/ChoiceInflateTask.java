/*
 * Inflates a preference row from resId into group, sets its label and remembers the child with
 * viewId; the work runs in onPreExecute, and doInBackground returns that child as the task result.
 */
package com.mirevo;

import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirevo.engine.PhobicPreferences;

public class ChoiceInflateTask extends AsyncTask<Void, Void, View> {
	final PhobicPreferences preferences;
	final int resId;
	final ViewGroup group;
	final String text;
	final int viewId;
	private View view;

	public ChoiceInflateTask(PhobicPreferences preferences, int resId,
			ViewGroup group, String text, int viewId) {
		this.preferences = preferences;
		this.resId = resId;
		this.group = group;
		this.text = text;
		this.viewId = viewId;
	}

	@Override
	public View doInBackground(Void... params) {
		// Do nothing - done in onPreExecute on the main thread
		return view;
	}

	@Override
	public void onPreExecute() {
		// Passing group with attachToRoot false gives the row the group's layout parameters while
		// leaving the explicit addView to attach it.
		View root = PhobicPreferences.getActivity(preferences).getInflater().inflate(resId, group, false);
		((TextView)root.findViewById(ActivityViewIds.text)).setText(text);
		group.addView(root);
		// Null when the row has no view with viewId.
		view = root.findViewById(viewId);
	}
}
