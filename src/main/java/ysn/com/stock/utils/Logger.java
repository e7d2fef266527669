/*
 * Writes debug-level messages to the Android log under one fixed tag.
 */
package ysn.com.stock.utils;

import android.util.Log;

public class Logger {
    public static void print(String text)
    {
        Log.d("test",text);
    }
}
