// Stands in for the uploader SDK's TTImageUploaderConfig: the settings of one image upload.
package com.ss.ttuploader;

import java.util.Map;

public class TTImageUploaderConfig extends TTUploaderConfigBase {
    public int mFileCount;
    public String[] mFilePathNames;
    public String[] mFileNames;
    public int[] mFDs;
    public String[] mStoreKeys;
    public String mImageHostName;
    public String mUploadToken;
    public String mTemplateId;
    public boolean mEnableBoe;
    public int mSocketNum;
    public Map<String, Object> mOptionInfo;
    public TTMediaDataReader mMediaReader;
}
