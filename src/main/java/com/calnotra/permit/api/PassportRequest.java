/*
 * Sends GET or POST calls through OkGo to a single URL with a shared set of device headers, shows
 * a loading indicator, and hands the parsed result to a TaskListener. The constructor builds the
 * headers once, and each call adds the session's Authorization value through withAuth. The
 * callbacks then strip U+FEFF marks and pass the body to handleResponse, which splits the envelope
 * into code, message and data. Code "0" is reported through onMessage and everything else,
 * including parse and listener exceptions, through onTaskError. One TaskError instance and one
 * headers object are reused across calls on the same instance, and a URL must be set by
 * constructor or setUrl before get or post.
 */
package com.calnotra.permit.api;

import android.content.Context;
import android.text.TextUtils;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.net.okgo.BaseStringCallback;
import com.calnotra.commonlib.net.okgo.LoadingHelper;
import com.calnotra.commonlib.net.okgo.TaskError;
import com.calnotra.commonlib.net.okgo.TaskListener;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.DeviceUuidFactory;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.HashUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.permit.R;
import com.calnotra.permit.util.UserSession;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.net.URLEncoder;

import org.json.JSONObject;

public class PassportRequest extends LoadingHelper {

    /**
     * Reused for every failure report, so a listener that keeps the reference sees it overwritten
     * by the next error on this instance.
     */
    private TaskError error;
    private String url = "";
    private Context context;

    /**
     * Package-visible and mutated by withAuth; getHeaders returns this same object.
     */
    HttpHeaders headers;

    public PassportRequest(Context context) {
        this(context, null);
    }

    /**
     * url may be null here, as the one-argument constructor passes it; it must be set with setUrl
     * before a request is sent.
     */
    public PassportRequest(Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;
        error = new TaskError();
        initHeaders();
    }

    /**
     * Returns the params unchanged, or a new empty set when null; the only effect on the request
     * is the Authorization header added to the shared headers when the session value is non-empty.
     */
    private HttpParams withAuth(HttpParams params) {
        if (params == null) {
            params = new HttpParams();
        }
        if (!TextUtils.isEmpty(UserSession.getAuthorizationHeader())) {
            if (headers == null) {
                headers = new HttpHeaders();
            }
            headers.put("Authorization", UserSession.getAuthorizationHeader());
        }
        return params;
    }

    /**
     * Same as the HttpParams version, but for the JSON body that post sends.
     */
    private JSONObject withAuth(JSONObject params) {
        if (params == null) {
            params = new JSONObject();
        }
        if (!TextUtils.isEmpty(UserSession.getAuthorizationHeader())) {
            if (headers == null) {
                headers = new HttpHeaders();
            }
            headers.put("Authorization", UserSession.getAuthorizationHeader());
        }
        return params;
    }

    /**
     * isObject chooses what onMessage receives: the whole body when true, only the data field's
     * text when false. For {"code":"0","message":"ok","data":{"id":1}} with isObject false, the
     * listener gets {"id":1} and "ok". An empty body calls no listener method and only hides the
     * loading indicator.
     */
    private void handleResponse(String content, TaskListener listener, boolean isObject) {
        try {
            if (!TextUtils.isEmpty(content)) {
                String code = JsonUtils.getJsonString(content, "code");
                String msg = JsonUtils.getJsonString(content, "message");
                String data = JsonUtils.getJsonString(content, "data");
                // Only the string "0" counts as success; any other code, or a missing one, becomes
                // a TaskError that carries that code and the data text.
                if ("0".equals(code)) {
                    if(!isObject) {
                        listener.onMessage(data, msg);
                    } else {
                        listener.onMessage(content, msg);
                    }
                } else {
                    error.setMsgCode(code);
                    // Falls back to the shared error string when the server sends no message.
                    error.setMsg(TextUtils.isEmpty(msg) ? context.getString(R.string.common_text_error) : msg);
                    error.setContent(data);
                    listener.onTaskError(error);
                }
            }
        } catch (Exception e) {
            // Any exception in the try ends here, including one thrown from the listener's
            // onMessage, and is reported as a generic error with an empty code.
            e.printStackTrace();
            String errorMsg = context.getResources().getString(R.string.common_text_error);
            error.setMsgCode("");
            error.setMsg(errorMsg);
            error.setContent(e.getMessage());
            listener.onTaskError(error);
        } finally {
            // Runs on every path, so each response, cached or not, hides the loading indicator.
            hideLoadingProgress();
        }
    }

