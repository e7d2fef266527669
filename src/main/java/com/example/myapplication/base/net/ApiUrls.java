/*
 * Builds the app's server endpoints once, as static strings, by appending fixed paths to a host
 * taken from EnvConfig; the websocket entries near the end read EnvConfig themselves. Many
 * constants are plain aliases that assign another constant, so several names resolve to the very
 * same string and move together when the source changes. Templates with numbered slots are
 * completed by the caller. Constants ending in a slash or an open query parameter expect the
 * caller to concatenate the rest. The three static helpers hand a path to UrlConfig.toAbsoluteUrl
 * and keep no state.
 */
package com.example.myapplication.base.net;

import com.calnotra.commonlib.config.EnvConfig;
import com.example.myapplication.base.config.UrlConfig;

/**
 * The app server's endpoints, all under the configurable EnvConfig.webHost. "{0}"/"{1}" are the
 * MessageFormat slots the callers fill; a few constants end so that the caller can append an id
 * or a query value ("+ id", "+ \"?email=\"" ...).
 */
public class ApiUrls {

    /**
     * Read once, when ApiUrls is initialised (or folded in at compile time if EnvConfig.webHost is
     * itself a constant). A later runtime change to EnvConfig.webHost therefore leaves every
     * endpoint here on the old host. Java initialises static fields top to bottom, so HOST must
     * stay above every field that concatenates it.
     */
    private static final String HOST = EnvConfig.webHost;
    /**
     * Shared prefix for the passport group; SEND_CODE, for example, becomes HOST followed by
     * /api/passport/Passport/SendCAPTCHA. Like HOST, it has to be declared before the fields that
     * use it.
     */
    private static final String PASSPORT = HOST + "/api/passport/Passport";

    // ---- static files ----
    public static final String baseCosUrl = HOST + "/api/cos";
    /**
     * baseUrl and RESOURCE_BASE_URL hold the same string as baseCosUrl, which has no trailing
     * slash. Appended paths therefore need their own leading slash: baseUrl plus /a.png gives
     * HOST/api/cos/a.png.
     */
    public static final String baseUrl = baseCosUrl;
    public static final String RESOURCE_BASE_URL = baseCosUrl;
    /**
     * Ends in a slash, as do the three icon and background bases below it, so a caller appends
     * just the file name. With 12.png this yields HOST/api/cos/rank/avatar/12.png; adding another
     * slash on the caller side would double it.
     */
    public static final String avatarBaseUrl = baseCosUrl + "/rank/avatar/";
    public static final String BOARD_ICON_URL = baseCosUrl + "/board/icon/";
    public static final String RANK_ICON_URL = baseCosUrl + "/rank/icon/";
    public static final String RANKING_BG_URL = baseCosUrl + "/rank/bg/";
    public static final String RANK_SHARE_IMAGE = baseCosUrl + "/rank/share/";

    // ---- passport ----
    public static final String SEND_CODE = PASSPORT + "/SendCAPTCHA";
    /**
     * SEND_CAPTCHA and sendVerifyCodeUrl copy the SEND_CODE reference, so all three are one URL.
     * Editing SEND_CODE moves them together, and splitting one off needs a literal of its own.
     */
    public static final String SEND_CAPTCHA = SEND_CODE;
    public static final String sendVerifyCodeUrl = SEND_CODE;
    public static final String VERIFY_CODE = PASSPORT + "/CheckCAPTCHA";
    public static final String UPDATE_PASSWORD = PASSPORT + "/ResetPassword";
    /**
     * Alias of UPDATE_PASSWORD. The two names cannot be told apart by URL, so anything that
     * separates them must come from the request the caller builds.
     */
    public static final String RESET_PASSWORD = UPDATE_PASSWORD;
    public static final String CONFIRM_PASSWORD = PASSPORT + "/InitPassword";
    public static final String LOGIN_EMAIL_PASSWORD = PASSPORT + "/LoginByEmail";
    /**
     * Password and captcha logins share one URL per channel, here for email and in the mobile pair
     * below. Each variant differs from its twin only in what the caller sends.
     */
    public static final String LOGIN_EMAIL_CAPTCHA = LOGIN_EMAIL_PASSWORD;
    public static final String emailLoginUrl = LOGIN_EMAIL_PASSWORD;
    public static final String LOGIN_PHONE_PASSWORD = PASSPORT + "/LoginByMobile";
    public static final String LOGIN_PHONE_CAPTCHA = LOGIN_PHONE_PASSWORD;
    public static final String phoneLoginUrl = LOGIN_PHONE_PASSWORD;
    /**
     * Built from HOST rather than PASSPORT because the path has /User where the passport calls
     * have /Passport.
     */
    public static final String USER_INFO = HOST + "/api/passport/User/GetUserInfo";
    public static final String userInfoUrl = USER_INFO;
    public static final String BIND_PHONE = HOST + "/api/passport/User/BindMobile";
    public static final String BIND_EMAIL = HOST + "/api/passport/User/BindEmail";

