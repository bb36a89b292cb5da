/*
 * Adds nothing to IceCreamSandwichCompat, so API 16 and later behave the same as API 14.
 */
package com.mirevo;

import android.annotation.TargetApi;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class JellyBeanCompat extends IceCreamSandwichCompat {

}
