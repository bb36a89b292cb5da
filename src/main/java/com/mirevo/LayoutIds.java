/*
 * Holds layout resource ids passed to LayoutInflater.inflate; each layout must contain the view
 * ids its inflating code looks up, or findViewById returns null.
 */
package com.mirevo;

/**
 * pref_category is inflated by CategoryInflateTask, which expects an ActivityViewIds.text view inside it.
 */
public final class LayoutIds {
	public static final int bool_pref=0x7f030001;
	public static final int choice_button=0x7f030002;
	public static final int dropdown_list=0x7f030003;
	public static final int edit_dialog=0x7f030004;
	public static final int float_pref=0x7f030005;
	public static final int main_view=0x7f030006;
	public static final int message_dialog=0x7f030007;
	public static final int pref_category=0x7f030009;
	public static final int string_pref=0x7f03000a;
	public static final int trigger_pref=0x7f03000b;
	public static final int web_main=0x7f03000d;
}
