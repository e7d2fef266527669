/*
 * Callback for upload progress, invoked on the thread writing the request body.
 */
package com.example.myapplication.main.post.upload.listener;

/**
 * 上传进度监听
 */
public interface ProgressListener {
    void onProgress(long currentBytes, long totalBytes, boolean done);
}
