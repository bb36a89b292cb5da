/*
 * Abstract class with no members; it adds nothing to subclasses.
 */
package com.mirevo;

public abstract class PrefsBase {
}
