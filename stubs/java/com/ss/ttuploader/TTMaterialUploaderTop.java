// Stands in for the uploader SDK's TTMaterialUploaderTop (its native library can't load here): sends the image to the stand-in server.
package com.ss.ttuploader;

import android.os.Handler;

import com.example.myapplication.base.net.ApiUrls;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * start() posts the configured image to ApiUrls.UPLOAD_PICTURE_URL, then notifies 0 with source info
 * {"StoreUri": the stored image's url}, or 2 when the upload failed.
 */
public class TTMaterialUploaderTop {
    private final Handler handler = StandInUpload.handler();
    private TTMaterialUploaderConfigTop config;
    private TTMaterialUploaderListenerTop listener;
    private boolean closed;

    public TTMaterialUploaderTop() throws Exception {
    }

    public void setUploadConfig(TTMaterialUploaderConfigTop config) {
        this.config = config;
    }

    public void setListener(TTMaterialUploaderListenerTop listener) {
        this.listener = listener;
    }

    public void start() {
        String path = config == null ? null : config.mFilePathName;
        StandInUpload.post(ApiUrls.UPLOAD_PICTURE_URL, "files", path, handler, data -> {
            if (closed || listener == null) {
                return;
            }
            JSONObject image = data instanceof JSONArray ? ((JSONArray) data).optJSONObject(0) : null;
            if (image != null) {
                String source = "{\"StoreUri\":" + JSONObject.quote(image.optString("originalUrl")) + "}";
                listener.onNotify(0, 0, new TTMateInfoTop(image.optString("originalUrl"), 100, null, source));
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
