// Stands in for the "safety check" SDK's HookChecker: looks for Xposed classes and Frida in the process.
package com.safety.check;

public class HookChecker {
    private static final HookChecker INSTANCE = new HookChecker();

    public static HookChecker getInstance() {
        return INSTANCE;
    }

    public boolean isHooked() {
        return HookFrameworkChecker.classPresent("de.robv.android.xposed.XposedBridge")
                || HookFrameworkChecker.mapsContain("frida");
    }
}
