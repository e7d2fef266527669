// Stands in for the server's route table: the paths (under EnvConfig.webHost) that the app's missing ApiUrls/UrlConfig constants name.
package stubserver;

/**
 * One constant per served path, named after the app constant that should hold
 * {@code EnvConfig.webHost + path}. "{0}"/"{1}" are the MessageFormat slots the callers fill; a
 * comment "+id" means the caller appends the id (with or without "/" as noted).
 * Verb and envelope follow the caller (census api.md): E {code,message,data}, W whole body,
 * R {ret,datas,msg}, P passport {code:"0",message,data}, T plain text.
 */
public final class Paths {
    private Paths() {
    }

    // ---- configuration, start ----
    /** UrlConfig.hostListUrl: GET, T, one host per line. */
    public static final String HOST_LIST = "/api/config/hosts";
    /** UrlConfig.getBaseUrl(): GET, W, {data:{jsonData,updateStatus},ipRegion}. */
    public static final String APP_CONFIG = "/api/config/app";
    /** Fixed in the code: webHost + /api/cos/privacy_agreement/{en|zh}/summary, GET T. */
    public static final String PRIVACY_SUMMARY = "/api/cos/privacy_agreement/{0}/summary";
    /** The country-code list ConfigApi.fetchNationList reads (a plain file, no envelope). */
    public static final String NATIONS = "/api/cos/config/nation.json";
    /** ApiUrls.baseCosUrl (+"/"+file): GET, uploaded and seeded files. */
    public static final String COS = "/api/cos";
    /** ApiUrls.unreadUrl: GET, W, {data:{policyId,text}} or {data:null} once accepted. */
    public static final String PRIVACY = "/api/privacy/latest";
    /** ApiUrls.timestampUrl {0}=policyId: POST, E, accept a policy. */
    public static final String PRIVACY_ACCEPT = "/api/privacy/{0}/accept";
    /** ApiUrls.USER_RELATION: GET, E, "true" when the app should show login first. */
    public static final String LOGIN_FIRST = "/api/config/login-first";
    /** ApiUrls.relatedUrl: GET, E, HomeCoinsBean {value,target}. */
    public static final String COIN_GIFT = "/api/coins/gift";
    /** ApiUrls.reportDeviceUrl: GET Q, E. */
    public static final String DEVICE_REPORT = "/api/device/report";
    /** ApiUrls.EVENT_REPORT_URL: POST J, E. */
    public static final String EVENTS = "/api/events";
    /** ApiUrls.readUrl: GET Q, E (read report); ApiUrls.USER_GROUPS_PAGED: same (share report). */
    public static final String EVENT_READ = "/api/events/read";
    public static final String EVENT_SHARE = "/api/events/share";

    // ---- passport (com.calnotra.permit.api.ApiUrls and ApiUrls login constants), P ----
    /** permit loginUrl, initPasswordUrl, userInfoUrl, sendCaptchaUrl, checkCaptchaUrl, resetPasswordUrl. */
    public static final String P_LOGIN = "/api/passport/Login";
    public static final String P_INIT_PASSWORD = "/api/passport/InitializePassword";
    public static final String P_USER_INFO = "/api/passport/GetUserInfo";
    public static final String P_SEND_CAPTCHA = "/api/passport/SendCaptcha";
    public static final String P_CHECK_CAPTCHA = "/api/passport/CheckCaptcha";
    public static final String P_RESET_PASSWORD = "/api/passport/ResetPassword";
    /** ApiUrls.SEND_CODE, SEND_CAPTCHA, sendVerifyCodeUrl: POST J {areaCode,account,accountType,captchaType}. */
    public static final String SEND_CODE = "/api/passport/Passport/SendCAPTCHA";
    /** ApiUrls.VERIFY_CODE: POST J {account,accountType,captcha,captchaType}, data = reset ticket. */
    public static final String VERIFY_CODE = "/api/passport/Passport/CheckCAPTCHA";
    /** ApiUrls.UPDATE_PASSWORD, RESET_PASSWORD: POST J {account,accountType,areaCode,token,password}. */
    public static final String RESET_PASSWORD = "/api/passport/Passport/ResetPassword";
    /** ApiUrls.CONFIRM_PASSWORD: POST J {password} + Authorization. */
    public static final String CONFIRM_PASSWORD = "/api/passport/Passport/InitPassword";
    /** ApiUrls.LOGIN_EMAIL_PASSWORD, LOGIN_EMAIL_CAPTCHA, emailLoginUrl: POST J {email,key,loginType}. */
    public static final String LOGIN_EMAIL = "/api/passport/Passport/LoginByEmail";
    /** ApiUrls.LOGIN_PHONE_PASSWORD, LOGIN_PHONE_CAPTCHA, phoneLoginUrl: POST J {mobile,areaCode,key,loginType}. */
    public static final String LOGIN_PHONE = "/api/passport/Passport/LoginByMobile";
    /** ApiUrls.USER_INFO, userInfoUrl: GET + Authorization, UserBean. */
    public static final String USER_INFO = "/api/passport/User/GetUserInfo";
    /** ApiUrls.BIND_PHONE / BIND_EMAIL: POST J {mobile|email,areaCode,captcha}. */
    public static final String BIND_PHONE = "/api/passport/User/BindMobile";
    public static final String BIND_EMAIL = "/api/passport/User/BindEmail";