    // ---- session, account, settings ----
    public static final String userByEmailUrl = HOST + "/api/user/email-status";
    public static final String REFRESH_TOKEN = HOST + "/api/user/token/refresh";
    public static final String USER_COUNT = HOST + "/api/user/session";
    public static final String SETTINGS = HOST + "/api/user/me";
    public static final String USER_SETTING = HOST + "/api/user/settings";
    /**
     * Alias of USER_SETTING, so push settings and general settings hit the same path.
     */
    public static final String PUSH_SETTINGS = USER_SETTING;
    public static final String USER_RATING = HOST + "/api/user/login/google";
    public static final String USER_LIKE = HOST + "/api/user/login/facebook";
    public static final String configUrl = HOST + "/api/user/login/wechat";
    public static final String USER_BANNER = HOST + "/api/user/status";
    public static final String USER_GROUP = HOST + "/api/user/logoff";
    public static final String USER_TAGS = HOST + "/api/user/default-avatars";
    public static final String AUTHOR_POST = HOST + "/api/user/avatar";
    public static final String USER_PROFILE = HOST + "/api/user/profile";
    public static final String INVITE_CODE = HOST + "/api/user/invite-code";
    public static final String BROKER_LINK = HOST + "/api/user/broker-link";
    public static final String CURRENT_USER = HOST + "/api/user/account-no";
    /**
     * Alias of CURRENT_USER.
     */
    public static final String ACCOUNT_INFO = CURRENT_USER;
    /**
     * One-slot template. Filled with java.text.MessageFormat, the String 42 gives
     * HOST/api/user/account/42. A numeric argument is formatted with grouping, though, so the long
     * 12345 would come out as 12,345 in the path; pass ids as strings.
     */
    public static final String ACCOUNT_PAGE = HOST + "/api/user/account/{0}";
    public static final String USER_PAGE = HOST + "/api/user/bindings";
    public static final String USER_CHANGE = HOST + "/api/user/bindings/link";
    public static final String USER_REPORT = HOST + "/api/user/bindings/facebook";
    public static final String USER_NOTE = HOST + "/api/user/bindings/unlink";
    public static final String USER_NOTES = HOST + "/api/user/broker-login";
    public static final String USER_RECOMMEND = HOST + "/api/user/muted";
    public static final String USER_GROUPS = HOST + "/api/report/reasons";
    public static final String USER_TOPIC = HOST + "/api/report";
    public static final String USER_RANK = HOST + "/api/creator/info";
    public static final String AUTHOR_FOLLOWERS = HOST + "/api/creator/terms";
    public static final String AUTHOR_REQUEST = HOST + "/api/creator/apply";
    public static final String USER_RANK_SUBMIT = HOST + "/api/feedback";
    public static final String USER_FEED = HOST + "/api/user/feed/{0}";
    public static final String USER_LIST = HOST + "/api/user/list/{0}";
    public static final String USER_BADGE = HOST + "/api/user/badge";
    public static final String USER_DATA = HOST + "/api/user/data";
    public static final String TOPICS = HOST + "/api/user/topics";
    public static final String FETCH_WITH_REQUEST = HOST + "/api/user/request";
    /**
     * SUBMIT_WITH_REQUEST and SUBMIT_BY_ID both resolve to FETCH_WITH_REQUEST; the three differ
     * only in name.
     */
    public static final String SUBMIT_WITH_REQUEST = FETCH_WITH_REQUEST;
    public static final String SUBMIT_BY_ID = FETCH_WITH_REQUEST;
    public static final String unreadUrl = HOST + "/api/privacy/latest";
    /**
     * The slot sits mid-path: formatting with 3 gives HOST/api/privacy/3/accept.
     */
    public static final String timestampUrl = HOST + "/api/privacy/{0}/accept";
    public static final String USER_RELATION = HOST + "/api/config/login-first";
    public static final String relatedUrl = HOST + "/api/coins/gift";
    public static final String reportDeviceUrl = HOST + "/api/device/report";
    public static final String EVENT_REPORT_URL = HOST + "/api/events";
    public static final String readUrl = HOST + "/api/events/read";
    public static final String USER_GROUPS_PAGED = HOST + "/api/events/share";

