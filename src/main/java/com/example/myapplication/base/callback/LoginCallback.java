package com.example.myapplication.base.callback;

/**
 * Result of a third-party sign-in. type tells the provider's step; code is the credential.
 */
public interface LoginCallback {

    void onSuccess(String code, int type);

    void onError(String message, int type, Throwable error);

    void onCancel(String message, int type);
}
