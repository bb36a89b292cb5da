/*
 * Holds view ids under the same names as ActivityViewIds but with different values.
 */
package com.mirevo;

public final class WidgetIds {
	public static final int button=0x7f0c0005;
	public static final int checkbox=0x7f0c0001;
	public static final int dropdowngroup=0x7f0c0002;
	public static final int seekbar=0x7f0c0003;
	public static final int text=0x7f0c0000;
	public static final int textfield=0x7f0c0004;
}
