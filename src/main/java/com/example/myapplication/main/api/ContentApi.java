/*
 * Sends content and feed requests. Each method picks a URL from ApiUrls, sometimes filling a {0}
 * slot with MessageFormat or appending a path segment, and issues it on a new OkRequest that
 * reports to the caller's ApiCallback. Methods that take a Context use it for the request, while
 * those without one use the application context from MainApp, so they can be called without a
 * screen at hand. The only state is the lazily created singleton.
 */
package com.example.myapplication.main.api;

import android.content.Context;

import com.example.myapplication.MainApp;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.lzy.okgo.model.HttpParams;

import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentApi {

    private static ContentApi instance;

    public static ContentApi getInstance() {
        if (instance == null) {
            instance = new ContentApi();
        }
        return instance;
    }

    /**
     * Posts a fixed body, {"canUse": true, "pageSize": 5}; a JSONException from put is only
     * printed, and the request is still sent with whatever keys were added.
     */
    public void getPageConfig(Context context, ApiCallback callback) {
        String url = ApiUrls.pageConfigUrl;
        JSONObject jsobj = new JSONObject();
        try {
            jsobj.put("canUse", true);
            jsobj.put("pageSize", 5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new OkRequest(context)
                .setUrl(url)
                .postJson(jsobj, callback);
    }

    public void requestWithParams(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.contentUrl;
        new OkRequest(context)
                .setUrl(url)
                .get(params, callback);
    }

    /**
     * arg is inserted as given where formattedContentUrl has {0}, and the request goes through
     * getCached rather than get.
     */
    public void requestFormatted(Context context, HttpParams params, String arg, ApiCallback callback) {
        String url = MessageFormat.format(ApiUrls.formattedContentUrl, arg);
        new OkRequest(context)
                .setUrl(url)
                .getCached(params, callback);
    }

    public void postJson(Context context, JSONObject jsonObject, ApiCallback callback) {
        String url = ApiUrls.postContentUrl;
        new OkRequest(context)
                .setUrl(url)
                .postJson(jsonObject, callback);
    }

    /**
     * Needs no caller context: the application context is used, and an empty HttpParams is sent
     * rather than null.
     */
    public void requestDefault(ApiCallback callback) {
        String url = ApiUrls.defaultContentUrl;
        new OkRequest(MainApp.getAppContext())
                .setUrl(url)
                .get(new HttpParams(), callback);
    }

    /**
     * url is appended as a path segment after a slash and top goes out as the top parameter, so
     * loadTop("news", 10, cb) requests topContentUrl + "/news" with top=10.
     */
    public void loadTop(String url, int top, ApiCallback callback) {
        String fullUrl = ApiUrls.topContentUrl + "/" + url;
        HttpParams params = new HttpParams();
        params.put("top", top);
        new OkRequest(MainApp.getAppContext())
                .setUrl(fullUrl)
                .get(params, callback);
    }

    public void loadTopDefault(String url, ApiCallback callback) {
        // Fixes the count at 3, so loadTopDefault("news", cb) is the same as loadTop("news", 3,
        // cb).
        loadTop(url, 3, callback);
    }

    /**
     * Takes the same HttpParams style as the get calls here but sends them with post.
     */
    public void fetchList(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.listContentUrl;
        new OkRequest(context)
                .setUrl(url)
                .post(params, callback);
    }

    public void fetchDefault(ApiCallback callback) {
        String url = ApiUrls.defaultListUrl;
        new OkRequest(MainApp.getAppContext())
                .setUrl(url)
                .get(new HttpParams(), callback);
    }

    public void fetchById(String id, ApiCallback callback) {
        // Because id is a String, MessageFormat inserts it unchanged into {0}, with no digit
        // grouping.
        String url = MessageFormat.format(ApiUrls.contentByIdUrl, id);
        new OkRequest(MainApp.getAppContext())
                .setUrl(url)
                .get(new HttpParams(), callback);
    }

    public void fetchPage(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.pageContentUrl;
        new OkRequest(context)
                .setUrl(url)
                .get(params, callback);
    }

    public void fetchAll(ApiCallback callback) {
        String url = ApiUrls.allContentUrl;
        new OkRequest(MainApp.getAppContext())
                .setUrl(url)
                .get(new HttpParams(), callback);
    }

    public void fetchFeed(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.feedUrl;
        new OkRequest(context)
                .setUrl(url)
                .get(params, callback);
    }

    public void fetchRecommend(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.recommendUrl;
        new OkRequest(context)
                .setUrl(url)
                .get(params, callback);
    }

    public void fetchTasksOverview(Context context, HttpParams params, ApiCallback callback) {
        new OkRequest(context)
                .setUrl(ApiUrls.tasksOverviewUrl)
                .get(params, callback);
    }

    public void getUserRank(String id, ApiCallback callback) {
        // Same pattern as fetchById: id fills {0} of userRankUrl, sent with the application
        // context and empty params.
        new OkRequest(MainApp.getAppContext())
                .setUrl(MessageFormat.format(ApiUrls.userRankUrl, id))
                .get(new HttpParams(), callback);
    }
}
