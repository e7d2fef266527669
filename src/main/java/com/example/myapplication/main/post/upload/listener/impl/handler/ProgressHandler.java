/*
 * Main-thread handler that decodes progress messages and forwards them to abstract dispatch
 * methods, holding its adapter only weakly. Code 1 goes to dispatchProgress, 2 to dispatchStart
 * and 3 to dispatchComplete, each with the values unpacked from the message's ProgressModel.
 */
package com.example.myapplication.main.post.upload.listener.impl.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.example.myapplication.main.post.upload.listener.impl.ProgressListenerAdapter;
import com.example.myapplication.main.post.upload.listener.impl.model.ProgressModel;

import java.lang.ref.WeakReference;

/**
 * 在主线程分发上传进度
 */
public abstract class ProgressHandler extends Handler {
    /**
     * Weak, so messages still queued do not keep the adapter alive; once it is collected, those
     * messages are dropped.
     */
    private final WeakReference<ProgressListenerAdapter> listenerRef;
    
    public abstract void dispatchStart(ProgressListenerAdapter listener, long currentBytes, long totalBytes, boolean done);
    
    public abstract void dispatchProgress(ProgressListenerAdapter listener, long currentBytes, long totalBytes, boolean done);
    
    public abstract void dispatchComplete(ProgressListenerAdapter listener, long currentBytes, long totalBytes, boolean done);
    
    public ProgressHandler(ProgressListenerAdapter listener) {
        // Always the main looper, whatever thread builds the handler, so the dispatch methods run
        // on the UI thread.
        super(Looper.getMainLooper());
        this.listenerRef = new WeakReference<>(listener);
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                ProgressListenerAdapter listener = this.listenerRef.get();
                if (listener != null) {
                    // Senders must put a ProgressModel in obj for codes 1 to 3, or this cast
                    // fails.
                    ProgressModel model = (ProgressModel) msg.obj;
                    this.dispatchProgress(listener, model.getCurrentBytes(), model.getTotalBytes(), model.isDone());
                }
                break;
            case 2:
                ProgressListenerAdapter listener1 = this.listenerRef.get();
                if (listener1 != null) {
                    ProgressModel model = (ProgressModel) msg.obj;
                    this.dispatchStart(listener1, model.getCurrentBytes(), model.getTotalBytes(), model.isDone());
                }
                break;
            case 3:
                ProgressListenerAdapter listener2 = this.listenerRef.get();
                if (listener2 != null) {
                    ProgressModel model = (ProgressModel) msg.obj;
                    this.dispatchComplete(listener2, model.getCurrentBytes(), model.getTotalBytes(), model.isDone());
                }
                break;
            default:
                // Any other code falls through to the base Handler.
                super.handleMessage(msg);
        }
    }
}
