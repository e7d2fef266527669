// Stands in for the uploader SDK's TTVideoUploaderConfigTop: the settings of one video upload.
package com.ss.ttuploader;

import java.util.Map;

public class TTVideoUploaderConfigTop {
    public String mFilePathName;
    public String mFileName;
    public int mFD;
    public String mVideoHostName;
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
    public boolean mEnableKeepAlive;
    public boolean mEnableExtrernDNS;
    public boolean mEnablePostMethod;
    public boolean mEnableFileTryHttps;
    public int mSliceRetryCount;
    public int mFileRetryCount;
    public int mSliceTimeout;
    public int mSliceSize;
    public int mSoucketNum;
    public int mMaxFailTime;
    public int mAliveMaxFailTime;
    public int mTcpOpenTimeOutMissiSec;
    public int mTranTimeout;
    public int mProcessAction;
    public float snapshotTime;
    public Map<String, Object> mOptionInfo;
    public Map<String, Object> mPolicyParams;
    public Map<String, Object> mConfig;
    public TTMediaDataReader mMediaReader;
}
