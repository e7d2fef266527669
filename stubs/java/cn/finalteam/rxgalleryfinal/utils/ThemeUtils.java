// Stands in for RxGalleryFinal's ThemeUtils.
package cn.finalteam.rxgalleryfinal.utils;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtils {
    /** The string the theme gives the attribute, else the default string resource. */
    public static String resolveString(Context context, int attr, int defaultRes) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            if (value.type == TypedValue.TYPE_STRING && value.string != null) return value.string.toString();
            if (value.resourceId != 0) return context.getString(value.resourceId);
        }
        return context.getString(defaultRes);
    }
}
