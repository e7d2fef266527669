/*
 * An ApiCallback subclass whose onFailed and onSuccess only pass their arguments on to the
 * ApiCallback versions.
 */
package com.example.myapplication.main.callback;

import com.example.myapplication.base.net.ApiCallback;

public class ResultCallback<T> extends ApiCallback<T> {
    @Override
    public void onFailed(int code, String msg) {
        super.onFailed(code, msg);
    }

    @Override
    public void onSuccess(T result) {
        super.onSuccess(result);
    }

}
