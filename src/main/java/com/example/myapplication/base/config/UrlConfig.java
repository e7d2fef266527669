/*
 * Builds the app's web addresses from three bases: H5 page paths under the H5 host, server files
 * under ApiUrls.baseCosUrl, and config endpoints under EnvConfig.webHost. toAbsoluteUrl is the
 * common end point, and the template fillers, the page_from helpers and the share-link requests
 * all pass their result through it. getUrl is the separate route that prefixes the H5 host and
 * adds the app language. Templates are filled with MessageFormat after single quotes are doubled,
 * and most one-line methods are other names for these few routes. The class holds no state besides
 * its constants.
 */
package com.example.myapplication.base.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calnotra.commonlib.config.EnvConfig;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.util.H5UrlBuilder;

import java.text.MessageFormat;

/**
 * Web-page addresses and URL helpers. H5 pages live under EnvConfig.h5Host, server files under
 * ApiUrls.baseCosUrl; "{0}"/"{1}" are filled by buildUrl / buildShareUrl. A relative path becomes
 * a file URL, a full URL stays as it is.
 */
public class UrlConfig {

    /** Delivers a finished URL, on the main thread. */
    public interface UrlCallback {
        /**
         * Called once per request, from a task posted to the main looper.
         */
        void onUrlCallBack(String url);
    }

    /**
     * Read once when UrlConfig is first loaded, so this and every constant built from it keep the
     * host EnvConfig held at that moment.
     */
    private static final String H5 = EnvConfig.h5Host;

    // ---- server ----
    public static final String hostListUrl = EnvConfig.webHost + "/api/config/hosts";

    // ---- agreements and fixed pages ----
    public static final String USER_AGREEMENT_URL = H5 + "/agreement/termsofuse";
    public static final String PRIVACY_URL = H5 + "/agreement/privacy";
    public static final String USER_POLICY_URL = H5 + "/agreement/policy";
    public static final String ACCOUNT_LOGOUT_AGREEMENT = H5 + "/agreement/destroy";
    public static final String PERMISSION_URL = H5 + "/agreement/permission";
    public static final String PERSONAL_COLLECTION_URL = H5 + "/agreement/personal-info";
    public static final String SDK_URL = H5 + "/agreement/sdk";
    public static final String PERSONALIZED_PUSH_URL = H5 + "/agreement/personalized-push";
    public static final String COMMUNITY_URL = H5 + "/agreement/community";
    /**
     * Entries without a host are paths: getUrl turns them into H5 pages, while toAbsoluteUrl would
     * put them under baseCosUrl instead.
     */
    public static final String TERMS_URL_KEY = "/agreement/terms";
    public static final String PAY_AGREEMENT = "/agreement/pay";
    public static final String PAY_RULE = "/pay/rule";
    public static final String DIAMOND_BALANCE = "/pay/diamond";
    /**
     * Taken from EnvConfig.authUrl as is, not from the H5 host.
     */
    public static final String BUSINESS_LOGIN_URL = EnvConfig.authUrl;
    public static final String BUSINESS_MENU_TYPE3_URL = H5 + "/business/deposit";
    public static final String BUSINESS_MENU_TYPE4_URL = H5 + "/business/withdraw";
    public static final String BUSINESS_MENU_TYPE5_URL = H5 + "/business/help";
    /**
     * Ends in "?", so query parameters are appended directly.
     */
    public static final String WEB_URL = H5 + "/app?";
    public static final String CLOSE_ENABLED_PATH = "/activity/";
    public static final String SELECT_AREA = H5 + "/user/region";
    public static final String fillUserRegion = SELECT_AREA;
    public static final String investQuestionnaire = H5 + "/questionnaire/invest";
    public static final String QUESTIONNAIRE_PATH = investQuestionnaire;
    public static final String QUESTION = "/question";
    public static final String affiliateUrl = H5 + "/affiliate";
    public static final String emojiHelpPath = H5 + "/help/emoji";
    public static final String titleLayout = H5 + "/help/coins";
    public static final String leftCloseIcon = H5 + "/coins/bills";