    private void initHeaders() {
        headers = new HttpHeaders();
        // This is a static call, so it is not tied to this instance's headers object.
        HttpHeaders.setUserAgent(FontHelper.appId);
        String deviceId = new DeviceUuidFactory(context).getDeviceId().toString();
        headers.put("deviceId", deviceId); // header参数
        headers.put("reqSystem", "android");
        headers.put("reqDevice", DeviceUtils.getModel());
        headers.put("appVersion", AppUtils.getVersionName());
        headers.put("brand", DeviceUtils.getManufacturer());
        headers.put("Accept-Language", FontHelper.getLanguage());
        headers.put("reqSystemVersion", DeviceUtils.getOsVersion());
        // Operator names may hold non-ASCII text, which OkHttp rejects in header values, so the
        // name is URL-encoded first.
        String isp = URLEncoder.encode(DeviceUtils.getSimOperator());
        headers.put("isp", isp);
    }

    /**
     * Returns this so a URL can be set and a request sent in one chain.
     */
    public PassportRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * The defaults pass only the data field to the listener, use no cache and show loading.
     */
    public void get(HttpParams params, TaskListener listener) {
        get(params, false, listener);
    }

    public void get(HttpParams params, boolean isJson, TaskListener listener) {
        get(params, isJson, listener, false, true, false);
    }

    /**
     * isLoadDefaultUrl switches to FIRST_CACHE_THEN_REQUEST with a cache key hashed from the URL,
     * so the listener can be called once from the cache and again from the network. Without it no
     * cache is used.
     */
    public void get(HttpParams params, boolean isJson, TaskListener listener, boolean isLoadDefaultUrl, boolean isLoadingShow, boolean isRefresh) {
        setShowLoading(isLoadingShow);
        showLoadingProgress();
        // The URL doubles as the request tag, so calls to the same URL share a tag.
        GetRequest request = OkGo.<String>get(url)
                .tag(url)
                .params(withAuth(params));
        ((GetRequest) request.headers(headers)).cacheMode(isLoadDefaultUrl ? CacheMode.FIRST_CACHE_THEN_REQUEST : CacheMode.NO_CACHE).cacheKey(isLoadDefaultUrl ? HashUtils.toKey(url.getBytes()) : "")
                .execute(new BaseStringCallback(context) {
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        // Strips U+FEFF byte order marks, which would otherwise break JSON parsing
                        // of the body.
                        String data = response.body().replace("\ufeff", "");
                        handleResponse(data, listener, isJson);
                    }

                    // Network or HTTP failure: the exception message becomes the content, and the
                    // loading indicator is hidden here because handleResponse is not reached.
                    @Override
                    public void onError(Response<String> response) {
                        String errorMsg = context.getResources().getString(R.string.common_text_error);
                        error.setMsgCode("");
                        error.setMsg(errorMsg);
                        error.setContent(response.getException().getMessage());
                        listener.onTaskError(error);
                        hideLoadingProgress();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body().replace("\ufeff", "");
                        handleResponse(data, listener, isJson);
                    }
                });
    }

    /**
     * Same defaults as the two-argument get: no cache, loading shown, data field only.
     */
    public void post(JSONObject jsonObject, TaskListener listener) {
        post(jsonObject, false, listener);
    }

    public void post(JSONObject jsonObject, boolean isJson, TaskListener listener) {
        post(jsonObject, isJson, listener, false, true, false);
    }

    /**
     * Posts the JSON object as the request body; caching, error handling and listener handling
     * match the GET path.
     */
    public void post(JSONObject jsonObject, boolean isJson, TaskListener listener, boolean isLoadDefaultUrl, boolean isLoadingShow, boolean isRefresh) {
        setShowLoading(isLoadingShow);
        showLoadingProgress();
        PostRequest request = OkGo.<String>post(url)
                .tag(url)
                .upJson(withAuth(jsonObject));
        ((PostRequest) request.headers(headers)).cacheMode(isLoadDefaultUrl ? CacheMode.FIRST_CACHE_THEN_REQUEST : CacheMode.NO_CACHE).cacheKey(isLoadDefaultUrl ? HashUtils.toKey(url.getBytes()) : "")
                .execute(new BaseStringCallback(context) {
                    @Override
                    public void onCacheSuccess(Response<String> response) {
                        super.onCacheSuccess(response);
                        String data = response.body().replace("\ufeff", "");
                        handleResponse(data, listener, isJson);
                    }

                    @Override
                    public void onError(Response<String> response) {
                        String errorMsg = context.getResources().getString(R.string.common_text_error);
                        error.setMsgCode("");
                        error.setMsg(errorMsg);
                        error.setContent(response.getException().getMessage());
                        listener.onTaskError(error);
                        hideLoadingProgress();
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        String data = response.body().replace("\ufeff", "");
                        handleResponse(data, listener, isJson);
                    }
                });
    }

    /**
     * Exposes the live header set, including any Authorization value already added.
     */
    public HttpHeaders getHeaders() {
        return headers;
    }

    /* Names the request calls also go by. */

    public void sendJson(JSONObject jsonObject, TaskListener listener) {
        // sendJson and send map to the two-argument post and get, so they use no cache and show
        // loading.
        post(jsonObject, listener);
    }

    public void send(HttpParams params, TaskListener listener) {
        get(params, listener);
    }
}
