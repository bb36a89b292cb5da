/*
 * Holds integer view ids that the Java code passes to findViewById; CategoryInflateTask and
 * ChoiceInflateTask both find the label of an inflated row through ActivityViewIds.text.
 */
package com.mirevo;

public final class ActivityViewIds {
	public static final int button=0x7f0a0009;
	public static final int checkbox=0x7f0a0001;
	public static final int dropdowngroup=0x7f0a0002;
	public static final int seekbar=0x7f0a0003;
	public static final int text=0x7f0a0000;
	public static final int textfield=0x7f0a0008;
	public static final int debug_button=0x7f0a0011;
	public static final int main_surface=0x7f0a0005;
	public static final int main_view=0x7f0a0004;
	public static final int pref_list=0x7f0a0007;
	public static final int pref_view=0x7f0a0006;
	public static final int webview=0x7f0a0010;
}
