package com.example.myapplication.main.post.upload.listener.impl.model;

/**
 * One upload progress report (bytes written so far, total bytes, finished), carried from the
 * writing thread to ProgressHandler on the main thread.
 */
public class ProgressModel {
    private final long currentBytes;
    private final long totalBytes;
    private final boolean done;

    public ProgressModel(long currentBytes, long totalBytes, boolean done) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
        this.done = done;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public boolean isDone() {
        return done;
    }
}
