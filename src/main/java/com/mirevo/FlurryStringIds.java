/*
 * Holds one compile-time int constant, flurry_id, inlined wherever it is used.
 */
package com.mirevo;

public final class FlurryStringIds {
	public static final int flurry_id=0x7f06000c;
}
