package ysn.com.stock.utils;

import android.content.Context;

public class DensityUtils {
    /**
     * dp to whole pixels, rounded: 4dp on a density-3 screen gives 12.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }
}
