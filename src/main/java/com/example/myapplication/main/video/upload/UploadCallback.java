/*
 * Upload lifecycle hooks: start, byte progress against a total with a done flag, and the final
 * response body.
 */
package com.example.myapplication.main.video.upload;

import okhttp3.ResponseBody;

public interface UploadCallback {

    void onStart();

    void onProgress(long progress, long total, boolean done);

    void onSuccess(ResponseBody responseBody);
}
