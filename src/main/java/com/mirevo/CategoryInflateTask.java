/*
 * Inflates a pref_category header, sets its text to the owner's title at double size and appends
 * it to the owner's group, all inside onPreExecute.
 */
package com.mirevo;

import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.mirevo.engine.PhobicPreferences;

class CategoryInflateTask extends AsyncTask<Void, Void, Void> {
	final CategoryAddRunnable owner;

	CategoryInflateTask(CategoryAddRunnable owner) {
		this.owner = owner;
	}

	@Override
	public Void doInBackground(Void... params) {
		// Do nothing! onPreExecute is called on the UI thread
		return null;
	}

	@Override
	public void onPreExecute() {
		// Inflated with a null parent, so the layout's root layout_ attributes are not applied
		// before addView.
		View view = PhobicPreferences.getActivity(owner.preferences).getInflater().inflate(LayoutIds.pref_category, null);
		TextView textView = (TextView)view.findViewById(ActivityViewIds.text);
		textView.setText(owner.title);
		// Doubles the current size in pixels, e.g. 20 px becomes 40 px.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * 2.0f);
		owner.group.addView(view);
	}
}
