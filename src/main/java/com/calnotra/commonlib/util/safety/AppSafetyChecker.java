/*
 * Decides whether the app may run by chaining environment checks: emulator, then root, then risky
 * software and hooking, then known hook frameworks, each step calling the next only when it finds
 * nothing. The first step that finds a problem shows a confirm dialog and returns false. True
 * means every step passed, the activity was null or finishing, or AppContext.skipSafetyCheck was
 * set. checkSafety stores the activity weakly, checkSimulator copies it into the static field that
 * later steps and the dialog read, and checkSafety clears that field afterwards. Confirm runs the
 * callback from setCallback; cancel exits the app.
 */
package com.calnotra.commonlib.util.safety;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.safety.check.EmulatorCallback;
import com.safety.check.EnvChecker;
import com.safety.check.HookCallback;
import com.safety.check.HookChecker;
import com.safety.check.HookFrameworkChecker;
import com.calnotra.commonlib.AppContext;
import com.calnotra.commonlib.R;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.widget.dialog.ConfirmDialog;
import com.scottyab.rootbeer.RootBeer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.List;

/**
 * Description: 安全检测类
 * 使用RootBeer进行root的检测，并检测模拟器、Xposed等hook框架
 */
public class AppSafetyChecker {

    /**
     * Strong reference used by every check and by the alert. It is cleared when the checks
     * finish.
     */
    private static Activity activity;
    /**
     * Set by checkSafety even when checks are skipped; read only by checkSimulator.
     */
    private static WeakReference<Activity> activityRef;

    /**
     * Must be set before a check can fail, because the dialog's confirm button calls it directly.
     */
    public static void setCallback(SafetyCallback cb) {
        callback = cb;
    }

