/*
 * Turns progress reports from the thread writing the upload into callbacks on the main thread.
 * Each onProgress call posts messages, each holding a fresh ProgressModel snapshot, to a
 * main-looper handler. Code 2 is posted for the first report, code 1 for every report, and code 3
 * when done is true. The handler maps these codes to onStart, onProgressUpdate and onComplete, and
 * because all of them pass through one handler they arrive in the order sent.
 */
package com.example.myapplication.main.post.upload.listener.impl;

import android.os.Handler;
import android.os.Message;

import com.example.myapplication.main.post.upload.listener.ProgressListener;
import com.example.myapplication.main.post.upload.listener.impl.handler.ProgressHandler;
import com.example.myapplication.main.post.upload.listener.impl.model.ProgressModel;

/**
 * ProgressListener适配器
 */
public abstract class ProgressListenerAdapter implements ProgressListener {
    /**
     * Never reset, so onStart fires at most once per adapter instance, even across several uploads
     * or a resent body.
     */
    private boolean reported = false;
    private final Handler handler;
    
    public ProgressListenerAdapter() {
        // The handler is bound to the main looper, so the adapter can be built on any thread.
        this.handler = new ListenerDispatcher(this);
    }
    
    /**
     * 上传进度更新
     */
    public abstract void onProgressUpdate(long currentBytes, long totalBytes, boolean done);
    
    /**
     * 开始上传
     */
    public void onStart(long currentBytes, long totalBytes, boolean done) {
    }
    
    /**
     * 完成上传
     */
    public void onComplete(long currentBytes, long totalBytes, boolean done) {
    }
    
    /**
     * 同步线程回调更新UI线程
     */
    @Override
    public void onProgress(long currentBytes, long totalBytes, boolean done) {
        // 只在第一次写入时通知开始
        if (!reported) {
            reported = true;
            Message startMsg = Message.obtain();
            // A new model per message keeps each queued message's values fixed while later writes
            // go on.
            ProgressModel progressModel = new ProgressModel(currentBytes, totalBytes, done);
            startMsg.obj = progressModel;
            startMsg.what = 2;
            handler.sendMessage(startMsg);
        }
        Message updateMsg = Message.obtain();
        ProgressModel model = new ProgressModel(currentBytes, totalBytes, done);
        updateMsg.obj = model;
        updateMsg.what = 1;
        handler.sendMessage(updateMsg);
        // 上传完成时通知结束
        if (done) {
            Message completeMsg = Message.obtain();
            ProgressModel model1 = new ProgressModel(currentBytes, totalBytes, done);
            completeMsg.obj = model1;
            completeMsg.what = 3;
            handler.sendMessage(completeMsg);
        }
    }
    
    /**
     * Static, so it holds no implicit reference to the adapter; its only link is the weak
     * reference kept by ProgressHandler.
     */
    private static class ListenerDispatcher extends ProgressHandler {
        public ListenerDispatcher(ProgressListenerAdapter listener) {
            super(listener);
        }
        
        @Override
        public void dispatchStart(ProgressListenerAdapter listener, long currentBytes, long totalBytes, boolean done) {
            if (listener != null) {
                listener.onStart(currentBytes, totalBytes, done);
            }
        }
        
        @Override
        public void dispatchProgress(ProgressListenerAdapter listener, long currentBytes, long totalBytes, boolean done) {
            if (listener != null) {
                listener.onProgressUpdate(currentBytes, totalBytes, done);
            }
        }
        
        @Override
        public void dispatchComplete(ProgressListenerAdapter listener, long currentBytes, long totalBytes, boolean done) {
            if (listener != null) {
                listener.onComplete(currentBytes, totalBytes, done);
            }
        }
    }
}
