package com.mirevo;

/**
 * Compile-time constants; publisher and short_app are the same resources as in StringIds.
 */
public final class ResourceStringIds {
	public static final int mopub_banner_key=0x7f06000d;
	public static final int mopub_banner_key_debug=0x7f06000e;
	public static final int publisher=0x7f060006;
	public static final int short_app=0x7f060003;
}
