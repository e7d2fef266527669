// Stands in for the uploader SDK's TTImageInfoTop: the result or progress of one image in an upload.
package com.ss.ttuploader;

public class TTImageInfoTop {
    public String mImageUri;
    public long mProgress;
    public int mFileIndex;
    public String mMetaInfo;
    public String mEncryptionInfo;

    public TTImageInfoTop(String imageUri, long progress, int fileIndex, String metaInfo, String encryptionInfo) {
        mImageUri = imageUri;
        mProgress = progress;
        mFileIndex = fileIndex;
        mMetaInfo = metaInfo;
        mEncryptionInfo = encryptionInfo;
    }
}