    // ---- session and account (OkRequest, E) ----
    /** ApiUrls.userByEmailUrl (+"?email="): GET, data "true" when the account has a password. */
    public static final String EMAIL_STATUS = "/api/user/email-status";
    /** ApiUrls.REFRESH_TOKEN (+"?refresh_token="): GET, RefreshTokenBean; code 4016 when unknown. */
    public static final String REFRESH_TOKEN = "/api/user/token/refresh";
    /** ApiUrls.USER_COUNT: GET, RefreshTokenBean (new token for the Authorization sent, else for the device's last user) plus ExploreListBean fields. */
    public static final String SESSION = "/api/user/session";
    /** ApiUrls.SETTINGS: GET, UserBean plus the upload credential fields. */
    public static final String ME = "/api/user/me";
    /** ApiUrls.USER_SETTING: PUT Q {settingKey,settingValue}; ApiUrls.PUSH_SETTINGS: GET Q{settingKey}. */
    public static final String SETTING = "/api/user/settings";
    /** ApiUrls.USER_RATING (Google), USER_LIKE (Facebook), configUrl (WeChat): POST J {code,invitationCode?}. */
    public static final String LOGIN_GOOGLE = "/api/user/login/google";
    public static final String LOGIN_FACEBOOK = "/api/user/login/facebook";
    public static final String LOGIN_WECHAT = "/api/user/login/wechat";
    /** ApiUrls.USER_BANNER: GET, UserStatusBean {status,updateInfoStatus}. */
    public static final String ACCOUNT_STATUS = "/api/user/status";
    /** ApiUrls.USER_GROUP: POST J {captcha,mobile,userId}: delete the account (code type 7). */
    public static final String LOGOFF = "/api/user/logoff";
    /** ApiUrls.USER_PAGE: GET, [{externalType,status,externalName}] linked accounts (LoginRoutes). */
    public static final String LINKED = "/api/user/bindings";
    /** ApiUrls.USER_CHANGE (Google), USER_REPORT (Facebook): POST J {code}, link; USER_NOTE: POST J {type}, unlink. */
    public static final String LINK_GOOGLE = "/api/user/bindings/link";
    public static final String LINK_FACEBOOK = "/api/user/bindings/facebook";
    public static final String UNLINK = "/api/user/bindings/unlink";
    /** ApiUrls.USER_RANK_SUBMIT: POST J {contact,content,attachments:[urls]}, feedback. */
    public static final String FEEDBACK = "/api/feedback";
    /** ApiUrls.INVITE_CODE: POST J {invitationCode}, the inviter of a new account; 4012 bad code (also for USER_PROFILE's inviteCode). */
    public static final String INVITE_CODE = "/api/user/invite-code";
    /** ApiUrls.BROKER_LINK: POST J {tradingChannel,status}, broker account linked or not; answers the new state ("true"/"false"). */
    public static final String BROKER_LINK = "/api/user/broker-link";
    /** ApiUrls.USER_NOTES: GET ?channel, Boolean: the broker account of that channel is linked (BROKER_LINK). */
    public static final String BROKER_LOGIN = "/api/user/broker-login";

    // ---- users, follow, block (E) ----
    /** ApiUrls.BLOCKED_USERS: GET, [UserLikeBean] that I follow. */
    public static final String MY_FOLLOWING = "/api/user/following";
    /** ApiUrls.WATCH_USER {0} POST, ApiUrls.UNWATCH_USER {0} DELETE. */
    public static final String FOLLOW = "/api/user/{0}/follow";
    /** ApiUrls.submitArrayUrl: POST J[] of user ids, follow several. */
    public static final String FOLLOW_MANY = "/api/user/follows";
    /** ApiUrls.BLOCK_USERS, blockUserUrl: POST J[]; ApiUrls.UNBLOCK_USERS: DELETE J[]. */
    public static final String BLOCKS = "/api/user/blocks";
    /** ApiUrls.SELF_FOLLOW_LIST_URL; ApiUrls.USER_FOLLOW_LIST_URL (+"/"+userId): GET, UserFansBean of followers. */
    public static final String FANS = "/api/user/fans";
    /** ApiUrls.USER_SEGMENT (+"/"+userId): GET, [UserLikeBean] that user follows. */
    public static final String FOLLOWING_OF = "/api/user/followings";
    /** ApiUrls.USER_PAGE_BY_KEY {0}=userId: GET, AuthorBean. */
    public static final String PROFILE = "/api/user/{0}/profile";
    /** ApiUrls.searchUrl: GET, [HomeAuthorBean] suggested authors. */
    public static final String SUGGESTED_AUTHORS = "/api/user/recommended";

