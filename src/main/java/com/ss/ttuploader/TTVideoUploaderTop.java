/*
 * Wraps one native uploader handle in a fixed life cycle: the constructor creates it,
 * setUploadConfig writes settings into it under integer key ids, start and stop drive the
 * transfer, and close releases it. Native results come back through onNotify, which reads result
 * strings from the handle, advances mState and posts a Message to mHandler. handleMessage then
 * passes the type, progress and TTVideoInfoTop to the listener on that handler's looper thread.
 * Log text from completion, failure and stop is parsed as JSON and passed to the log uploader.
 * start runs under a read lock, while stop and close take the write lock.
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

public class TTVideoUploaderTop implements Handler.Callback {
    /**
     * Native handle; zero means creation failed or close has run. setStringValue,
     * setMediaDataReader, start, stop and close all check for zero before calling native code.
     */
    private long mHandle;
    /**
     * Starts at -1 until the constructor sets IsInit. onNotify acts only while this is IsStart.
     */
    private int mState = -1;
    private Handler mHandler = null;
    private TTVideoUploaderListenerTop mListener = null;
    /**
     * Static, so one failed library load marks every instance and isError for the whole process.
     */
    private static boolean IsErrored = false;
    public final static int IsInit = 0;
    public final static int IsStart = 1;
    public final static int IsFail = 2;
    public final static int IsComplete = 3;
    public final static int IsStop = 4;
    public final static int IsClose = 5;
    private TTLogUpload mTTVideoLogUpload = null;

    /**
     * Key ids passed unchanged as the id argument of the native setters and getters. Values are
     * not contiguous, and each is used here with a single setter kind, string or integer.
     */
    public final static int KeyIsPathName = 0;
    public final static int KeyIsUploadCookie = 4;
    public final static int KeyIsSliceRetryCount = 5;
    public final static int KeyIsFileRetryCount = 6;
    public final static int KeyIsSliceTimeout = 7;
    public final static int KeyIsSliceSize = 8;
    public final static int KeyIsSocketNum = 9;
    public final static int KeyIsVideoUploadDomain = 3;
    public final static int KeyIsGetVideoId = 10;
    public final static int KeyIsGetCoverUrI = 12;
    public final static int KeyIsMaxFailTime = 13;
    public final static int KeyIsServerParameter = 16;
    public final static int KeyIsEnableHttps = 19;
    public final static int KeyIsEnableKeepAlive = 20;
    public final static int KeyIsEnableExternDNS = 21;
    public final static int KeyIsAliveMaxFailTime = 22;
    public final static int KeyIsEnablePostMethod = 23;
    public final static int KeyIsTcpOpenTimeOutMilliSec = 24;
    public final static int KeyIsEnableFileTryHttps = 25;
    public final static int KeyIsEnableExternNet = 26;
    public final static int KeyIsSetTranTimeOutUnit = 64;
    public final static int KeyIsApplyAuth = 71;
    public final static int KeyIsCommitAuth = 72;
    public final static int KeyIsEncryptionInfo = 73;
    public final static int KeyIsSetDeviceID = 66;
    public final static int KeyIsSetOpenBoe = 67;
    public final static int KeyIsSetTraceId = 69;
    public final static int KeyIsProcessActionTypeTop = 79;
    public final static int KeyIsSpace = 78;
    public final static int KeyIsOpenTop = 77;
    public final static int KeyIsOptionInfo = 75;
    public final static int KeyIsTemplateId = 76;
    public final static int KeyIsPolicyParams = 55;
    public final static int keyIsConfigString = 56;
    public final static int KeyIsObjectType = 54;
    /**
     * Read keys: onNotify fetches the log and the result strings (video id, cover, storage key,
     * encryption, callback args, source info) with _getStringValue.
     */
    public final static int KeyIsGetLog = 100;
    public final static int KeyIsMediaDataReader = 201;
    private static final int KeyIsSetFileDesc = 202;
    private static final int KeyIsSetStoreKey = 204;
    public final static int KeyIsAccessKey = 81;
    public final static int KeyIsSecretAccessKey = 82;
    public final static int KeyIsSessionToken = 83;
    public final static int KeyIsExpiredTime = 84;
    public final static int KeyIsRegionName = 85;
    public final static int KeyIsCallbackArgs = 86;
    public final static int KeyIsSourceInfo = 87;
    public final static int KeyIsGetTosKey = 300;

    /**
     * Type codes onNotify accepts; the same value becomes Message.what and the first argument of
     * the listener's onNotify.
     */
    public final static int MsgIsComplete = 0;
    public final static int MsgIsUpdateProgress = 1;
    public final static int MsgIsFail = 2;
    private static final String TAG = "TTVideoUploaderTop";
    /**
     * Static default host, shared by all instances. setAppInfo resets it on each call, so the last
     * call wins, and setUploadConfig uses it unless the config names its own host.
     */
    public static String videoHost = "vod.bytedanceapi.com";

    /**
     * start holds the read lock and stop and close hold the write lock, so stop or close waits
     * until any _start call has returned. onNotify and setUploadConfig take no lock.
     */
    private final ReentrantReadWriteLock mReadWritedLock = new ReentrantReadWriteLock();
    private final ReentrantReadWriteLock.ReadLock mReadLock;
    private final ReentrantReadWriteLock.WriteLock mWriteLock;

    public static boolean isError(){
        return IsErrored;
    }

    private static native void _setIntValue(long handle, final int id, final int value);

    private static native void _setInt64Value(long handle, final int id, final long value);

    private static native void _setPoster(long handle, final float snapshotTime);

    private static native void _setObject(long handle, final int id, final Object value);

    private static native void _setStringValue(long handle, final int id, final String value);

    private static native void _start(long handle);

    private static native String _stop(long handle);

    private static native void _close(long handle);

    private final native long _create(int appId, int logLevel);

    private static native String _getStringValue(long handle, final int id);

    static {
        // Runs once at class initialisation. A load failure is only recorded in IsErrored, so the
        // class still loads, but the constructor then fails when _create cannot link.
        try {
            System.loadLibrary("ttvideouploader");
        } catch (Throwable errr) {
            Log.v("ttmn", "loadLibrary err");
            IsErrored = true;
            errr.printStackTrace();
        }
    }

    /**
     * Copies the caller's entries into a fresh map, so later changes to the caller's map do not
     * reach initApplog. A null or empty map passes an empty map.
     */
    public static void setAppInfo(Context context, Map<String, Object> applogInfo)
    {
        Map<String, Object> appInfoMap = new HashMap<String, Object>();
        if (applogInfo != null && applogInfo.size() > 0){
            Log.d(TAG,"setAppInfo:" + applogInfo.toString());
            if (applogInfo != null && !applogInfo.isEmpty()){
                appInfoMap.putAll(applogInfo);
            }
        }

        // Reset before the region check, so a call without a recognised region always restores the
        // default host instead of keeping an earlier region's host.
        videoHost = "vod.bytedanceapi.com";
        if (applogInfo != null && applogInfo.containsKey("region")){
            // The region value must be a non-null String, because of the cast and the
            // equalsIgnoreCase calls. Matching ignores case, and a region other than the three
            // listed keeps the default host.
            String region = (String) applogInfo.get("region");
            if (region.equalsIgnoreCase("cn-north-1")){
                videoHost = "vod.bytedanceapi.com";
            } else if (region.equalsIgnoreCase("us-east-1")){
                videoHost = "vod.us-east-1.bytedanceapi.com";
            } else if (region.equalsIgnoreCase(("ap-singapore-1"))){
                videoHost = "vod.ap-singapore-1.bytedanceapi.com";
            }
        }

        TTUploadUtil.initApplog(context, appInfoMap);
    }

    public static void setEnableDebug(int enableDebug) {
        // Without the native library (IsErrored) there is nothing to switch.
        if (!IsErrored) TTVideoUploaderTop._setEnableDebug(enableDebug);
    }

    private static native void _setEnableDebug(int enableDebug);

    /**
     * Throws when no native handle can be made.
     */
    public TTVideoUploaderTop() throws Exception {
        mTTVideoLogUpload = new TTLogUploadTob();
        long handle = 0;
        try {
            // Any Throwable is caught, including the link error left behind when the library
            // failed to load, and collapses to handle 0, which the check below turns into an
            // Exception.
            handle = _create(0, 1);
        } catch (Throwable err) {
            handle = 0;
        }

        if (handle == 0) {
            throw new Exception("create native uploader fail");
        }

        mHandle = handle;

        // Callbacks run on the creating thread's looper if it has one, otherwise on the main
        // looper, so handleMessage is never run on a thread without a looper.
        if (Looper.myLooper() != null) {
            mHandler = new Handler(this);
        } else {
            mHandler = new Handler(Looper.getMainLooper(), this);
        }

        // Id 77 is the value of KeyIsOpenTop; it is set to 1 on every new handle.
        _setIntValue(mHandle, 77, 1);

        mReadLock = mReadWritedLock.readLock();
        mWriteLock = mReadWritedLock.writeLock();

        mState = IsInit;
    }

    /**
     * Does nothing on a closed handle or a null reader.
     */
    private void setMediaDataReader(TTMediaDataReader reader){
        if (0 == mHandle){
            return;
        }

        if (reader == null){
            return;
        }
        _setObject(mHandle, KeyIsMediaDataReader, reader);
    }

    /**
     * Text that is not valid JSON, including null, makes the constructor throw; the exception is
     * swallowed, so such text reaches only logcat and not the log uploader.
     */
    public void addLogToManager(String logs) {
        JSONObject data = null;
        try {
            data = new JSONObject(logs);
        } catch (Exception e){

        }
        if (data != null) {
            mTTVideoLogUpload.onUploadLog("video_upload", data);
        }

        Log.v("ttmn", logs); //使用adb logcat -s ttmn
    }

    /**
     * Safe to call twice, because the zero check skips the second call. Clearing the handler queue
     * drops notifications already posted but not yet delivered, so none reach the listener after
     * close.
     */
    public void close() {
        mWriteLock.lock();
        try {
            if (mHandle != 0) {
                _close(mHandle);
                mHandle = 0;
                mState = IsClose;
                mHandler.removeCallbacksAndMessages(null);
            }

        } finally {
            mWriteLock.unlock();
        }
    }

    public String getDeviceId() {
        return TTLogUploadTob.getDeviceID();
    }

    //implement Callback
    @Override
    public boolean handleMessage(Message msg) {
        int type = msg.what;

        if (mListener == null) {
            return true;
        }

        TTVideoInfoTop retInfo = (TTVideoInfoTop) msg.obj;
        // Progress defaults to 0 when the message carries no info; onNotify posts a null obj for
        // unknown types.
        long curProgress = 0;
        if (retInfo != null) {
            curProgress = retInfo.mProgress;
        }
        mListener.onNotify(type, curProgress, retInfo);
        return true;
    }

    public void onLogInfo(int level, int code, String log) {
        // Reads mListener once into a local, so a setListener(null) between the check and the call
        // cannot cause a NullPointerException.
        TTVideoUploaderListenerTop listener = mListener;
        if (listener == null) {
            return;
        }
        listener.onLog(level, code, log);
    }

    /**
     * Events arriving outside IsStart are dropped. Complete and fail both move the state away from
     * IsStart, so each start delivers at most one terminal event and no progress after it.
     */
    public void onNotify(int type, long arg1, int arg2) {
        if (mState != IsStart) {
            return;
        }

        String logs = null;
        TTVideoInfoTop retInfo = null;

        switch (type) {
            case MsgIsComplete: {
                // All result strings are read from the handle before the state changes.
                String videoId = _getStringValue(mHandle, KeyIsGetVideoId);
                String coverUrl = _getStringValue(mHandle, KeyIsGetCoverUrI);
                String tosKey = _getStringValue(mHandle, KeyIsGetTosKey);
                String encryInfo = _getStringValue(mHandle, KeyIsEncryptionInfo);
                String callbackArgs = _getStringValue(mHandle, KeyIsCallbackArgs);
                String sourceInfo = _getStringValue(mHandle, KeyIsSourceInfo);
                retInfo = new TTVideoInfoTop(videoId, coverUrl, arg1, tosKey, encryInfo, callbackArgs, sourceInfo);
                logs = _getStringValue(mHandle, KeyIsGetLog);
                addLogToManager(logs);
                mState = IsComplete;
                break;
            }
            case MsgIsUpdateProgress: {
                // Example: arg1 = 40 gives an info object with progress 40 and null strings, and
                // mState is left unchanged.
                retInfo = new TTVideoInfoTop(null, null, arg1, null, null, null, null);
                break;
            }
            case MsgIsFail: {
                logs = _getStringValue(mHandle, KeyIsGetLog);
                retInfo = new TTVideoInfoTop(null, null, arg1, null, null,null, null);
                addLogToManager(logs);
                mState = IsFail;

                break;
            }
            default: {

            }
        }

        // Posting moves the listener call from the calling thread to mHandler's looper thread. An
        // unknown type is still posted, with a null obj.
        Message message = mHandler.obtainMessage();
        message.what = type;
        message.obj = retInfo;
        message.sendToTarget();
    }

    /**
     * Notifications go to the new handler's own callback. handleMessage here is reached only if
     * that handler dispatches to this object, and close clears only the current handler's queue.
     */
    public void setHandler(Handler handle) {
        mHandler = handle;
    }

    public void setListener(TTVideoUploaderListenerTop listener) {
        mListener = listener;
    }

    /**
     * Null values and a closed handle are skipped silently; empty strings are still passed
     * through.
     */
    public void setStringValue(int key, String value) {
        if (mHandle != 0 && value != null) {
            _setStringValue(mHandle, key, value);
        }
    }

    /**
     * config must not be null. Most numbers and strings are written only when positive or
     * non-empty, leaving the native defaults otherwise. The boe, https, post-method and file-https
     * flags, the process action and the poster time are written on every call. Keep-alive and
     * external DNS are written only when true.
     */
    public void setUploadConfig(TTVideoUploaderConfigTop config) {
        if (config.mFilePathName != null && !config.mFilePathName.isEmpty()) {
            setStringValue(KeyIsPathName, config.mFilePathName);
        }

        Log.v("ttmn", String.format("topHost:%s", videoHost));
        String tmpHost = videoHost;
        if (config.mVideoHostName != null && !config.mVideoHostName.isEmpty()) {
            tmpHost = config.mVideoHostName;
        }
        // Id 3 equals KeyIsVideoUploadDomain; a host from the config replaces the static videoHost
        // for this uploader only.
        setStringValue(3, tmpHost);

        if (config.mUploadToken != null && !config.mUploadToken.isEmpty()) {
            try {
                // The token is Base64 JSON holding ApplyUploadToken and CommitUploadToken. A
                // missing key makes getString throw before either setter runs, so neither token is
                // applied. Bad Base64 throws IllegalArgumentException. Both errors are only
                // logged, and the rest of the config is still applied.
                byte[] jsonBytes = Base64.decode(config.mUploadToken.getBytes(), Base64.NO_WRAP);
                String auth = new String(jsonBytes);
                JSONObject authInfo = new JSONObject(auth);
                String applyAuth = authInfo.getString("ApplyUploadToken");
                String commitAuth = authInfo.getString("CommitUploadToken");

                if (applyAuth != null && !applyAuth.isEmpty()) {
                    setStringValue(TTVideoUploaderTop.KeyIsApplyAuth, applyAuth);
                }

                if (commitAuth != null && !commitAuth.isEmpty()) {
                    setStringValue(TTVideoUploaderTop.KeyIsCommitAuth, commitAuth);
                }
            } catch (JSONException json) {
                Log.e(TAG, "uploadToken is encode json error !!!");
                json.printStackTrace();
            } catch (IllegalArgumentException base64) {
                Log.e(TAG, "uploadToken is not valid base64 !!!");
                base64.printStackTrace();
            }
        }

        //设置文件后缀类型
        if (config.mFileType != null && !config.mFileType.isEmpty()) {
            setStringValue(TTVideoUploaderTop.KeyIsObjectType, config.mFileType);
        }

        if (config.mUploadCookie != null && !config.mUploadCookie.isEmpty()) {
            setStringValue(TTVideoUploaderTop.KeyIsUploadCookie, config.mUploadCookie);
        }

        if (config.mServerParameter != null && !config.mServerParameter.isEmpty()) {
            setStringValue(TTVideoUploaderTop.KeyIsServerParameter, config.mServerParameter);
        }

        // A device id of 0 or below is not sent.
        if (config.mDeviceID > 0) {
            _setInt64Value(mHandle, KeyIsSetDeviceID, config.mDeviceID);
        }

        if (config.mTraceID != null && !config.mTraceID.isEmpty()) {
            setStringValue(KeyIsSetTraceId, config.mTraceID);
        }

        if (config.mSpace != null && !config.mSpace.isEmpty()) {
            setStringValue(KeyIsSpace, config.mSpace);
        }

        if (config.mEnableBoe == true) {
            _setIntValue(mHandle, KeyIsSetOpenBoe, 1);
        } else {
            _setIntValue(mHandle, KeyIsSetOpenBoe, 0);
        }

        if (config.mSliceRetryCount > 0) {
            _setIntValue(mHandle, KeyIsSliceRetryCount, config.mSliceRetryCount);
        }

        if (config.mFileRetryCount > 0) {
            _setIntValue(mHandle, KeyIsFileRetryCount, config.mFileRetryCount);
        }

        if (config.mSliceTimeout > 0) {
            _setIntValue(mHandle, KeyIsSliceTimeout, config.mSliceTimeout);
        }

        if (config.mSliceSize > 0) {
            _setIntValue(mHandle, KeyIsSliceSize, config.mSliceSize);
        }

        if (config.mSoucketNum > 0) {
            _setIntValue(mHandle, KeyIsSocketNum, config.mSoucketNum);
        }

        if (config.mMaxFailTime > 0) {
            _setIntValue(mHandle, KeyIsMaxFailTime, config.mMaxFailTime);
        }

        if (config.mEnableHttps == true) {
            _setIntValue(mHandle, KeyIsEnableHttps, 1);
        } else {
            _setIntValue(mHandle, KeyIsEnableHttps, 0);
        }

        if (config.mEnableKeepAlive == true) {
            _setIntValue(mHandle, KeyIsEnableKeepAlive, 1);
        }

        if (config.mEnableExtrernDNS == true) {
            _setIntValue(mHandle, KeyIsEnableExternDNS, 1);
        }

        if (config.mAliveMaxFailTime > 0) {
            _setIntValue(mHandle, KeyIsAliveMaxFailTime, config.mAliveMaxFailTime);
        }

        if (config.mEnablePostMethod == true) {
            _setIntValue(mHandle, KeyIsEnablePostMethod, 1);
        } else {
            _setIntValue(mHandle, KeyIsEnablePostMethod, 0);
        }

        if (config.mTcpOpenTimeOutMissiSec > 0) {
            _setIntValue(mHandle, KeyIsTcpOpenTimeOutMilliSec, config.mTcpOpenTimeOutMissiSec);
        }

        if (config.mEnableFileTryHttps == true) {
            _setIntValue(mHandle, KeyIsEnableFileTryHttps, 1);
        } else {
            _setIntValue(mHandle, KeyIsEnableFileTryHttps, 0);
        }

        if (config.mTranTimeout > 0) {
            _setIntValue(mHandle, KeyIsSetTranTimeOutUnit, config.mTranTimeout);
        }

        _setIntValue(mHandle, KeyIsProcessActionTypeTop, config.mProcessAction);

        if (config.mOptionInfo != null && !config.mOptionInfo.isEmpty()){
            // Each map is serialised with TTUploadUtil.mapToString, and an empty or null result is
            // skipped rather than sent.
            String infoStr = TTUploadUtil.mapToString(config.mOptionInfo);
            if (infoStr != null && !infoStr.isEmpty()){
                setStringValue(KeyIsOptionInfo, infoStr);
            }
        }

        if (config.mTemplateId != null && !config.mTemplateId.isEmpty()){
            setStringValue(KeyIsTemplateId, config.mTemplateId);
        }

        if (config.mPolicyParams != null && !config.mPolicyParams.isEmpty()){
            String policyStr = TTUploadUtil.mapToString(config.mPolicyParams);
            if (policyStr != null && !policyStr.isEmpty()){
                setStringValue(KeyIsPolicyParams, policyStr);
            }
        }

        if (config.mConfig != null && !config.mConfig.isEmpty()){
            String configStr = TTUploadUtil.mapToString(config.mConfig);
            if (configStr != null && !configStr.isEmpty()){
                setStringValue(keyIsConfigString, configStr);
            }
        }

        if (config.mAccessKeyId != null && !config.mAccessKeyId.isEmpty()){
            setStringValue(KeyIsAccessKey, config.mAccessKeyId);
        }

        if (config.mSecretAccessKey != null && !config.mSecretAccessKey.isEmpty()){
            setStringValue(KeyIsSecretAccessKey, config.mSecretAccessKey);
        }

        if (config.mSessionToken != null && !config.mSessionToken.isEmpty()){
            setStringValue(KeyIsSessionToken, config.mSessionToken);
        }

        if (config.mExpiredTime != null && !config.mExpiredTime.isEmpty()){
            setStringValue(KeyIsExpiredTime, config.mExpiredTime);
        }

        if (config.mRegion != null && !config.mRegion.isEmpty()){
            setStringValue(KeyIsRegionName, config.mRegion);
        }

        // Written on every call, so the config's default snapshotTime reaches the native side when
        // none was chosen.
        _setPoster(mHandle, config.snapshotTime);

        if (config.mMediaReader != null){
            setMediaDataReader(config.mMediaReader);
        }

        // Only descriptors above 0 are sent, so descriptor 0 is never forwarded.
        if (config.mFD > 0){
            _setIntValue(mHandle, KeyIsSetFileDesc, config.mFD);
        }

        // Unlike the other strings, an empty file name is still sent; only null is skipped.
        if (config.mFileName != null){
            setStringValue(KeyIsSetStoreKey, config.mFileName);
        }
    }

    /**
     * Sets IsStart before _start, so notifications fired while _start is still running already
     * pass onNotify's state check. Calling start again after completion re-enters IsStart.
     */
    public void start() {
        mReadLock.lock();
        try {
            if (mHandle != 0) {
                mState = IsStart;
                Log.v("ttmn", "real start upload");
                _start(mHandle);
            }
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * Forwards the log text returned by _stop. IsStop makes later notifications drop, but the
     * handle stays open until close.
     */
    public void stop() {
        mWriteLock.lock();
        try {
            if (mHandle != 0) {
                String logs = _stop(mHandle);
                addLogToManager(logs);

                mState = IsStop;
            }
        } finally {
            mWriteLock.unlock();
        }
    }

}
