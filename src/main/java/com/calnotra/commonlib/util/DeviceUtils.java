/*
 * Reads screen sizes and converts units through the application context's display metrics, reads
 * system bar heights from the platform's own dimension resources, and reports build and telephony
 * facts as strings. Most members are static; only getUuid needs an instance, passing the held
 * context to DeviceUuidFactory, whose id is shared by every instance.
 */
package com.calnotra.commonlib.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.calnotra.commonlib.AppContext;
import com.calnotra.commonlib.util.statusbar.StatusBarUtils;

import java.util.UUID;

/**
 * Screen sizes and unit conversions (through the application context) and device facts.
 */
public class DeviceUtils {

    /**
     * Used only by getUuid; the static members go through AppContext instead.
     */
    private final Context context;

    public DeviceUtils(Context context) {
        this.context = context;
    }

    public UUID getUuid() {
        return new DeviceUuidFactory(context).getDeviceUuid();
    }

    private static DisplayMetrics metrics() {
        return AppContext.getContext().getResources().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        // The cast truncates, so adding 0.5 rounds to the nearest pixel for positive input: 10 dp
        // at density 2.75 is 27.5 + 0.5 = 28 px.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static float pxToDp(float px) {
        return px / metrics().density;
    }

    public static int getScreenWidthPx() {
        return metrics().widthPixels;
    }

    public static int getScreenHeightPx() {
        return metrics().heightPixels;
    }

    public static float getScreenWidthDp() {
        // Example: 1080 px at density 2.75 is about 392.7 dp.
        return metrics().widthPixels / metrics().density;
    }

    /** The full display height, system bars included. */
    public static int getRealScreenHeight() {
        WindowManager wm = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics fills dm with the size of the whole display, unlike the resource metrics
        // behind getScreenHeightPx, which can leave system bars out.
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        return StatusBarUtils.getStatusBarHeight(activity);
    }

    /** The status bar height from the system dimension; 0 when there is none. */
    public static int getStatusBarHeightRes() {
        return systemDimen(AppContext.getContext().getResources(), "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen(context.getResources(), "navigation_bar_height");
    }

    private static int systemDimen(Resources res, String name) {
        // getIdentifier looks the name up among the platform's dimens and returns 0 when it is
        // absent, which the check turns into a height of 0.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSimOperator() {
        TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Each null step, a missing service or no operator name, ends as an empty string, so
        // callers never get null.
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }

    /** Empty unless the app holds the phone-state permission and the system still gives it out. */
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
