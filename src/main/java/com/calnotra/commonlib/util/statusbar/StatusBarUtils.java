/*
 * Adjusts the status bar of an activity's window: reads its height, makes it transparent or
 * colored, and switches its icons between dark and light. Dark mode picks a path by ROM type, read
 * once from RomUtils and cached in cachedRomType. Types 1 and 2 set vendor window flags through
 * reflection, and type 3, plus type 2 above API 23, sets standard system UI flags. Vendor
 * reflection failures are swallowed, leaving the window unchanged.
 */
package com.calnotra.commonlib.util.statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calnotra.commonlib.util.DeviceUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 状态栏辅助类
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {

        int statusHeight;

        try {
            // Reads the framework's internal status_bar_height dimension id by reflection and
            // resolves it against the context's resources.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
            // Any reflection failure falls back to DeviceUtils.getStatusBarHeightRes.
            statusHeight = DeviceUtils.getStatusBarHeightRes();
        }

        return statusHeight;
    }


    public static void setTransparentStatusBar(Activity activity) {
        // From Lollipop the window draws its own transparent bar and the layout extends under it.
        // KitKat can only use the translucent flag, and earlier versions are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window win = activity.getWindow();
            // The translucent flag must be cleared and the system-bar-backgrounds flag added for
            // setStatusBarColor to take effect.
            win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            win.setStatusBarColor(Color.TRANSPARENT);
            win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // color is a color resource id resolved here, not a packed ARGB value; below Lollipop
            // nothing changes.
            window.setStatusBarColor(activity.getResources().getColor(color));
        }
    }

    /**
     * -1 means not yet read; filled on the first setStatusBarDarkMode call and reused after that.
     */
    public static int cachedRomType = -1;

    /**
     * 置状态栏黑色字体
     */
    public static void setStatusBarDarkMode(Activity activity, boolean useDarkMode, boolean withNavBar) {
        // Every branch below therefore runs only on API 23 or later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        if (cachedRomType == -1) {
            cachedRomType = RomUtils.getRomType();
        }
        // A ROM type other than 1, 2 or 3 leaves the bar unchanged.
        switch (cachedRomType) {
            case 1: // MIUI
                setMiuiDarkMode(activity, useDarkMode);
                break;
            case 2: // Flyme
                // With the guard above, this path runs only on API 23 exactly; on later versions
                // the case falls through to the standard flags of case 3.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    setMeizuDarkMode(activity, useDarkMode);
                    return;
                }
            case 3:
                setDarkModeFlags(activity, useDarkMode, withNavBar);
                break;
        }
    }

    private static void setMiuiDarkMode(Object targetWindow, boolean darkmode) {
        Window window = null;
        if (targetWindow instanceof Activity) {
            window = targetWindow instanceof Activity ? ((Activity) targetWindow).getWindow() : null;
        } else if (targetWindow instanceof Window) {
            window = (Window) targetWindow;
        }
        if (window != null) {
            Class<? extends Window> clazz = window.getClass();
            try {
                // The vendor flag is read from a hidden layout-params class and applied through
                // the window's setExtraFlags(value, mask); if either is missing, the exception is
                // swallowed.
                Class miuiLayoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = miuiLayoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(miuiLayoutParams);
                Method setExtraFlagsFunc = clazz.getMethod("setExtraFlags", int.class, int.class);
                // Passing the flag as both value and mask sets it, while 0 with the same mask
                // clears it.
                if (darkmode) {
                    // 状态栏透明且黑色字体
                    setExtraFlagsFunc.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    // 清除黑色字体
                    setExtraFlagsFunc.invoke(window, 0, darkModeFlag);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // When RomUtils reports support, the standard light-status-bar flag is also
                    // applied, replacing every other system UI flag on the decor view.
                    if (RomUtils.supportsDarkIcons()) {
                        if (darkmode) {
                            //设置状态栏黑色文字
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                        } else {
                            //清除状态栏黑色文字
                            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    private static void setDarkModeFlags(Object targetWindow, boolean switchDarkMode, boolean withNavbar) {
        Window window = null;
        View decorView = null;
        if (targetWindow instanceof Activity) {
            window = ((Activity) targetWindow).getWindow();
            decorView = window.getDecorView();
        } else if (targetWindow instanceof Window) {
            window = (Window) targetWindow;
            decorView = window.getDecorView();
        }
        // A target that is neither an Activity nor a Window yields no decor view and no change.
        if (decorView == null) {
            return;
        }
        // Replaces all system UI flags instead of adding to them. withNavbar adds
        // SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN to either base flag.
        int flags = switchDarkMode ? (withNavbar ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
                : (withNavbar ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN : View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        // Example: dark with withNavbar gives LIGHT_STATUS_BAR | LAYOUT_FULLSCREEN, while light
        // without it gives LAYOUT_STABLE alone.
        decorView.setSystemUiVisibility(flags);
    }

    private static boolean setMeizuDarkMode(Object targetWindow, boolean darkmode) {
        boolean result = true;
        Window window = null;
        if (targetWindow instanceof Activity) {
            window = targetWindow instanceof Activity ? ((Activity) targetWindow).getWindow() : null;
        } else if (targetWindow instanceof Window) {
            window = (Window) targetWindow;
        }
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Reads the hidden dark-icon bit and the per-window vendor flag field of the
                // layout params by reflection.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Sets or clears only that bit and keeps the others, then reapplies the params so
                // the window updates.
                if (darkmode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                return result;
            } catch (Exception e) {
            }
        }
        // False when reflection failed or the target was neither an Activity nor a Window;
        // setStatusBarDarkMode ignores this result.
        result = false;
        return result;
    }
}
