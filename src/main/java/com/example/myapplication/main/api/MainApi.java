/*
 * Wraps the app's main REST endpoints: each method builds a URL from ApiUrls, by MessageFormat or
 * string concatenation, and sends it on a new OkRequest that reports to the caller's ApiCallback.
 * The one shared state is the host list, which loadHostList downloads, saves in UserSession under
 * my_service_host_list and caches in memory, and which getHostList rebuilds from that saved text
 * when the cache is empty. reportFcmToken waits for the Firebase Messaging token and only then
 * hands it to reportDevice. Like, star and comment calls log tracking or analytics events before
 * their request, and the last methods are aliases that delegate to earlier ones.
 */
package com.example.myapplication.main.api;

import android.content.Context;
import android.text.TextUtils;

import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.BranchEventTracker;
import com.example.myapplication.main.video.activity.ContinuousVideoListActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lzy.okgo.model.HttpParams;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainApi {

    private static MainApi instance;
    /**
     * In-memory host list; null until loadHostList succeeds, setHostList is called, or getHostList
     * reads it back from UserSession.
     */
    private List<String> hostList;

    /**
     * Lazily creates the instance on first call and later calls return the stored one, so the
     * cached host list is shared by every caller.
     */
    public static MainApi getInstance() {
        if (instance == null) {
            instance = new MainApi();
        }
        return instance;
    }

    /**
     * Downloads the host list as text with one host per line; on success the raw text is saved and
     * the cached list replaced, while a failure leaves the previous list in place because onFailed
     * only calls super.
     */
    public void loadHostList(Context context) {
        String url = UrlConfig.hostListUrl;
        new OkRequest(context)
                .setUrl(url)
                .getParsed((HttpParams) null, true, new ApiCallback<String>() {
                    @Override
                    public void onFailed(int code, String message) {
                        super.onFailed(code, message);
                    }

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                        Logger.info("getLoadHostList=", s);
                        UserSession.saveString("my_service_host_list", s);
                        // String.split drops trailing empty entries, so "a\nb\n" gives ["a", "b"].
                        // Each entry is trimmed and kept in a modifiable list, as getHostList
                        // does when it rebuilds the list from storage.
                        List<String> temp = new ArrayList<>();
                        for (String host : s.split("\n")) {
                            temp.add(host.trim());
                        }
                        Logger.info("getLoadHostList=", "list=" + temp.size());
                        setHostList(temp);
                        UserSession.saveString("my_service_host_list", s);
                    }
                });
    }

    public void fetchByTimestamp(Context context, long timestamp, ApiCallback callback) {
        // The timestamp is made a String first because MessageFormat would format a long with
        // grouping, e.g. 1700000000 as 1,700,000,000 in an English locale, which would corrupt the
        // URL.
        String url = MessageFormat.format(ApiUrls.timestampUrl, String.valueOf(timestamp));
        new OkRequest(context).setUrl(url).post(new HttpParams(), callback);
    }

    public void fetchCategory(Context context, ApiCallback callback) {
        String url = ApiUrls.categoryUrl;
        new OkRequest(context).setUrl(url).getCached(new HttpParams(), callback);
    }

    public void fetchWithParams(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.fetchWithParamsUrl;
        new OkRequest(context)
                .setUrl(url)
                .get(params, callback);
    }

    public void reportFcmToken(Context context, String action) {
        // The token arrives asynchronously; reportDevice runs only inside the completion listener,
        // so if the token task fails nothing is reported and the error is only logged.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                if (!task.isSuccessful()) {
                    Logger.error("获取token", "Fetching FCM registration token failed", task.getException());
                    return;
                }
                // Get new FCM registration token
                String token = task.getResult();
                Logger.debug("获取token", "fcm token received");
                reportDevice(context, action, token);
            }
        });
    }

    public void fetchFilesByIds(Context context, String fileIds, ApiCallback callback) {
        String url = ApiUrls.filesByIdsUrl;
        HttpParams params = new HttpParams();
        // fileIds goes out as a single parameter value exactly as passed, so joining several ids
        // into one string is left to the caller.
        params.put("fileIds", fileIds);
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void fetchByName(Context context, String name, HttpParams params, ApiCallback callback) {
        String url = MessageFormat.format(ApiUrls.fetchByNameUrl, name);
        // name fills {0} of fetchByNameUrl as given, without URL encoding, and the request goes
        // through getParsed with the true flag.
        new OkRequest(context).setUrl(url).getParsed(params, true, callback);
    }

    /**
     * Reports this device and its push token under action a; imei, model (m) and SIM operator
     * (isp) are added only when DeviceUtils returns a non-empty value, while os, t and pt are put
     * on every call, and the response is ignored since both callback methods only call super.
     */
    public void reportDevice(Context context, String action, String token) {
        String url = ApiUrls.reportDeviceUrl;
        HttpParams params = new HttpParams();
        params.put("a", action);
        if (!TextUtils.isEmpty(DeviceUtils.getImei())) {
            params.put("imei", DeviceUtils.getImei());
        }
        if (!TextUtils.isEmpty(DeviceUtils.getModel())) {
            params.put("m", DeviceUtils.getModel());
        }
        params.put("os", "android");
        params.put("t", token);
        String channel = "google";
        params.put("appMkt", TextUtils.isEmpty(channel) ? "saxo" : "google");
        params.put("pt", "firebase");
        if (!TextUtils.isEmpty(DeviceUtils.getSimOperator())) {
            params.put("isp", DeviceUtils.getSimOperator());
        }

        new OkRequest(context)
                .setUrl(url)
                .get(params, new ApiCallback<String>() {
                    @Override
                    public void onFailed(int code, String message) {
                        super.onFailed(code, message);
                    }

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                    }
                });
    }

    public void fetchHotItems(Context context, String type, String id, ApiCallback callback) {
        // type is appended straight after hotItemsUrl with no separator, e.g. type video and id 42
        // give hotItemsUrl + "video/hot/42".
        String url = ApiUrls.hotItemsUrl + type + "/hot/" + id;
        new OkRequest(context).setUrl(url).get(new HttpParams(), callback);
    }

    public void fetchItemDetail(Context context, String type, String id, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.itemDetailUrl + type + "/" + id;
        // The request is issued through OkRequest.delete on itemDetailUrl + type + "/" + id;
        // deleteComment delegates here.
        new OkRequest(context).setUrl(url).delete(params, callback);
    }


    public void submitItemData(Context context, String type, JSONObject params, ApiCallback callback) {
        // The tracking call runs before the empty-type check, so it fires even when a null or
        // empty type makes the method return without a request.
        BranchEventTracker.trackComment(context, UserSession.getUser());
        if (TextUtils.isEmpty(type)) {
            return;
        }
        try {
            if (!type.equalsIgnoreCase("article")) {
                type.equalsIgnoreCase("post");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // type fills {0} of submitItemUrl, and the JSON body is posted through postJsonParsed with
        // the true flag, as starItem does.
        String url = MessageFormat.format(ApiUrls.submitItemUrl, type);
        new OkRequest(context).setUrl(url).postJsonParsed(params, true, callback);
    }

    public void submitArray(Context context, JSONArray params, ApiCallback callback) {
        String url = ApiUrls.submitArrayUrl;
        new OkRequest(context).setUrl(url).postJsonArray(params, callback);
    }

    public void submitObject(Context context, JSONObject params, ApiCallback callback) {
        String url = ApiUrls.submitObjectUrl;
        new OkRequest(context).setUrl(url).postJson(params, callback);
    }

    public void likeVideo(Context context, boolean isLike, String id, ApiCallback callback) {
        BranchEventTracker.trackLike(context, UserSession.getUser());
        // Requires that a resumed Activity exists: the result is dereferenced without a null
        // check. The match is a substring test on the short class name.
        if (MainApp.getInstance().getResumedActivity().get().getComponentName().getShortClassName().contains(ContinuousVideoListActivity.class.getSimpleName())) {
            AnalyticsHelper.getInstance().logEvent("video_detail_like", "video_id", id);

        } else {
            AnalyticsHelper.getInstance().logEvent("video_like", "video_id", id);
        }
        // isLike picks likeVideoUrl or unlikeVideoUrl, and id fills {0} of whichever is chosen.
        String url = MessageFormat.format(isLike ? ApiUrls.likeVideoUrl : ApiUrls.unlikeVideoUrl, id);
        new OkRequest(context).setUrl(url).post(new HttpParams(), callback);
    }

    public void setHostList(List<String> hostList) {
        // Only replaces the in-memory list; UserSession is not updated, so after the process
        // restarts getHostList reads back the text last saved by loadHostList.
        this.hostList = hostList;
    }

    public List<String> getHostList() {
        // Rebuilds the cache from the saved text on first use after a restart; null means nothing
        // was saved or the saved text is empty. The returned list is the cached object itself, so
        // a caller's changes to it stay in the cache.
        if (hostList == null) {
            String hostListStr = UserSession.getString("my_service_host_list");
            if (TextUtils.isEmpty(hostListStr)) {
                return null;
            }
            hostList = new ArrayList<>();
            // Parsed as in loadHostList: "a\r\nb" still gives ["a", "b"] because trim strips the
            // \r, but a blank middle line in "a\n\nb" gives ["a", "", "b"].
            String[] list = hostListStr.split("\n");
            for (int i = 0; i < list.length; i++) {
                hostList.add(list[i].trim());
            }
        }
        return hostList;
    }

    public void fetchUnread(Context context, ApiCallback callback) {
        String url = ApiUrls.unreadUrl;
        // Uses getParsed with the true flag on unreadUrl; loadPrivacyPolicy delegates here.
        new OkRequest(context).setUrl(url).getParsed(new HttpParams(), true, callback);
    }

    public void fetchSettings(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.settingsUrl;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void markMessagesRead(Context context, String id) {
        // Marks an opened message by calling reportRead with type message.
        reportRead(context, id, "message");
    }

    public void fetchByType(Context context, String type, HttpParams params, ApiCallback callback) {
        String url = MessageFormat.format(ApiUrls.fetchByTypeUrl, type);
        new OkRequest(context).setUrl(url).getParsed(params, true, callback);
    }

    public void reportRead(Context context, String id, String type) {

        // TextUtils.isEmpty covers both null and "", so no request is sent without an id;
        // otherwise id and type go out with fixed m=read and a=open, and the response is ignored.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        String url = ApiUrls.readUrl;
        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("m", "read");
        params.put("t", type);
        params.put("a", "open");

        new OkRequest(context)
                .setUrl(url)
                .get(params, new ApiCallback<String>() {
                    @Override
                    public void onFailed(int code, String message) {
                        super.onFailed(code, message);
                    }

                    @Override
                    public void onSuccess(String s) {
                        super.onSuccess(s);
                    }
                });
    }

    /*
     * 点赞
     * */
    public void starItem(Context context, String type, String id, ApiCallback callback) {

        // The analytics event depends on type compared without case: article, post and video each
        // log their own event and other types log none. A null type throws inside the try and is
        // caught, so the star request is still sent.
        BranchEventTracker.trackLike(context, UserSession.getUser());
        try {
            if (type.equalsIgnoreCase("article")) {
                AnalyticsHelper.getInstance().logEvent("article_detail_relike", "article_id", id);
            } else if (type.equalsIgnoreCase("post")) {
                AnalyticsHelper.getInstance().logEvent("post_detail_relike", "post_id", id);

            } else if (type.equalsIgnoreCase("video")) {
                AnalyticsHelper.getInstance().logEvent("video_detail_relike", "video_id", id);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For type video and id 42 this gives starUrl + "video/42/star"; the body is an empty JSON
        // object.
        String url = ApiUrls.starUrl + type + "/" + id + "/star";
        new OkRequest(context).setUrl(url).postJsonParsed(new JSONObject(), true, callback);
    }

    public void fetchSourceItems(Context context, String source, ApiCallback callback) {
        String url = ApiUrls.sourceItemsUrl;
        JSONObject params = new JSONObject();
        try {
            // The body is {"source": source}; a null source leaves the key out, since
            // JSONObject.put with a null value removes the mapping.
            params.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new OkRequest(context).setUrl(url).postJson(params, callback);
    }

    public void fetchToggleState(Context context, boolean state, String id, ApiCallback callback) {
        // state picks toggleOnUrl or toggleOffUrl, id fills {0}, and both cases are sent through
        // delete.
        String url = MessageFormat.format(state ? ApiUrls.toggleOnUrl : ApiUrls.toggleOffUrl, id);
        new OkRequest(context).setUrl(url).delete(new HttpParams(), callback);
    }

    public void fetchRanking(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.rankingUrl;
        new OkRequest(context).setUrl(url).getCached(params, callback);
    }

    public void fetchByCategory(Context context, String id, HttpParams params, ApiCallback callback) {
        String url = MessageFormat.format(ApiUrls.fetchByCategoryUrl, id);
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    /*
     * 取消点赞
     * */
    public void unstarItem(Context context, String type, String id, ApiCallback callback) {
        // Counterpart of starItem without tracking: unstarUrl + type + "/" + id + "/unstar", sent
        // through delete instead of a JSON post.
        String url = ApiUrls.unstarUrl + type + "/" + id + "/unstar";
        new OkRequest(context).setUrl(url).delete(new HttpParams(), callback);
    }

    public void fetchPopular(Context context, ApiCallback callback) {
        String url = ApiUrls.popularUrl;
        new OkRequest(context).setUrl(url).get(new HttpParams(), callback);
    }

    public void fetchLatest(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.latestUrl;
        new OkRequest(context).setUrl(url).getCached(params, callback);
    }

    public void fetchPaged(Context context, String tab, HttpParams params, ApiCallback callback) {
        String url = MessageFormat.format(ApiUrls.pagedUrl, tab);
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void fetchSearch(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.searchUrl;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void fetchTags(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.tagsUrl;
        new OkRequest(context).setUrl(url).getCached(params, callback);
    }

    public void fetchTagDetail(Context context, HttpParams params, ApiCallback callback) {
        // Same URL as fetchTags, but sent with post instead of getCached.
        String url = ApiUrls.tagsUrl;
        new OkRequest(context).setUrl(url).post(params, callback);
    }

    public void fetchHome(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.homeUrl;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void fetchSection(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.sectionUrl;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void fetchHistory(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.historyUrl;
        // Unlike the other cached calls here, this one goes through getCachedParsed with the true
        // flag.
        new OkRequest(context).setUrl(url).getCachedParsed(params, true, callback);
    }

    public void fetchRelated(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.relatedUrl;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    /* Calls the screens make under other names. */

    public void deleteComment(Context context, String type, String id, HttpParams params, ApiCallback callback) {
        // Sends through OkRequest.delete on itemDetailUrl + type + "/" + id, by way of
        // fetchItemDetail.
        fetchItemDetail(context, type, id, params, callback);
    }

    public void getHotComments(Context context, String type, String id, ApiCallback callback) {
        // Loads hotItemsUrl + type + "/hot/" + id through fetchHotItems.
        fetchHotItems(context, type, id, callback);
    }

    public void translateComment(Context context, String text, ApiCallback callback) {
        // The comment text is sent as the source field of fetchSourceItems's JSON body.
        fetchSourceItems(context, text, callback);
    }

    public void loadPrivacyPolicy(Context context, ApiCallback callback) {
        // Requests unreadUrl through fetchUnread; no separate URL is used here.
        fetchUnread(context, callback);
    }
}
