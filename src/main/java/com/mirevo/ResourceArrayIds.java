package com.mirevo;

/**
 * Compile-time constants; each array holds "name|id" entries.
 */
public final class ResourceArrayIds {
	public static final int mopub_keys=0x7f050002;
	public static final int mopub_keys_debug=0x7f050003;
}
