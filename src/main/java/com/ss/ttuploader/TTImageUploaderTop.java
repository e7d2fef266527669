/*
 * Wraps a native image uploader handle for the Java side: the constructor creates the handle,
 * setUploadConfig pushes a config object into it as keyed int, long, string and object values, and
 * start begins the upload. Events enter through onNotify, which acts only while the state is
 * IsStart, gathers per-image details from the handle by index, and posts a Message to mHandler.
 * handleMessage then forwards that message to the listener on the handler's thread. stop and close
 * take the write lock and start the read lock, and close zeroes the handle so later checked calls
 * do nothing. Run logs are parsed as JSON and handed to a TTLogUploadTob instance.
 */
package com.ss.ttuploader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONException;
import org.json.JSONObject;

public class TTImageUploaderTop implements Handler.Callback {

    /**
     * These keys are passed unchanged to the native setters and getter, so changing a value
     * changes which native setting is written or read.
     */
    public final static int keyIsConfigString = 56;
    public final static int KeyIsVideoUploadDomain = 3;
    /**
     * Default upload host: setAppInfo overwrites it by region and setUploadConfig uses it whenever
     * the config has no host of its own. It is static, so every instance sees the last value set.
     */
    public static String imageHost = "vod.bytedanceapi.com";
    public final static int KeyIsSetTraceId = 69;
    public final static int KeyIsUploadCookie = 4;
    public final static int KeyIsSliceRetryCount = 5;
    public final static int KeyIsFileRetryCount = 6;
    public final static int KeyIsServerParameter = 16;
    public final static int KeyIsSetDeviceID = 66;
    public final static int KeyIsSetTranTimeOutUnit = 64;
    public final static int KeyIsSetOpenBoe = 67;
    public final static int KeyIsSliceTimeout = 7;
    public final static int KeyIsGetLog = 100;
    /**
     * Message types received by onNotify, reused as Message.what and passed on to the listener
     * unchanged.
     */
    public final static int MsgIsComplete = 0;
    public final static int MsgIsUpdateProgress = 1;
    public final static int MsgIsFail = 2;
    public final static int MsgIsSingleImageComplete = 3;
    public final static int MsgIsSingleImageFail = 4;
    /**
     * Lifecycle states kept in mState; onNotify ignores every event unless the state is IsStart.
     */
    public final static int IsInit = 0;
    public final static int IsStart = 1;
    public final static int IsFail = 2;
    public final static int IsComplete = 3;
    public final static int IsStop = 4;
    public final static int IsClose = 5;
    public final static int KeyIsProcessActionTypeTop = 79;
    public final static int KeyIsGetObjectId = 51;
    public final static int KeyIsApplyAuth = 71;
    public final static int KeyIsCommitAuth = 72;
    public final static int KeyIsEncryptionInfo = 73;
    public final static int KeyIsObjectType = 54;
    public final static int KeyIsPolicyParams = 55;
    public final static int KeyIsOptionInfo = 75;
    public final static int KeyIsTemplateId = 76;
    public final static int KeyIsOpenTop = 77;
    public final static int KeyIsSpace = 78;
    private static final String TAG = "TTImageUploaderTop";
    public final static int KeyIsMaxFailTime = 13;
    public final static int KeyIsEnableHttps = 19;
    public final static int KeyIsSocketNum = 9;

    public final static int KeyIsMediaDataReader = 201;
    /**
     * Reader type values; of these only TTUploadReaderTypeMedia is written in this class, by
     * setMediaDataReader.
     */
    public final static int TTUploadReaderTypeFilePath = 0;
    public final static int TTUploadReaderTypeCallBack = 1;
    public final static int TTUploadReaderTypeMedia = 2;
    public final static int TTUploadReaderTypeFileDesc = 3;

    public final static int KeyIsAccessKey = 81;
    public final static int KeyIsSecretAccessKey = 82;
    public final static int KeyIsSessionToken = 83;
    public final static int KeyIsExpiredTime = 84;
    public final static int KeyIsRegionName = 85;
    public final static int KeyIsImageUploadStoreKey = 203;

