/*
 * Drives one choice preference: a click opens the activity's choice dialog at the current
 * selection, and selectChoice records the picked index, shows its label in valueView and posts a
 * ChoiceSelectedRunnable for the game thread.
 */
package com.mirevo;

import android.view.View;
import android.widget.TextView;

import com.mirevo.engine.PhobicPreferences;

public class ChoiceListController implements View.OnClickListener {

	final PhobicPreferences preferences;
	private String title;
	private String[] choices;
	private int selected;
	TextView valueView;
	private String prefKey;

	public ChoiceListController(PhobicPreferences preferences, String title, String[] choices, int selected, TextView valueView, String prefKey) {
		this.preferences = preferences;
		this.title = title;
		this.choices = choices;
		this.selected = selected;
		this.valueView = valueView;
		this.prefKey = prefKey;
	}

	public void selectChoice(int index) {
		// Negative indexes clamp to 0, e.g. -1 shows choices[0]; an index past the end throws.
		if (index < 0)
			index = 0;
		selected = index;
		valueView.setText(choices[index]);
		// Send an update command
		PhobicPreferences.getActivity(preferences).postToGameThread(
				new ChoiceSelectedRunnable(this, index));
	}

	@Override
	public void onClick(View view) {
		PhobicPreferences.getActivity(preferences).showChoiceDialog(title, choices, selected, prefKey);
	}

}
