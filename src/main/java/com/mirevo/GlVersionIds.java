/*
 * Holds the single resource id named gl_version.
 */
package com.mirevo;

public final class GlVersionIds {
	public static final int gl_version=0x7f080000;
}
