// Stands in for the uploader SDK's TTImageUploaderConfig: the settings of one image upload.
package com.ss.ttuploader;

import java.util.Map;

public class TTImageUploaderConfig {
    public int mFileCount;
    public String[] mFilePathNames;
    public String[] mFileNames;
    public int[] mFDs;
    public String[] mStoreKeys;
    public String mImageHostName;
    public String mUploadToken;
    public String mFileType;
    public String mUploadCookie;
    public String mServerParameter;
    public long mDeviceID;
    public String mTraceID;
    public String mSpace;
    public String mRegion;
    public String mAccessKeyId;
    public String mSecretAccessKey;
    public String mSessionToken;
    public String mExpiredTime;
    public String mTemplateId;
    public boolean mEnableBoe;
    public boolean mEnableHttps;
    public int mSliceRetryCount;
    public int mFileRetryCount;
    public int mSliceTimeout;
    public int mSocketNum;
    public int mMaxFailTime;
    public int mTranTimeout;
    public int mProcessAction;
    public Map<String, Object> mOptionInfo;
    public Map<String, Object> mPolicyParams;
    public Map<String, Object> mConfig;
    public TTMediaDataReader mMediaReader;
}
