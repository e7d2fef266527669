// Stands in for the uploader SDK's transfer: posts a file to the app's stand-in upload endpoints instead of the VOD host.
package com.ss.ttuploader;

import android.os.Handler;
import android.os.Looper;

import com.calnotra.permit.util.UserSession;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** One multipart POST on a background thread; the answer's data (or the failure) comes back on the caller's looper. */
final class StandInUpload {
    interface Result {
        void done(Object data);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private StandInUpload() {
    }

    static Handler handler() {
        return Looper.myLooper() != null ? new Handler(Looper.myLooper()) : new Handler(Looper.getMainLooper());
    }

    /** Sends the file as the form part {@code part}; data is null when the file is missing or the server refuses it. */
    static void post(String url, String part, String path, Handler handler, Result result) {
        new Thread(() -> {
            Object data = null;
            File file = path == null ? null : new File(path);
            if (file != null && file.isFile()) {
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart(part, file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")))
                        .addFormDataPart("resourceType", "video").build();
                Request request = new Request.Builder().url(url).header("Authorization", UserSession.getUserToken()).post(body).build();
                try (Response response = CLIENT.newCall(request).execute()) {
                    JSONObject json = new JSONObject(response.body().string());
                    data = json.optInt("code", -1) == 0 ? json.opt("data") : null;
                } catch (IOException | org.json.JSONException e) {
                    data = null;
                }
            }
            Object answer = data;
            handler.post(() -> result.done(answer));
        }, "stand-in-upload").start();
    }
}
