/*
 * Sends post requests for tags, lists, detail, comments, replies, reports, likes, saves and edits,
 * each by filling an ApiUrls address and handing it to OkRequest with the caller's callback. Most
 * methods build a fresh OkRequest from the given context, while postReply and putReply reuse a
 * request the caller passes in. likePost also logs an analytics event and a like tracking event
 * before it sends. Per-item addresses are formed with MessageFormat from an id or slug.
 */
package com.example.myapplication.main.api;

import android.app.Activity;
import android.content.Context;

import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.BranchEventTracker;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.lzy.okgo.model.HttpParams;

import java.text.MessageFormat;

import org.json.JSONArray;
import org.json.JSONObject;

public class PostRequest {
    private static PostRequest instance;

    /**
     * Lazily creates the shared instance on the first call and returns it afterwards.
     */
    public static PostRequest getInstance() {
        if (instance == null) {
            instance = new PostRequest();
        }
        return instance;
    }

    /**
     * 获取标签列表
     */
    public void loadTags(Context context, ApiCallback callback) {
        String strUrl = ApiUrls.POST_TAGS;
        // Tag lookup takes no filters, so an empty HttpParams is sent.
        new OkRequest(context).setUrl(strUrl).get(new HttpParams(), callback);
    }

    /**
     * 获取首页圈子
     */
    public void loadPostList(Context context, HttpParams params, ApiCallback callback) {
        String strUrl = ApiUrls.POST_LIST;
        new OkRequest(context).setUrl(strUrl).get(params, callback);
    }

    /**
     * 获取指定话题的文章列表
     */
    public void loadPostsByTopic(Context context, HttpParams params, String slugName, ApiCallback callback) {
        String strUrl = MessageFormat.format(ApiUrls.POSTS_BY_TOPIC, slugName);
        // Uses getParsed with the flag set, unlike the plain get used in loadPostList and
        // loadHotPosts.
        new OkRequest(context).setUrl(strUrl).getParsed(params, true, callback);
    }

    public void loadPostDetail(Context context, String postId, ApiCallback callback) {
        String strUrl = MessageFormat.format(ApiUrls.POST_DETAIL, postId);
        new OkRequest(context).setUrl(strUrl).delete(new HttpParams(), callback);
    }

    /**
     * 文章图片处理
     */
    public void postImages(Context context, JSONArray jsonArray, ApiCallback callback) {
        String strUrl = ApiUrls.POST_IMAGES;
        // The whole JSONArray is handed to OkRequest as the body through deleteJsonArray.
        new OkRequest(context).setUrl(strUrl).deleteJsonArray(jsonArray, callback);
    }

    /**
     * 评论文章
     */
    public void postComment(Context context, JSONObject jsonObject, ApiCallback callback) {
        String strUrl = ApiUrls.POST_COMMENT;
        new OkRequest(context).setUrl(strUrl).deleteJsonParsed(jsonObject, true, callback);
    }

    /**
     * 回复评论
     */
    public void postReply(OkRequest request, JSONObject jsonObject, ApiCallback callback) {
        // The caller's OkRequest is redirected to POST_REPLY, replacing any URL it held.
        request.setUrl(ApiUrls.POST_REPLY).postJson(jsonObject, callback);
    }

    /**
     * 获取热门文章
     */
    public void loadHotPosts(Context context, HttpParams params, ApiCallback callback) {
        String strUrl = ApiUrls.HOT_POSTS;
        new OkRequest(context).setUrl(strUrl).get(params, callback);
    }

    /**
     * 举报文章
     */
    public void postReport(Context context, JSONObject jsonObject, ApiCallback callback) {
        String strUrl = ApiUrls.POST_REPORT;
        // Reports go through deleteJsonParsed with the flag set, the same path that postComment
        // uses.
        new OkRequest(context).setUrl(strUrl).deleteJsonParsed(jsonObject, true, callback);
    }

    /**
     * 删除文章
     */
    public void deletePost(Context context, String postId, ApiCallback callback) {
        String strUrl = MessageFormat.format(ApiUrls.POST_DELETE, postId);
        // postId fills the POST_DELETE pattern, and an empty HttpParams goes with the request.
        new OkRequest(context).setUrl(strUrl).delete(new HttpParams(), callback);
    }

    /**
     * 回复评论
     */
    public void putReply(OkRequest request, JSONObject jsonObject, ApiCallback callback) {
        // Follows the same reply flow as postReply but targets POST_REPLY_UPDATE and sends through
        // postJsonParsed with the flag set.
        request.setUrl(ApiUrls.POST_REPLY_UPDATE).postJsonParsed(jsonObject, true, callback);
    }

    /**
     * 获取关注的人的文章
     */
    public void loadFollowedPosts(Context context, HttpParams params, ApiCallback callback) {
        String strUrl = ApiUrls.FOLLOWED_POSTS;
        // Query parameters go out through postParsed with the flag set rather than through get.
        new OkRequest(context).setUrl(strUrl).postParsed(params, true, callback);
    }

