/*
 * OkHttp interceptor that resends failed requests and reacts to 401 and 402 responses. intercept
 * resends a request up to twice while the response is unsuccessful. On a 401 it calls
 * refreshToken, and if refreshBean holds a usable token, it resends once with that token as the
 * Authorization header. On a 402, or a 401 without a usable token, it opens the login page.
 * refreshToken asks UserApi for new tokens and, in onSuccess, stores them in refreshBean,
 * UserSession and PersonCache. The canRetry and canHandle402 flags are instance fields, so every
 * request through this interceptor shares them.
 */
package com.example.myapplication;

import com.calnotra.commonlib.Bean.RefreshTokenBean;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.PersonCache;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.login.router.LoginRouter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class TokenRefreshInterceptor implements Interceptor {

    /**
     * Cleared when a 401 is handled and set back only when a usable refreshed token is found.
     * While it is false, later 401 responses are returned unchanged.
     */
    private boolean canRetry = true;
    /**
     * Cleared on the first 402 and never set back in this class, so a 402 opens the login page at
     * most once per interceptor.
     */
    private boolean canHandle402 = true;
    /**
     * Holds the latest successful refresh result, written by onSuccess and read by intercept.
     */
    private RefreshTokenBean refreshBean = null;


    public void refreshToken() {

        // Without a logged-in session, no refresh request is sent and refreshBean keeps its
        // previous value.
        if (!UserSession.isLoggedIn(MainApp.getApp().getApplicationContext())) {
            return;
        }
        UserApi.getInstance().refreshAccessToken(new OkRequest(MainApp.getApp().getApplicationContext()),
                new ApiCallback<RefreshTokenBean>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                        // Codes 4016 and 402 both send the user to the login page; every failure
                        // is logged.
                        if (code == 4016) {
                            LoginRouter.getInstance().startLoginPage();
                        } else if (402 == code) {
                            LoginRouter.getInstance().startLoginPage();
                            Logger.debug("refreshToken  block  "+ "onCodeError code: " + code);

                        }
                        Logger.error("refereshToken  " + "home onCodeError: " + code + " msg: " + msg);
                    }

                    @Override
                    public void onSuccess(RefreshTokenBean response) {
                        super.onSuccess(response);
                        if (response != null) {
                            refreshBean = response;
                            // The user id, refresh token and access token are each stored from the
                            // response.
                            UserSession.save("bind_uid", refreshBean.getUserId());
                            PersonCache.setRefreshToken(refreshBean.getRefreshToken());


                            UserSession.setToken(refreshBean.getToken());


                        }
                    }
                });
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        // 初始请求
        Request request = chain.request();
        Response initialResponse = chain.proceed(request);
        try {
            // Example: a 500 three times in a row gives three calls to proceed and retryCount 2,
            // while a 200 on the first call skips the loop.
            int maxRetry = 2; // 最多重试2次
            int retryCount = 0;

            // 重试逻辑
            while (maxRetry > retryCount && !initialResponse.isSuccessful()) {
                retryCount++;
                // 关闭旧响应
                initialResponse.close();
                // 执行重试
                initialResponse = chain.proceed(request);
            }
            Logger.debug("SaxoInterceptor", "retryCount:" + retryCount);
            // 处理401逻辑
            final int responseCode = initialResponse.code();
            // A 401 also goes through the two resends above before a refresh is tried.
            if (401 == responseCode && canRetry) {
                // Cleared before refreshToken() runs. The check that follows reads refreshBean,
                // which holds whatever onSuccess last stored, from this call or an earlier one.
                canRetry = false;

                // 刷新令牌
                refreshToken();


                // 如果刷新成功，重试请求
                if (refreshBean != null && refreshBean.getRefreshToken() != null) {
                    canRetry = true;
                    // The new token replaces the Authorization header, and the resent response is
                    // returned without further checks.
                    request = request.newBuilder()
                            .header("Authorization", refreshBean.getToken())
                            .build();
                    initialResponse.close(); // 关闭之前的响应
                    return chain.proceed(request); // 返回重试后的新响应
                } else {
                    // 刷新令牌失败，启动登录页面
                    LoginRouter.getInstance().startLoginPage();

                    Logger.debug("SaxoInterceptor", "refreshToken " +  " refreshToken  is null");
                }
            } else if (402 == responseCode && canHandle402) {
                canHandle402 = false;
                LoginRouter.getInstance().startLoginPage();
                Logger.debug("SaxoInterceptor", "refreshToken " +  " block  "+ "is code: " + responseCode);

            } else {
                // 不需要处理时直接返回原始响应
                return initialResponse;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // I/O errors are rethrown so OkHttp reports the failure; other exceptions are
            // swallowed.
            if (e instanceof IOException) {
                throw (IOException) e;
            }
        }

        // Every path except the retried request ends here, including after a caught non-I/O exception.
        return initialResponse; // 返回最终的响应
    }
}