    public static boolean isXposedClassLoaded() {
        try {
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            Class<?> clazz = classLoader.loadClass("de.robv.android.xposed.XposedHelpers");
            // The class must both load through the system class loader and instantiate; any
            // failure, including a missing class, falls through to false.
            Object xposedHelpersObject = clazz.newInstance();
            if (xposedHelpersObject != null) {
                Logger.debug("checkLoadXposedTest: true");
                return true;
            } else {
                Logger.debug("checkLoadXposedTest: false");
                return false;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * 判断是否存在 Xposed:
     * 检测APP执行的堆栈中是否包含
     * de.robv.android.xposed.XposedBridge.handleHookedMethod 或
     * de.robv.android.xposed.XposedBridge.invokeOriginalMethodNative，
     * 或 ZygoteInit 出现两次。
     *
     * @return true:存在，false: 不存在
     */
    public static boolean hasXposedInStack() {

        boolean result = false;

        try {
            //throw异常，进行堆栈信息收集，然后遍历堆栈数据判断是否有XposedBridge hook
            throw new Exception("");
        } catch (Exception e) {
            int zygoteInitCallCount = 0;
            for (StackTraceElement element : e.getStackTrace()) {
                //利用堆栈信息与ZygoteInit比较
                if (element.getClassName().equals("com.android.internal.os.ZygoteInit")) {
                    zygoteInitCallCount++;
                    // The count covers this one trace, so detection needs two matching frames
                    // within it.
                    if (zygoteInitCallCount == 2) {
                        result = true;
                        break;
                    }
                }
                if (element.getClassName().equals("de.robv.android.xposed.XposedBridge") && element.getMethodName().equals("handleHookedMethod")) {
                    result = true;
                    break;
                }

                if (element.getClassName().equals("de.robv.android.xposed.XposedBridge") && element.getMethodName().equals("invokeOriginalMethodNative")) {
                    result = true;
                    break;
                }
            }
        }
        return result;

    }

    /**
     * 通过 /proc/pid/maps 检测是否加载了 Xposed
     */
    public static boolean hasXposedInMaps() {

        try {
            HashSet<String> libs = new HashSet<String>();
            String info;
            // Each line of the process memory map ends with a mapped path; only .so and .jar paths
            // are kept, deduplicated in a set.
            BufferedReader reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/maps"));
            while ((info = reader.readLine()) != null) {
                if (info.endsWith(".so") || info.endsWith(".jar")) {
                    // The path is taken as the text after the last space on the line.
                    int n = info.lastIndexOf(" ");
                    libs.add(info.substring(n + 1));
                }
            }
            reader.close();
            for (String lib : libs) {
                if (lib.contains("XposedBridge")) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        // Reached when no kept path contains the name or the file could not be read.
        return false;
    }

    public static boolean checkSafety(Activity activity) {
        // A missing or finishing activity passes without running any check.
        if (activity == null || activity.isFinishing()) {
            return true;
        }
        activityRef = new WeakReference<>(activity);
        if (AppContext.skipSafetyCheck) {
            return true;
        }
        boolean result = checkSimulator();
        // The chain has returned by now, so any alert dialog has already been built from this
        // field.
        AppSafetyChecker.activity = null;
        return result;
    }

    /**
     * 模拟器检测
     */
    private static boolean checkSimulator() {
        if (activityRef != null && activityRef.get() != null) {
            activity = activityRef.get();
        }
        // The callback only logs each detection tag.
        if (EnvChecker.isEmulator(activity, new EmulatorCallback() {

            @Override
            public void onCheckInfo(String tag) {
                Logger.error(tag);
            }
        })) {
            showSafetyAlert(activity, activity.getString(R.string.app_run_ambient_simulator));
            return false;
        }
        return checkRoot();
    }

    /**
     * Root检测
     */
    private static boolean checkRoot() {
        boolean rootByCheck = EnvChecker.isRooted();
        RootBeer rootBeer = new RootBeer(activity);
        boolean rootByRootBeex = rootBeer.isRooted();

        if (rootByRootBeex || rootByCheck) {
            // Root alerts pass a second message, which showSafetyAlert uses as the confirm label;
            // one-message alerts get an empty confirm label.
            showSafetyAlert(activity, activity.getString(R.string.app_run_ambient_root), activity.getString(R.string.app_ok));
            return false;
        }
        return checkSoftRisks();
    }

    /**
     * 风险软件及hook检测
     */
    private static boolean checkSoftRisks() {
        boolean checkResult = EnvChecker.hasRiskSoftware();
        boolean hookResult = HookChecker.getInstance().isHooked();

        // The checks are evaluated left to right and stop at the first true, so the reflection
        // probes and the installed-app scan run only when earlier ones find nothing. The two
        // isNativeMethod calls flag the named app methods if reflection reports them as native.
        if (checkResult || hookResult || isXposedClassLoaded() || hasXposedInMaps() || hasXposedInStack() || checkInstalledHookApps() || AppSafetyChecker.isNativeMethod(
                "com.calnotra.permit.net.RequestTask", "setUrl")
                || AppSafetyChecker.isNativeMethod("com.calnotra.commonlib.util.DeviceUuidFactory", "getDeviceUuid")) {
            EnvChecker.handleRisk();
            showSafetyAlert(activity, activity.getString(R.string.app_run_ambient_risk_soft));
            return false;
        }
        return checkHookFrameworks();
    }

    /**
     * 检测常见hook框架
     */
    private static boolean checkHookFrameworks() {
        // The four callbacks are empty, so only the returned booleans matter, and all four checks
        // run before the result is tested.
        boolean checkCydia = HookFrameworkChecker.getInstance().checkCydia(activity, new HookCallback() {
            @Override
            public void onDetected() {
            }
        });
        boolean checkSubstrate = HookFrameworkChecker.getInstance().checkSubstrate(activity, new HookCallback() {
            @Override
            public void onDetected() {
            }
        });
        boolean checkAposed = HookFrameworkChecker.getInstance().checkAposed(new HookCallback() {
            @Override
            public void onDetected() {
            }
        });
        boolean checkAndroidHooker = HookFrameworkChecker.getInstance().checkDroidHooker(new HookCallback() {
            @Override
            public void onDetected() {
            }
        });
        if (checkCydia || checkSubstrate || checkAposed || checkAndroidHooker) {
            showSafetyAlert(activity, activity.getString(R.string.app_run_ambient_open_more));
            return false;
        }
        return true;
    }


    private static SafetyCallback callback;

    /**
     * messages[0] is the body and the optional messages[1] is the confirm label; the title and
     * exit label are read from the static activity field, which must still be set here.
     */
    private static void showSafetyAlert(Activity activity, String... messages) {
        new ConfirmDialog(activity, new ConfirmDialog.Listener() {
            @Override
            public void onConfirm(Dialog dialog) {
                // Confirm runs the registered callback, then closes the dialog; cancel exits the
                // app without dismissing it.
                callback.onAction();
                dialog.dismiss();
            }

            @Override
            public void onCancel() {
                CommonUtils.exitApp();
            }

        }).displayWithButtons(AppSafetyChecker.activity.getString(R.string.app_run_safety_alert), messages[0], AppSafetyChecker.activity.getString(R.string.app_run_exit), messages.length == 1 ? "" : messages[1]);
    }

    public interface SafetyCallback {
        public void onAction();
    }

    /**
     * True only when the class loads, declares the method itself with exactly these parameter
     * types, and that method is native; inherited methods are not found. Any lookup failure prints
     * its stack trace and gives false.
     */
    public static boolean isNativeMethod(String clazz, String method, Class<?>... parameterTypes) {
        try {
            Class<?> stringClass = Class.forName(clazz);
            Method toStringMethod = stringClass.getDeclaredMethod(method, parameterTypes);
            int mod = toStringMethod.getModifiers();
            if (Modifier.isNative(mod)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 检测是否安装了一些hooks的app
     */
    private static boolean checkInstalledHookApps() {
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = activity.getPackageManager();
        //get a list of installed apps.
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        boolean installed = false;

        if (packages == null)
            return false;

        // Scans every package without stopping early, logging each known hook package found.
        for (ApplicationInfo packageInfo : packages) {
            if (packageInfo.packageName.equals("de.robv.android.xposed.installer")) {
                Logger.error("HookDetection", "Xposed found on the system.");
                installed = true;
            }

            if (packageInfo.packageName.equals("com.saurik.substrate")) {
                Logger.error("HookDetection", "Substrate found on the system.");
                installed = true;
            }


        }

        return installed;
    }


}
