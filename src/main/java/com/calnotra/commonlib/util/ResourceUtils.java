package com.calnotra.commonlib.util;

import android.text.TextUtils;

import com.calnotra.commonlib.AppContext;

import java.util.regex.Pattern;

/**
 * App strings by id and small text checks.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return AppContext.getContext().getString(resId);
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /** Holds something other than whitespace. */
    public static boolean hasText(String text) {
        return text != null && text.trim().length() > 0;
    }

    /** The whole text matches the pattern; null text does not. */
    public static boolean matches(String regex, String text) {
        return text != null && Pattern.matches(regex, text);
    }

    public static boolean matchesAllowedChars(String regex, String text) {
        return matches(regex, text);
    }
}
