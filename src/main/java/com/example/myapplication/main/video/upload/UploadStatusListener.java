/*
 * Two upload result callbacks: success, or failure with a message.
 */
package com.example.myapplication.main.video.upload;

public interface UploadStatusListener {
    void onUploadSuccess ();
    void onUploadFailure (String msg);
}
