/*
 * Static front end that lazily creates one ActionBarCompat suited to the running SDK level and
 * forwards every call to it. Each public method calls ensureInstance first, so callers need no
 * setup step and may call the methods in any order.
 */
package com.mirevo;

import android.app.Activity;
import android.os.Build;
import android.view.MenuItem;

public class ActionBarHelper {

    /**
     * Built on first use by ensureInstance and then reused for the life of the class.
     */
    static private ActionBarCompat instance = null;

    public static void showActionBar(Activity activity) {
        ensureInstance();
        instance.showActionBar(activity);
    }

    public static void setFullscreen(Activity activity,
                                     boolean fullscreen) {
        ensureInstance();
        instance.setFullscreen(activity, fullscreen);
    }

    public static void setShowAsAction(MenuItem item, int actionEnum) {
        ensureInstance();
        instance.setShowAsAction(item, actionEnum);
    }

    public static boolean isEmulated() {
        ensureInstance();
        return instance.isEmulated();
    }

    private static void ensureInstance() {
        if (instance == null) {
            // The checks run from the newest level to the oldest, so the most specific subclass
            // wins. For example, SDK 15 fails the JELLY_BEAN test and gets IceCreamSandwichCompat.
            // Anything below HONEYCOMB falls back to the no-op base.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                instance = new JellyBeanCompat();
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                instance = new IceCreamSandwichCompat();
            } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                instance = new HoneycombActionBarCompat();
            } else {
                instance = new BaseActionBarCompat();
            }
        }
    }

    public static boolean hasPermanentMenuKey(Activity activity) {
        ensureInstance();
        return instance.hasPermanentMenuKey(activity);
    }
}
