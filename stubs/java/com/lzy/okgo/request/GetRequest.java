// Stands in for OkGo 3's GetRequest.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

/**
 * A GET request with no body: generateBody gives null.
 */
public class GetRequest<T> extends Request<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url, "GET");
    }

    @Override
    protected okhttp3.RequestBody generateBody() {
        return null;
    }
}
