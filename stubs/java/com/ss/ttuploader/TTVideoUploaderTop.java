// Stands in for the uploader SDK's TTVideoUploaderTop (its native library can't load here): sends the video to the stand-in server.
package com.ss.ttuploader;

import android.content.Context;
import android.os.Handler;

import com.example.myapplication.base.net.ApiUrls;

import org.json.JSONObject;

import java.util.Map;

/**
 * start() posts the configured file to ApiUrls.POST_UPLOAD_VIDEO, then notifies 1 (progress 100) and 0
 * with the video id the server gave ("f-" + its resource id), or 2 when the upload failed.
 */
public class TTVideoUploaderTop {
    private final Handler handler = StandInUpload.handler();
    private TTVideoUploaderConfigTop config;
    private TTVideoUploaderListenerTop listener;
    private boolean closed;

    public TTVideoUploaderTop() throws Exception {
    }

    public static void setAppInfo(Context context, Map<String, Object> applogInfo) {
    }

    public static void setEnableDebug(int enableDebug) {
    }

    public void setUploadConfig(TTVideoUploaderConfigTop config) {
        this.config = config;
    }

    public void setListener(TTVideoUploaderListenerTop listener) {
        this.listener = listener;
    }

    public void start() {
        String path = config == null ? null : config.mFilePathName;
        StandInUpload.post(ApiUrls.POST_UPLOAD_VIDEO, "videoFile", path, handler, data -> {
            if (closed || listener == null) {
                return;
            }
            if (data instanceof JSONObject && ((JSONObject) data).has("videoResourceId")) {
                String vid = "f-" + ((JSONObject) data).optLong("videoResourceId");
                listener.onNotify(1, 100, null);
                listener.onNotify(0, 0, new TTVideoInfoTop(vid, ((JSONObject) data).optString("coverUri", null), 100, null, null, null, null));
            } else {
                listener.onNotify(2, -1, null);
            }
        });
    }

    public void close() {
        closed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
