/*
 * Two upload outcome callbacks: completion, or an error with a message.
 */
package com.example.myapplication.main.video.upload;

public interface UploadResultListener {
    void onUploadFinish ();
    void onUploadError (String msg);
}
