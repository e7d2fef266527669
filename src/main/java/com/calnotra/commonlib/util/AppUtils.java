/*
 * Supplies app-wide helpers: the status bar height, the package version name and code, a top
 * margin that pushes a view below the status bar, and a 500 ms click throttle. The height is found
 * by reflection, with a fallback if that fails. applyStatusBarMargin reads the height cached by
 * PersonCache and fills that cache on a miss, so the reflective lookup runs only while the cache
 * holds 0. Every click method shares one static timestamp, lastClickTime.
 */
package com.calnotra.commonlib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.calnotra.commonlib.AppContext;
import java.lang.reflect.Field;

public class AppUtils {

    /**
     * Resolves the platform's internal status_bar_height dimension id by reflection, then converts
     * it to pixels with this context's resources. Any failure along the way falls back to
     * DeviceUtils.getStatusBarHeightRes().
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = (Integer) field.get(obj);
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
            result= DeviceUtils.getStatusBarHeightRes();
        }
        return result;
    }


    public static String getVersionName() {
        String version = "";
        try {
            PackageInfo pi = AppContext.getContext().getPackageManager().getPackageInfo(AppContext.getContext().getPackageName(), 0);
            version = pi.versionName;
            // An empty string comes back when the version name is null or empty, and also when the
            // package lookup throws, since version starts as "".
            if (version == null || version.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }



    /**
     * Sets the top margin in place for LinearLayout, RelativeLayout and FrameLayout params only.
     * Other params, or a failed version check, leave the view as it is. A cached height of 0
     * counts as a miss, so a computed 0 is stored and then computed again on the next call.
     */
    public static void applyStatusBarMargin(View v) {
        if (VersionUtils.isKitKatOrLater()) {
            if (v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
                int h = PersonCache.getStatusBarHeight();
                if (h == 0) {
                    h = getStatusBarHeight(AppContext.getContext());
                    PersonCache.setStatusBarHeight(h);
                }
                params.topMargin = h;
            } else if (v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
                int h = PersonCache.getStatusBarHeight();
                if (h == 0) {
                    h = getStatusBarHeight(AppContext.getContext());
                    PersonCache.setStatusBarHeight(h);
                }
                params.topMargin = h;
            } else if (v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) v.getLayoutParams();
                int h = PersonCache.getStatusBarHeight();
                if (h == 0) {
                    h = getStatusBarHeight(AppContext.getContext());
                    PersonCache.setStatusBarHeight(h);
                }
                params.topMargin = h;
            }
        }
    }





    /**
     * Falls back to 1 if the package lookup throws, and logs the value either way.
     */
    public static int getVersionCode() {
        int versionCode;
        int appVersionCode = 1;
        try {
            PackageManager manager = AppContext.getContext().getPackageManager();
            PackageInfo info = manager.getPackageInfo(AppContext.getContext().getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            versionCode = appVersionCode;
        }
        Logger.info("=====getAppVersionCode=" + versionCode);
        return versionCode;
    }




    private static long lastClickTime;
    /**
     * Refuses a call that comes more than 0 and under 500 ms after the last accepted one. Only
     * accepted calls move lastClickTime, so the window does not slide. Example: after a call
     * accepted at 1000, a call at 1300 gives 300 and is refused, and a call at 1600 gives 600 and
     * is accepted. A gap of 0 is accepted, and so is a negative gap after the clock moves back.
     */
    public static boolean isClickAllowed() {
        long time = System.currentTimeMillis();

        long timeD = time - lastClickTime;

        Logger.info("info","=======time="+time+"=timeD="+timeD);

        if (0 < timeD && timeD < 500) {
            return false;
        }
        lastClickTime = time;
        return true;
    }

    /* Names the click throttle also goes by. */

    public static boolean canClick() {
        return isClickAllowed();
    }

    /**
     * Every alias runs the same check against the same timestamp, so calling two of them for one
     * tap refuses the second.
     */
    public static boolean isValidClick() {
        return isClickAllowed();
    }

    public static boolean isClickValid() {
        return isClickAllowed();
    }

    public static boolean canProceed() {
        return isClickAllowed();
    }

    public static boolean allowClick() {
        return isClickAllowed();
    }

    public static boolean isAvailable() {
        return isClickAllowed();
    }

    public static boolean debounce() {
        return isClickAllowed();
    }

    public static boolean recordClick() {
        return isClickAllowed();
    }
}
