// Stands in for the uploader SDK's TTMaterialUploaderConfigTop: the settings of one material (e.g. cover image) upload.
package com.ss.ttuploader;

import java.util.Map;

public class TTMaterialUploaderConfigTop {
    public String mFilePathName;
    public String mMateHostName;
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
    public int mRecordType;
    public String mCategory;
    public String mTitle;
    public String mTags;
    public String mDescription;
    public String mFormat;
    public boolean mEnableHttps;
    public boolean mEnableKeepAlive;
    public boolean mEnableExtrernDNS;
    public boolean mEnablePostMethod;
    public boolean mEnableFileTryHttps;
    public int mSliceRetryCount;
    public int mFileRetryCount;
    public int mSliceTimeout;
    public int mSliceSize;
    public int mSocketNum;
    public int mMaxFailTime;
    public int mAliveMaxFailTime;
    public int mTcpOpenTimeOutMissiSec;
    public int mTranTimeout;
    public int mProcessAction;
    public Map<String, Object> mPolicyParams;
    public Map<String, Object> mConfig;
}