    public final static int KeyIsSetReaderType = 400;
    public final static int KeyIsSetfileNum = 401;

    public final static int KeyIsSetImageX = 80;
    /**
     * Native uploader handle, 0 when creation failed or after close; start, stop, close,
     * setStringValue, setFDs and setMediaDataReader all check it and do nothing when it is 0.
     */
    private long mHandle;
    private int mState = -1;
    /**
     * Set to the descriptor count passed to setFDs.
     */
    private int mImageNum = 0;
    /**
     * Set when start runs; mEndTime is overwritten on each single-image completion, so it holds
     * the time of the last one.
     */
    private long mSartTime;
    private long mEndTime;
    private Handler mHandler = null;

    /**
     * start holds the read lock while stop and close hold the write lock, so a start cannot
     * overlap a stop or close, though two starts are not excluded from each other.
     */
    private final ReentrantReadWriteLock mReadWritedLock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock mReadLock;
    private final ReentrantReadWriteLock.WriteLock mWriteLock;

    private TTImageUploaderListenerTop mListener = null;
    /**
     * Destination for run logs parsed in addLogToManager.
     */
    private TTLogUpload mTTLogUpload = new TTLogUploadTob();

    static {

        // A load failure is recorded in IsErrored rather than thrown, so the class still loads;
        // isError reports it, and the constructor then fails because calling an unlinked native
        // method throws.
        try {
            System.loadLibrary("ttvideouploader");
        } catch (Throwable ex) {
            Log.v("ttmn", "loadLibrary err");
            IsErrored = true;
            ex.printStackTrace();
        }
    }

    private final native long _imageUploaderCreate(int userHttpsDNS, int userQUIC);

    private static native void _imageUploaderSetIntValue(
            long appHandle, int key, int value);

    private static native void _imageUploaderSetStringValue(
            long appHandle, int key, String value);

    private static native void _imageUploaderSetFilePath(long appHandle,
                                   int count, String[] filePaths);
    private static native void _imageUploaderSetFileName(long appHandle,
                                                              int count, String[] fileNames);

    private static native String _imageUploaderGetStringValue(long appHandle, int key);

    private static native void _imageUploaderStart(long appHandle);

    private static native void _imageUploaderClose(long appHandle);

    private static native String _imageUploaderGetImageUri(long appHandle,
                                                                 int index);

    private static native String _imageUploaderGetImageMetaInfo(long appHandle,
                                                                 int index);

    private static native String _imageUploaderGetImageEncryptInfo(long appHandle,
                                                                      int index);

    private static native String _imageUploaderStop(long appHandle);

    private static native void  _setFileDesc(long appHandle, int fdCount, int[] fds);

    private static native void _setObject(long appHandle, int key, Object mediaReader);

    private static boolean IsErrored;

    public static boolean isError() {
        return IsErrored;
    }

    /**
     * Returns -1 without setting up the app log when sdkOptions is null or lacks a region key;
     * otherwise it picks the host and returns 1. For example region "US-EAST-1" matches
     * APP_REGION_AMERICA case-insensitively and selects the us-east-1 host, while an unknown
     * region keeps the default host.
     */
    public static int setAppInfo(Context context, Map<String, Object> sdkOptions) {

        Map<String, Object> appLogOptions = new HashMap<>();

        if (sdkOptions != null && sdkOptions.size() > 0) {
            Log.d(TAG,"setAppInfo:"+sdkOptions.toString());
            if (!(sdkOptions == null || sdkOptions.isEmpty())) {
                appLogOptions.putAll(sdkOptions);
            }
        }

        // Reset first so a region from an earlier call does not carry over when this call has a
        // different or missing region.
        imageHost = "vod.bytedanceapi.com";
        if (sdkOptions != null && sdkOptions.containsKey("region")) {
            String region = (String)sdkOptions.get("region");
            if (region.equalsIgnoreCase(TTLogUploadTob.APP_REGION_CHINA)) {
                imageHost = "vod.bytedanceapi.com";
            } else if (region.equalsIgnoreCase(TTLogUploadTob.APP_REGION_AMERICA)) {
                imageHost = "vod.us-east-1.bytedanceapi.com";
            } else if (region.equalsIgnoreCase(TTLogUploadTob.APP_REGION_SINGAPORE)) {
                imageHost = "vod.ap-singapore-1.bytedanceapi.com";
            } else {
                imageHost = "vod.bytedanceapi.com";
            }
        } else {
            return -1;
        }

        TTUploadUtil.initApplog(context, appLogOptions);

        return 1;
    }

