/*
 * Wraps a request body in a ProgressRequestBody, which reports the bytes written to the given
 * listener while the body is sent.
 */
package com.example.myapplication.main.post.upload.factory;

import com.example.myapplication.main.post.upload.body.ProgressRequestBody;
import com.example.myapplication.main.post.upload.listener.ProgressListener;

import okhttp3.RequestBody;

public class ProgressBodyFactory {
    public static ProgressRequestBody create(RequestBody body, ProgressListener listener) {
        return new ProgressRequestBody(body, listener);
    }
}
