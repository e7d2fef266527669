/*
 * Wraps a native uploader behind integer-keyed options. The constructor creates a native handle
 * and turns on top mode, setUploadConfig copies a config object into that handle key by key, and
 * start, stop and close drive the upload. Progress, completion and failure arrive through
 * onNotify, which builds a TTMateInfoTop, updates mState and posts a Message so that handleMessage
 * hands it to the listener on the Handler's Looper thread. close and stop hold the write lock and
 * start holds the read lock around handle use. Log strings read with KeyIsGetLog go through
 * addLogToManager to a TTLogUpload.
 */
package com.ss.ttuploader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class TTMaterialUploaderTop implements Handler.Callback{
    /**
     * Option ids passed as the int key of the native set and get calls; the number, not the name,
     * is what reaches native code.
     */
    public static final int KeyIsPathName = 0; // filepath
    public static final int KeyIsVideoUploadDomain = 3; // upload domain
    public static final int KeyIsUploadCookie = 4; //上传cookie
    public static final int KeyIsSliceRetryCount = 5; //分片上传时每个分片的重试次数
    public static final int KeyIsFileRetryCount = 6; //上传视频出错后整个上传动作的重试次数
    public static final int KeyIsSliceTimeout = 7; //上传视频过程中，每一个分片的超时时间
    public static final int KeyIsSliceSize = 8;//视频分片大小（字节为单位）
    public static final int KeyIsSocketNum = 9;
    public static final int KeyIsGetVideoId = 10;
    /**
     * Read in onNotify on completion and handed to the listener as the id in TTMateInfoTop.
     */
    public static final int KeyIsGetMateId = 90;
    public static final int KeyIsGetTosKey = 300;
    public static final int KeyIsGetCoverUrI = 12;
    public static final int KeyIsMaxFailTime = 13;
    public static final int KeyIsServerParameter = 16;//服务端参数
    public static final int KeyIsEnableHttps = 19;
    public static final int KeyIsEnableKeepAlive = 20;
    public static final int KeyIsEnableExternDNS = 21;
    public static final int KeyIsAliveMaxFailTime = 22;
    public static final int KeyIsEnablePostMethod = 23;
    public static final int KeyIsTcpOpenTimeOutMilliSec = 24;
    public static final int KeyIsEnableFileTryHttps = 25;
    public static final int KeyIsEnableExternNet = 26;
 
    public static final int KeyIsExpiredTime = 84;//context timeout 时间

    /**
     * setUploadConfig always sends this from config.mProcessAction, even when it is 0.
     */
    public static final int KeyIsProcessActionTypeTop = 79;//进度回调
    /**
     * Set to 1 by the constructor before any config is applied.
     */
    public static final int KeyIsOpenTop = 77; // 上传类型

    public static final int keyIsConfigString = 56; // config信息

    public static final int KeyIsPolicyParams = 55;//params
    public static final int KeyIsEncryptionInfo = 73;//上传ekinfo
    public static final int KeyIsOptionInfo = 75;//上传option信息
    public static final int KeyIsTemplateId = 76;//图片模板id裁剪
    public static final int KeyIsSetDeviceID = 66;//deviceid设置
    public static final int KeyIsSetTranTimeOutUnit = 64;//传输单位设置
    public static final int KeyIsSetTraceId = 69; // trace id
    /**
     * This key and KeyIsCallbackArgs are read back only on completion and copied into the
     * TTMateInfoTop given to the listener.
     */
    public static final int KeyIsSourceInfo = 87;//业务回调
    public static final int KeyIsCallbackArgs = 86;//业务回调

    public static final int KeyIsAccessKey = 81; // ak
    public static final int KeyIsSecretAccessKey = 82; // sk
    public static final int KeyIsSessionToken = 83; // st

    public static final int KeyIsRegionName = 85;//regionid

    public static final int KeyIsRecordType  = 88; // record file type
    public static final int KeyIsCategory = 89; //上传category

    public static final int KeyIsSetMateTitle = 91; // 素材标题
    public static final int KeyIsSetMateTags = 92;  //  标签
    public static final int KeyIsSetMateDescription = 93;
    public static final int KeyIsSetMateFormat = 94; 

    public static final int KeyIsSpace = 78; // upload space

    public static final int KeyIsObjectType = 54; //上传文件的类型

    /**
     * Read on completion and on failure, then passed to addLogToManager.
     */
    public static final int KeyIsGetLog = 100; // 日志

    /**
     * Values mState takes; it stays -1 until the constructor finishes.
     */
    public static final int IsInit = 0;
    public static final int IsStart = 1;
    public static final int IsFail = 2;
    public static final int IsComplete = 3;
    public static final int IsStop = 4;
    public static final int IsClose = 5;

    /**
     * Used as Message.what and passed to the listener unchanged; onNotify also forwards other
     * codes, with a null info.
     */
    public static final int MsgIsComplete = 0;
    public static final int MsgIsUpdateProgress = 1;
    public static final int MsgIsFail = 2;

    private static final String TAG = "TTMateUploaderTop";
    /**
     * Native handle, 0 when none exists. close resets it to 0, after which setStringValue, start,
     * stop and close skip their native calls.
     */
    private long mHandle = 0;
    private int    mState = -1; // 0, 初始化、1 start 、  2 fail、 3 complete, 4, stop，5 close
    /**
     * Bound in the constructor; every listener notification from onNotify is posted through it.
     */
    private Handler mHandler = null;
    private final ReentrantReadWriteLock mReadWritedLock = new ReentrantReadWriteLock();

    private final ReentrantReadWriteLock.ReadLock   mReadLock;
    private final ReentrantReadWriteLock.WriteLock  mWriteLock;
    private  TTMaterialUploaderListenerTop mListener = null;
    private TTLogUpload   mTTMateLogUpload = new TTLogUploadTob();
    /**
     * Static, so one failed library load marks every instance; set only by the static initializer.
     */
    private static boolean IsErrored = false;

    public static boolean isError() {
        return IsErrored;
    }

    /**
     * _create is wrapped in a Throwable catch so a link error from a failed library load becomes a
     * zero handle and then a checked Exception.
     */
    public TTMaterialUploaderTop() throws Exception {
        try{
            mHandle = _create();
        } catch (Throwable e) {
            mHandle = 0;
        }

        if (mHandle == 0) {
            throw new Exception("create native uploader fail");
        }
        // Uses the calling thread's Looper when it has one, otherwise the main Looper;
        // handleMessage, and so the listener, runs on that thread.
        if (Looper.myLooper() != null) {
            mHandler = new Handler(this);
        } else {
            mHandler = new Handler(Looper.getMainLooper(), this);
        }
        //  we use top mode
        _setIntValue(mHandle, KeyIsOpenTop, 1);

        // The lock fields are final and assigned only after native creation succeeds, so an
        // instance whose constructor threw is never used.
        mReadLock  = mReadWritedLock.readLock();
        mWriteLock = mReadWritedLock.writeLock();
        mState = 0;
    }
    final private native long _create();
    static private native void _setStringValue(long handle, int key, String value);
    static private native String _getStringValue(long handle, int key);
    static private native void _setIntValue (long handle, int key, int value);
    static private native void _start(long handle);
    static private native void _close(long handle);
    static private native String _stop(long handle);
    static private native void _setInt64Value (long handle, int key, long value);

    static {
        // Runs once at class load. A failure is only logged and recorded in IsErrored, so the
        // error surfaces later when _create throws in the constructor.
        try {
            System.loadLibrary("ttvideouploader");
        } catch (Throwable e) {
            Log.v("ttmn", "loadLibrary err");
            IsErrored = true;
            e.printStackTrace();
        }
    }
    /**
     * Static default host shared by all instances. setAppInfo overwrites it, and setUploadConfig
     * uses it when the config gives no host.
     */
    public static String videoHost = "vod.bytedanceapi.com";

    /**
     * Copies info into a fresh map for initApplog and resets videoHost to the default before
     * checking the region, so an earlier region does not carry over. For example, region
     * "US-EAST-1" matches case-insensitively and selects the us-east-1 host. An unknown region
     * keeps the default host. The region value is cast to String.
     */
    public  static void setAppInfo(Context context, Map<String, Object> info) {
        Map<String, Object> mAppInfo = new HashMap<String, Object>();
        if (info != null && info.size() > 0) {
            Log.d(TAG, "setAppInfo:" + info.toString());
            if(info != null && !info.isEmpty()){
                mAppInfo.putAll(info);
            }
        }
        videoHost = "vod.bytedanceapi.com";
        if (info != null && info.containsKey("region")) {
            String region = (String) info.get("region");
            if (region.equalsIgnoreCase("cn-north-1")) {
                videoHost = "vod.bytedanceapi.com";
            } else if (region.equalsIgnoreCase("us-east-1")) {
                videoHost = "vod.us-east-1.bytedanceapi.com";
            } else if (region.equalsIgnoreCase("ap-singapore-1")) {
                videoHost = "vod.ap-singapore-1.bytedanceapi.com";
            }
        }
        TTUploadUtil.initApplog(context, mAppInfo);
    }
    /**
     * Null or empty input is ignored. Text that is not valid JSON is swallowed by the empty catch
     * and only written to the system log. Valid JSON is also sent under the "video_upload" name.
     */
    public void  addLogToManager(String log) {
        if (log == null || log.length() == 0) {
            return;
        }
        JSONObject json_data = null;
        try {
            json_data = new JSONObject(log);
        } catch (Exception e) {
        }
        if (json_data != null) {
            mTTMateLogUpload.onUploadLog("video_upload", json_data);
        }
        Log.v("ttmn", log);
    }
    /**
     * Takes the write lock so it waits for any start holding the read lock.
     * removeCallbacksAndMessages(null) drops notifications already queued, so the listener sees
     * none of them after close. A second call finds a zero handle and does nothing.
     */
    public void close() {
        final Lock lock = mWriteLock;
        long handle = 0;
        lock.lock();
        try{
            if (mHandle != 0) {
                handle = mHandle;
                _close(handle);
                mHandle = 0;
                mState = IsClose;
                mHandler.removeCallbacksAndMessages(null);
            }
        }finally {
            lock.unlock();
        }
    }
    /**
     * Returns the static device id kept by TTLogUploadTob, not a value from this instance's
     * handle.
     */
    public String getDeviceId() {
        return TTLogUploadTob.getDeviceID();
    }
    @Override
    public boolean handleMessage(Message msg) {
        // Returns true even with no listener, so the message counts as handled and is dropped. A
        // null info gives progress 0.
        int what = msg.what;

        if (this.mListener == null) {
            return true;
        }
        long progress = 0;
        TTMateInfoTop info = (TTMateInfoTop)msg.obj;
        if (info != null) {
            progress = info.mProgress;
        }
        this.mListener.onNotify(what, progress, info);
        return true;
    }
    /**
     * Calls the listener directly on the calling thread; unlike onNotify nothing is posted. It
     * does nothing when no listener is set.
     */
    public void onLogInfo(int level, int code, String msg) {
        if (this.mListener == null) {
            return;
        }
        this.mListener.onLog(level, code, msg);
    }
    /**
     * Ignored unless mState is IsStart. Complete and fail move mState away from IsStart, so only
     * the first of them is delivered, and a progress report after completion posts nothing. Native
     * reads happen on the calling thread, and only delivery is posted to mHandler.
     */
    public void onNotify(int what, long progress, int arg) {
        if (mState != TTMaterialUploaderTop.IsStart) {
            return ;
        }
        TTMateInfoTop info = null;
        switch (what) {
            case TTMaterialUploaderTop.MsgIsComplete:
                String videoId = _getStringValue(mHandle, KeyIsGetMateId);
                String callback_args = _getStringValue(mHandle, KeyIsCallbackArgs);
                String source_info = _getStringValue(mHandle, KeyIsSourceInfo);
                info = new TTMateInfoTop(videoId,progress, callback_args, source_info);
                // The log is read and mState changed before posting, so a second complete arriving
                // before the listener runs is already filtered out.
                addLogToManager(_getStringValue(mHandle, KeyIsGetLog));
                mState = TTMaterialUploaderTop.IsComplete;
                break;
            case TTMaterialUploaderTop.MsgIsUpdateProgress:
                info = new TTMateInfoTop(null,progress, null, null);
                break;
            case TTMaterialUploaderTop.MsgIsFail:
                // The failure log is read before the state change so it is taken while mState is
                // still IsStart.
                String log = _getStringValue(mHandle, KeyIsGetLog);
                info = new TTMateInfoTop(null,progress, null, null);
                addLogToManager(log);
                mState = TTMaterialUploaderTop.IsFail;
                break;
            default:
                break;
        }
        // obtainMessage binds the message to mHandler, so sendToTarget queues it on that Handler's
        // Looper.
        Message msg = this.mHandler.obtainMessage();
        msg.what = what;
        msg.obj = info;
        msg.sendToTarget();
    }
    /**
     * Stored without locking; setting null stops later delivery in handleMessage and onLogInfo.
     */
    public void setListener(TTMaterialUploaderListenerTop listener) {
        mListener = listener;
    }
    /**
     * Skips null values and a closed handle; an empty string is still passed through.
     */
    public void setStringValue(int key, String value) {
        if (mHandle != 0 && value != null) {
            _setStringValue(mHandle, key, value);
        }
    }
    /**
     * String fields are sent only when non-null and non-empty, and numeric fields only when
     * positive, so unset fields leave the native defaults in place. Https, post method and
     * file-try-https are always sent as 1 or 0, while keep-alive and extern DNS are sent only when
     * true. Call before start so the native side has the options when the upload begins.
     */
    public void setUploadConfig(TTMaterialUploaderConfigTop config) {
        if (config.mFilePathName != null && !config.mFilePathName.isEmpty()) {
            setStringValue(TTMaterialUploaderTop.KeyIsPathName, config.mFilePathName);
        }
        // For example, with mMateHostName empty, the host chosen by the last setAppInfo region is
        // used.
        String host = TTMaterialUploaderTop.videoHost;
        Log.v("ttmn", String.format("topHost:%s", host));
        if (config.mMateHostName != null && !config.mMateHostName.isEmpty()) {
            host = config.mMateHostName;
        }
        // The domain is always sent, falling back to videoHost.
        setStringValue(TTMaterialUploaderTop.KeyIsVideoUploadDomain, host);
        if (config.mFileType != null && !config.mFileType.isEmpty()) {
            setStringValue(TTMaterialUploaderTop.KeyIsObjectType, config.mFileType);
        }
        if (config.mSpace != null && !config.mSpace.isEmpty()) {
            setStringValue(TTMaterialUploaderTop.KeyIsSpace, config.mSpace);
        }
        if (config.mRecordType > 0) { 
           _setIntValue(this.mHandle, KeyIsRecordType, config.mRecordType);  
        }
        if (config.mCategory != null && !config.mCategory.isEmpty()) {
            setStringValue(TTMaterialUploaderTop.KeyIsCategory, config.mCategory);
        }
        if (config.mUploadCookie != null && !config.mUploadCookie.isEmpty()) {
            setStringValue(TTMaterialUploaderTop.KeyIsUploadCookie, config.mUploadCookie);
        }
        if (config.mServerParameter != null &&
                !config.mServerParameter.isEmpty()) {

            setStringValue(TTMaterialUploaderTop.KeyIsServerParameter, config.mServerParameter);
        }
        // The device id goes through the 64-bit setter because it is a long.
        if(config.mDeviceID > 0) {
           _setInt64Value(this.mHandle, KeyIsSetDeviceID, config.mDeviceID);
        }
        if(config.mTraceID != null && !config.mTraceID.isEmpty()) {
            setStringValue(TTMaterialUploaderTop.KeyIsSetTraceId, config.mTraceID);
        }
        if (config.mSliceRetryCount > 0) {
            _setIntValue(this.mHandle, TTMaterialUploaderTop.KeyIsSliceRetryCount, config.mSliceRetryCount);
        }
        if (config.mFileRetryCount > 0) {
            _setIntValue(this.mHandle, TTMaterialUploaderTop.KeyIsFileRetryCount,
                    config.mFileRetryCount);
        }
        if (config.mSliceTimeout > 0) {
            _setIntValue(this.mHandle, TTMaterialUploaderTop.KeyIsSliceTimeout,
                    config.mSliceTimeout);
        }
        if (config.mSliceSize > 0) {
            _setIntValue(this.mHandle, TTMaterialUploaderTop.KeyIsSliceSize, config.mSliceSize);
        }
        if (config.mSocketNum > 0) {
            _setIntValue(this.mHandle, TTMaterialUploaderTop.KeyIsSocketNum, config.mSocketNum);
        }
        if(config.mMaxFailTime > 0) {
            _setIntValue(this.mHandle, TTMaterialUploaderTop.KeyIsMaxFailTime, config.mMaxFailTime);
        }
        if (config.mEnableHttps) {
            _setIntValue(this.mHandle, TTMaterialUploaderTop.KeyIsEnableHttps, 1);
        } else {
            _setIntValue(this.mHandle, TTMaterialUploaderTop.KeyIsEnableHttps, 0);
        }
        if (config.mEnableKeepAlive) {
            _setIntValue(this.mHandle, TTMaterialUploaderTop.KeyIsEnableKeepAlive, 1);
        }
        if (config.mEnableExtrernDNS) {
            _setIntValue(this.mHandle, TTMaterialUploaderTop.KeyIsEnableExternDNS, 1);
        }
        if (config.mAliveMaxFailTime > 0) {
            _setIntValue(this.mHandle, TTMaterialUploaderTop.KeyIsAliveMaxFailTime, config.mAliveMaxFailTime);
        }
        if (config.mEnablePostMethod) {
            _setIntValue(this.mHandle, TTMaterialUploaderTop.KeyIsEnablePostMethod, 1);
        } else {
            _setIntValue(this.mHandle, TTMaterialUploaderTop.KeyIsEnablePostMethod, 0);
        }
        if (config.mTcpOpenTimeOutMissiSec > 0) {
            _setIntValue(this.mHandle, TTMaterialUploaderTop.KeyIsTcpOpenTimeOutMilliSec, config.mTcpOpenTimeOutMissiSec);
        }
        if (config.mEnableFileTryHttps) {
            _setIntValue(this.mHandle, TTMaterialUploaderTop.KeyIsEnableFileTryHttps, 1);
        } else {
            _setIntValue(this.mHandle, TTMaterialUploaderTop.KeyIsEnableFileTryHttps, 0);
        }
        if(config.mTranTimeout > 0) {
            _setIntValue(this.mHandle, TTMaterialUploaderTop.KeyIsSetTranTimeOutUnit, config.mTranTimeout);
        }
        // Sent unconditionally, so a config left at 0 explicitly sends 0.
        _setIntValue(this.mHandle, TTMaterialUploaderTop.KeyIsProcessActionTypeTop, config.mProcessAction);

        if (config.mPolicyParams != null &&
                !config.mPolicyParams.isEmpty()) {
            // The map is serialized with mapToString; a null or empty result is skipped rather
            // than sent.
            String policyString = TTUploadUtil.mapToString(config.mPolicyParams);
            if (policyString != null && !policyString.isEmpty()) {
                setStringValue(TTMaterialUploaderTop.KeyIsPolicyParams, policyString);
            }
        }
        if (config.mConfig != null && !config.mConfig.isEmpty()) {
            String policyString = TTUploadUtil.mapToString(config.mConfig);
            if (policyString != null && !policyString.isEmpty()) {
                setStringValue(TTMaterialUploaderTop.keyIsConfigString, policyString);
            }
        }

        // The credential fields are checked and sent one by one, so any subset may be set.
        if (config.mAccessKeyId != null && !config.mAccessKeyId.isEmpty()) {
            setStringValue(KeyIsAccessKey, config.mAccessKeyId);
        }
        if (config.mSecretAccessKey != null && !config.mSecretAccessKey.isEmpty()) {
            setStringValue(KeyIsSecretAccessKey, config.mSecretAccessKey);
        }
        if (config.mSessionToken != null && !config.mSessionToken.isEmpty()) {
            setStringValue(KeyIsSessionToken, config.mSessionToken);
        }
        if (config.mExpiredTime != null && !config.mExpiredTime.isEmpty()) {
            setStringValue(KeyIsExpiredTime, config.mExpiredTime);
        }
        if (config.mRegion != null && !config.mRegion.isEmpty()) {
            setStringValue(KeyIsRegionName, config.mRegion);
        }

        if (config.mTitle != null && !config.mTitle.isEmpty()) {
            setStringValue(KeyIsSetMateTitle, config.mTitle);
        }
        if (config.mTags != null && !config.mTags.isEmpty()) {
            setStringValue(KeyIsSetMateTags, config.mTags);
        }
        if (config.mDescription != null && !config.mDescription.isEmpty()) {
            setStringValue(KeyIsSetMateDescription, config.mDescription);
        }

        if (config.mFormat != null && !config.mFormat.isEmpty()) {
            setStringValue(KeyIsSetMateFormat, config.mFormat);
        }
    }
    /**
     * mState becomes IsStart before _start so notifications arriving during or after the call pass
     * onNotify's state check. The read lock keeps close and stop from freeing the handle while
     * _start runs.
     */
    public void  start() {
        final Lock lock = mReadLock;
        lock.lock();
        try {
            if (mHandle != 0){
                mState = TTMaterialUploaderTop.IsStart;
                _start(mHandle);
            }
        } finally {
             lock.unlock();
        }
    }
    /**
     * _stop returns a log string that is forwarded to addLogToManager. mState then becomes IsStop,
     * so later onNotify calls are ignored. The handle stays non-zero, so releasing it still takes
     * close.
     */
    public void  stop() {
        final Lock lock = mWriteLock;
        lock.lock();
        try {
            if (mHandle != 0){
                addLogToManager(_stop(mHandle));
                mState = TTMaterialUploaderTop.IsStop;
            }
        }finally {
            lock.unlock();
        }
    }
}
