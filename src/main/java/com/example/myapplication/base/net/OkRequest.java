/*
 * Wraps OkGo so a screen can send GET, POST, PUT, DELETE or HEAD requests to one URL with app and
 * device headers plus token headers, and get the answer through a BaseCallback. Each send method
 * merges or replaces the request body, which also rebuilds the auth headers from tokenType, checks
 * connectivity, then runs the request with the URL as its tag and a ResponseCallback.
 * ResponseCallback.convertResponse handles the session-ending codes, then parses either the whole
 * body or the envelope: ret/datas/info when the retFormat field is set, code/data otherwise. A
 * failure is posted to onFailed, and an exception is thrown that OkGo passes to onError. Setters
 * must come before the send call, because rawType is copied when the callback is built and headers
 * are rebuilt during the send.
 */
package com.example.myapplication.base.net;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.net.okgo.BaseCallback;
import com.calnotra.commonlib.net.okgo.LoadingHelper;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.DeviceUuidFactory;
import com.calnotra.commonlib.util.HashUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.ResourceUtils;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.util.NetworkUtils;
import com.example.myapplication.main.api.KhSessionManager;
import com.example.myapplication.main.login.activity.LoginGuideActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.torbelor.westmoney.R;

import java.net.URLEncoder;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance holds one URL, one params object and one header set, so a reused OkRequest carries
 * state from one call into the next.
 */
public class OkRequest  extends LoadingHelper {

    /**
     * Used for the device UUID header, for the finishing-Activity guard in ResponseCallback, and
     * to open the login screen on session-ending codes.
     */
    private Context context;

    private String url;
    /**
     * applyParams merges new values into this object rather than replacing it, so a reused
     * instance sends earlier keys again unless null is passed to reset it.
     */
    private HttpParams params;
    /**
     * Unlike params, the JSON bodies are replaced whole by applyJsonObject and applyJsonArray, and
     * null becomes an empty object or array.
     */
    private JSONObject jsonObject;
    private JSONArray jsonArray;
    /**
     * Read by convertResponse when a response arrives, not by the per-call flag: true selects the
     * ret/datas/info envelope, false the code/data envelope; only setRetFormat changes it.
     */
    private boolean retFormat;
    private HttpHeaders headers;
    private boolean skipDeviceInfo;
    /**
     * Copied into each ResponseCallback when it is built; true parses with JsonUtils.fromGson
     * instead of fromJsonType.
     */
    private boolean rawType;
    /**
     * Selects which auth headers refreshHeaders writes; the default 1 uses the app token from
     * UserSession.
     */
    private int tokenType = 1;

    /**
     * url stays null until setUrl is called, and every send method reads the url field.
     */
    public OkRequest(Context context, boolean skipDeviceInfo) {
        this(context, null, skipDeviceInfo);
    }

    public OkRequest(Context context) {
        this(context, null, false);
    }

    public OkRequest(Context context, String url, boolean skipDeviceInfo) {
        super(context);
        retFormat = false;
        this.skipDeviceInfo = false;
        rawType = false;
        this.url = "";
        this.skipDeviceInfo = skipDeviceInfo;
        this.context = context;
        this.url = url;
        params = new HttpParams();
        jsonObject = new JSONObject();
        jsonArray = new JSONArray();
        // Runs last because it reads skipDeviceInfo and context, set just above; the token headers
        // are not added here but in refreshHeaders during each send.
        initHeaders();
    }

