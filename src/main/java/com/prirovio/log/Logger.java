/*
 * Writes debug and error lines to the Android log, each gated by one bit of the public, mutable
 * logFlags.
 */
package com.prirovio.log;

import android.util.Log;

public class Logger {

    // Bit 1 enables debug output and stack traces, bit 6 enables error output.
    public static int logFlags = 112;

    public final static void logDebug(String category, String text) {
        if (((logFlags >> 1) & 0x01) == 1) {
            Log.d("TTVideoLog", String.format("<%s>%s", category, text));
        }
    }

    public static void printStack(Throwable throwable) {
        if (((logFlags >> 1) & 0x01) == 1) {
            throwable.printStackTrace();
        }
    }

    public static void logError(String category, String text) {
        if (((logFlags >> 6) & 0x01) == 1) {
            Log.e("TTVideoLog", String.format("<%s>%s", category, text));
        }
    }
}
