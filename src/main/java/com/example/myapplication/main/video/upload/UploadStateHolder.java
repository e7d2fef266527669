/*
 * Process-wide upload flag and counter, volatile so a write on one thread is visible to readers on
 * others.
 */
package com.example.myapplication.main.video.upload;

public final class UploadStateHolder {

    public static volatile UPLOADSTATE state = UPLOADSTATE.IDLE;
    public static volatile int uploadCount = 0;
}
