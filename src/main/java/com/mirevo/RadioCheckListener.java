/*
 * Forwards each radio group change to a ChoiceListController as a choice selection.
 */
package com.mirevo;

import android.widget.RadioGroup;

import com.mirevo.engine.PhobicPreferences;

public class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {

	/// The associated preferences object
	final PhobicPreferences preferences;
	
	/// Indicates the choice list
	private ChoiceListController choiceList;
	
	public RadioCheckListener(PhobicPreferences preferences, ChoiceListController choiceList) {
		this.preferences = preferences;
		this.choiceList = choiceList;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// checkedId is the checked button's view id, passed on as the choice index, so button ids
		// must equal choice positions; a cleared group reports -1, which selectChoice clamps to 0.
		choiceList.selectChoice(checkedId);
	}

}
