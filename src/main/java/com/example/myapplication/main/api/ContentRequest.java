/*
 * Builds video server addresses and sends each one as a one-shot OkRequest, reporting results only
 * through the caller's ApiCallback. Fixed endpoints are used as they are, while per-item endpoints
 * fill placeholders in an ApiUrls pattern with MessageFormat. Each call makes a new OkRequest from
 * the given context, so no request state carries between methods; only the lazily created
 * singleton instance is shared.
 */
package com.example.myapplication.main.api;

import android.content.Context;

import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.lzy.okgo.model.HttpParams;

import java.text.MessageFormat;

import org.json.JSONObject;

public class ContentRequest {
    private static ContentRequest instance;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static ContentRequest getInstance() {
        if (instance == null) {
            instance = new ContentRequest();
        }
        return instance;
    }

    /**
     * 获取视频列表
     */
    public void loadVideos(Context context, HttpParams params, ApiCallback callback) {
        String strUrl = ApiUrls.VIDEOS;
        new OkRequest(context).setUrl(strUrl).get(params, callback);
    }

    /**
     * 按标签获取视频
     */
    public void loadVideosByTopic(Context context, HttpParams params, String topic, ApiCallback callback) {
        String strUrl = MessageFormat.format(ApiUrls.VIDEOS_BY_TOPIC, topic);
        new OkRequest(context).setUrl(strUrl).get(params, callback);
    }

    /**
     * 按用户获取视频
     */
    public void loadVideosByUser(Context context, HttpParams params, String userId, String topic, ApiCallback callback) {
        // Arguments fill placeholders by position, so topic becomes {0} and userId becomes {1},
        // the reverse of their order in the signature.
        String strUrl = MessageFormat.format(ApiUrls.VIDEOS_BY_USER, topic, userId);
        new OkRequest(context).setUrl(strUrl).get(params, callback);
    }

    /**
     * 加载视频详情
     */
    public void loadVideoDetail(Context context, String slug, ApiCallback callback) {
        String strUrl = MessageFormat.format(ApiUrls.VIDEO_DETAIL, slug);
        // Sends an empty HttpParams, since the slug in the path is the only input.
        new OkRequest(context).setUrl(strUrl).get(new HttpParams(), callback);
    }

    /**
     * 提交视频更新
     */
    public void postVideo(Context context, JSONObject jsonObject, ApiCallback callback) {
        new OkRequest(context).setUrl(ApiUrls.VIDEO_POST).postJson(jsonObject, callback);
    }

    /**
     * 加载视频详情、评论
     */
    public void loadVideoComments(Context context, HttpParams params, String slug, ApiCallback callback) {
        String strUrl = MessageFormat.format(ApiUrls.VIDEO_COMMENTS, slug);
        new OkRequest(context).setUrl(strUrl).get(params, callback);
    }

    public void deleteVideo(Context context, String slug, ApiCallback callback) {
        String strUrl = MessageFormat.format(ApiUrls.VIDEO_BY_SLUG, slug);
        new OkRequest(context).setUrl(strUrl).getParsed(new HttpParams(), true, callback);
    }

    /**
     * 加载视频
     */
    public void loadIncludedVideos(Context context, HttpParams params, String slug, ApiCallback callback) {
        // A null params is replaced with an empty set so the includes entry always has somewhere
        // to go. A non-null set is changed in place, so the caller sees the added key.
        if (params == null) {
            params = new HttpParams();
        }
        params.put("includes", "video", new boolean[0]);
        loadVideoComments(context, params, slug, callback);
    }
}
