package com.calnotra.commonlib.util;

import android.os.Build;

/**
 * Provides information about the current version of Android.
 */
public class VersionUtils {

    /**
     * Returns whether the current version of Android is KitKat or later.
     */
    public static boolean isKitKatOrLater() {
        // KitKat is API level 19, and the comparison includes it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
