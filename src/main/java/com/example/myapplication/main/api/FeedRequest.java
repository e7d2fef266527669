/*
 * Points a caller-supplied OkRequest at one of several feed endpoints and issues the fetch, so the
 * caller owns the request, its context and any reuse. Each method calls setUrl on that object
 * before sending, which overwrites whatever address it held.
 */
package com.example.myapplication.main.api;

import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.lzy.okgo.model.HttpParams;

public class FeedRequest {

    private static FeedRequest instance;

    public static FeedRequest getInstance() {
        if (instance == null) {
            instance = new FeedRequest();
        }
        return instance;
    }

    /**
     * 加载默认推荐数据
     */
    public void loadDefaultFeed(OkRequest request, ApiCallback callback) {
        // The default feed is the comments feed queried with no parameters.
        loadComments(request, new HttpParams(), callback);
    }

    /**
     * 加载文章数据
     */
    public void loadArticles(OkRequest request, HttpParams params, ApiCallback callback) {
        request.setUrl(ApiUrls.FEED_ARTICLES).get(params, callback);
    }

    /**
     * 加载评论数据
     */
    public void loadComments(OkRequest request, HttpParams params, ApiCallback callback) {
        request.setUrl(ApiUrls.FEED_COMMENTS).get(params, callback);
    }

    /**
     * 加载收藏数据
     */
    public void loadCollections(OkRequest request, HttpParams params, ApiCallback callback) {
        request.setUrl(ApiUrls.FEED_COLLECTIONS).get(params, callback);
    }

    /**
     * 加载聊天数据
     */
    public void loadMessages(OkRequest request, HttpParams params, ApiCallback callback) {
        // Only this feed goes through getParsed with the flag set; the other feeds use plain get.
        request.setUrl(ApiUrls.FEED_MESSAGES).getParsed(params, true, callback);
    }
}
