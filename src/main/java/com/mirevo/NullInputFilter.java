/*
 * InputFilter that never changes input: returning null tells Android to accept the typed text as
 * it is.
 */
package com.mirevo;

import android.text.InputFilter;
import android.text.Spanned;

public class NullInputFilter implements InputFilter {

	private NullInputFilter() {
	}

	public NullInputFilter(EditTextDialogTask task) {
		this();
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {
		return null;
	}

}
