/*
 * Builds and sends the user module's HTTP requests and keeps an in-memory set of watched user ids.
 * Most methods create a new OkRequest from the given Context, set a URL from ApiUrls (sometimes
 * with an id or type filled in) and pass the caller's parameters and ApiCallback to one of its
 * get, post, put or delete variants. The methods that take an OkRequest instead configure and send
 * a request the caller built. Results reach callers through their ApiCallback, and some methods
 * also post EventBus events themselves. The watch and unwatch methods change the shared set and
 * post EventWatchUserState before their requests go out, while the block methods post
 * EventBlockUser only after their request succeeds.
 */
package com.example.myapplication.main.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.config.EnvConfig;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.PersonCache;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.BranchEventTracker;
import com.example.myapplication.bean.eventbus.EventBlockUser;
import com.example.myapplication.bean.eventbus.EventWatchUserState;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.main.login.router.LoginRouter;
import com.lzy.okgo.model.HttpParams;

import de.greenrobot.event.EventBus;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 用户模块下所有接口
 */
public class UserApi {
    /**
     * Created on the first getInstance call; this one object owns the watched-user set, so callers
     * that share it see the same watch state.
     */
    private static UserApi sInstance;
    /**
     * Ids of users watched during this process, held only in memory. It stays null until
     * getWatchedUsers or addWatchedUser first creates it, and removeWatchedUser leaves it null.
     * Being public, it can also be changed from outside this class.
     */
    public Set<String> mWatchedUsers;


    /**
     * Returns the lazily created shared instance; later calls return the same object.
     */
    public static UserApi getInstance() {
        if (sInstance == null) {
            sInstance = new UserApi();
        }
        return sInstance;
    }

    /**
     * Reads the PUSH setting with a GET, where settingKey is the only query parameter.
     */
    public void loadPushSettings(Context context, ApiCallback callback) {
        String url = ApiUrls.PUSH_SETTINGS;
        HttpParams params = new HttpParams();
        params.put("settingKey", "PUSH");
        new OkRequest(context).setUrl(url)
                .get(params, callback);
    }

    /**
     * Sends the current state for the given key through updatePushState with a bare ApiCallback,
     * so nothing is reported back to the caller.
     */
    public void setPushSettingByType(Context context, String type) {
        ApiCallback apiCallback = new ApiCallback();
        updatePushState(context, type, apiCallback);
    }

    /**
     * Same pattern as setPushSettingByType but with a value chosen by the caller, passed to
     * saveUserSetting with an ApiCallback the caller never sees.
     */
    public void updatePushSetting(Context context, String key, String value) {
        ApiCallback apiCallback = new ApiCallback();
        saveUserSetting(context, key, value, apiCallback);
    }

    /**
     * Shared PUT used by the push methods: the key goes out as settingKey and the value as
     * settingValue.
     */
    public void saveUserSetting(Context context, String key, String value, ApiCallback callback) {
        String url = ApiUrls.USER_SETTING;
        HttpParams params = new HttpParams();
        params.put("settingKey", key);
        // A null or empty value is sent as "0" rather than as an empty field. Example: value ""
        // gives settingValue=0, and value "1" gives settingValue=1.
        params.put("settingValue", TextUtils.isEmpty(value) ? "0" : value);
        Logger.debug("updateUserPushState params: " + params.toString());
        new OkRequest(context).setUrl(url)
                .put(params, callback);
    }

    /**
     * Chooses the value to store for key and forwards both to saveUserSetting, so key also becomes
     * the settingKey. Keys other than the three checked here keep the default "0".
     */
    public void updatePushState(Context context, String key, ApiCallback callback) {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Both stored values are read up front, even though at most one of them is used.
        String add_follow = UserSession.getPushSetting("push_add_follow");
        String add_content = UserSession.getPushSetting("push_add_content");
        String state = "0";
        if ("PUSH".equals(key)) {
            // For PUSH the value comes from whether the system lets this app post notifications,
            // not from stored preferences: enabled gives "1", disabled gives "0".
            state = notificationManager.areNotificationsEnabled() ? "1" : "0";
        } else if ("PUSH_WATCH".equals(key)) {
            // The stored value is passed through unchanged; if it is null or empty,
            // saveUserSetting sends "0".
            state = add_follow;
        } else if ("PUSH_PUBLISH".equals(key)) {
            state = add_content;
        }
        saveUserSetting(context, key, state, callback);
    }

