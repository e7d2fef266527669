// Stands in for OkGo 3's request base: builds the OkHttp call, runs it and reports to the callback on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class Request<T, R extends Request> {
    /** Converted bodies kept for the cache modes, by cache key, for the life of the process. */
    private static final Map<String, Object> CACHE = new ConcurrentHashMap<>();

    protected final String url;
    protected final String method;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected String cacheKey;

    // Unlike OkGo, no Accept-Language header, common headers or common params are added when a
    // request is made.
    protected Request(String url, String method) {
        this.url = url;
        this.method = method;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    /** The body to send, or null for a request without one. */
    protected abstract RequestBody generateBody();

    /** The url with the params appended as a query (requests that don't send them in a body). */
    protected HttpUrl urlWithParams() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) builder.addQueryParameter(entry.getKey(), value);
        }
        return builder.build();
    }

    protected HttpUrl requestUrl() {
        return urlWithParams();
    }

    public okhttp3.Request generateRequest() {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(requestUrl()).tag(tag);
        if (HttpHeaders.getUserAgent() != null) builder.header(HttpHeaders.HEAD_KEY_USER_AGENT, HttpHeaders.getUserAgent());
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) builder.header(entry.getKey(), entry.getValue());
        return builder.method(method, generateBody()).build();
    }

    public void execute(final AbsCallback<T> callback) {
        final okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            deliver(() -> {
                callback.onError(new Response<>(null, e, false));
                callback.onFinish();
            });
            return;
        }
        // With no cacheKey the cache is off here, while OkGo falls back to the url with its params
        // as the key.
        final boolean cached = cacheMode != CacheMode.NO_CACHE && cacheKey != null && !cacheKey.isEmpty();
        final Object cachedBody = cached ? CACHE.get(cacheKey) : null;
        deliver(() -> {
            callback.onStart(this);
            if (cachedBody != null && cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST) {
                callback.onCacheSuccess(new Response<>((T) cachedBody, null, true));
            }
        });
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A timeout fails at once here, while OkGo retries it first, three times by
                // default.
                fail(e);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    // Any status code goes to convertResponse here, while OkGo reports 404 and 5xx
                    // responses as errors without converting them.
                    final T body = callback.convertResponse(response);
                    if (cached && body != null) CACHE.put(cacheKey, body);
                    deliver(() -> {
                        callback.onSuccess(new Response<>(body, null, false));
                        callback.onFinish();
                    });
                } catch (Throwable t) {
                    fail(t);
                } finally {
                    response.close();
                }
            }

            private void fail(Throwable t) {
                deliver(() -> {
                    if (cachedBody != null && cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
                        callback.onCacheSuccess(new Response<>((T) cachedBody, null, true));
                    } else {
                        callback.onError(new Response<>(null, t, false));
                    }
                    callback.onFinish();
                });
            }
        });
    }

    private static void deliver(Runnable runnable) {
        OkGo.getInstance().getDelivery().post(runnable);
    }
}
