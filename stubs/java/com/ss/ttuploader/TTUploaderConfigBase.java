// Stands in for the settings the uploader SDK's upload configs share.
package com.ss.ttuploader;

import java.util.Map;

public abstract class TTUploaderConfigBase {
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
    public boolean mEnableHttps;
    public int mSliceRetryCount;
    public int mFileRetryCount;
    public int mSliceTimeout;
    public int mMaxFailTime;
    public int mTranTimeout;
    public int mProcessAction;
    public Map<String, Object> mPolicyParams;
    public Map<String, Object> mConfig;
}