    public void loadAccountPage(Context context, String type, HttpParams params, ApiCallback callback) {
        // MessageFormat substitutes type into the ACCOUNT_PAGE pattern's placeholder, such as {0}.
        String url = MessageFormat.format(ApiUrls.ACCOUNT_PAGE, type);
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void loadAccountInfo(Context context, String type, ApiCallback callback) {
        String url = ApiUrls.ACCOUNT_INFO;
        // type is appended to the query as given, without URL encoding; for example, "A1" gives
        // ?accountNo=A1.
        url += "?accountNo=" + type;
        // This is a PUT with an empty JSON object body, so the account number travels only in the
        // query string.
        new OkRequest(context).setUrl(url).putJson(new JSONObject(), callback);
    }

    public void submitAuthorRequest(Context context, JSONObject params, ApiCallback callback) {
        // The caller builds the JSON body, and this method only picks the URL and sends it with
        // postJson. The other submit methods that take a JSONObject follow the same pattern.
        String url = ApiUrls.AUTHOR_REQUEST;
        new OkRequest(context).setUrl(url).postJson(params, callback);
    }

    public void submitUserRating(Context context, JSONObject params, ApiCallback callback) {
        String url = ApiUrls.USER_RATING;
        new OkRequest(context).setUrl(url).postJson(params, callback);
    }

    public void submitUserReport(Context context, JSONObject params, ApiCallback callback) {
        String url = ApiUrls.USER_REPORT;
        new OkRequest(context).setUrl(url).postJson(params, callback);
    }

    public void submitUserChange(Context context, JSONObject params, ApiCallback callback) {
        String url = ApiUrls.USER_CHANGE;
        new OkRequest(context).setUrl(url).postJson(params, callback);
    }

    public void loadCurrentUser(Context context, ApiCallback callback) {
        String url = ApiUrls.CURRENT_USER;
        // Uses getCached with null params, whereas loadUserDetail passes an empty HttpParams.
        new OkRequest(context).setUrl(url).getCached(null, callback);
    }

    public void loadUserDetail(Context context, String id, ApiCallback callback) {
        // The id is appended right after the USER_DETAIL text, with no separator added here.
        String url = ApiUrls.USER_DETAIL + id;
        new OkRequest(context).setUrl(url).getCached(new HttpParams(), callback);
    }

    public void loadUserDetailRefresh(Context context, String id, ApiCallback callback) {
        String url = ApiUrls.USER_DETAIL + id;
        HttpParams params = new HttpParams();
        // Differs from loadUserDetail only by calling setRawType(true) on the request.
        new OkRequest(context).setUrl(url).setRawType(true).getCached(params, callback);
    }

    public void loadUserCount(Context context, ApiCallback callback) {
        String url = ApiUrls.USER_COUNT;
        // Sends a GET with null params, as loadUserHistory does.
        new OkRequest(context).setUrl(url).get(null, callback);
    }

    public void loadUserHistory(Context context, ApiCallback callback) {
        String url = ApiUrls.USER_HISTORY;
        new OkRequest(context).setUrl(url).get(null, callback);
    }

    public void loadUserPage(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.USER_PAGE;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void fetchUserPosts(OkRequest request, ApiCallback apiCallback) {
        // Configures an OkRequest owned by the caller instead of creating one, so options the
        // caller already set stay in effect. The URL is the base URL itself, and the response goes
        // through getParsed with true; fetchAuthToken and fetchLoginInfo send the same request.
        request
                .setUrl(UrlConfig.getBaseUrl())
                .getParsed(new HttpParams(), true, apiCallback);
    }

    public void submitWithRequest(OkRequest request, JSONObject params, ApiCallback callback) {
        // Sets a fixed URL on the caller's request and posts the caller's JSON right away.
        request.setUrl(ApiUrls.SUBMIT_WITH_REQUEST)
                .postJson(params, callback);
    }

    public void fetchSettingsWith(OkRequest request, ApiCallback callback) {
        request.setUrl(ApiUrls.SETTINGS)
                .get(new HttpParams(), callback);
    }

    public void fetchWithRequest(OkRequest request, ApiCallback callback) {
        request.setUrl(ApiUrls.FETCH_WITH_REQUEST)
                .get(new HttpParams(), callback);
    }

    public void submitWithRequestById(OkRequest request, JSONObject params, String id, ApiCallback callback) {
        // The id is joined to SUBMIT_BY_ID with "/"; for example, id "42" gives SUBMIT_BY_ID +
        // "/42".
        request.setUrl(ApiUrls.SUBMIT_BY_ID + "/" + id)
                .postJson(params, callback);
    }

    public void fetchAuthToken(OkRequest request, ApiCallback callback) {
        // Identical to fetchUserPosts: base URL, empty params and getParsed with true.
        request.setUrl(UrlConfig.getBaseUrl())
                .getParsed(new HttpParams(), true, callback);
    }

    public void fetchAuthorFollowers(OkRequest request, ApiCallback callback) {
        // Sets raw type and calls getParsed with false, the opposite flag from fetchUserPosts;
        // getCreatorTerms delegates here.
        request.setUrl(ApiUrls.AUTHOR_FOLLOWERS)
                .setRawType(true)
                .getParsed(new HttpParams(), false, callback);
    }

    public void postAuthorWithParams(OkRequest request, HttpParams params, ApiCallback callback) {
        // Sends form-style HttpParams through postParsed rather than a JSON body.
        request.setUrl(ApiUrls.AUTHOR_POST)
                .postParsed(params, callback);
    }

    public void loadUserFeed(Context context, String type, HttpParams params, ApiCallback callback) {
        // MessageFormat fills type into the USER_FEED pattern, as in loadAccountPage.
        String url = MessageFormat.format(ApiUrls.USER_FEED, type);
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void refreshAccessToken(OkRequest builder, ApiCallback callback) {
        builder
                .setUrl(ApiUrls.REFRESH_TOKEN + "?refresh_token=" + PersonCache.getRefreshToken())
                .setTokenType(3)
                .get(new HttpParams(), callback);
    }

    public void loadUserSummary(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.USER_SUMMARY;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void loadUserBySegment(Context context, HttpParams params, String type, ApiCallback callback) {
        // type is appended after "/"; for example, type "x" gives USER_SEGMENT + "/x".
        String url = ApiUrls.USER_SEGMENT + "/" + type;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void loadUserFollowers(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.USER_FOLLOWERS;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void loadUserFollowersById(Context context, HttpParams params, String id, ApiCallback callback) {
        String url = ApiUrls.USER_FOLLOWERS_BY_ID;
        url += "/" + id;
        // Builds USER_FOLLOWERS_BY_ID + "/" + id and sends it through getParsed with true rather
        // than plain get.
        new OkRequest(context).setUrl(url).getParsed(params, true, callback);
    }

    /**
     * Posts EventWatchUserState with false and sends a DELETE to UNWATCH_USER. The event and the
     * removal from the local set happen before the request is sent, so listeners and
     * getWatchedUsers() already show the user as unwatched even if the DELETE later fails.
     */
    public void unwatchUser(Context context, HttpParams params, String id, ApiCallback callback) {
        EventBus.getDefault().post(new EventWatchUserState(id, false));
        removeWatchedUser(id);
        String url = MessageFormat.format(ApiUrls.UNWATCH_USER, id);
        new OkRequest(context).setUrl(url)
                .delete(params, callback);
    }

    public void watchUserAfterLogin(Context context, HttpParams params, String id, ApiCallback callback) {
        // The follow happens inside the callback passed to LoginRouter.requireLogin, so nothing
        // here is sent, posted or tracked unless that callback runs.
        LoginRouter.getInstance().requireLogin(context, () -> {
            // Same ordering as unwatchUser: the event, the local set and the follow tracking are all
            // updated before the POST, and none of them is rolled back if the request fails.
            EventBus.getDefault().post(new EventWatchUserState(id, true));
            // Refers to the enclosing instance, the same object whose set unwatchUser updates.
            UserApi.this.addWatchedUser(id);
            // UserSession.getUser() is read when the callback runs, not when watchUserAfterLogin
            // is called.
            BranchEventTracker.trackFollow(context, UserSession.getUser());
            String url = MessageFormat.format(ApiUrls.WATCH_USER, id);
            new OkRequest(context).setUrl(url)
                    .postParsed(params, callback);

        });
    }

    public void loadUserList(Context context, String id, HttpParams params, ApiCallback callback) {
        // MessageFormat fills id into the USER_LIST pattern.
        String url = MessageFormat.format(ApiUrls.USER_LIST, id);
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public Set<String> getWatchedUsers() {
        // Creates the set on first use, so this method never returns null. The live set is
        // returned, not a copy, so changes made by callers change the shared state.
        if (mWatchedUsers == null) {
            mWatchedUsers = new HashSet<>();
        }
        return mWatchedUsers;
    }

    public void addWatchedUser(String id) {
        // Goes through getWatchedUsers so the set exists before the add; adding an id that is
        // already present has no effect.
        getWatchedUsers().add(id);
    }

    public void removeWatchedUser(String id) {
        // Returns early when the set was never created, rather than creating an empty set just to
        // remove from it.
        if (mWatchedUsers == null) return;
        mWatchedUsers.remove(id);
    }

    public void loadUserRecommend(Context context, ApiCallback callback) {
        String url = ApiUrls.USER_RECOMMEND;
        new OkRequest(context).setUrl(url).get(new HttpParams(), callback);
    }

    public void loadUserRelation(Context context, ApiCallback callback) {
        String url = ApiUrls.USER_RELATION;
        // The cast gives null the HttpParams type, and the request is sent with no parameters.
        new OkRequest(context).setUrl(url).get((HttpParams) null, callback);
    }

    public void loadUserEvents(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.USER_EVENTS;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void loadUserEventsById(Context context, HttpParams params, String id, ApiCallback callback) {
        // MessageFormat fills id into the USER_EVENTS_BY_ID pattern.
        String url = MessageFormat.format(ApiUrls.USER_EVENTS_BY_ID, id);
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void submitUserEvent(Context context, JSONObject params, ApiCallback callback) {
        String url = ApiUrls.USER_EVENT;
        new OkRequest(context).setUrl(url).postJson(params, callback);
    }

    public void loadUserCollection(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.USER_COLLECTION;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void loadUserCollectionById(Context context, HttpParams params, String id, ApiCallback callback) {
        // Uses the USER_NOTES_BY_ID base like loadUserNotesById, but sends with setRawType(true)
        // and plain get instead of getParsed.
        String url = ApiUrls.USER_NOTES_BY_ID;
        url += "/" + id;
        new OkRequest(context).setUrl(url).setRawType(true).get(params, callback);
    }

    public void submitUserLike(Context context, JSONObject params, ApiCallback callback) {
        String url = ApiUrls.USER_LIKE;
        new OkRequest(context).setUrl(url).postJson(params, callback);
    }

    public void loadUserNotes(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.USER_NOTES;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void loadUserNotesById(Context context, HttpParams params, String id, ApiCallback callback) {
        String url = ApiUrls.USER_NOTES_BY_ID;
        url += "/" + id;
        new OkRequest(context).setUrl(url).getParsed(params, true, callback);
    }

    public void submitUserNote(Context context, JSONObject params, ApiCallback callback) {
        String url = ApiUrls.USER_NOTE;
        new OkRequest(context).setUrl(url).postJson(params, callback);
    }

    public void submitUserData(Context context, JSONObject params, ApiCallback callback) {
        String url = ApiUrls.USER_DATA;
        new OkRequest(context).setUrl(url).postJson(params, callback);
    }

    public void loadUserBanner(Context context, ApiCallback callback) {
        String url = ApiUrls.USER_BANNER;
        new OkRequest(context).setUrl(url).get(new HttpParams(), callback);
    }

    public void loadBlockedUsers(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.BLOCKED_USERS;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    /**
     * 拉黑一组用户
     */
    public void blockUsers(Context context, JSONArray params) {
        // Posts the array as the body; no result is passed back to the caller.
        String url = ApiUrls.BLOCK_USERS;
        new OkRequest(context).setUrl(url)
                .postJsonArray(params, new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        // EventBlockUser is posted only after a successful response, unlike the
                        // watch methods, which post before sending.
                        EventBus.getDefault().post(new EventBlockUser());
                    }

                    @Override
                    public void onFailed(int status, String msg) {
                        // Failure is left to ApiCallback's own handling, and no event is posted.
                        super.onFailed(status, msg);
                    }
                });
    }

    /**
     * 取消拉黑一组用户
     */
    public void unblockUsers(Context context, JSONArray params) {
        String url = ApiUrls.UNBLOCK_USERS;
        new OkRequest(context).setUrl(url)
                .deleteJsonArray(params, new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        super.onSuccess(data);
                        // Posts the same event as blockUsers, so listeners cannot tell block from
                        // unblock by the event type.
                        EventBus.getDefault().post(new EventBlockUser());
                    }

                    @Override
                    public void onFailed(int status, String msg) {
                        super.onFailed(status, msg);
                    }
                });
    }

    public void dislikeArticle(Context context, HttpParams params, String id, ApiCallback callback) {
        // Sends a DELETE to the DISLIKE_ARTICLE pattern filled with id.
        String url = MessageFormat.format(ApiUrls.DISLIKE_ARTICLE, id);
        new OkRequest(context).setUrl(url).delete(params, callback);
    }

    public void likeArticle(Context context, HttpParams params, String id, ApiCallback callback) {
        // Tracking and analytics run before the POST and are not undone if the request fails.
        BranchEventTracker.trackLike(context, UserSession.getUser());
        // Reads the short class name of the activity that MainApp reports as resumed, so the event
        // name depends on that activity, not on the context argument.
        String className = MainApp.getInstance()
                .getResumedActivity().get()
                .getComponentName().getShortClassName();
        // A substring match on the simple name: a short name such as
        // ".main.author.AuthorNewsDetailActivity" logs article_detail_like, and any other activity
        // logs article_like. Both events carry article_id = id.
        if (className.contains(AuthorNewsDetailActivity.class.getSimpleName())) {
            AnalyticsHelper.getInstance().logEvent("article_detail_like", "article_id", id);
        } else {
            AnalyticsHelper.getInstance().logEvent("article_like", "article_id", id);
        }
        String url = MessageFormat.format(ApiUrls.LIKE_ARTICLE, id);
        new OkRequest(context).setUrl(url).postParsed(params, callback);
    }

    public void loadUserBadges(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.USER_BADGES;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void submitUserBadge(Context context, JSONObject params, ApiCallback callback) {
        String url = ApiUrls.USER_BADGE;
        new OkRequest(context).setUrl(url).postJson(params, callback);
    }

    public void loadUserTags(Context context, ApiCallback callback) {
        String url = ApiUrls.USER_TAGS;
        new OkRequest(context).setUrl(url).get(new HttpParams(), callback);
    }

    public void loadTopics(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.TOPICS;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void loadPrivacyAgreement(Context context, ApiCallback callback) {
        // Built from the web host rather than from ApiUrls. Example: an English UI gives webHost +
        // "/api/cos/privacy_agreement/en/summary", and any other language uses "zh" in place of
        // "en".
        String url = EnvConfig.webHost;
        String lan = FontHelper.isEnglish() ? "en" : "zh";
        url += "/api/cos/privacy_agreement/" + lan + "/summary";
        // Uses the two-argument OkRequest constructor with true, unlike the other methods here.
        new OkRequest(context, true).setUrl(url).getParsed(new HttpParams(), true, callback);
    }

    public void loadUserPageByKey(Context context, HttpParams params, String key, ApiCallback callback) {
        String url = MessageFormat.format(ApiUrls.USER_PAGE_BY_KEY, key);
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void loadEmojiSet(Context context, int id, ApiCallback callback) {
        // The int is turned into a String first because MessageFormat formats a number argument
        // with locale grouping; for example, 1234 could become "1,234" in the URL.
        String url = MessageFormat.format(ApiUrls.EMOJI_SET_BY_ID, String.valueOf(id));
        new OkRequest(context).setUrl(url).get(new HttpParams(), callback);
    }

    public void loadUrl(Context context, String url, HttpParams params, ApiCallback callback) {
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void loadPagedItems(String loadUrl, String lastId, int size, ApiCallback apiCallback) {
        // Takes no Context and uses the application context instead. loadUrl is a path segment
        // appended after PAGED_ITEMS and "/".
        String url = ApiUrls.PAGED_ITEMS + "/" + loadUrl;
        HttpParams params = new HttpParams();
        params.put("size", size);
        // lastId is sent only when it is non-empty. A first-page call with null or "" sends size
        // alone, e.g. size=20, and later pages add lastId.
        if (!TextUtils.isEmpty(lastId)) {
            params.put("lastId", lastId);
        }
        new OkRequest(MainApp.getAppContext()).setUrl(url).get(params, apiCallback);
    }


    public void loadUserTopicsPaged(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.USER_TOPICS_PAGED;
        new OkRequest(context).setUrl(url).getParsed(params, true, callback);
    }

    public void submitUserTopic(Context context, JSONObject params, ApiCallback callback) {
        String url = ApiUrls.USER_TOPIC;
        new OkRequest(context).setUrl(url).postJson(params, callback);
    }

    public void loadUserArticles(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.USER_ARTICLES;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void submitUserArticle(Context context, JSONObject params, ApiCallback callback) {
        String url = ApiUrls.USER_ARTICLE;
        new OkRequest(context).setUrl(url).postJson(params, callback);
    }

    public void submitUserImage(Context context, JSONObject params, ApiCallback callback) {
        String url = ApiUrls.USER_IMAGE;
        new OkRequest(context).setUrl(url).postJson(params, callback);
    }

    public void loadUserImages(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.USER_IMAGES;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void loadUserVideos(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.USER_VIDEOS;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void submitUserVideo(Context context, JSONObject params, ApiCallback callback) {
        String url = ApiUrls.USER_VIDEO;
        new OkRequest(context).setUrl(url).postJson(params, callback);
    }

    public void loadUserAudio(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.USER_AUDIO;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void loadUserGroupsPaged(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.USER_GROUPS_PAGED;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void submitUserGroup(Context context, JSONObject params, ApiCallback callback) {
        String url = ApiUrls.USER_GROUP;
        new OkRequest(context).setUrl(url).postJson(params, callback);
    }

    public void loadUserGroups(Context context, ApiCallback callback) {
        String url = ApiUrls.USER_GROUPS;
        new OkRequest(context).setUrl(url).get(new HttpParams(), callback);
    }

    public void loadUserRankById(Context context, HttpParams params, String id, ApiCallback callback) {
        String url = ApiUrls.USER_RANK_BY_ID;
        // The id is appended after "/", as in the other ById methods.
        url += "/" + id;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void loadUserRankPaged(Context context, HttpParams params, ApiCallback callback) {
        String url = ApiUrls.USER_RANK_PAGED;
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void submitUserRank(Context context, JSONObject params, ApiCallback callback) {
        String url = ApiUrls.USER_RANK_SUBMIT;
        new OkRequest(context).setUrl(url).postJson(params, callback);
    }

    public void loadUserRank(Context context, ApiCallback callback) {
        String url = ApiUrls.USER_RANK;
        new OkRequest(context).setUrl(url).get(new HttpParams(), callback);
    }

    /** How many users hold the badge (a number as text). */
    public void getBadgeOwnerCount(Context context, String badge, HttpParams params, ApiCallback callback) {
        // MessageFormat fills badge into the BADGE_OWNERS pattern.
        String url = MessageFormat.format(ApiUrls.BADGE_OWNERS, badge);
        new OkRequest(context).setUrl(url).get(params, callback);
    }

    public void requestWearBadge(Context context, String badge, HttpParams params, ApiCallback callback) {
        // Wear and unwear share the BADGE_WEAR URL and differ only in HTTP method: POST here and
        // DELETE in requestUnwearBadge.
        String url = MessageFormat.format(ApiUrls.BADGE_WEAR, badge);
        new OkRequest(context).setUrl(url).post(params, callback);
    }

    public void requestUnwearBadge(Context context, String badge, HttpParams params, ApiCallback callback) {
        String url = MessageFormat.format(ApiUrls.BADGE_WEAR, badge);
        new OkRequest(context).setUrl(url).delete(params, callback);
    }

    /** A page of recommended authors: {isEnd,lastId,records}. */
    public void getRecommendedAuthors(Context context, HttpParams params, ApiCallback callback) {
        // Uses PAGED_ITEMS with no path segment, unlike loadPagedItems, which appends one.
        new OkRequest(context).setUrl(ApiUrls.PAGED_ITEMS).get(params, callback);
    }

    /** The app configuration, whole body (fetchUserPosts). */
    public void fetchLoginInfo(OkRequest request, ApiCallback callback) {
        // Delegates unchanged, so the request is the same one fetchUserPosts sends.
        fetchUserPosts(request, callback);
    }

    /** The creator terms (fetchAuthorFollowers). */
    public void getCreatorTerms(OkRequest request, ApiCallback callback) {
        fetchAuthorFollowers(request, callback);
    }

    /** Changes profile fields: {nickName|summary, type, inviteCode?}. */
    public void postWithJsonObject(OkRequest request, JSONObject params, ApiCallback callback) {
        // Sent as a PUT, not a POST.
        request.setUrl(ApiUrls.USER_PROFILE).putJson(params, callback);
    }

    public void updateUserInfo(OkRequest request, JSONObject params, ApiCallback callback) {
        // A plain alias of postWithJsonObject.
        postWithJsonObject(request, params, callback);
    }

    /** Binds the invitation code given after a first third-party sign-in. */
    public void bindInviteCode(OkRequest request, JSONObject params, String code, ApiCallback callback) {
        try {
            // Changes the caller's JSONObject, so the field stays in it after this call.
            params.put("invitationCode", code);
        } catch (Exception e) {
            // If put fails, the trace is printed and the request is still sent without
            // invitationCode.
            e.printStackTrace();
        }
        request.setUrl(ApiUrls.INVITE_CODE).postJson(params, callback);
    }

    /** Links or unlinks the broker account: {tradingChannel, status}. */
    public void submitUserComment(Context context, JSONObject params, ApiCallback callback) {
        // Posts the caller's JSON to BROKER_LINK; the URL is the only thing this method chooses.
        new OkRequest(context).setUrl(ApiUrls.BROKER_LINK).postJson(params, callback);
    }
}
