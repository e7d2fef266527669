// Stands in for the uploader SDK's TTMateInfoTop: the result or progress of a material upload.
package com.ss.ttuploader;

public class TTMateInfoTop {
    public String mMateId;
    public long mProgress;
    public String mCallbackArgs;
    public String mSourceInfo;

    public TTMateInfoTop(String mateId, long progress, String callbackArgs, String sourceInfo) {
        mMateId = mateId;
        mProgress = progress;
        mCallbackArgs = callbackArgs;
        mSourceInfo = sourceInfo;
    }
}
