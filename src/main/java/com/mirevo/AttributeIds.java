/*
 * Holds three platform attribute ids, in the order name, id, tag.
 */
package com.mirevo;

class AttributeIds {
  public static final int[] attributes = {
    android.R.attr.name,
    android.R.attr.id,
    android.R.attr.tag,
  };
}