    // ---- users, follow, block ----
    public static final String BLOCKED_USERS = HOST + "/api/user/following";
    /**
     * The slot lies between two fixed segments, so formatting with 7 yields
     * HOST/api/user/7/follow. UNWATCH_USER is the same string, so follow and unfollow can differ
     * only by how the caller sends the request.
     */
    public static final String WATCH_USER = HOST + "/api/user/{0}/follow";
    public static final String UNWATCH_USER = WATCH_USER;
    public static final String submitArrayUrl = HOST + "/api/user/follows";
    public static final String BLOCK_USERS = HOST + "/api/user/blocks";
    /**
     * blockUserUrl and UNBLOCK_USERS both alias BLOCK_USERS, so block and unblock share one path.
     */
    public static final String blockUserUrl = BLOCK_USERS;
    public static final String UNBLOCK_USERS = BLOCK_USERS;
    public static final String SELF_FOLLOW_LIST_URL = HOST + "/api/user/fans";
    /**
     * Same URL as SELF_FOLLOW_LIST_URL; nothing in the path says whose list is wanted.
     */
    public static final String USER_FOLLOW_LIST_URL = SELF_FOLLOW_LIST_URL;
    public static final String USER_SEGMENT = HOST + "/api/user/followings";
    /**
     * Formatting with 7 gives HOST/api/user/7/profile.
     */
    public static final String USER_PAGE_BY_KEY = HOST + "/api/user/{0}/profile";
    public static final String searchUrl = HOST + "/api/user/recommended";
    public static final String PAGED_ITEMS = HOST + "/api/user/recommended-authors";
    public static final String USER_FOLLOWERS = HOST + "/api/user/likes";
    public static final String USER_SUMMARY = HOST + "/api/user/comments";

    // ---- home, explore, topics ----
    public static final String historyUrl = HOST + "/api/feeds/home";
    public static final String USER_NOTES_BY_ID = HOST + "/api/feeds/tag";
    public static final String USER_TOPICS_PAGED = HOST + "/api/feeds/user";
    public static final String USER_FOLLOWERS_BY_ID = HOST + "/api/feeds/timeline";
    /**
     * Trailing slash: the caller appends the key, so USER_DETAIL plus 5 gives
     * HOST/api/feeds/space/5. formattedContentUrl, on the next line, takes its key through a slot
     * instead.
     */
    public static final String USER_DETAIL = HOST + "/api/feeds/space/";
    public static final String formattedContentUrl = HOST + "/api/spaces/{0}";
    public static final String rankingUrl = HOST + "/api/home/authors";
    public static final String latestUrl = HOST + "/api/home/articles";
    public static final String tagsUrl = HOST + "/api/home/letsgo";
    public static final String categoryUrl = HOST + "/api/topics/tags";
    public static final String fetchByNameUrl = HOST + "/api/topics/{0}";
    /**
     * Alias of the fetchByNameUrl template, so it still needs its slot filled.
     */
    public static final String fetchByTypeUrl = fetchByNameUrl;
    public static final String fetchWithParamsUrl = HOST + "/api/topics";
    public static final String popularUrl = HOST + "/api/discussion/tabs";
    public static final String USER_HISTORY = HOST + "/api/explore/concepts";
    public static final String homeUrl = HOST + "/api/views/home";
    public static final String sectionUrl = HOST + "/api/views/sections";
    public static final String USER_ARTICLES = HOST + "/api/views/feed";
    public static final String submitObjectUrl = HOST + "/api/votes";