    // ---- home and feeds ----
    /** ApiUrls.historyUrl: GET, W, {code,timestamp,data:DynamicAllBean}. */
    public static final String HOME_FEED = "/api/feeds/home";
    /** ApiUrls.USER_NOTES_BY_ID (+"/"+tagId): GET, W, DynamicParentAllBean. */
    public static final String TAG_FEED = "/api/feeds/tag";
    /** ApiUrls.USER_TOPICS_PAGED: GET, W {userId?}, a user's posts. */
    public static final String USER_POSTS = "/api/feeds/user";
    /** ApiUrls.formattedContentUrl {0}=space: GET, SpaceBannerBean {materials}. */
    public static final String SPACE = "/api/spaces/{0}";
    /** ApiUrls.rankingUrl: GET, HomeAllAuthorBean {list}. */
    public static final String HOME_AUTHORS = "/api/home/authors";
    /** ApiUrls.latestUrl: GET, HomeAllArticlesBean {list}. */
    public static final String HOME_ARTICLES = "/api/home/articles";
    /** ApiUrls.tagsUrl: GET Boolean (hide the "let's go" prompt) / POST (dismiss it). */
    public static final String LETS_GO = "/api/home/letsgo";
    /** ApiUrls.categoryUrl: GET, [TagBean] topic tags. */
    public static final String TOPIC_TAGS = "/api/topics/tags";
    /** ApiUrls.fetchByNameUrl, fetchByTypeUrl {0}=topicId: GET, W, {data:{title,summary,imgUrl,feedsTagId}}. */
    public static final String TOPIC = "/api/topics/{0}";

    // ---- posts, comments, likes ----
    /** ApiUrls.POST_COMMENT: PUT J, W, publish a post; ApiUrls.POST_REPORT: PUT J with id, W, edit. */
    public static final String POSTS = "/api/posts";
    public static final String POST_EDIT = "/api/posts/edit";
    /** ApiUrls.POST_REPLY: POST J {content,forwardRefer{id,type}}, E, repost. */
    public static final String FORWARD = "/api/posts/forward";
    /** ApiUrls.POSTS_BY_TOPIC {0}: GET, W {data:DynamicBean}; ApiUrls.POST_DELETE {0}: DELETE. */
    public static final String POST = "/api/posts/{0}";
    /** ApiUrls.USER_EVENTS_BY_ID {0}: GET, E DynamicBean (article detail). */
    public static final String ARTICLE = "/api/articles/{0}";
    /** ApiUrls.POST_LIKE/POST_UNLIKE {0}: POST/DELETE; LIKE_ARTICLE/DISLIKE_ARTICLE same on articles. */
    public static final String POST_LIKE = "/api/posts/{0}/like";
    public static final String ARTICLE_LIKE = "/api/articles/{0}/like";
    /**
     * ApiUrls.fetchByCategoryUrl {0}=type: GET {id=targetId,...} top-level CommentALLBean;
     * ApiUrls.pagedUrl {0}=type: GET {targetId,id=commentId} replies with parent; ApiUrls.submitItemUrl {0}: POST J, W.
     */
    public static final String COMMENTS = "/api/comments/{0}";
    /** ApiUrls.starUrl (+type+"/"+id+"/star") POST; unstarUrl (+type+"/"+id+"/unstar") DELETE; itemDetailUrl (+type+"/"+id) DELETE. */
    public static final String COMMENT = "/api/comment/";
    /** ApiUrls.hotItemsUrl {type}/hot/{id}: GET, E, [CommentBean] the item's most liked comments. */
    public static final String HOT_COMMENTS = COMMENT + "{type}/hot/{id}";
    /** ApiUrls.UPLOAD_PICTURE_URL, uploadUrl, FOLLOWED_POSTS: POST multipart {files,resourceType}. */
    public static final String UPLOAD_IMAGES = "/api/upload/images";

