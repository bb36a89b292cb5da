/*
 * Empty holder class with no constants or members.
 */
package com.mirevo;

public final class AttrIds {
}