    // ---- posts, articles, comments, likes ----
    public static final String POST_COMMENT = HOST + "/api/posts";
    public static final String POST_REPORT = HOST + "/api/posts/edit";
    public static final String POST_REPLY = HOST + "/api/posts/forward";
    public static final String POSTS_BY_TOPIC = HOST + "/api/posts/{0}";
    /**
     * POST_DELETE is the POSTS_BY_TOPIC template itself; formatting either with 11 gives
     * HOST/api/posts/11.
     */
    public static final String POST_DELETE = POSTS_BY_TOPIC;
    public static final String POST_LIKE = HOST + "/api/posts/{0}/like";
    /**
     * Like and unlike share one templated URL.
     */
    public static final String POST_UNLIKE = POST_LIKE;
    public static final String USER_EVENTS_BY_ID = HOST + "/api/articles/{0}";
    /**
     * Alias of the USER_EVENTS_BY_ID template; formatting with 11 gives HOST/api/articles/11.
     */
    public static final String POST_CANCEL = USER_EVENTS_BY_ID;
    public static final String LIKE_ARTICLE = HOST + "/api/articles/{0}/like";
    public static final String DISLIKE_ARTICLE = LIKE_ARTICLE;
    public static final String POST_EDIT = HOST + "/api/articles";
    /**
     * Formatting with 11 gives HOST/api/articles/11/edit.
     */
    public static final String POST_COLLECT = HOST + "/api/articles/{0}/edit";
    public static final String POST_TAGS = HOST + "/api/articles/drafts";
    /**
     * Alias of POST_TAGS, the drafts path.
     */
    public static final String POST_IMAGES = POST_TAGS;
    public static final String POST_LIST = HOST + "/api/tags/hot";
    public static final String HOT_POSTS = HOST + "/api/tags/search";
    public static final String SAVED_POSTS = HOST + "/api/trades/positions";
    public static final String RECOMMENDED_POSTS = HOST + "/api/trades/closed";
    public static final String fetchByCategoryUrl = HOST + "/api/comments/{0}";
    /**
     * pagedUrl and submitItemUrl are the same one-slot template; formatting with 9 gives
     * HOST/api/comments/9.
     */
    public static final String pagedUrl = fetchByCategoryUrl;
    public static final String submitItemUrl = fetchByCategoryUrl;
    /**
     * Ends in a slash and is shared by unstarUrl, itemDetailUrl and hotItemsUrl. A caller appends
     * the id, so 9 gives HOST/api/comment/9. This is the singular comment path, distinct from the
     * plural comments one above.
     */
    public static final String starUrl = HOST + "/api/comment/";
    public static final String unstarUrl = starUrl;
    public static final String itemDetailUrl = starUrl;
    public static final String hotItemsUrl = starUrl;
    /**
     * Formatting with 9 gives HOST/api/comment/9/like.
     */
    public static final String POST_DETAIL = HOST + "/api/comment/{0}/like";
    public static final String sourceItemsUrl = HOST + "/api/translate";
    public static final String settingsUrl = HOST + "/api/emoji/tabs";
    public static final String EMOJI_SET_BY_ID = HOST + "/api/emoji/sets/{0}";
    public static final String UPLOAD_PICTURE_URL = HOST + "/api/upload/images";
    public static final String uploadUrl = UPLOAD_PICTURE_URL;
    /**
     * uploadUrl and FOLLOWED_POSTS both resolve to the image upload path.
     */
    public static final String FOLLOWED_POSTS = UPLOAD_PICTURE_URL;

