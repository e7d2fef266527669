/*
 * Two values of the shared upload flag: nothing running, or an upload in progress.
 */
package com.example.myapplication.main.video.upload;

public enum UPLOADSTATE {
    IDLE,
    UPLOADING
}
