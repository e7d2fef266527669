/*
 * Static logging helpers that write to Android logcat only while the enabled flag is true. Each
 * line is prefixed with the calling thread's name. Long messages are split into pieces so that
 * each write stays under a size limit.
 */
package cn.torsavio.log;

import android.util.Log;

/**
 * app日志类
 */
public class MarsLogger {
    private static boolean enabled = false;

    public static String getThreadTag() {
        return "thread::" + Thread.currentThread().getName() + "::";
    }

    public static void debug(String msg) {
        debug("MARS_MA", msg);
    }

    public static void debug(String TAG, String msg) {
        if (enabled) {
            // The piece size shrinks as the tag grows. With the default tag "MARS_MA" (7 chars) it
            // is 1994, so a 4000-char message goes out as 1994, 1994 and 12 chars, each with its
            // own thread prefix.
            int subLength = 2001 - TAG.length();
            String tempMsg = msg;
            while(tempMsg.length() > subLength){
                Log.d(TAG, getThreadTag() + tempMsg.substring(0, subLength));
                tempMsg = tempMsg.substring(subLength);
            }
            Log.d(TAG, getThreadTag() + tempMsg);
        }
    }

    public static void info(String msg) {
        // Info messages go out at debug priority under the default tag.
        debug(msg);
    }

    public static void error(String msg) {
        error("MARS_MA", msg);
    }

    public static void error(String TAG, String msg) {
        if (enabled) {
            int subLength = 2001 - TAG.length();
            String tempMsg = msg;
            while(tempMsg.length() > subLength){
                Log.e(TAG, getThreadTag() + tempMsg.substring(0, subLength));
                tempMsg = tempMsg.substring(subLength);
            }
            Log.e(TAG, getThreadTag() + tempMsg);
        }
    }
}
