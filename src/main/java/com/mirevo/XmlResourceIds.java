/*
 * Holds the two XML resource ids, backup_files and extensions.
 */
package com.mirevo;

public final class XmlResourceIds {
	public static final int backup_files=0x7f050001;
	public static final int extensions=0x7f050000;
}
