/*
 * Sends upload run logs through the static class b named by APPLOG_CLASS_NAME and, when that send
 * returns false, queues them in UploadEventManager by event name. onUploadLog and logPrint each
 * queue a separate task on TTUploadThreadPool, so sending a log and printing it key by key run
 * with no set order between them. Static helpers check whether that class can be loaded, set it
 * up, and return the device id.
 */
package com.ss.ttuploader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.prirovio.a.a.b;
import com.prirovio.a.config.AppLogConfig;
import com.prirovio.a.log.RecommendSectionAdapter;

import java.util.Iterator;

import org.json.JSONObject;

public class TTLogUploadTob implements TTLogUpload{
    public static final String APPLOG_CLASS_NAME = "com.prirovio.a.a.b";
    public static Class<?> mAppLogClass = null;
    private static String mDeviceId = "";
    private static final String TAG = "TTLogUploadTob";

    public final static String APP_REGION_CHINA = "cn-north-1";
    public final static String APP_REGION_AMERICA = "us-east-1";
    public final static String APP_REGION_SINGAPORE = "ap-singapore-1";

    /**
     * Loads the class once and caches it under the class lock; returns true when it is loaded or
     * already cached, and false when Class.forName throws an Exception such as a missing class.
     */
    public static boolean TTLogUploadTobExist() {
        try {
            synchronized (TTLogUploadTob.class) {
                if (mAppLogClass == null) {
                    mAppLogClass = Class.forName(APPLOG_CLASS_NAME);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String getDeviceID() {
        return b.getDeviceId();
    }

    public static void init(Context context, String appId, String channel, String uriConfig) {

        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }

        Log.v(TAG, String.format("init appid:%s channel:%s uriConfig:%s", appId, channel, uriConfig));

        // The uriConfig argument is only logged; the init call takes its URI config from
        // AppLogConfig, and nothing is set up unless RecommendSectionAdapter.isEnabled returns
        // true.
        if (RecommendSectionAdapter.isEnabled()) {
            b.init(context, appId, channel, AppLogConfig.getUriConfig());
        }

    }

    @Override
    public void onUploadLog(final String event, final JSONObject jsonObject) {
        TTUploadThreadPool.addExecuteTask(new Runnable() {
            @Override
            public void run() {
                if (jsonObject == null || TextUtils.isEmpty(event)) {
                    return;
                }

                logPrint(jsonObject);

                if(!b.sendEvent(event, jsonObject)) {//add to log ctrl manager while sendEvent fail
                    switch (event) {
                        case "video_upload" :
                            UploadEventManager.instance.addEvent(jsonObject);
                            break;
                        case "image_upload" :
                            UploadEventManager.instance.addImageEvent(jsonObject);
                            break;
                    }
                }
            }
        });

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * An exception while reading a value ends the loop early, but the closing marker line is still
     * printed.
     */
    static void logPrint(final JSONObject jsonObject) {
        TTUploadThreadPool.addExecuteTask(new Runnable() {
            @Override
            public void run() {
                if (jsonObject == null) {
                    return;
                }

                TTUploadLog.i(TAG, "++++++++++++++++");
                final Iterator<String> iterator = jsonObject.keys();

                try {
                    for (; iterator.hasNext(); ) {
                        final String key = iterator.next();
                        if (key != null) {
                            TTUploadLog.i(TAG, "++++:" + key + ":" + jsonObject.get(key));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TTUploadLog.i(TAG, "++++++++++++++++++++");
            }
        });
    }
}
