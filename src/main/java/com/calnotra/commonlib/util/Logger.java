/*
 * Thin wrappers over android.util.Log that write nothing unless FontHelper.enabled is true. The
 * flag is read on every call, so a change takes effect at once. Overloads without a tag use one
 * fixed default tag.
 */
package com.calnotra.commonlib.util;

import android.util.Log;

import com.calnotra.commonlib.color.FontHelper;

public class Logger {

    public static void debug(String msg) {
        if (FontHelper.enabled)
            Log.d("ethan", msg);
    }

    public static void debug(String tag, String msg) {
        if (FontHelper.enabled)
            Log.d(tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        if (FontHelper.enabled)
            Log.e(tag, msg, e);
    }

    public static void error(String msg, Throwable e) {
        if (FontHelper.enabled)
            Log.e("ethan", msg, e);
    }

    public static void info(String msg) {
        if (FontHelper.enabled)
            Log.i("ethan", msg);
    }

    public static void info(String tag, String msg) {
        if (FontHelper.enabled)
            Log.i(tag, msg);
    }

    public static void error(String msg) {
        if (FontHelper.enabled)
            Log.e("ethan", msg);
    }

    public static void error(String tag, String msg) {
        if (FontHelper.enabled)
            Log.e(tag, msg);
    }

    /* Names the log calls also go by. */

    public static void d(String msg) {
        // d, log, debugWithTag and logWithTag all log at debug level, e logs at error level, and
        // infoWithTag at info level.
        debug(msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug(msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void e(String msg) {
        error(msg);
    }

    public static void debugWithTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static void infoWithTag(String tag, String msg) {
        info(tag, msg);
    }
}
