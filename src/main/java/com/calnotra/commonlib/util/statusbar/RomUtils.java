package com.calnotra.commonlib.util.statusbar;

import android.os.Build;

/**
 * Which system skin runs, for the status bar text colour: 1 MIUI, 2 Flyme, 3 any other.
 */
public class RomUtils {

    public static int getRomType() {
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return 1;
        }
        if ("meizu".equalsIgnoreCase(Build.MANUFACTURER) || Build.DISPLAY.toLowerCase().contains("flyme")) {
            return 2;
        }
        return 3;
    }

    /** Dark status bar icons through the standard flag exist from Android 6.0. */
    public static boolean supportsDarkIcons() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