    // ---- video ----
    public static final String VIDEOS = HOST + "/api/videos";
    public static final String VIDEO_COMMENTS = HOST + "/api/videos/user/{0}";
    public static final String VIDEOS_BY_TOPIC = HOST + "/api/videos/stock/{0}";
    /**
     * Two slots, filled by number: arguments 3 and 8 give HOST/api/videos/3/8. Swapping the
     * arguments swaps the path segments.
     */
    public static final String VIDEOS_BY_USER = HOST + "/api/videos/{0}/{1}";
    public static final String VIDEO_DETAIL = HOST + "/api/videos/{0}";
    /**
     * Shares the /api/videos/{0} prefix with VIDEO_DETAIL and adds /draft, so 3 gives
     * HOST/api/videos/3/draft.
     */
    public static final String VIDEO_BY_SLUG = HOST + "/api/videos/{0}/draft";
    public static final String VIDEO_POST = HOST + "/api/videos/sign";
    public static final String filesByIdsUrl = HOST + "/api/videos/files";
    public static final String likeVideoUrl = HOST + "/api/videos/{0}/like";
    public static final String unlikeVideoUrl = likeVideoUrl;
    /**
     * unlikeVideoUrl, toggleOnUrl and toggleOffUrl all resolve to likeVideoUrl: four names, one
     * template.
     */
    public static final String toggleOnUrl = likeVideoUrl;
    public static final String toggleOffUrl = likeVideoUrl;
    public static final String POST_REPLY_UPDATE = HOST + "/api/videos/publish";
    public static final String POST_UPLOAD_VIDEO = HOST + "/api/upload/video";
    /**
     * Video covers go through the same path as image uploads.
     */
    public static final String POST_UPLOAD_VIDEO_COVER = UPLOAD_PICTURE_URL;

    // ---- search, messages ----
    public static final String SEARCH_ALL = HOST + "/api/search";
    /**
     * Two slots; arguments 1 and 2 give HOST/api/search/symbols/1/2. SEARCH_SUGGESTIONS is the
     * same template.
     */
    public static final String SEARCH_PAGE = HOST + "/api/search/symbols/{0}/{1}";
    public static final String SEARCH_SUGGESTIONS = SEARCH_PAGE;
    public static final String VERSION = HOST + "/api/messages/unread";
    public static final String MESSAGE_GROUPS = HOST + "/api/messages/groups";
    public static final String MESSAGE_LIST = HOST + "/api/messages";
    public static final String MESSAGE_BY_NAME = HOST + "/api/messages/{0}";
    /**
     * Formatting with 5 gives HOST/api/messages/5/read, next to MESSAGE_BY_NAME's
     * HOST/api/messages/5.
     */
    public static final String MESSAGE_BY_NAME_UPDATE = HOST + "/api/messages/{0}/read";
    public static final String MESSAGE_ITEM = HOST + "/api/im/sessions/{0}";
    /**
     * Formatting with 5 gives HOST/api/im/sessions/5/messages.
     */
    public static final String MESSAGE_DETAIL = HOST + "/api/im/sessions/{0}/messages";
    public static final String MESSAGE_SETTINGS = HOST + "/api/trading/stream/subscribe";

    // ---- market data ----
    public static final String STOCK_INFO_URL = HOST + "/api/quote/stocks";
    public static final String MINUTE_LINES_URL = HOST + "/api/quote/minutes";
    /**
     * One fixed path per period, with the period as the last segment; LINE_DETAIL is the bare
     * kline path without one.
     */
    public static final String KLINE_1D = HOST + "/api/quote/kline/1d";
    public static final String KLINE_1W = HOST + "/api/quote/kline/1w";
    public static final String KLINE_1M = HOST + "/api/quote/kline/1m";
    public static final String KLINE_3M = HOST + "/api/quote/kline/3m";
    public static final String KLINE_1Y = HOST + "/api/quote/kline/1y";
    public static final String LINE_DETAIL = HOST + "/api/quote/kline";
    public static final String WITH_PARAMS_URL = HOST + "/api/quote/boards";
    public static final String WITH_PARAMS_SECONDARY_URL = HOST + "/api/quote/board-stocks";
    public static final String WITH_PARAMS_TERTIARY_URL = HOST + "/api/quote/trade-stocks";
    public static final String WITH_PARAMS_QUATERNARY_URL = HOST + "/api/quote/hot-group";
    public static final String BY_CODE_URL = HOST + "/api/quote/board";
    public static final String PARSED_URL = HOST + "/api/quote/parsed";
    public static final String PARSED_SECONDARY_URL = HOST + "/api/quote/parsed-secondary";
    public static final String DEFAULT_PARSED_URL = HOST + "/api/quote/default";
    public static final String PLAIN_URL = HOST + "/api/quote/plain";
    public static final String PLAIN_SECONDARY_URL = HOST + "/api/quote/plain-secondary";
    public static final String DEFAULT_URL = HOST + "/api/market/recommend";
    /**
     * Formatting with a and b gives HOST/api/market/a/b. If a template here ever needs a literal
     * apostrophe or brace, MessageFormat reads those as quoting and slot syntax, so they must be
     * escaped.
     */
    public static final String FORMATTED_URL_PATTERN = HOST + "/api/market/{0}/{1}";
    public static final String STOCKS_BY_CODE = HOST + "/api/stocks";
    public static final String USER_RANK_BY_ID = HOST + "/api/stocks/stats";
    public static final String USER_RANK_PAGED = HOST + "/api/stocks/concepts";

