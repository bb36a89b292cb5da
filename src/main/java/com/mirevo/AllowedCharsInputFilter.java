/*
 * InputFilter that strips out incoming characters not found in the edit text's allowed set.
 * Returning null tells Android to accept the input unchanged.
 */
package com.mirevo;

import android.text.InputFilter;
import android.text.Spanned;

import com.mirevo.engine.PhobicEditText;

public class AllowedCharsInputFilter implements InputFilter {

	final PhobicEditText editText;

	private AllowedCharsInputFilter(PhobicEditText editText) {
		this.editText = editText;
	}

	public AllowedCharsInputFilter(PhobicEditText editText, EditTextDialogTask task) {
		this(editText);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend) {

		StringBuilder builder = null;

		// An empty allowed set means no restriction, and empty source has nothing to filter, so
		// both cases return null.
		if (!PhobicEditText.getAllowedChars(editText).isEmpty()
				&& source.length() != 0) {
			builder = new StringBuilder();

			for (int i = start; i < end; i++)
				if (PhobicEditText.getAllowedChars(editText).contains(
						source.charAt(i)))
					builder.append(source.charAt(i));

			// If nothing was removed, for example source "ab" with both letters allowed, the
			// builder is dropped so the original text is kept.
			if (source.toString().compareTo(builder.toString()) == 0)
				builder = null;
		}

		return builder;
	}

}
