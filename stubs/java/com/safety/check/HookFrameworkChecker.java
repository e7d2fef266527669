// Stands in for the "safety check" SDK's HookFrameworkChecker: one check per known hook framework.
package com.safety.check;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Hook checks that each report through report: the callback runs only when something is found, and
 * the result is returned either way. They look for an installed package, for a class through the
 * system class loader, or for a substring in /proc/self/maps. An unreadable maps file counts as
 * not found.
 */
public class HookFrameworkChecker {
    private static final HookFrameworkChecker INSTANCE = new HookFrameworkChecker();

    public static HookFrameworkChecker getInstance() {
        return INSTANCE;
    }

    public boolean checkCydia(Context context, HookCallback callback) {
        return report(packageInstalled(context, "com.saurik.substrate"), callback);
    }

    public boolean checkSubstrate(Context context, HookCallback callback) {
        return report(mapsContain("libsubstrate"), callback);
    }

    public boolean checkAposed(HookCallback callback) {
        return report(classPresent("de.robv.android.xposed.XposedHelpers") || mapsContain("XposedBridge"), callback);
    }

    public boolean checkDroidHooker(HookCallback callback) {
        return report(mapsContain("droidhooker") || mapsContain("libhooker"), callback);
    }

    private static boolean report(boolean detected, HookCallback callback) {
        if (detected && callback != null) callback.onDetected();
        return detected;
    }

    private static boolean packageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static boolean classPresent(String name) {
        try {
            Class.forName(name, false, ClassLoader.getSystemClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    static boolean mapsContain(String text) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/maps"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (line.contains(text)) return true;
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }
}
