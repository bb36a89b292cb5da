package com.mirevo;

import android.annotation.TargetApi;

/**
 * Adds no overrides, so it behaves exactly like IceCreamSandwichCompat.
 */
@TargetApi(16)
class JellyBeanCompat extends IceCreamSandwichCompat {

}
