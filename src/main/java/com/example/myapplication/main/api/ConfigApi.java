/*
 * Holds three configuration requests, each sent on a new OkRequest: a nation list read from a
 * fixed JSON address passed through EnvConfig.local, a user lookup by email, and a JSON post to
 * the config endpoint.
 */
package com.example.myapplication.main.api;

import android.content.Context;
import android.net.Uri;

import com.calnotra.commonlib.config.EnvConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.lzy.okgo.model.HttpParams;

import org.json.JSONObject;

public class ConfigApi {

    private static ConfigApi instance;

    public static ConfigApi getInstance() {
        if (instance == null) {
            instance = new ConfigApi();
        }
        return instance;
    }

    public void fetchNationList(Context context, ApiCallback callback) {
        new OkRequest(context)
                .setUrl(EnvConfig.local("https://www.api-host.example/api/cos/config/nation.json"))
                .getParsed((HttpParams) null, true, callback);
    }

    public void fetchByEmail(Context context, String email, ApiCallback callback) {
        String url = ApiUrls.userByEmailUrl + "?email=" + Uri.encode(email);
        new OkRequest(context).setUrl(url).get((HttpParams) null, callback);
    }

    public void postConfig(Context context, JSONObject json, ApiCallback callback) {
        String url = ApiUrls.configUrl;
        new OkRequest(context)
                .setUrl(url)
                .postJson(json, callback);
    }
}