    // ---- game centre, tasks, wallet ----
    public static final String VIP_PAGE = "/vip";
    public static final String WEALTH_PAGE = "/wealth";
    public static final String POINTS_STATE = "/points";
    public static final String REWARD_LIST = "/badge/rewards";
    public static final String BADGE_REWARD_URL = H5 + "/badge/rewards";
    public static final String DEAL_DETAIL = "/trade/deals";
    public static final String PROFIT_URL_KEY = "/game/profit";
    public static final String ONE_DOLLAR_URL_KEY = "/task/one-dollar";
    public static final String VIEWS_TOP = "/views/top";
    public static final String VIEWS_ACTIVITY_URL = H5 + "/activity/views";
    public static final String DAILY_QUIZ = "/activity/daily-quiz";
    public static final String MY_PROPS_URL = H5 + "/props/mine";
    public static final String PROPS_MALL_PATH = H5 + "/props/mall";
    public static final String RECHARGE_PATH = "/pay/recharge";
    public static final String TASK_PAGE_PATH = "task";
    public static final String TOOL_LIST_PATH = "tools";
    public static final String CREATOR_TERMS_URL = H5 + "/creator/terms";
    public static final String CREATOR_FLOW_URL = H5 + "/creator/flow";
    public static final String CREATOR_MANUAL_PATH = "/creator/manual";
    public static final String CREATOR_GUIDE_PATH = "/creator/guide";
    public static final String INVITE_URL = H5 + "/invite";
    public static final String INVITE_LINK_URL = INVITE_URL;
    public static final String QR_URL = H5 + "/download";
    public static final String SHARE_COMMENT_URL = QR_URL;

    // ---- detail pages ----
    public static final String WIKI_URL = H5 + "/wiki/{0}";
    public static final String WIKI_DETAIL = H5 + "/wiki/detail/{0}";
    public static final String WIKI_DETAIL_URL = WIKI_DETAIL;
    public static final String BASE_WIKI_URL = H5 + "/wiki/stock/{0}";
    public static final String WIKI = BASE_WIKI_URL;
    public static final String STOCK_WIKI = BASE_WIKI_URL;
    /**
     * Ends in a slash; the icon file name is appended to it.
     */
    public static final String WIKI_ICON_URL = ApiUrls.baseCosUrl + "/wiki/icon/";
    public static final String ARTICLE_DETAIL = H5 + "/article/{0}";
    /**
     * These prefixes take an id or code appended straight after the slash or "=".
     */
    public static final String NEWS_DETAIL_URL = H5 + "/news/";
    public static final String detailUrl = H5 + "/news/detail/";
    public static final String topicUrlPrefix = H5 + "/topic";
    public static final String stockDetailUrl = H5 + "/rank/stock/";
    public static final String indexWebUrl = H5 + "/index?code=";
    /**
     * {0} lands in the query, e.g. currency "USD" gives H5 + "/rank/insight?currency=USD".
     */
    public static final String INSIGHT_URL = H5 + "/rank/insight?currency={0}";

    // ---- share pages ({0} the item, {1} who shares) ----
    public static final String POST_SHARE_URL = H5 + "/share/post/{0}?from={1}";
    public static final String SHARE_POST_URL = POST_SHARE_URL;
    public static final String ARTICLE_SHARE_URL = H5 + "/share/article/{0}?from={1}";
    public static final String ARTICLE_SHARE = ARTICLE_SHARE_URL;
    public static final String VIDEO_SHARE_URL = H5 + "/share/video/{0}?from={1}";
    public static final String DYNAMIC_SHARE_URL = H5 + "/share/dynamic";
    /**
     * Here the first argument fills type= and the second fills the path, e.g.
     * buildShareUrl(PROFILE_PATH, 2, "u9") gives H5 + "/share/profile/u9?type=2".
     */
    public static final String PROFILE_PATH = H5 + "/share/profile/{1}?type={0}";
    public static final String PROFILE_SHARE = PROFILE_PATH;
    public static final String SHARE_URL = H5 + "/share/app/{1}?type={0}";
    public static final String RANK_SHARE_TYPE = H5 + "/share/rank/{0}?from={1}";
    public static final String urlTemplate = RANK_SHARE_TYPE;
    public static final String RANK_SHARE_URL = H5 + "/share/contest";
    /**
     * The second argument here is the rate, not the sharer.
     */
    public static final String PROFIT_SHARE_URL = H5 + "/share/profit/{0}?rate={1}";
    public static final String VIEWS_SHARE_URL = H5 + "/share/views/{0}";
    public static final String WIKI_SHARE_PATH = H5 + "/share/wiki/{0}?from={1}";
    public static final String TOPIC_SHARE_URL = H5 + "/share/topic/{0}";
    public static final String TOPIC_SHARE = H5 + "/share/stock-topic/";
    public static final String SHARE_STOCK_POSTS = H5 + "/share/stock/{0}";
    public static final String STOCK_POSTS_SHARE = SHARE_STOCK_POSTS;

