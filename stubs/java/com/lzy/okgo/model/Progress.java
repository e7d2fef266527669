// Stands in for OkGo 3's Progress (transfer progress handed to upload/download callbacks).
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
    public float fraction;
}
