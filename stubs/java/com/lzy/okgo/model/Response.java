// Stands in for OkGo 3's Response: the converted body or the failure of one request.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final Throwable exception;
    private final boolean fromCache;

    public Response(T body, Throwable exception, boolean fromCache) {
        this.body = body;
        this.exception = exception;
        this.fromCache = fromCache;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