    // ---- discussion, polls, article editor, comments' extras, reports, trade cards (FeedsRoutes) ----
    /** ApiUrls.popularUrl: GET, E, [DiscussionTabBean{id,name,key,groupKey}]. */
    public static final String DISCUSSION_TABS = "/api/discussion/tabs";
    /** ApiUrls.fetchWithParamsUrl: GET {groupTagId?,offset,size,lastId?}, E, TagListBean {records[TagBean],lastId,isEnd}. */
    public static final String DISCUSSION_TOPICS = "/api/topics";
    /** ApiUrls.submitObjectUrl: POST J {id,options:[optionId]}, E, VoteBean. */
    public static final String VOTE = "/api/votes";
    /** ApiUrls.POST_EDIT: POST J new article (data = id), PUT J {id,...} update (data {id}); submitting=false saves a draft. */
    public static final String ARTICLES = "/api/articles";
    /** ApiUrls.POST_COLLECT {0}=articleId: GET, E, DynamicBean of one's own article or draft. */
    public static final String ARTICLE_EDIT = "/api/articles/{0}/edit";
    /** ApiUrls.POST_TAGS: GET, E, [DraftBean{id,articleId,title,updateTime}]; ApiUrls.POST_IMAGES: DELETE J[] of draft ids. */
    public static final String ARTICLE_DRAFTS = "/api/articles/drafts";
    /** UrlConfig.ARTICLE_DETAIL {0}=articleId (under EnvConfig.h5Host): GET, HTML page of the article body. */
    public static final String ARTICLE_PAGE = "/article/{0}";
    /** UrlConfig agreement pages {0}=name (under EnvConfig.h5Host): GET, plain HTML page. */
    public static final String AGREEMENT_PAGE = "/agreement/{0}";
    /** UrlConfig share pages *=kind/item (under EnvConfig.h5Host): GET, plain HTML page of the shared post or article (titled by its text when it has no title), or of the profile (profile/{account}: nickname and bio). */
    public static final String SHARE_PAGE = "/share/*";
    /** UrlConfig.BASE_WIKI_URL {0}=code (under EnvConfig.h5Host): GET, HTML page of the stock's wiki (explore.json). */
    public static final String STOCK_WIKI_PAGE = "/wiki/stock/{0}";
    /** UrlConfig.WIKI_DETAIL, WIKI_URL {0}=wiki id (under EnvConfig.h5Host): GET, HTML page of that wiki. */
    public static final String WIKI_PAGE = "/wiki/detail/{0}";
    public static final String WIKI_BANNER_PAGE = "/wiki/{0}";
    /** UrlConfig.NEWS_DETAIL_URL (+market+"/"+id), detailUrl (+id) (under EnvConfig.h5Host): GET, HTML page of the stock news item. */
    public static final String NEWS_PAGE = "/news/*";
    /** UrlConfig.topicUrlPrefix (+"/"+topicId) (under EnvConfig.h5Host): GET, HTML page of the topic. */
    public static final String TOPIC_PAGE = "/topic/{0}";
    /** Plain H5 pages (under EnvConfig.h5Host), their title only: UrlConfig.CREATOR_* {0}=flow|guide|terms|manual, REWARD_LIST, QUESTION, SELECT_AREA, PROFIT_URL_KEY, MY_PROPS_URL. */
    public static final String CREATOR_PAGE = "/creator/{0}";
    public static final String BADGE_REWARDS_PAGE = "/badge/rewards";
    public static final String QUESTION_PAGE = "/question";
    public static final String REGION_PAGE = "/user/region";
    public static final String GAME_PROFIT_PAGE = "/game/profit";
    public static final String MY_PROPS_PAGE = "/props/mine";
    /** The same, for UrlConfig.VIP_PAGE, PAY_RULE, titleLayout, affiliateUrl, VIEWS_ACTIVITY_URL, QR_URL, INSIGHT_URL. */
    public static final String VIP_PAGE = "/vip";
    public static final String PAY_RULE_PAGE = "/pay/rule";
    public static final String COIN_HELP_PAGE = "/help/coins";
    public static final String AFFILIATE_PAGE = "/affiliate";
    public static final String VIEWS_ACTIVITY_PAGE = "/activity/views";
    public static final String DOWNLOAD_PAGE = "/download";
    public static final String INSIGHT_PAGE = "/rank/insight";
    /**
     * H5 pages of the stand-in's data (under EnvConfig.h5Host): UrlConfig.DAILY_QUIZ (the quiz game), WEB_URL with
     * cm=task|tools (the tasks; tools by title), RECHARGE_PATH (the wares), ONE_DOLLAR_URL_KEY (the reward's goal),
     * emojiHelpPath (the emoji sets), VIEWS_TOP (investors by return). Of the session user's data, which the page
     * asks for with the bridge's login token (?token=): WEALTH_PAGE, POINTS_STATE, DIAMOND_BALANCE (balances),
     * leftCloseIcon (coin bills), DEAL_DETAIL (simulated trades).
     */
    public static final String DAILY_QUIZ_PAGE = "/activity/daily-quiz";
    public static final String APP_PAGE = "/app";
    public static final String RECHARGE_PAGE = "/pay/recharge";
    public static final String ONE_DOLLAR_PAGE = "/task/one-dollar";
    public static final String EMOJI_HELP_PAGE = "/help/emoji";
    public static final String VIEWS_TOP_PAGE = "/views/top";
    public static final String WEALTH_PAGE = "/wealth";
    public static final String POINTS_PAGE = "/points";
    public static final String DIAMOND_PAGE = "/pay/diamond";
    public static final String COIN_BILLS_PAGE = "/coins/bills";
    public static final String DEALS_PAGE = "/trade/deals";
    /** UrlConfig.QUESTIONNAIRE_PATH: GET, the investor questionnaire's form; POST form {token,answers}, makes the user a creator and hands the answers to the bridge (creatorQuestionnaireSuccess). */
    public static final String QUESTIONNAIRE_PAGE = "/questionnaire/invest";
    /** UrlConfig.PROPS_MALL_PATH, the game menu's Mall (under EnvConfig.h5Host): GET, HTML page of the goods (game.json). */
    public static final String PROPS_MALL_PAGE = "/props/mall";
    /** The games', game cards' and tasks' links (game.json) {0}=game: GET, HTML page of that game or task. The ad spaces' host-relative links are pages with the ad's title (ContentRoutes.landingPages). */
    public static final String GAME_PAGE = "/game/{0}";
    /** ApiUrls.homeUrl: GET, E, [ViewsBean] investors by the return of their simulated trades. */
    public static final String VIEWS_HOME = "/api/views/home";
    /** ApiUrls.sectionUrl: GET, E, [StockInvestedBean] the traded stocks, most investors first. */
    public static final String VIEWS_SECTIONS = "/api/views/sections";
    /** ApiUrls.FEED_COLLECTIONS: GET, E, [NewsListBean] published articles, newest first, pageIndex/pageSize. */
    public static final String NEWS_LIST = "/api/news/list";
    /** ApiUrls.LINE_DETAIL: GET, R, {ext:{count,PC},kline:[[close,prevClose,date]]} the count days up to time (yyyyMMdd) of code. */
    public static final String LINE_DETAIL = "/api/quote/kline";
    /** ApiUrls.sourceItemsUrl: POST J {source}, E, {targetText} (to the app's language). */
    public static final String TRANSLATE = "/api/translate";
    /** ApiUrls.settingsUrl: GET, E, [EmojiTabBean{id,name,available,thumbnailUrl}]. */
    public static final String EMOJI_SETS = "/api/emoji/tabs";
    /** ApiUrls.EMOJI_SET_BY_ID {0}=emoji set id (int, may carry grouping commas): GET, E, {emojis[{originUrl,...}]}. */
    public static final String EMOJI_SET = "/api/emoji/sets/{0}";
    /** ApiUrls.USER_RECOMMEND: GET, E, "true" when the caller may not comment. */
    public static final String MUTE_STATE = "/api/user/muted";
    /** ApiUrls.USER_GROUPS: GET, E, [ReportReasonBean{category{key,name},reasons[{id,title}]}]. */
    public static final String REPORT_REASONS = "/api/report/reasons";
    /** ApiUrls.USER_TOPIC: POST J {id,type,subType,wellKnownReason,otherReason,furtherMaterial{description,imageUrls}}, E. */
    public static final String REPORTS = "/api/report";
    /** ApiUrls.SAVED_POSTS (open) / RECOMMENDED_POSTS (closed): GET {pageIndex,pageSize,symbol,timeType}, E, PostCloseBean. */
    public static final String TRADE_POSITIONS = "/api/trades/positions";
    public static final String TRADE_CLOSED = "/api/trades/closed";
    /** ApiUrls.POST_LIST: GET, E, {Tag:[hot TagBean]}; ApiUrls.HOT_POSTS: GET {keywords}, E, {Tag:[TagBean]} (tag picker). */
    public static final String HOT_TAGS = "/api/tags/hot";
    public static final String TAG_SEARCH = "/api/tags/search";
    // ApiUrls.POST_CANCEL {0} (delete one's article) is DELETE on ARTICLE.

