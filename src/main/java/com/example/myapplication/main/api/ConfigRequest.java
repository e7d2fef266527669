/*
 * Fetches the settings configuration from the server through one shared, lazily created instance
 * that hands the caller's parameters and callback to a fresh OkRequest.
 */
package com.example.myapplication.main.api;

import com.example.myapplication.MainApp;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.lzy.okgo.model.HttpParams;

public class ConfigRequest {
    private static ConfigRequest instance;

    public static ConfigRequest getInstance() {
        if (instance == null) {
            instance = new ConfigRequest();
        }
        return instance;
    }

    /**
     * 获取基金配置
     */
    public void loadSettings(HttpParams params, ApiCallback callback) {
        String strUrl = ApiUrls.SETTINGS;
        // Takes the application context rather than a caller's context, so this call needs no
        // Activity or other context argument.
        new OkRequest(MainApp.getAppContext()).setUrl(strUrl).get(params, callback);
    }



}