    /**
     * Posts to the same POST_EDIT address that postEditPost sends through putJson.
     */
    public void postVote(Context context, JSONObject jsonObject, ApiCallback callback) {
        String strUrl = ApiUrls.POST_EDIT;
        new OkRequest(context).setUrl(strUrl).postJson(jsonObject, callback);
    }

    public void likePost(Context context, String postId, ApiCallback callback) {
        // The current screen comes from the app's resumed-activity holder. The call requires that
        // holder to yield an Activity, because getComponentName is called on it directly.
        Activity sActivity = MainApp.getInstance().getResumedActivity().get();

        // Matching is by substring of the short class name, so any activity whose short name
        // contains StockPostsDetailActivity's simple name counts as the detail screen; for
        // example, a short name ending in StockPostsDetailActivity matches.
        String shortClassName = sActivity.getComponentName().getShortClassName();
        String post_detail = StockPostsDetailActivity.class.getSimpleName();

        // the analytics event depends on whether the like came from the post detail screen
        if (shortClassName.contains(post_detail)) {
            AnalyticsHelper.getInstance().logEvent("post_detail_like", "post_id", postId);
            BranchEventTracker.trackLike(context, UserSession.getUser());
        } else {
            AnalyticsHelper.getInstance().logEvent("post_like", "post_id", postId);
            BranchEventTracker.trackLike(context, UserSession.getUser());
        }

        // The like request is sent only after both tracking calls have run.
        String strUrl = MessageFormat.format(ApiUrls.POST_LIKE, postId);
        new OkRequest(context).setUrl(strUrl).post(new HttpParams(), callback);
    }

    /**
     * 获取关注的人的文章
     */
    public void loadUserPosts(Context context, HttpParams params, ApiCallback callback) {
        // Same URL as loadFollowedPosts, but sent through post instead of postParsed.
        String strUrl = ApiUrls.FOLLOWED_POSTS;
        new OkRequest(context).setUrl(strUrl).post(params, callback);
    }

    /**
     * 编辑修改文章
     */
    public void postEditPost(Context context, JSONObject jsonObject, ApiCallback callback) {
        String strUrl = ApiUrls.POST_EDIT;
        new OkRequest(context).setUrl(strUrl).putJson(jsonObject, callback);
    }

    /**
     * 取消点赞
     */
    public void unlikePost(Context context, String postId, ApiCallback callback) {
        String strUrl = MessageFormat.format(ApiUrls.POST_UNLIKE, postId);
        // Mirrors likePost with the same post id but uses the POST_UNLIKE address, sent as delete
        // with empty parameters and no tracking.
        new OkRequest(context).setUrl(strUrl).delete(new HttpParams(), callback);
    }

    /**
     * 获取收藏列表
     */
    public void loadSavedPosts(Context context, HttpParams params, ApiCallback callback) {
        String strUrl = ApiUrls.SAVED_POSTS;
        new OkRequest(context).setUrl(strUrl).get(params, callback);
    }

    /**
     * 收藏
     */
    public void collectPost(Context context, String postId, ApiCallback callback) {
        String strUrl = MessageFormat.format(ApiUrls.POST_COLLECT, postId);
        // Saving a post is a get on the filled POST_COLLECT address with no parameters.
        new OkRequest(context).setUrl(strUrl).get(new HttpParams(), callback);
    }

    /**
     * 获取推荐帖子
     */
    public void loadRecommendedPosts(Context context, HttpParams params, ApiCallback callback) {
        String strUrl = ApiUrls.RECOMMENDED_POSTS;
        new OkRequest(context).setUrl(strUrl).get(params, callback);
    }

    /**
     * 取消投票
     */
    public void cancelPost(Context context, String cardId, ApiCallback callback) {
        String strUrl = MessageFormat.format(ApiUrls.POST_CANCEL, cardId);
        // cardId fills the POST_CANCEL pattern; deleteArticle routes through here with its id.
        new OkRequest(context).setUrl(strUrl).delete(new HttpParams(), callback);
    }

    /** Deletes an article (cancelPost). */
    public void deleteArticle(Context context, String id, ApiCallback callback) {
        cancelPost(context, id, callback);
    }

    /** Deletes a video (DELETE on its VIDEO_DETAIL address). */
    public void deleteVideo(Context context, String id, ApiCallback callback) {
        String strUrl = MessageFormat.format(ApiUrls.VIDEO_DETAIL, id);
        // id fills the VIDEO_DETAIL pattern that ContentRequest.loadVideoDetail reads with get;
        // here the same address is sent as delete.
        new OkRequest(context).setUrl(strUrl).delete(new HttpParams(), callback);
    }
}
