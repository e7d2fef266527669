// Stands in for OkGo 3's body request base: a JSON body (upJson) or the params as a form/multipart body.
package com.lzy.okgo.request.base;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    private String json;

    protected BodyRequest(String url, String method) {
        super(url, method);
    }

    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    public R upJson(JSONObject jsonObject) {
        return upJson(jsonObject == null ? null : jsonObject.toString());
    }

    public R upJson(JSONArray jsonArray) {
        return upJson(jsonArray == null ? null : jsonArray.toString());
    }

    /** With a JSON body the params go into the query; otherwise they make up the body. */
    @Override
    protected HttpUrl requestUrl() {
        // OkGo adds the params to the url only when isSpliceUrl is set, so a JSON upload there
        // drops them.
        return json != null ? urlWithParams() : HttpUrl.get(url);
    }

    @Override
    protected RequestBody generateBody() {
        if (json != null) return RequestBody.create(json, JSON);
        if (!params.fileParamsMap.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
                for (String value : entry.getValue()) builder.addFormDataPart(entry.getKey(), value);
            }
            for (Map.Entry<String, List<File>> entry : params.fileParamsMap.entrySet()) {
                for (File file : entry.getValue()) {
                    // Every file goes as application/octet-stream here, while OkGo guesses the
                    // type from the file name.
                    builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(file, STREAM));
                }
            }
            return builder.build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) builder.add(entry.getKey(), value);
        }
        return builder.build();
    }
}
