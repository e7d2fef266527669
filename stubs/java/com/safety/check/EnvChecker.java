// Stands in for the "safety check" SDK's EnvChecker: emulator, root and risk-tool checks from build properties and files.
package com.safety.check;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;

/**
 * Detects emulators, root and risk tools. isEmulator checks Build fields against known substrings
 * and returns on the first match, telling the callback which field matched. isRooted and
 * hasRiskSoftware test build tags and fixed file paths, and handleRisk only logs a warning.
 */
public class EnvChecker {
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su",
            "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"};
    private static final String[] RISK_PATHS = {"/sbin/.magisk", "/data/adb/magisk", "/system/framework/XposedBridge.jar",
            "/data/local/tmp/frida-server"};

    public static boolean isEmulator(Context context, EmulatorCallback callback) {
        String[][] signs = {
                {"fingerprint", Build.FINGERPRINT, "generic"}, {"fingerprint", Build.FINGERPRINT, "unknown"},
                {"model", Build.MODEL, "google_sdk"}, {"model", Build.MODEL, "Emulator"},
                {"model", Build.MODEL, "Android SDK built for"}, {"manufacturer", Build.MANUFACTURER, "Genymotion"},
                {"hardware", Build.HARDWARE, "goldfish"}, {"hardware", Build.HARDWARE, "ranchu"},
                {"product", Build.PRODUCT, "sdk_gphone"}, {"product", Build.PRODUCT, "vbox86"}};
        for (String[] sign : signs) {
            if (sign[1] != null && sign[1].contains(sign[2])) {
                if (callback != null) callback.onCheckInfo("emulator " + sign[0] + ": " + sign[1]);
                return true;
            }
        }
        return false;
    }

    public static boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
        return anyExists(SU_PATHS);
    }

    public static boolean hasRiskSoftware() {
        return anyExists(RISK_PATHS);
    }

    /** Records that a risk was found; the caller shows the alert. */
    public static void handleRisk() {
        Log.w("EnvChecker", "risk software or hook found");
    }

    static boolean anyExists(String[] paths) {
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }
}
