package com.calnotra.commonlib.util.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour (a colour value, not a resource id), text colour and see-through bar.
 */
public class ImmersiveUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** The colour with dark text on it. */
    public static void setLightStatusBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
        setLightMode(activity, true);
    }

    /** true: dark status bar text, for a light bar. */
    public static void setLightMode(Activity activity, boolean light) {
        StatusBarUtils.setStatusBarDarkMode(activity, light, false);
    }

    /** Content runs under a see-through status bar; darkText gives it dark text. */
    public static void setTransparentStatusBar(Activity activity, boolean darkText) {
        StatusBarUtils.setTransparentStatusBar(activity);
        if (darkText && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setImmersive(Activity activity, boolean darkText) {
        setTransparentStatusBar(activity, darkText);
    }
}
