/*
 * Final class with no members; it only declares a type.
 */
package com.mirevo;

public final class UtilityHolder {
}
