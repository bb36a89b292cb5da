/*
 * Holds one resource id named text, with a value different from ActivityViewIds.text and
 * WidgetIds.text.
 */
package com.mirevo;

public final class TextIds {
	public static final int text=0x7f0d0000;
}