    // ---- watchlist ----
    public static final String HOT_STOCKS = HOST + "/api/watchlist/HotStock?type=";
    /**
     * Like HOT_STOCKS, this ends in an open query parameter, so the caller appends only the value:
     * plus 2 gives HOST/api/watchlist/HotStockGroup?type=2. A further parameter then needs an
     * ampersand, not a second question mark.
     */
    public static final String HOT_STOCK_GROUP = HOST + "/api/watchlist/HotStockGroup?type=";
    public static final String STOCK_LIST = HOST + "/api/watchlist/groups";
    /**
     * Trailing slash: plus 4 gives HOST/api/watchlist/stocks/4.
     */
    public static final String STOCKS_BY_GROUP = HOST + "/api/watchlist/stocks/";
    public static final String STOCK_GROUPS = HOST + "/api/watchlist/group";
    public static final String STOCK_GROUP_ITEMS = HOST + "/api/watchlist/stock-groups";
    /**
     * Formatting with 4 and 1 gives HOST/api/watchlist/stocks/4/sort/1, extending the
     * STOCKS_BY_GROUP form.
     */
    public static final String STOCK_GROUP_SORT = HOST + "/api/watchlist/stocks/{0}/sort/{1}";
    public static final String STOCK_LIST_UPDATE = HOST + "/api/ranks/follow";
    /**
     * Alias of STOCK_LIST_UPDATE.
     */
    public static final String STOCK_SEARCH = STOCK_LIST_UPDATE;
    public static final String FOLLOWED_RANKS = HOST + "/api/ranks/followed";

    // ---- trading contest, rankings ----
    public static final String SECONDARY_URL = HOST + "/api/contest/season";
    public static final String WITH_CONTEXT_URL = HOST + "/api/contest/week-rank";
    public static final String TERTIARY_URL = HOST + "/api/contest/week-statistic";
    public static final String QUATERNARY_URL = HOST + "/api/contest/tabs";
    public static final String QUINARY_URL = HOST + "/api/contest/view-permission";
    public static final String SENARY_URL = HOST + "/api/contest/view-consume";
    public static final String FEED_COMMENTS = HOST + "/api/ranks";

    // ---- news ----
    public static final String FEED_ARTICLES = HOST + "/api/news/flash";
    public static final String FEED_COLLECTIONS = HOST + "/api/news/list";
    public static final String FEED_MESSAGES = HOST + "/api/news/stock";
    public static final String WIKI_LIST = HOST + "/api/wiki";

