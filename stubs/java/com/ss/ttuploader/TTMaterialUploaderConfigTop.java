// Stands in for the uploader SDK's TTMaterialUploaderConfigTop: the settings of one material (e.g. cover image) upload.
package com.ss.ttuploader;

public class TTMaterialUploaderConfigTop extends TTUploaderConfigBase {
    public String mFilePathName;
    public String mMateHostName;
    public int mRecordType;
    public String mCategory;
    public String mTitle;
    public String mTags;
    public String mDescription;
    public String mFormat;
    public boolean mEnableKeepAlive;
    public boolean mEnableExtrernDNS;
    public boolean mEnablePostMethod;
    public boolean mEnableFileTryHttps;
    public int mSliceSize;
    public int mSocketNum;
    public int mAliveMaxFailTime;
    public int mTcpOpenTimeOutMissiSec;
}