    // ---- search, messages ----
    /** ApiUrls.SEARCH_ALL: GET {keywords,includes}, SearchAllBean {Symbol,User,Tag,Board}. */
    public static final String SEARCH = "/api/search";
    /** ApiUrls.SEARCH_PAGE, SEARCH_SUGGESTIONS {0}=keywords {1}=limit: GET, [SearchBean{symbol,name,tradable}]. */
    public static final String SEARCH_SYMBOLS = "/api/search/symbols/{0}/{1}";
    /** ApiUrls.STOCKS_BY_CODE (+"/"+code): GET, {symbol,tag,wiki,listing,watching,feedCover}. */
    public static final String STOCK_STATUS = "/api/stocks";
    /** ApiUrls.VIDEOS_BY_TOPIC {0}=code: GET {includes,lastId?,offset,size}, E, ResourceAllBean of articles and videos about a stock. */
    public static final String STOCK_CONTENT = "/api/videos/stock/{code}";
    /** ApiUrls.VIDEOS_BY_USER {0}=type (article or video), {1}=id: GET, E, DynamicBean of one item of that list. */
    public static final String STOCK_CONTENT_ITEM = "/api/videos/";
    /** ApiUrls.VERSION: GET, MessageBean unread counts. */
    public static final String UNREAD = "/api/messages/unread";