    /**
     * Posts onFailed through OkGo's delivery handler, the one OkGo uses for its own callbacks,
     * rather than calling it directly from convertResponse.
     */
    private void notifyFailed(BaseCallback baseCallback, int errCode, String msg) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                baseCallback.onFailed(errCode, msg);
            }
        });
    }

    /**
     * If the merge throws, the exception is printed and refreshHeaders is skipped for this call,
     * so the headers keep whatever tokens the last refresh left.
     */
    private void applyParams(HttpParams httpParams1) {
        try {
            if (httpParams1 == null) {
                params = new HttpParams();
            } else {
                params.put(httpParams1);
            }
            refreshHeaders();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces rather than merges, then rebuilds the token headers so they match the current
     * tokenType.
     */
    private void applyJsonArray(JSONArray array) {
        if (array == null) {
            jsonArray = new JSONArray();
        } else {
            jsonArray = array;
        }
        refreshHeaders();
    }

    private void applyJsonObject(JSONObject jsonObject1) {
        if (jsonObject1 == null) {
            jsonObject = new JSONObject();
        } else {
            jsonObject = jsonObject1;
        }
        refreshHeaders();
    }

    /**
     * Must be called before the send method, because refreshHeaders reads tokenType only while the
     * body is applied; for example setTokenType(2) followed by postJson sends Authorization and
     * Account from KhSessionManager.
     */
    public OkRequest setTokenType(int type) {
        tokenType = type;
        return this;
    }

    /**
     * The url is the request target, its tag and the source of the cache key, so
     * cancelRequests(url) or cancelByTag(url) cancels the requests sent to it.
     */
    public OkRequest setUrl(String newUrl) {
        url = newUrl;
        return this;
    }

    public <T> void get(HttpParams httpParams1, BaseCallback<T> baseCallback) {
        doGet(httpParams1, false, false, baseCallback);
    }

    /**
     * The flag becomes ResponseCallback.parseDirect: true gives the whole body to the parser and
     * skips the envelope checks and the 4004/4005/4016 handling.
     */
    public <T> void getParsed(HttpParams httpParams1, boolean flag, BaseCallback<T> baseCallback) {
        doGet(httpParams1, flag, false, baseCallback);
    }

    /**
     * @param httpParams
     * @param retFormat   是否直接按回调类型解析整个响应体
     * @param cacheMode   是否启用缓存
     * @param baseCallback 回调
     * @param <T>
     */
    private <T> void doGet(HttpParams httpParams, boolean retFormat, boolean cacheMode, BaseCallback<T> baseCallback) {
        // The params are applied before the connectivity check here, so they change even when
        // nothing is sent.
        applyParams(httpParams);
        // With cacheMode the connectivity check is skipped, because REQUEST_FAILED_READ_CACHE
        // tries the network and falls back to a stored copy, so getCached can answer offline if an
        // earlier response was cached.
        if (cacheMode || NetworkUtils.isNetworkConnected(MainApp.getAppContext())) {
            // The cache key hashes only the URL bytes, so two GETs to the same URL with different
            // params share one cache entry.
            OkGo.<T>get(url)     // 请求方式和请求url
                    .tag(url)                       // 请求的 tag, 主要用于取消对应的请求
                    .cacheMode(cacheMode ? CacheMode.REQUEST_FAILED_READ_CACHE : CacheMode.NO_CACHE)    // 缓存模式，详细请看缓存介绍
                    .headers(headers)
                    .params(params)
                    .cacheKey(cacheMode ? HashUtils.hash(url.getBytes()) : "")
                    .execute(new ResponseCallback(baseCallback, retFormat).setRawType(isRawType()));
        } else {
            // When offline, no request is made and neither onFailed nor onError fires; the
            // callback gets onFinish and then onStart. With ApiCallback, onFinish is where the
            // network-anomaly text is shown.
            baseCallback.onFinish();
            baseCallback.onStart();
        }
    }

    /**
     * Exceptions from OkGo are printed and swallowed; since requests are tagged with their URL,
     * pass the URL string to cancel them.
     */
    public void cancelRequests(Object object) {
        try {
            OkGo.getInstance().cancelTag(object);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs the given AbsCallback directly, so this object's headers, connectivity check and
     * envelope parsing are all skipped; the URL s is also its tag.
     */
    public <T> void sendHead(String s, AbsCallback<T> absCallback) {
        OkGo.<T>head(s)
                .tag(s).execute(absCallback);
    }

    public <T> void deleteJsonArray(JSONArray array, BaseCallback<T> baseCallback) {
        deleteJsonArrayCached(array, false, false, baseCallback);
    }

    /**
     * The body is applied only when connected, so an offline call leaves jsonArray as it was.
     * FIRST_CACHE_THEN_REQUEST can deliver twice, once from onCacheSuccess and again from the
     * network onSuccess, and both reach listener.onSuccess.
     */
    public <T> void deleteJsonArrayCached(JSONArray array, boolean retFormat, boolean cacheMode, BaseCallback<T> baseCallback) {
        if (NetworkUtils.isNetworkConnected(MainApp.getAppContext())) {
            applyJsonArray(array);
            OkGo.<T>delete(url)     // 请求方式和请求url
                    .tag(url)                       // 请求的 tag, 主要用于取消对应的请求
                    .headers(headers)
                    .upJson(jsonArray)
                    .cacheMode(cacheMode ? CacheMode.FIRST_CACHE_THEN_REQUEST : CacheMode.NO_CACHE)    // 缓存模式，详细请看缓存介绍
                    .cacheKey(cacheMode ? HashUtils.hash(url.getBytes()) : "")
                    .execute(new ResponseCallback(baseCallback, retFormat));
        } else {
            baseCallback.onFinish();
            baseCallback.onStart();
        }
    }

    public <T> void deleteJson(JSONObject jsonObject1, BaseCallback<T> baseCallback) {
        deleteJsonCached(jsonObject1, false, false, baseCallback);
    }

    public <T> void deleteJsonParsed(JSONObject jsonObject1, boolean flag, BaseCallback<T> baseCallback) {
        putJsonCached(jsonObject1, flag, false, baseCallback);
    }

    /**
     * Same flow as deleteJsonArrayCached, but with a JSON object body.
     */
    public <T> void deleteJsonCached(JSONObject jsonObject1, boolean retFormat, boolean cacheMode, BaseCallback<T> baseCallback) {
        if (NetworkUtils.isNetworkConnected(MainApp.getAppContext())) {
            applyJsonObject(jsonObject1);
            OkGo.<T>delete(url)     // 请求方式和请求url
                    .tag(url)                       // 请求的 tag, 主要用于取消对应的请求
                    .headers(headers)
                    .upJson(jsonObject)
                    .cacheMode(cacheMode ? CacheMode.FIRST_CACHE_THEN_REQUEST : CacheMode.NO_CACHE)    // 缓存模式，详细请看缓存介绍
                    .cacheKey(cacheMode ? HashUtils.hash(url.getBytes()) : "")
                    .execute(new ResponseCallback(baseCallback, retFormat));
        } else {
            baseCallback.onFinish();
            baseCallback.onStart();
        }
    }

    public <T> void delete(HttpParams httpParams, BaseCallback<T> baseCallback) {
        doDelete(httpParams, false, false, baseCallback);
    }

    /**
     * A DELETE carrying form or query params; the params change only when connected.
     */
    public <T> void doDelete(HttpParams httpParams, boolean retFormat, boolean cacheMode, BaseCallback<T> baseCallback) {
        if (NetworkUtils.isNetworkConnected(MainApp.getAppContext())) {
            applyParams(httpParams);
            OkGo.<T>delete(url)     // 请求方式和请求url
                    .tag(url)                       // 请求的 tag, 主要用于取消对应的请求
                    .headers(headers)
                    .params(params)
                    .cacheMode(cacheMode ? CacheMode.FIRST_CACHE_THEN_REQUEST : CacheMode.NO_CACHE)    // 缓存模式，详细请看缓存介绍
                    .cacheKey(cacheMode ? HashUtils.hash(url.getBytes()) : "")
                    .execute(new ResponseCallback(baseCallback, retFormat));
        } else {
            baseCallback.onFinish();
            baseCallback.onStart();
        }
    }

    public boolean isRawType() {
        return rawType;
    }

    /**
     * Affects only the ResponseCallbacks built after this call, because each one copies rawType in
     * its constructor.
     */
    public OkRequest setRawType(boolean flag) {
        rawType = flag;
        return this;
    }

    /**
     * A cached GET through doGet: it works offline when a stored copy exists, and the answer is
     * parsed from the envelope.
     */
    public <T> void getCached(HttpParams httpParams, BaseCallback<T> baseCallback) {
        doGet(httpParams, false, true, baseCallback);
    }

    public <T> void getCachedParsed(HttpParams httpParams, boolean flag, BaseCallback<T> baseCallback) {
        doGet(httpParams, flag, true, baseCallback);
    }

    public <T> void postJsonArray(JSONArray jsonArray1, BaseCallback<T> baseCallback) {
        postJsonArrayCached(jsonArray1, false, false, baseCallback);
    }

    /**
     * A POST with a JSON array body; with cacheMode the cached copy is delivered first and then
     * the network answer.
     */
    public <T> void postJsonArrayCached(JSONArray jsonArray1, boolean retFormat, boolean cacheMode, BaseCallback<T> baseCallback) {
        if (NetworkUtils.isNetworkConnected(MainApp.getAppContext())) {
            applyJsonArray(jsonArray1);
            OkGo.<T>post(url)     // 请求方式和请求url
                    .tag(url)                       // 请求的 tag, 主要用于取消对应的请求
                    .headers(headers)
                    .upJson(jsonArray)
                    .cacheMode(cacheMode ? CacheMode.FIRST_CACHE_THEN_REQUEST : CacheMode.NO_CACHE)    // 缓存模式，详细请看缓存介绍
                    .cacheKey(cacheMode ? HashUtils.hash(url.getBytes()) : "")
                    .execute(new ResponseCallback(baseCallback, retFormat));
        } else {
            baseCallback.onFinish();
            baseCallback.onStart();
        }
    }

    public <T> void putJson(JSONObject jsonObject1, BaseCallback<T> baseCallback) {
        deleteJsonParsed(jsonObject1, false, baseCallback);
    }

    /**
     * The retFormat argument here becomes ResponseCallback.parseDirect; it is not the retFormat
     * field, which only setRetFormat sets.
     */
    public <T> void postJsonParsed(JSONObject jsonObject1, boolean retFormat, BaseCallback<T> baseCallback) {
        postJsonCached(jsonObject1, retFormat, false, baseCallback);
    }

    /**
     * A PUT with a JSON object body; the body and the headers change only when connected.
     */
    public <T> void putJsonCached(JSONObject jsonObject1, boolean retFormat, boolean cacheMode, BaseCallback<T> baseCallback) {
        if (NetworkUtils.isNetworkConnected(MainApp.getAppContext())) {
            applyJsonObject(jsonObject1);
            OkGo.<T>put(url)     // 请求方式和请求url
                    .tag(url)                       // 请求的 tag, 主要用于取消对应的请求
                    .headers(headers)
                    .upJson(jsonObject)
                    .cacheMode(cacheMode ? CacheMode.FIRST_CACHE_THEN_REQUEST : CacheMode.NO_CACHE)    // 缓存模式，详细请看缓存介绍
                    .cacheKey(cacheMode ? HashUtils.hash(url.getBytes()) : "")
                    .execute(new ResponseCallback(baseCallback, retFormat));
        } else {
            baseCallback.onFinish();
            baseCallback.onStart();
        }
    }

    /**
     * convertResponse reads this field when each response arrives, so changing it also changes how
     * requests already in flight are unwrapped.
     */
    public OkRequest setRetFormat(boolean flag) {
        retFormat = flag;
        return this;
    }

    public <T> void post(HttpParams httpParams, BaseCallback<T> baseCallback) {
        doPost(httpParams, false, false, baseCallback);
    }

    /** Cancels the requests sent with this tag. */
    public void cancelByTag(Object tag) {
        // Unlike cancelRequests, exceptions from OkGo reach the caller.
        OkGo.getInstance().cancelTag(tag);
    }

    /** A form POST whose whole answer goes to the callback (postParsed with the flag set). */
    public <T> void postParsed(HttpParams httpParams, BaseCallback<T> baseCallback) {
        postParsed(httpParams, true, baseCallback);
    }

    public <T> void postParsed(HttpParams httpParams, boolean flag, BaseCallback<T> baseCallback) {
        doPost(httpParams, flag, false, baseCallback);
    }

    /**
     * Goes through postJsonParsed to postJsonCached with both flags off: the envelope is parsed
     * and nothing is cached.
     */
    public <T> void postJson(JSONObject jsonObject1, BaseCallback<T> baseCallback) {
        postJsonParsed(jsonObject1, false, baseCallback);
    }

    public <T> void postJsonCached(JSONObject jsonObject1, boolean retFormat, boolean cacheMode, BaseCallback<T> baseCallback) {
        if (NetworkUtils.isNetworkConnected(MainApp.getAppContext())) {
            applyJsonObject(jsonObject1);
            OkGo.<T>post(url)     // 请求方式和请求url
                    .tag(url)                       // 请求的 tag, 主要用于取消对应的请求
                    .headers(headers)
                    .upJson(jsonObject)
                    .cacheMode(cacheMode ? CacheMode.FIRST_CACHE_THEN_REQUEST : CacheMode.NO_CACHE)    // 缓存模式，详细请看缓存介绍
                    .cacheKey(cacheMode ? HashUtils.hash(url.getBytes()) : "")
                    .execute(new ResponseCallback(baseCallback, retFormat));
        } else {
            baseCallback.onFinish();
            baseCallback.onStart();
        }
    }

    /**
     * As in doGet, the params are applied before the connectivity check, but there is no cache
     * bypass, so an offline POST always takes the onFinish/onStart path.
     */
    private <T> void doPost(HttpParams httpParams, boolean retFormat, boolean cacheMode, BaseCallback<T> baseCallback) {
        applyParams(httpParams);
        if (NetworkUtils.isNetworkConnected(MainApp.getAppContext())) {
            OkGo.<T>post(url)     // 请求方式和请求url
                    .tag(url)                       // 请求的 tag, 主要用于取消对应的请求
                    .headers(headers)
                    .params(params)
                    .cacheMode(cacheMode ? CacheMode.FIRST_CACHE_THEN_REQUEST : CacheMode.NO_CACHE)    // 缓存模式，详细请看缓存介绍
                    .cacheKey(cacheMode ? HashUtils.hash(url.getBytes()) : "")
                    .execute(new ResponseCallback(baseCallback, retFormat));
        } else {
            baseCallback.onFinish();
            baseCallback.onStart();
        }
    }

    /**
     * A fixed variant: form params, no cache and envelope parsing, with no flags to pass.
     */
    public <T> void put(HttpParams httpParams, BaseCallback<T> baseCallback) {
        if (NetworkUtils.isNetworkConnected(MainApp.getAppContext())) {
            applyParams(httpParams);
            OkGo.<T>put(url)     // 请求方式和请求url
                    .tag(url)                       // 请求的 tag, 主要用于取消对应的请求
                    .headers(headers)
                    .params(this.params)
                    .cacheMode(CacheMode.NO_CACHE)    // 缓存模式，详细请看缓存介绍
                    .cacheKey("")
                    .execute(new ResponseCallback(baseCallback, false));
        } else {
            baseCallback.onFinish();
            baseCallback.onStart();
        }
    }

    /**
     * Builds the headers that stay fixed for this instance: device fields unless skipDeviceInfo is
     * set, then system, app version, language and market, which are always set.
     */
    private void initHeaders() {
        headers = new HttpHeaders();
        if (!skipDeviceInfo) {
            DeviceUuidFactory spUUID = new DeviceUuidFactory(context);
            String uid = spUUID.getDeviceUuid().toString();
            // This is a static call on HttpHeaders, so it is not tied to this instance's headers
            // object.
            HttpHeaders.setUserAgent(FontHelper.appId);
            Logger.debug("initHeard   uid: " + uid);
            headers.put("deviceId", uid);
            headers.put("reqSystemVersion", DeviceUtils.getOsVersion());
            headers.put("reqDevice", DeviceUtils.getModel());
            headers.put("brand", DeviceUtils.getManufacturer());
            // The operator name is URL-encoded so the header value stays within the ASCII
            // characters OkHttp accepts.
            headers.put("isp", URLEncoder.encode(DeviceUtils.getSimOperator()));
        }

        headers.put("reqSystem", "android");
        headers.put("appVersion", AppUtils.getVersionName());
        headers.put(HttpHeaders.HEAD_KEY_ACCEPT_LANGUAGE, StockConfig.getLanguageCode());

        String app_market = "google";
        if(TextUtils.isEmpty(app_market)){
            app_market = "defaultmarket";
        }
        headers.put("appMarket", app_market);
    }

    // tokenType: 1 = app token, 2 = account session token, 3 = no token
    private void refreshHeaders() {
        // Authorization and Account are cleared first and then put again from the current token,
        // so a token that became empty or a changed tokenType is not carried over.
        headers.remove("Authorization");
        headers.remove("Account");
        // Type 1 adds Authorization only when UserSession has a token, so a logged-out user sends
        // no Authorization header at all.
        if (tokenType == 1) {
            if (!TextUtils.isEmpty(UserSession.getToken())) {
                headers.put("Authorization", UserSession.getToken());
            }
            // Logs only whether a token exists, shown as "***", never the token itself.
            Logger.debug("setHeaderToken: " + (TextUtils.isEmpty(UserSession.getToken()) ? "" : "***"));

        } else if (tokenType == 2) {
            // Type 2 adds Authorization and Account each on its own, so either can be sent without
            // the other.
            if (!TextUtils.isEmpty(KhSessionManager.getInstance().getAuthorization())) {
                headers.put("Authorization", KhSessionManager.getInstance().getAuthorization());
            }
            if (!TextUtils.isEmpty(KhSessionManager.getInstance().getAccountKey())) {
                headers.put("Account", KhSessionManager.getInstance().getAccountKey());
            }
        } else if(tokenType == 3){
            // Type 3, or any other value, adds no auth headers after the removals above.
            Logger.debug("setHeaderToken: HEADER_FROM_NOT_TOKEN");
        }
    }

    /**
     * Bridges OkGo's AbsCallback to the BaseCallback: convertResponse turns the body into T, and
     * the other overrides forward progress, cache, error, start and finish events to the listener.
     */
    private class ResponseCallback<T> extends AbsCallback<T> {

        private BaseCallback<T> listener;
        /**
         * Set per call from the flag passed to the send method; true skips all envelope handling.
         */
        private boolean parseDirect = false;
        private boolean rawType = false;

        public ResponseCallback(BaseCallback<T> basecallback, boolean parseDirect) {
            listener = basecallback;
            this.parseDirect = parseDirect;
            // Copies the outer rawType at construction, so a later setRawType on OkRequest does
            // not change this request.
            this.rawType = isRawType();
        }

        /**
         * Only doGet calls this; the other senders rely on the value copied in the constructor.
         */
        public ResponseCallback setRawType(boolean flag) {
            rawType = flag;
            return this;
        }

        /**
         * Turns the raw OkHttp response into T, or returns null or throws; a throw makes OkGo call
         * onError, which forwards to listener.onError(Exception).
         */
        @Override
        public T convertResponse(Response response) throws Exception {
            // Nothing is parsed for a finishing Activity; the null result at the end is then
            // dropped by onSuccess's same guard.
            if (context != null && ((!(context instanceof Activity)) || (((Activity) context).isFinishing() == false))) {
                int code = response.code();
                // HTTP status 402 and the envelope's codes 4004, 4005 and 4016 end the session. 4016 acts
                // only while MainApp.enabled is true, and that flag is cleared here, so a burst of 4016
                // replies opens the login screen once. Processing then continues into the error branch below.
                int envelopeCode = parseDirect ? 0 : JsonUtils.getJsonInt(
                        response.peekBody(Long.MAX_VALUE).string().replace("\ufeff", ""), "code");
                if(code == 402 || envelopeCode == 4004
                        || envelopeCode == 4005
                        || (envelopeCode == 4016 && MainApp.enabled)){
                    MainApp.enabled = false;
                    LoginGuideActivity.start(context);
                    UserSession.logout();
                }

                Logger.debug("convertResponse code: " + code);

                // Status 200 to 399 counts as success; for example a 204 with an empty body throws
                // the no-data text, while a 200 with an empty body returns null.
                if (code >= 200 && code < 400) { //请求成功
                    ResponseBody body = response.body();
                    String s = null;
                    // A missing body becomes an exception whose message starts with the status,
                    // for example 200 followed by the generic error text.
                    if (body == null) {
                        String errorTxt = ResourceUtils.getString(R.string.common_text_error);
                        throw new Exception(code + errorTxt);
                    } else {
                        s = body.string();
                        s = s.replace("\ufeff", "");
                    }
                    if (TextUtils.isEmpty(s)) {
                        String noDataStr = ResourceUtils.getString(R.string.common_text_no_data);
                        if (code == 200) {
                            return null;
                        } else {
                            throw new IllegalStateException(noDataStr);
                        }
                    } else {
                        // With parseDirect, a String callback gets the raw text, and other types
                        // parse the whole body, not a data field.
                        if (parseDirect) {
                            if (listener.type == String.class) {
                                return (T) s;
                            } else {
                                if (rawType) {
                                    return JsonUtils.fromGson(s, listener.type);
                                } else {
                                    //默认解析方式
                                    return (T) JsonUtils.fromJsonType(s, listener.type);
                                }
                            }
                        } else {
                            // The "9999" check runs before the envelope choice, so it applies to
                            // both formats: the message is toasted and null goes to
                            // listener.onSuccess.
                            String dataCode = JsonUtils.getJsonString(s, "code");
                            String dataMsg = JsonUtils.getJsonString(s, "message");
                            if ("9999".equals(dataCode)) {
                                if(!TextUtils.isEmpty(dataMsg)){
                                    OkGo.getInstance().getDelivery().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            CustomToastUtils.showAppToast(dataMsg);
                                        }
                                    });
                                }
                                return null;
                            }
                            if (retFormat) {

                                // Success is ret 0; a String callback gets datas, or info when
                                // datas is empty, for example {"ret":0,"datas":"","info":"ok"}
                                // gives "ok".
                                int ret = JsonUtils.getJsonInt(s, "ret");
                                if (ret == 0) {
                                    if (listener.type == String.class) {
                                        //{"ret":0,"datas":"","msg":"操作成功"}
                                        String datas = JsonUtils.getJsonString(s, "datas");
                                        if (TextUtils.isEmpty(datas)) {
                                            datas = JsonUtils.getJsonString(s, "info");
                                        }
                                        return (T) datas;
                                    } else {
                                        String result = JsonUtils.getJsonString(s, "datas");
                                        if (TextUtils.isEmpty(result)) {
                                            result = JsonUtils.getJsonString(s, "info");
                                        }
                                        // With rawType the whole body s is parsed, not the
                                        // extracted result.
                                        if (rawType) {
                                            //转换为Bean对象
                                            return (T) JsonUtils.fromGson(s, listener.type);

                                        } else {
                                            //默认解析方式
                                            return (T) JsonUtils.fromJsonType(result, listener.type);
                                        }
                                    }
                                } else {
                                    String msg = JsonUtils.getJsonString(s, "msg");
                                    try {
                                        String unauthorized = "401";
                                        if (code == Integer.parseInt(unauthorized)) {
                                            String line = "<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // The listener gets onFailed with the ret value and msg, and
                                    // the thrown exception also reaches listener.onError, so both
                                    // fire for one failure.
                                    notifyFailed(listener, ret, msg);
                                    throw new IllegalStateException(msg);
                                }
                            } else {
                                //全网操作成功默认是0
                                int data_code = JsonUtils.getJsonInt(s, "code");
                                // Success is code 0; for example {"code":0,"data":"ok"} gives a
                                // String callback "ok", and other types parse the data field.
                                if (data_code == 0) {
                                    if (listener.type == String.class) {
                                        return (T) JsonUtils.getJsonString(s, "data");
                                    } else {
                                        if (rawType) {
                                            return JsonUtils.fromGson(JsonUtils.getJsonString(s, "data"), listener.type);
                                        } else {
                                            //默认解析方式
                                            return (T) JsonUtils.fromJsonType(JsonUtils.getJsonString(s, "data"), listener.type);
                                        }
                                    }
                                } else {
                                    // The error text comes from msg, or from message when msg is
                                    // empty.
                                    String msg = JsonUtils.getJsonString(s, "msg");
                                    if(TextUtils.isEmpty(msg)){
                                        msg = JsonUtils.getJsonString(s, "message");
                                    }
                                    try {
                                        String unauthorized = "401";
                                        if (code == Integer.parseInt(unauthorized)) {
                                            String line = "<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url();
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                    // For example {"code":4004,"msg":"x"} first opens the login
                                    // screen through the check above, then gives onFailed(4004,
                                    // "x") and an exception for onError.
                                    notifyFailed(listener, data_code, msg);
                                    throw new IllegalStateException(msg);
                                }
                            }
                        }
                    }
                } else {
                    // Statuses outside 200-399 report the HTTP status and its reason phrase to
                    // onFailed; with ApiCallback a 401 here clears the user cache.
                    String errorTxt = ResourceUtils.getString(R.string.common_text_error);
                    try {
                        String unauthorized = "401";
                        if (code == Integer.parseInt(unauthorized)) {
                            String line = "<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // The exception thrown next carries only the status and the generic error
                    // text, not the server's reason phrase.
                    notifyFailed(listener, code, response.message());
                    throw new Exception(code + errorTxt);
                }
            } else {
                // Reached only when the context is null or a finishing Activity.
                return null;
            }
        }

        @Override
        public void downloadProgress(Progress progress) {
            super.downloadProgress(progress);
            listener.onDownloadProgress(progress);
        }

        /**
         * Cached bodies go to the same listener.onSuccess as network ones, and anything the
         * listener throws is printed and swallowed.
         */
        @Override
        public void onCacheSuccess(com.lzy.okgo.model.Response<T> response) {
            super.onCacheSuccess(response);
            Logger.debug("onCacheSuccess body.String: " + response.body().toString());
            try {
                listener.onSuccess(response.body());
            } catch (Throwable te) {
                te.printStackTrace();
            }
        }

        /**
         * Only Exception instances are forwarded, so an Error raised during the request never
         * reaches the listener; exceptions from the listener are swallowed.
         */
        @Override
        public void onError(com.lzy.okgo.model.Response<T> response) {
            super.onError(response);
            try {
                if (response.getException() instanceof Exception) {
                    Exception ex = (Exception) response.getException();
                    listener.onError(ex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The end of every sent request is reported as listener.onStart, the same call the offline
         * branches make after onFinish.
         */
        @Override
        public void onFinish() {
            super.onFinish();
            listener.onStart();
        }

        /**
         * The request start goes to listener.onRequest; ApiCallback uses it to show the loading
         * view.
         */
        @Override
        public void onStart(Request<T, ? extends Request> request) {
            super.onStart(request);
            listener.onRequest(request);
        }

        /**
         * Null results from convertResponse, such as an empty 200 or a 9999 code, still reach
         * listener.onSuccess as null, unless the Activity is finishing.
         */
        @Override
        public void onSuccess(com.lzy.okgo.model.Response<T> response) {
            if (context != null && ((!(context instanceof Activity)) || ((Activity) context).isFinishing() == false)) {
                T body = response.body();
                listener.onSuccess(body);
            }
        }

        /**
         * Upload progress is forwarded to the listener unchanged, like downloadProgress.
         */
        @Override
        public void uploadProgress(Progress progress) {
            super.uploadProgress(progress);
            listener.onUploadProgress(progress);
        }

    }
}