    /**
     * Throws when the native handle cannot be created, including when the library failed to load
     * in the static block.
     */
    public TTImageUploaderTop() throws Exception {

        try {
            mHandle = _imageUploaderCreate(0, 1);
        } catch (Throwable e) {
            mHandle = 0;
        }

        if (mHandle == 0) {
            Log.v("ttmn", "create native uploader fail");
            throw new Exception("create native uploader fail");
        }

        // Events are delivered on the creating thread's looper when it has one, otherwise on the
        // main thread; setHandler can replace this handler later.
        mHandler = (Looper.myLooper() != null) ? new Handler(this) :
                new Handler(Looper.getMainLooper(), this);

        mReadLock = mReadWritedLock.readLock();
        mWriteLock = mReadWritedLock.writeLock();

        // Written once at creation, before any setUploadConfig call, so every handle starts with
        // this key set to 1.
        _imageUploaderSetIntValue(mHandle, KeyIsOpenTop, 1);

        mState = IsInit;

    }

    public void start() {

        mReadLock.lock();
        try {

            if (mHandle != 0) {
                // The state is set before the native start so that events raised once the upload
                // begins pass the IsStart check in onNotify.
                mState = IsStart;

                mSartTime = System.currentTimeMillis();

                _imageUploaderStart(mHandle);
            }
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * After close the handle is 0, so this object cannot be started again.
     * removeCallbacksAndMessages(null) drops every pending message on mHandler, so queued events
     * never reach the listener; if setHandler supplied a shared handler, its other messages are
     * removed too.
     */
    public void close() {

        mWriteLock.lock();
        try {

            if (mHandle != 0) {

                _imageUploaderClose(mHandle);

                mHandle = 0L;

                mState = IsClose;

                mHandler.removeCallbacksAndMessages(null);

            }
        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * The native stop returns a run log, which is forwarded as an image_upload event. Setting
     * IsStop makes onNotify ignore later events, but the handle stays open until close.
     */
    public void stop() {

        mWriteLock.lock();
        try {

            if (mHandle != 0L) {

                String logInfo = _imageUploaderStop(mHandle);

                this.addLogToManager(logInfo);

                mState = IsStop;

            }

        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Copies each set field of the config into the native handle; fields that are null, empty or
     * not positive are skipped and leave the native value untouched. The boe flag, the https flag,
     * the upload domain and the process action are written on every call.
     */
    public void setUploadConfig(TTImageUploaderConfig config) {

        //set files
        if (config.mFilePathNames != null && config.mFilePathNames.length > 0 && config.mFileCount > 0) {
            // The count sent is mFileCount, not the array length, and both must be positive; file
            // names below send their own array length instead.
            _imageUploaderSetFilePath(mHandle, config.mFileCount, config.mFilePathNames);
        }

        //set file names
        if (config.mFileNames != null && config.mFileNames.length > 0) {
            _imageUploaderSetFileName(mHandle, config.mFileNames.length, config.mFileNames);
        }

        //apply-host
        String hostName = TTImageUploaderTop.imageHost;
        // A host in the config wins over the static imageHost chosen by setAppInfo.
        if (config.mImageHostName != null && !config.mImageHostName.isEmpty()) {
            Log.v("ttmn", String.format("mImageHostName:%s", config.mImageHostName));
            hostName = config.mImageHostName;
        } else {
            Log.v("ttmn", String.format("topHost:%s", hostName));
        }
        this.setStringValue(KeyIsVideoUploadDomain, hostName);

        //serverParameter
        if (config.mServerParameter != null && !config.mServerParameter.isEmpty()) {
            setStringValue(KeyIsServerParameter, config.mServerParameter);
        }

        //filetype
        if (config.mFileType != null && !config.mFileType.isEmpty()) {
            setStringValue(KeyIsObjectType, config.mFileType);
        }

        //uploadToken
        if (config.mUploadToken != null && !config.mUploadToken.isEmpty()) {
            // The token is Base64 of a JSON object with ApplyUploadToken and CommitUploadToken. If
            // either key is missing, getString throws before any setStringValue, so neither value
            // is set.
            try {
                byte[] result = Base64.decode(config.mUploadToken.getBytes(), Base64.NO_WRAP);
                String jsonStr = new String(result);
                JSONObject jsonObject = new JSONObject(jsonStr);
                String applyAuth = jsonObject.getString("ApplyUploadToken");
                String commitAuth = jsonObject.getString("CommitUploadToken");
                if (applyAuth != null && !applyAuth.isEmpty()) {
                    setStringValue(KeyIsApplyAuth, applyAuth);
                }
                if (commitAuth != null && !commitAuth.isEmpty()) {
                    setStringValue(KeyIsCommitAuth, commitAuth);
                }

            } catch (JSONException e) {
                Log.e(TAG, "uploadToken is encode json error !!!");
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "uploadToken is not valid base64 !!!");
                e.printStackTrace();
            }

        }

        //uploadCookie
        if (config.mUploadCookie != null && !config.mUploadCookie.isEmpty()) {
            setStringValue(KeyIsUploadCookie, config.mUploadCookie);
        }

        //device_id
        if (config.mDeviceID > 0) {
            // The device id goes through the 64-bit setter because it is a long, and only when
            // positive.
            _setInt64Value(mHandle, KeyIsSetDeviceID, config.mDeviceID);
        }

        //trace_id
        if (config.mTraceID != null && !config.mTraceID.isEmpty()) {
            setStringValue(KeyIsSetTraceId, config.mTraceID);
        }

        //enableboe
        if (config.mEnableBoe) {
            // Both branches write the flag, so a second call with the flag off clears a value set
            // by an earlier call.
            _imageUploaderSetIntValue(mHandle, KeyIsSetOpenBoe, 1);
        } else {
            _imageUploaderSetIntValue(mHandle, KeyIsSetOpenBoe, 0);
        }

        //SliceRetryCount
        if (config.mSliceRetryCount > 0) {
            _imageUploaderSetIntValue(mHandle, KeyIsSliceRetryCount, config.mSliceRetryCount);
        }

        //FileRetryCount
        if (config.mFileRetryCount > 0) {
            _imageUploaderSetIntValue(mHandle, KeyIsFileRetryCount, config.mFileRetryCount);
        }

        //SocketNum
        if (config.mSocketNum > 0) {
            _imageUploaderSetIntValue(mHandle, KeyIsSocketNum, config.mSocketNum);
        }

        //MaxFailTime
        if (config.mMaxFailTime > 0) {
            _imageUploaderSetIntValue(mHandle, KeyIsMaxFailTime, config.mMaxFailTime);
        }

        //EnableHttps
        if (config.mEnableHttps) {
            // As with boe, https is written either way so a later config can switch it off.
            _imageUploaderSetIntValue(mHandle, KeyIsEnableHttps, 1);
        } else {
            _imageUploaderSetIntValue(mHandle, KeyIsEnableHttps, 0);
        }


        //TimeOutUnit
        if (config.mTranTimeout > 0) {
            _imageUploaderSetIntValue(mHandle, KeyIsSetTranTimeOutUnit, config.mTranTimeout);
        }

        //SliceTimeout
        if (config.mSliceTimeout > 0) {
            _imageUploaderSetIntValue(mHandle, KeyIsSliceTimeout, config.mSliceTimeout);
        }

        //process actiontype
        _imageUploaderSetIntValue(mHandle, KeyIsProcessActionTypeTop, config.mProcessAction);

        //optionInfo
        if (config.mOptionInfo != null && !config.mOptionInfo.isEmpty()) {
            // Map-valued options are serialised by TTUploadUtil.mapToString, and an empty or null
            // result is not sent.
            String optionInfo = TTUploadUtil.mapToString(config.mOptionInfo);
            if (optionInfo != null && !optionInfo.isEmpty()) {
                setStringValue(KeyIsOptionInfo, optionInfo);
            }
        }

        //templateId
        if (config.mTemplateId != null && !config.mTemplateId.isEmpty()) {
            setStringValue(KeyIsTemplateId, config.mTemplateId);
        }

        //PolicyParams
        if (config.mPolicyParams != null && !config.mPolicyParams.isEmpty()) {
            String policyParams = TTUploadUtil.mapToString(config.mPolicyParams);
            if (policyParams != null && !policyParams.isEmpty()) {
                setStringValue(KeyIsPolicyParams, policyParams);
            }
        }

        //config
        if (config.mConfig != null && !config.mConfig.isEmpty()) {
            String configString = TTUploadUtil.mapToString(config.mConfig);
            if (configString != null && !configString.isEmpty()) {
                setStringValue(keyIsConfigString, configString);
            }
        }

        //region
        if (config.mRegion != null && !config.mRegion.isEmpty()) {
            setStringValue(KeyIsRegionName, config.mRegion);
        }

        //accessKey
        if (config.mAccessKeyId != null && !config.mAccessKeyId.isEmpty()) {
            setStringValue(KeyIsAccessKey, config.mAccessKeyId);
        }

        //secretAccessKey
        if (config.mSecretAccessKey != null && !config.mSecretAccessKey.isEmpty()) {
            setStringValue(KeyIsSecretAccessKey, config.mSecretAccessKey);
        }

        //sessionToken
        if (config.mSessionToken != null && !config.mSessionToken.isEmpty()) {
            setStringValue(KeyIsSessionToken, config.mSessionToken);
        }

        //space
        if (config.mSpace != null && !config.mSpace.isEmpty()) {
            setStringValue(KeyIsSpace, config.mSpace);
        }

        //expiredTime
        if (config.mExpiredTime != null && !config.mExpiredTime.isEmpty()) {
            setStringValue(KeyIsExpiredTime, config.mExpiredTime);
        }

        //mediaDataReader
        if (config.mMediaReader != null) {
            // The media reader and the descriptors both take mFileCount, so with a count of 0
            // neither is applied.
            setMediaDataReader(config.mMediaReader, config.mFileCount);
        }

        //file descriptors
        if (config.mFDs != null) {
            setFDs(config.mFDs, config.mFileCount);
        }

        // Joins the non-empty keys into a query fragment: keys {"a", "", "b"} give
        // "&StoreKeys=a&StoreKeys=b".
        if (null != config.mStoreKeys && config.mStoreKeys.length > 0) {
            String keyStr = "";
            for (int i = 0; i < config.mStoreKeys.length; i++) {
                if (config.mStoreKeys[i].length() > 0) {
                    keyStr += "&StoreKeys=" + config.mStoreKeys[i];
                }
            }
            Log.v("ttmn", String.format("config storeKeys %s", keyStr));
            // If every key is empty, the empty string is still written, since setStringValue drops
            // only null.
            setStringValue(KeyIsImageUploadStoreKey, keyStr);
        }
    }

    /**
     * Passes fdCount rather than fds.length as the descriptor count and records it in mImageNum;
     * nothing happens when the handle is closed or either count is zero.
     */
    private void setFDs(int[] fds, int fdCount) {
        if (mHandle != 0 && fds != null &&
                fdCount > 0 && fds.length > 0) {
            mImageNum = fdCount;
            _setFileDesc(mHandle, fdCount, fds);
        }
    }

    private void setMediaDataReader(TTMediaDataReader mediaReader, int fileCount) {

        if (mHandle == 0) {
            return;
        }

        if (mediaReader != null && fileCount > 0) {

            // The file count and reader object are set before the reader type is switched to
            // media.
            _imageUploaderSetIntValue(mHandle, KeyIsSetfileNum, fileCount);
            _setObject(mHandle, KeyIsMediaDataReader, mediaReader);
            _imageUploaderSetIntValue(mHandle, KeyIsSetReaderType, TTUploadReaderTypeMedia);
        }

    }

    /**
     * A null value or closed handle is ignored; an empty string is passed through to native code.
     */
    public void setStringValue(int key, String value) {

        if (mHandle == 0) {
            return;
        }

        if (value == null) {
            return;
        }

        _imageUploaderSetStringValue(mHandle, key, value);

    }

    /**
     * onNotify posts through this handler with sendToTarget, so handleMessage only runs if the new
     * handler uses this object as its callback.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public void setListener(TTImageUploaderListenerTop listener) {
        mListener = listener;
    }

    public String getDeviceId() {
        return TTLogUploadTob.getDeviceID();
    }

    /**
     * Any exception while parsing the log is swallowed and nothing is sent; a parsed log goes out
     * as an image_upload event.
     */
    public void addLogToManager(String logInfo) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(logInfo);
        } catch (Exception e) {
        }

        if (jsonObject != null) {
            this.mTTLogUpload.onUploadLog("image_upload", jsonObject);
        }

    }

    public void onLogInfo(int traceLevel, int logType, String logInfo) {

        if (mListener == null) {
            return;
        }
    }

    /**
     * msgInfo0 is read as the image index and msgInfo1 as the progress for progress and
     * single-image-fail events. Complete and fail events fetch the native log and move the state
     * out of IsStart, so every later event is ignored; they are still posted, with no image info.
     */
    public void onNotify(int msgType, long msgInfo0, int msgInfo1) {

        if (mState != IsStart) {
            return;
        }

        TTImageInfoTop imageInfo = null;
        // The long is narrowed to int, keeping only its low 32 bits.
        int index = (int) msgInfo0;

        switch (msgType) {
            case MsgIsComplete: {
                addLogToManager(_imageUploaderGetStringValue(mHandle, KeyIsGetLog));
                mState = IsComplete;
                break;
            }
            case MsgIsFail: {
                addLogToManager(_imageUploaderGetStringValue(mHandle, KeyIsGetLog));
                mState = IsFail;
                break;
            }
            case MsgIsUpdateProgress:

                imageInfo = new TTImageInfoTop(null, msgInfo1,
                        index, null, null);
                break;
            case MsgIsSingleImageComplete:
                mEndTime = System.currentTimeMillis();

                // Uri, meta info and encryption info are each fetched from the native handle by
                // the same image index.
                String imageUri = _imageUploaderGetImageUri(mHandle, index);
                String imageMetaInfo  = _imageUploaderGetImageMetaInfo(mHandle, index);
                String encryptInfo = _imageUploaderGetImageEncryptInfo(mHandle, index);
                imageInfo = new TTImageInfoTop(imageUri, msgInfo0,
                        index, imageMetaInfo, encryptInfo);
                break;

            case MsgIsSingleImageFail:
                imageInfo = new TTImageInfoTop(null, msgInfo1,
                        index, null, null);
                break;
            default:
                break;
        }

        // Every type, including unknown ones from the default branch, is posted; the message is
        // obtained from mHandler so it returns to that handler.
        Message msg = mHandler.obtainMessage();
        msg.what = msgType;
        msg.obj = imageInfo;
        msg.sendToTarget();
    }

    /**
     * Always returns true, so the Handler does no further handling of the message.
     */
    @Override
    public boolean handleMessage(Message msg) {

        int type = msg.what;
        if (mListener == null) {
            return true;
        }

        // The progress is 0 when obj is null. Without a listener, messages are consumed and dropped.
        TTImageInfoTop imageInfo = (TTImageInfoTop) msg.obj;
        long progress = 0;

        if (imageInfo != null) {
            progress = imageInfo.mProgress;
        }

        mListener.onNotify(type, progress, imageInfo);

        return true;
    }

    private native static void _setInt64Value(long appHandle, int key, long value);
}