    // ---- market data (R unless noted) and watchlist (E) ----
    /** ApiUrls.STOCK_INFO_URL: POST J {info:[codes]}, R [StockBean]. */
    public static final String QUOTES = "/api/quote/stocks";
    /** ApiUrls.KLINE_1D/_1W/_1M/_3M/_1Y = this with {0} = 1d/1w/1m/3m/1y: GET {code}, E LineDetailBean. */
    public static final String KLINE = "/api/quote/kline/{0}";
    /** ApiUrls.HOT_STOCKS (+"0".."3", so the constant ends in "?type="): GET {pageIndex}, E. */
    public static final String HOT_STOCKS = "/api/watchlist/HotStock";
    /** ApiUrls.HOT_STOCK_GROUP (+"0"): GET {pageIndex,limit}, E, same list as HOT_STOCKS. */
    public static final String HOT_STOCK_GROUP = "/api/watchlist/HotStockGroup";
    /** ApiUrls.STOCK_LIST: GET groups; STOCK_LIST+"/"+code: groups holding the code. */
    public static final String GROUPS = "/api/watchlist/groups";
    /** ApiUrls.STOCKS_BY_GROUP (+groupId, no slash, so it ends in "/"): GET codes, POST/DELETE J {stockList}, PUT J {stockList} new order. */
    public static final String GROUP_STOCKS = "/api/watchlist/stocks/";
    /** ApiUrls.STOCK_GROUPS: POST J {groupName} create, PUT J {groupIdList} reorder; +"/"+id PUT rename, DELETE. */
    public static final String GROUP = "/api/watchlist/group";
    /** ApiUrls.STOCK_GROUP_ITEMS: PUT J {groupList,stockId}, DELETE J {stockId}. */
    public static final String STOCK_GROUP_ITEMS = "/api/watchlist/stock-groups";

    /** ApiUrls.MINUTE_LINES_URL: GET {code:"A,B"}, R {code: LineInfoBean{code,PC,count,data[{price,time}]}}. */
    public static final String MINUTES = "/api/quote/minutes";
    /** ApiUrls.WITH_PARAMS_URL: GET {market,num,page,sort (0 highest change first, -1 reversed)}, R [MaketTradeBean] boards of a market by change. */
    public static final String BOARDS = "/api/quote/boards";
    /** ApiUrls.BY_CODE_URL (+"?code="): GET, W {code: MarketBoardBean with stocklist}. */
    public static final String BOARD = "/api/quote/board";
    /** ApiUrls.WITH_PARAMS_SECONDARY_URL, _TERTIARY_URL: GET {code,num,page,sort}, R text {N,N_en,QC,stocklist[StockBean]}. */
    public static final String BOARD_STOCKS = "/api/quote/board-stocks";
    public static final String TRADE_STOCKS = "/api/quote/trade-stocks";
    /** ApiUrls.WITH_PARAMS_QUATERNARY_URL: GET {code (x_vol.MKT | x_chg.MKT),num,sort (0 top first, -1 reversed)}, R [StockBean] + top-level totalUpDownFlat. */
    public static final String HOT_GROUP = "/api/quote/hot-group";
    /** ApiUrls.PARSED_URL: GET, W [StockBean] index bar. */
    public static final String INDEX_BAR = "/api/quote/parsed";
    /** ApiUrls.PARSED_SECONDARY_URL: GET {market}, W MarketStatusBean {market,status (1 open, 2 closed),remark,updateTime}. */
    public static final String MARKET_STATUS = "/api/quote/parsed-secondary";
    /** ApiUrls.DEFAULT_PARSED_URL: GET, W {cn:[index codes],hk:[],us:[]}. */
    public static final String MARKET_INDICES = "/api/quote/default";
    /** ApiUrls.PLAIN_URL: GET {includes:"favor"|"discuss",showAll,size}, E TopStockBean {favor[],discuss[]}. */
    public static final String TOP_STOCKS = "/api/quote/plain";
    /** ApiUrls.DEFAULT_URL: GET, E MarketRecommentBean {daily[],hotboard[]}. */
    public static final String RECOMMEND = "/api/market/recommend";
    /** ApiUrls.USER_RANK_BY_ID (+"/"+code): GET, E StockStatsBean; USER_RANK_PAGED: GET {symbol}, E [ExploreConceptsBean]. */
    public static final String STOCK_STATS = "/api/stocks/stats";
    public static final String STOCK_CONCEPTS = "/api/stocks/concepts";
    /** ApiUrls.STOCK_GROUP_SORT {0}=code {1}=0: PUT, E, move the code to the top of the default list. */
    public static final String STOCK_SORT = "/api/watchlist/stocks/{0}/sort/{1}";

