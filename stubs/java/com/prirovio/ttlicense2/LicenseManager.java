// Stands in for the video SDK's LicenseManager: no licence can be had here, so every check is refused.
package com.prirovio.ttlicense2;

import android.util.Log;

public class LicenseManager {
    /** Result of a refused check (there is no success value here). */
    public static final int LICENSE_REFUSED = -1;

    private static final LicenseManager INSTANCE = new LicenseManager();
    private static boolean logcat;

    public static LicenseManager getInstance() {
        return INSTANCE;
    }

    public static void turnOnLogcat(boolean on) {
        logcat = on;
    }

    public int checkSDKAuth(String sdk) {
        return refuse(sdk);
    }

    public int checkFeatureAuth(String sdk, String feature) {
        return refuse(sdk + "/" + feature);
    }

    private static int refuse(String what) {
        if (logcat) Log.w("LicenseManager", "no licence for " + what);
        return LICENSE_REFUSED;
    }
}
