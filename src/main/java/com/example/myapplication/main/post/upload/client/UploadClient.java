/*
 * Sends one file as a multipart POST to a given URL through a shared, lazily built OkHttp client
 * with 120-second timeouts. upload and sendFeedback differ only in the resourceType form value
 * they send, "post" or "feed_back". The request carries an Authorization header from the user
 * session, and its body is wrapped so the ProgressListener sees bytes as they are written. Calls
 * are enqueued, so the Callback runs on an OkHttp worker thread. cancelByTag cancels queued or
 * running calls whose request tag equals the given one.
 */
package com.example.myapplication.main.post.upload.client;

import com.example.myapplication.main.post.upload.factory.ProgressBodyFactory;
import com.example.myapplication.main.post.upload.listener.ProgressListener;
import com.calnotra.permit.util.UserSession;

import java.io.File;
import java.net.URLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 上传文件
 */
public class UploadClient {
    private static OkHttpClient client;
    
    /**
     * 根据文件名获取MIME类型
     */
    private static String guessContentType(String elementName) {
        // Looks the type up by the name's extension in the JDK file name map; unknown names fall
        // back to a generic binary type.
        String contentType = URLConnection.getFileNameMap().getContentTypeFor(elementName);
        if (null == contentType) {
            contentType = "application/octet-stream";
        }
        return contentType;
    }
    
    /**
     * synchronized so that concurrent first calls build only one client.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(120L, TimeUnit.SECONDS)
                    .readTimeout(120L, TimeUnit.SECONDS)
                    .writeTimeout(120L, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }
    
    /**
     * 构建RequestBody
     *
     * @param filePath 文件路径
     */
    private static RequestBody buildBody(String variable, String filePath) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        File file = new File(filePath);
        String contentType = guessContentType(file.getName());
        // The file is read only when the body is written, so a missing or unreadable file fails
        // the call at that point, not here.
        multipartBuilder.addFormDataPart("files",
                file.getName(), RequestBody.create(MediaType.parse(contentType), file));
        multipartBuilder.addFormDataPart("resourceType", variable);
        return multipartBuilder.build();
    }
    
    /**
     * 构建Request
     */
    private static Request buildRequest(String variable, String api, String filePath, ProgressListener listener) {
        Request.Builder reqBuilder = new Request.Builder();
        reqBuilder.url(api).header("Authorization", UserSession.getAuthorization())
                .post(ProgressBodyFactory.create(buildBody(variable, filePath), listener));
        return reqBuilder.build();
    }
    
    /**
     * 根据tag取消OkHttp网络请求
     */
    public static void cancelByTag(Object tag) {
        // Returns early when no tag is given or no client has been built yet, since then there is
        // nothing to cancel.
        if (tag == null) {
            return;
        }
        if (client == null) {
            return;
        }
        synchronized (client.dispatcher().getClass()) {
            // 等待队列的Call
            for (Call call : client.dispatcher().queuedCalls()) {
                // Tags are compared with equals, so an equal tag object matches too.
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
            // 正在执行队列的Call
            for (Call call : client.dispatcher().runningCalls()) {
                if (tag.equals(call.request().tag())) {
                    call.cancel();
                }
            }
        }
    }
    
    /**
     * 使用OkHttp上传文件
     */
    public static void upload(String api, String filePath, ProgressListener listener, Callback callback) {
        OkHttpClient client = getClient();
        Request request = buildRequest("post", api, filePath, listener);
        client.newCall(request).enqueue(callback);
    }
    
    public static void sendFeedback(String api, String filePath, ProgressListener listener, Callback callback) {
        OkHttpClient client = getClient();
        Request request = buildRequest("feed_back", api, filePath, listener);
        client.newCall(request).enqueue(callback);
    }
}