    // ---- broker trading (TradeRoutes) ----
    /** EnvConfig.authUrl (broker login page): GET, HTML login form; POST form {login,password}, HTML page that hands {token:KhTokenBean,accounts:[{accountKey,currency}]} to the JS bridge (saveToClose). */
    public static final String T_AUTH = "/api/trading/auth";
    /** ApiUrls.REFRESH_TOKEN_URL {0}=refreshToken: PUT, W, a new KhTokenBean; HTTP 401 (code 1401) when unknown. */
    public static final String T_TOKEN = "/api/trading/token/{0}";
    /** ApiUrls.ACCOUNT_LIST_URL (= BALANCE_URL): GET, E, UserTotalBean. Every trading call: Authorization "Bearer accessToken", Account accountKey. */
    public static final String T_BALANCE = "/api/trading/balance";
    /** ApiUrls.ORDER_LIST_URL (= POSITIONS_URL): GET {sortKey,sortSide}, E [PositionsBean]; ORDER_DETAIL_URL (+"/"+symbol): one PositionsBean (amount 0 when none). */
    public static final String T_POSITIONS = "/api/trading/positions";
    /** ApiUrls.ORDER_BY_NO_URL {0}=currency: GET, E, rate to USD. */
    public static final String T_FX = "/api/trading/fx/{0}";
    /** ApiUrls.formattedListUrl {0}=symbol: GET, E, InstrumentSymbolBean. */
    public static final String T_INSTRUMENT = "/api/trading/instruments/{0}";
    /** ApiUrls.MODIFY_ORDER_URL: POST J {amount,orderPrice,side,orderType,symbol}, E OrderCheckBean; 1101 lot, 1102 price, 1103 cash, 1104 shares. */
    public static final String T_PRECHECK = "/api/trading/orders/precheck";
    /** ApiUrls.CANCEL_ORDER_URL (= SUBMIT_ORDER_URL): POST J order, E order id (place); DELETE J {orderIds}, E count (cancel). */
    public static final String T_ORDERS = "/api/trading/orders";
    /** ApiUrls.OPEN_ORDERS_URL: GET {countryCode}, E [OrderOpenBean] working orders. */
    public static final String T_OPEN_ORDERS = "/api/trading/orders/open";
    /** ApiUrls.ORDERS_BY_STATUS_URL: GET {statusFilter:Filled|Invalid,countryCode}, E [OrderOpenBean]. */
    public static final String T_ORDERS_BY_STATUS = "/api/trading/orders/status";
    /** ApiUrls.ORDER_HISTORY_URL: GET {lastLogId,size,statusFilter,from}, W {code,message,time,data[OrderOpenBean]} newest first. */
    public static final String T_HISTORY = "/api/trading/orders/history";
    /** ApiUrls.MESSAGE_SETTINGS: POST J {ContextId,ReferenceId}, W, subscribes an open order stream. */
    public static final String T_SUBSCRIBE = "/api/trading/stream/subscribe";
    /** ApiUrls.WS_BASE_URL (+contextId): the order stream websocket, little-endian frames. */
    public static final String T_STREAM = "/openapi/streamingws/connect";