    // ---- tasks, coins, game centre, payments ----
    public static final String contentUrl = HOST + "/api/checkin";
    /**
     * Alias of contentUrl, the check-in path.
     */
    public static final String listContentUrl = contentUrl;
    public static final String feedUrl = HOST + "/api/tasks";
    public static final String postContentUrl = HOST + "/api/tasks/rewards";
    public static final String pageConfigUrl = HOST + "/api/props";
    public static final String defaultContentUrl = HOST + "/api/games";
    public static final String topContentUrl = HOST + "/api/games/rank";
    public static final String defaultListUrl = HOST + "/api/games/profit";
    public static final String allContentUrl = HOST + "/api/vouchers";
    public static final String tasksOverviewUrl = HOST + "/api/tasks/overview";
    /**
     * Formatting with 6 gives HOST/api/games/rank-lists/6/me.
     */
    public static final String userRankUrl = HOST + "/api/games/rank-lists/{0}/me";
    public static final String contentByIdUrl = HOST + "/api/content/{0}";
    public static final String pageContentUrl = HOST + "/api/content";
    public static final String recommendUrl = HOST + "/api/content/recommend";
    public static final String USER_IMAGES = HOST + "/api/pay/goods";
    public static final String USER_AUDIO = HOST + "/api/pay/balance";
    public static final String USER_ARTICLE = HOST + "/api/pay/orders";
    public static final String USER_VIDEO = HOST + "/api/pay/verify";
    public static final String USER_IMAGE = HOST + "/api/pay/failure";
    public static final String USER_VIDEOS = HOST + "/api/pay/goods/detail";
    public static final String USER_COLLECTION = HOST + "/api/badges";
    public static final String USER_EVENTS = HOST + "/api/badges/new";
    public static final String USER_BADGES = HOST + "/api/badges/claim-info";
    public static final String USER_EVENT = HOST + "/api/badges/claim";
    public static final String BADGE_OWNERS = HOST + "/api/badges/{0}/owners";
    /**
     * Formatting with 6 gives HOST/api/badges/6/wear, next to BADGE_OWNERS'
     * HOST/api/badges/6/owners.
     */
    public static final String BADGE_WEAR = HOST + "/api/badges/{0}/wear";

    // ---- broker trading (tokenType 2) ----
    public static final String REFRESH_TOKEN_URL = HOST + "/api/trading/token/{0}";
    public static final String ACCOUNT_LIST_URL = HOST + "/api/trading/balance";
    /**
     * Alias of ACCOUNT_LIST_URL, the balance path.
     */
    public static final String BALANCE_URL = ACCOUNT_LIST_URL;
    public static final String ORDER_LIST_URL = HOST + "/api/trading/positions";
    /**
     * Alias of ORDER_LIST_URL, the positions path.
     */
    public static final String POSITIONS_URL = ORDER_LIST_URL;
    public static final String ORDER_BY_NO_URL = HOST + "/api/trading/fx/{0}";
    /**
     * Formatting with 2 gives HOST/api/trading/positions/2.
     */
    public static final String ORDER_DETAIL_URL = HOST + "/api/trading/positions/{0}";
    public static final String formattedListUrl = HOST + "/api/trading/instruments/{0}";
    public static final String MODIFY_ORDER_URL = HOST + "/api/trading/orders/precheck";
    public static final String CANCEL_ORDER_URL = HOST + "/api/trading/orders";
    /**
     * Submitting and cancelling share one URL, so only the request the caller sends tells them
     * apart.
     */
    public static final String SUBMIT_ORDER_URL = CANCEL_ORDER_URL;
    public static final String ORDER_HISTORY_URL = HOST + "/api/trading/orders/history";
    public static final String OPEN_ORDERS_URL = HOST + "/api/trading/orders/open";
    public static final String ORDERS_BY_STATUS_URL = HOST + "/api/trading/orders/status";

    // ---- websockets ----
    /**
     * Both values are fixed from EnvConfig when this class initialises.
     */
    public static final String webUrl = EnvConfig.streamingUrl;
    /** The broker's order stream; the caller appends the context id. */
    public static final String WS_BASE_URL = webUrl;
    /**
     * Built from EnvConfig.webHost directly rather than HOST, though both read that field during
     * the same class initialisation. Plain concatenation changes no scheme, so the URL starts with
     * whatever webHost starts with. Ends in a slash for the caller's final segment.
     */
    public static final String marketPriceWsUrl = EnvConfig.webHost + "/api/marketprice/ws/";

    /** A server path (relative) as a full URL under the file host; full URLs are kept. */
    public static String resolveUrl(String path) {
        // Holds no logic of its own; toRealUrl and getFullUrl make the same single call. A change
        // in how paths resolve therefore belongs in UrlConfig.toAbsoluteUrl and reaches all three
        // at once.
        return UrlConfig.toAbsoluteUrl(path);
    }

    public static String toRealUrl(String path) {
        // Same as resolveUrl: the argument goes straight to UrlConfig.toAbsoluteUrl.
        return UrlConfig.toAbsoluteUrl(path);
    }

    public static String getFullUrl(String path) {
        // A third entry point to the same call, so null or empty input gets whatever
        // UrlConfig.toAbsoluteUrl does with it.
        return UrlConfig.toAbsoluteUrl(path);
    }
}
