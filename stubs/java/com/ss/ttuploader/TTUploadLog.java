// Stands in for the uploader SDK's log helper.
package com.ss.ttuploader;

import android.util.Log;

public class TTUploadLog {
    public static void i(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }
}