    // ---- explore, rankings, trading contest, news, wiki (ExploreRoutes, data/explore.json) ----
    /** ApiUrls.USER_DETAIL (+key, no slash): GET, E, ExploreAllHotBean {info{id,name},fieldMask,records,...} of a collection. */
    public static final String COLLECTION = "/api/feeds/space/";
    /** ApiUrls.PAGED_ITEMS (+"/"+category): GET {size,lastId?}, E, {lastId ("0" on the last page),list[RecommendedUser]}. */
    public static final String AUTHOR_LISTS = "/api/user/recommended-authors";
    /** ApiUrls.FEED_COMMENTS: GET {symbol?}, E, [RankBean] rankings (holding the symbol). */
    public static final String RANKINGS = "/api/ranks";
    /** ApiUrls.USER_HISTORY: GET, E, [ExploreConceptsBean] every ranking as a concept tile. */
    public static final String RANKING_CONCEPTS = "/api/explore/concepts";
    /** ApiUrls.FOLLOWED_RANKS: GET, E, [RankBean] the caller's followed rankings ([] logged out). */
    public static final String RANKINGS_FOLLOWED = "/api/ranks/followed";
    /** ApiUrls.STOCK_LIST_UPDATE: POST J {code} follow; ApiUrls.STOCK_SEARCH: DELETE J {code} unfollow. */
    public static final String RANKING_FOLLOW = "/api/ranks/follow";
    /** ApiUrls.FORMATTED_URL_PATTERN {0}=targetType (rank|board) {1}=code: GET, E, RecommendStockDetailBean. */
    public static final String RANKING_DETAIL = "/api/market/{0}/{1}";
    /** Image prefixes (+code): ApiUrls.RANKING_BG_URL, RANK_SHARE_IMAGE, BOARD_ICON_URL; under COS. */
    public static final String RANKING_BG = "/api/cos/rank/bg/";
    public static final String RANKING_SHARE_IMAGE = "/api/cos/rank/share/";
    public static final String BOARD_ICON = "/api/cos/board/icon/";
    /** ApiUrls.SECONDARY_URL: GET, E, the current season id. */
    public static final String CONTEST_SEASON = "/api/contest/season";
    /** ApiUrls.QUATERNARY_URL: GET, E, [RankTabBean{id,type}]. */
    public static final String CONTEST_TABS = "/api/contest/tabs";
    /** ApiUrls.WITH_CONTEXT_URL: GET {seasonId,rankType (1 week, else total),limit?}, E, WeekListBean plus the caller's WeekStatisticBean fields. */
    public static final String CONTEST_RANK = "/api/contest/week-rank";
    /** ApiUrls.TERTIARY_URL: GET {seasonId,rankType}, E, WeekStatisticBean of the caller. */
    public static final String CONTEST_ME = "/api/contest/week-statistic";
    /** ApiUrls.QUINARY_URL: GET, E, {hasPermission,usableNumber}; ApiUrls.SENARY_URL: GET, E, use one free view (code 4003 when none left). */
    public static final String CONTEST_VIEWS = "/api/contest/view-permission";
    public static final String CONTEST_VIEW_USE = "/api/contest/view-consume";
    /** ApiUrls.USER_ARTICLES: GET {offset,size,lastId?}, E, DynamicAllBean of the contest's opinion posts. */
    public static final String CONTEST_POSTS = "/api/views/feed";
    /** ApiUrls.FEED_ARTICLES: GET {pageIndex} (1 = today), E, NewsFlashBean of that day. */
    public static final String NEWS_FLASH = "/api/news/flash";
    /** ApiUrls.FEED_MESSAGES: GET {stockId,pageIndex,pageSize}, W, {code,data:{data:[{id,title,link,imageUrl,publishTime}]}}. */
    public static final String STOCK_NEWS = "/api/news/stock";
    /** ApiUrls.WIKI_LIST (StockRequest.requestBw): GET {offset,size,includes}, E, WikBean {records,isEnd,total}. */
    public static final String WIKIS = "/api/wiki";

    // ---- video (VideoRoutes, data/video.json) ----
    /** ApiUrls.VIDEOS: GET {lastId?,size?}, E, ResourceAllBean of videos; VIDEO_COMMENTS {0}=userId: the same for one author. */
    public static final String VIDEOS = "/api/videos";
    public static final String USER_VIDEOS = "/api/videos/user/{0}";
    /** ApiUrls.VIDEO_DETAIL {0}=id: GET, E, DynamicBean; DELETE, E, one's own video; VIDEO_BY_SLUG {0}=id: GET, W, GetVideoDraftRsp of one's own video. */
    public static final String VIDEO = "/api/videos/{0}";
    public static final String VIDEO_DRAFT = "/api/videos/{0}/draft";
    /** ApiUrls.VIDEO_POST: POST J {fileIds:[...]}, E, {fileId: VideoSignBean} with play urls. */
    public static final String VIDEO_SIGN = "/api/videos/sign";
    /** ApiUrls.filesByIdsUrl: GET {fileIds} (comma-separated), E, the same as VIDEO_SIGN; registered before VIDEO. */
    public static final String VIDEO_FILES = "/api/videos/files";
    /** ApiUrls.likeVideoUrl/unlikeVideoUrl {0}=id: POST like, DELETE unlike, E. */
    public static final String VIDEO_LIKE = "/api/videos/{0}/like";
    /** ApiUrls.POST_REPLY_UPDATE: POST J {content,relatedIds,resourceId|streamParams{vid},coverImgUrl}, W, PublishVideoRsp. */
    public static final String VIDEO_PUBLISH = "/api/videos/publish";
    /** ApiUrls.POST_UPLOAD_VIDEO: POST multipart {videoFile,coverFile?}, W, UploadVideoRsp {data{videoResourceId,coverUri}}. */
    public static final String UPLOAD_VIDEO = "/api/upload/video";

    /** ApiUrls.marketPriceWsUrl: the quote websocket (already webHost + this path in the code). */
    public static final String QUOTE_WS = "/api/marketprice/ws/";
}
