// Stands in for the uploader SDK's TTVideoUploaderConfigTop: the settings of one video upload.
package com.ss.ttuploader;

import java.util.Map;

public class TTVideoUploaderConfigTop extends TTUploaderConfigBase {
    public String mFilePathName;
    public String mFileName;
    public int mFD;
    public String mVideoHostName;
    public String mUploadToken;
    public String mTemplateId;
    public boolean mEnableBoe;
    public boolean mEnableKeepAlive;
    public boolean mEnableExtrernDNS;
    public boolean mEnablePostMethod;
    public boolean mEnableFileTryHttps;
    public int mSliceSize;
    public int mSoucketNum;
    public int mAliveMaxFailTime;
    public int mTcpOpenTimeOutMissiSec;
    public float snapshotTime;
    public Map<String, Object> mOptionInfo;
    public TTMediaDataReader mMediaReader;
}
