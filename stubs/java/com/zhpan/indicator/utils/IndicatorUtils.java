// Stands in for the zhpan indicator's IndicatorUtils.
package com.zhpan.indicator.utils;

import android.content.res.Resources;

public class IndicatorUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