    /** App configuration and update check (GET, whole body). */
    public static String getBaseUrl() {
        // Reads EnvConfig.webHost at each call rather than once at class load.
        return EnvConfig.webHost + "/api/config/app";
    }

    public static String getDisclaimerUrl() {
        return H5 + "/agreement/disclaimer";
    }

    // ---- a server file path as a full URL ----

    /** "" for an empty value; a full URL (http..., or any link with its own scheme) unchanged; else under ApiUrls.baseCosUrl. */
    public static String toAbsoluteUrl(String path) {
        // Null and "" both give "", so the result is never null.
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.startsWith("http") || path.contains("://")) {
            return path;
        }
        // A missing leading slash is added, so "img/a.png" and "/img/a.png" both give baseCosUrl +
        // "/img/a.png".
        return ApiUrls.baseCosUrl + (path.startsWith("/") ? path : "/" + path);
    }

    public static String getFullUrl(String path) {
        return toAbsoluteUrl(path);
    }

    public static String toFullUrl(String path) {
        return toAbsoluteUrl(path);
    }

    public static String completeUrl(String path) {
        return toAbsoluteUrl(path);
    }

    public static String resolveUrl(String path) {
        return toAbsoluteUrl(path);
    }

    public static String resolve(String path) {
        return toAbsoluteUrl(path);
    }

    public static String getImageUrl(String path) {
        return toAbsoluteUrl(path);
    }

    public static String resolveImageUrl(String path) {
        return toAbsoluteUrl(path);
    }

    public static String buildImageUrl(String path) {
        return toAbsoluteUrl(path);
    }

    public static String formatImageUrl(String path) {
        return toAbsoluteUrl(path);
    }

    public static String toImageUrl(String path) {
        return toAbsoluteUrl(path);
    }

    public static String imageUrl(String path) {
        return toAbsoluteUrl(path);
    }

    public static String getThumbnailPath(String path) {
        return toAbsoluteUrl(path);
    }

    public static String resolveQuestionnaireUrl(String url) {
        return toAbsoluteUrl(url);
    }

    public static String buildPandaCoinUrl(String url) {
        return toAbsoluteUrl(url);
    }

    public static String buildDailyQuizUrl(String url) {
        return toAbsoluteUrl(url);
    }

    /**
     * With one argument Java picks this method over the varargs buildUrl, so the path is only
     * resolved and gets no page_from.
     */
    public static String buildUrl(String path) {
        return toAbsoluteUrl(path);
    }

    public static String getStockImageUrl(String symbol) {
        // The symbol is inserted as given, without the toAbsoluteUrl step.
        return ApiUrls.baseCosUrl + "/stock/logo/" + symbol + ".png";
    }

    public static String getStockLogoUrl(String symbol) {
        return getStockImageUrl(symbol);
    }

    // ---- H5 pages ----

    /** An H5 page path (relative to the H5 host) with the app language; full URLs keep theirs. */
    public static String getUrl(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        // Only the "http" prefix is checked here, not "://", e.g. "/vip" becomes H5 + "/vip"
        // before appendLangParam adds the language.
        return H5UrlBuilder.appendLangParam(path.startsWith("http") ? path : H5 + path);
    }

    public static String getH5Url(String path) {
        return getUrl(path);
    }

    public static String toH5Url(String path) {
        return getUrl(path);
    }

    public static String buildH5Url(String path) {
        return getUrl(path);
    }

    public static String getUrlValue(String path) {
        return getUrl(path);
    }

    public static String getH5UrlWithId(String template, Object id) {
        if (TextUtils.isEmpty(template)) {
            return "";
        }
        // Single quotes are doubled so MessageFormat keeps them as literal text, and a null id
        // fills "{0}" with "". The filled text then goes through getUrl, gaining the H5 prefix
        // unless it starts with http.
        return getUrl(MessageFormat.format(template.replace("'", "''"), id == null ? "" : String.valueOf(id)));
    }

    /** The app's H5 entry page with the given cm page. */
    public static String buildWebUrl(String page) {
        return H5UrlBuilder.buildWebUrl(page);
    }

    // ---- templates ----

    /**
     * With "{0}" in the first argument: the template filled with the rest. Otherwise the first
     * argument is a link and the second its page_from source, e.g. buildUrl(link, "47").
     */
    public static String buildUrl(String template, Object... args) {
        // With "{0}" present the template is filled with all arguments. Otherwise only args[0] is
        // used, as the page_from source, and any later arguments are ignored.
        if (template != null && template.contains("{0}")) {
            return format(template, args);
        }
        // e.g. buildUrl("/a/b", "47") has no "{0}", so it becomes appendSource("/a/b", "47") and
        // the link is resolved under baseCosUrl.
        return appendSource(template, args.length > 0 ? String.valueOf(args[0]) : null);
    }

    public static String buildShareUrl(String template, Object... args) {
        // Unlike buildUrl, this always fills the template and never adds page_from.
        return format(template, args);
    }

    public static String buildTopicUrl(String template, Object id) {
        return format(template, id);
    }

    public static String buildWikiUrl(String template, Object symbol) {
        return format(template, symbol);
    }

    /** Fills "{n}" with the arguments as plain text (no number grouping); the result as a full URL. */
    private static String format(String template, Object... args) {
        if (TextUtils.isEmpty(template)) {
            return "";
        }
        // Each argument is turned into its String.valueOf text first, so 1234 goes in as "1234"
        // rather than MessageFormat's grouped "1,234", and null goes in as "".
        Object[] texts = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            texts[i] = args[i] == null ? "" : String.valueOf(args[i]);
        }
        // A placeholder with no matching argument stays in the output as written, e.g.
        // POST_SHARE_URL filled with only 42 keeps "from={1}". The result then goes through
        // toAbsoluteUrl, which leaves it unchanged when it begins with http.
        return toAbsoluteUrl(MessageFormat.format(template.replace("'", "''"), texts));
    }

    // ---- page_from source ----

    /** The link as a full URL with page_from=source added when it has none. */
    public static String appendSource(String url, String source) {
        // The link is resolved before AdsTracker sees it, so a relative path gets the baseCosUrl
        // host, not the H5 host.
        return AdsTracker.appendPageFrom(toAbsoluteUrl(url), source);
    }

    public static String appendPageFrom(String url, String source) {
        return appendSource(url, source);
    }

    public static String withPageFrom(String url, String source) {
        return appendSource(url, source);
    }

    public static String addParam(String url, String source) {
        return appendSource(url, source);
    }

    public static String appendParam(String url, String source) {
        return appendSource(url, source);
    }

    public static String buildLink(String url, String source) {
        return appendSource(url, source);
    }

    public static String buildRealUrl(String url, String source) {
        return appendSource(url, source);
    }

    // ---- share links: the page URL (template filled with the id), handed back on the main thread ----

    public static void requestShortUrl(Context context, String url, Object id, UrlCallback callback) {
        // The URL is worked out at once on the calling thread. A template gets id through format;
        // anything else only goes through toAbsoluteUrl, and id is not used. A null url gives "".
        final String full = url != null && url.contains("{0}") ? format(url, id) : toAbsoluteUrl(url);
        // Posting to the main looper makes the callback run later, never inside this call, even
        // when the caller is already on the main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Without a callback the result is dropped.
            if (callback != null) {
                callback.onUrlCallBack(full);
            }
        });
    }

    public static void shortenUrl(Context context, String url, Object id, UrlCallback callback) {
        requestShortUrl(context, url, id, callback);
    }

    public static void requestShareUrl(Context context, String url, Object id, UrlCallback callback) {
        requestShortUrl(context, url, id, callback);
    }

    public static void getShareUrl(Context context, String url, Object id, UrlCallback callback) {
        requestShortUrl(context, url, id, callback);
    }

    public static void fetchShareUrl(Context context, String url, Object id, UrlCallback callback) {
        requestShortUrl(context, url, id, callback);
    }

    public static void fetchShareUrl(Context context, String url, UrlCallback callback) {
        // Without an id, a template's "{0}" is filled with "".
        requestShortUrl(context, url, null, callback);
    }

    public static void requestUrl(Context context, String url, Object id, UrlCallback callback) {
        requestShortUrl(context, url, id, callback);
    }

    public static void requestUrl(Context context, String url, UrlCallback callback) {
        requestShortUrl(context, url, null, callback);
    }

    public static void fetchUrl(Context context, String url, Object id, UrlCallback callback) {
        requestShortUrl(context, url, id, callback);
    }

    public static void fetchUrl(Context context, String url, UrlCallback callback) {
        requestShortUrl(context, url, null, callback);
    }

    public static void resolveUrl(Context context, String url, Object id, UrlCallback callback) {
        requestShortUrl(context, url, id, callback);
    }

    public static void resolveUrl(Context context, String url, UrlCallback callback) {
        requestShortUrl(context, url, null, callback);
    }

    public static void resolveShareUrl(Context context, String url, UrlCallback callback) {
        requestShortUrl(context, url, null, callback);
    }

    public static void loadUrl(Context context, String url, UrlCallback callback) {
        requestShortUrl(context, url, null, callback);
    }
}
