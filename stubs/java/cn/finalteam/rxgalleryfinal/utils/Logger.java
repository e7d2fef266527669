// Stands in for RxGalleryFinal's Logger.
package cn.finalteam.rxgalleryfinal.utils;

import android.util.Log;

public class Logger {
    public static void i(String message) {
        Log.i("RxGalleryFinal", String.valueOf(message));
    }
}
