// Stands in for the uploader SDK's TTVideoInfoTop: the result or progress of a video upload.
package com.ss.ttuploader;

public class TTVideoInfoTop {
    public String mVideoId;
    public String mCoverUri;
    public long mProgress;
    public String mTosKey;
    public String mEncryptionInfo;
    public String mCallbackArgs;
    public String mSourceInfo;

    public TTVideoInfoTop(String videoId, String coverUri, long progress, String tosKey, String encryptionInfo,
                          String callbackArgs, String sourceInfo) {
        mVideoId = videoId;
        mCoverUri = coverUri;
        mProgress = progress;
        mTosKey = tosKey;
        mEncryptionInfo = encryptionInfo;
        mCallbackArgs = callbackArgs;
        mSourceInfo = sourceInfo;
    }
}
