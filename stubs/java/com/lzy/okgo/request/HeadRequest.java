// Stands in for OkGo 3's HeadRequest.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/**
 * A HEAD request with no body: generateBody gives null.
 */
public class HeadRequest<T> extends Request<T, HeadRequest<T>> {
    public HeadRequest(String url) {
        super(url, "HEAD");
    }

    @Override
    protected okhttp3.RequestBody generateBody() {
        return null;
    }
}
