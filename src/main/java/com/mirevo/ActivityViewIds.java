package com.mirevo;

/**
 * Compile-time constants; callers keep inlined values until rebuilt.
 */
public final class ActivityViewIds {
	public static final int debug_button=0x7f0a0011;
	public static final int main_surface=0x7f0a0005;
	public static final int main_view=0x7f0a0004;
	public static final int pref_list=0x7f0a0007;
	public static final int pref_view=0x7f0a0006;
	public static final int webview=0x7f0a0010;
}
