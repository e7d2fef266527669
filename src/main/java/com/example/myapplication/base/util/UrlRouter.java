/*
 * Routes deep links and web URLs to app screens. Most entry points reach routeUriInternal, which
 * chooses by scheme and host. The custom scheme goes to routeSchemePath, which matches substrings
 * of the path and uses the "id" query parameter as the code. Hosts in StockConfig.hostNames go to
 * routeHttpScheme, which matches path segments. Anything else opens outside the app or through
 * openInWebOrBrowser. That method and isWebHost check MainApi's host list to choose between the
 * in-app WebViewNoTitleActivity and an ACTION_VIEW intent. The boolean results report whether a
 * link counts as handled, and most branches return true even when they fall back to the web.
 */
package com.example.myapplication.base.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainActivity;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.activity.WebViewAdActivity;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.bean.AdsBean;
import com.example.myapplication.bean.CommentBean;
import com.example.myapplication.bean.CommentTargetBean;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.main.home.activity.DiscussionListActivity;
import com.example.myapplication.main.home.activity.TagDetailActivity;
import com.example.myapplication.main.home.activity.TopicDetailActivity;
import com.example.myapplication.main.market.activity.MarketHomeActivity;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.me.activity.UserCommentDetailActivity;
import com.example.myapplication.main.me.activity.UserFollowActivity;
import com.example.myapplication.main.me.activity.UserMedalActivity;
import com.example.myapplication.main.me.set.EmptyActivity;
import com.example.myapplication.main.me.set.FeedBackActivity;
import com.example.myapplication.main.ranking.RankingDetailActivity;
import com.example.myapplication.main.ranking.activity.ViewRankTabActivity;
import com.example.myapplication.main.video.activity.ContinuousVideoListActivity;

import java.util.Arrays;
import java.util.List;

public class UrlRouter {

    /**
     * Builds the CommentBean that UserCommentDetailActivity takes. The target title is always the
     * fixed text "H5", whatever the link holds.
     */
    private static CommentBean createCommentBean(String commentId, boolean isReply, String parentId, String targetId, String targetType) {
        CommentBean commentBean = new CommentBean();
        commentBean.setReply(isReply);
        commentBean.setParentId(parentId);
        commentBean.setId(commentId);
        CommentTargetBean commentTargetBean = new CommentTargetBean();
        commentTargetBean.setId(targetId);
        commentTargetBean.setType(targetType);
        commentTargetBean.setTitle("H5");
        commentBean.setTarget(commentTargetBean);

        return commentBean;
    }

    /**
     * 处理Intent
     */
    public static void openIntent(Activity activity, Intent intent) {
        // An intent with no data is ignored without any signal to the caller.
        if (intent != null && intent.getData() != null) {
            Uri data = intent.getData();
            routeUri(activity, data);
        }
    }

    /**
     * 处理单个url
     */
    public static void openUrl(Activity activity, String url) {
        openUrlWithMimeType(activity, url, null);
    }

    /**
     * An empty url returns without doing anything. A MIME type is set only when one is given. Any
     * failure from startActivity, such as ActivityNotFoundException when nothing can view the URI,
     * is printed and swallowed.
     */
    public static void openUrlWithMimeType(Activity activity, String url,
            String mimeType) {
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);

            if (!TextUtils.isEmpty(mimeType)) {
                intent.setDataAndType(uri, mimeType);
            } else {
                intent.setData(uri);
            }

            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析Uri
     */
    public static boolean routeUri(Activity activity, Uri uri) {
        // Same as routePushUri with fromPush false, so both fromPush and internal are false.
        return routePushUri(activity, uri, false);
    }

    /** Routes uri in the app; a page the app does not handle opens on the web. */
    public static boolean routeUriWithBrowserFallback(Activity activity, Uri uri, boolean internal) {
        // The internal flag matters only when a custom-scheme path matches nothing. With true,
        // routeSchemePath returns false without starting EmptyActivity.
        return routeUriInternal(activity, uri, false, internal);
    }

    public static boolean routePushUri(Activity activity, Uri uri, boolean fromPush) {
        // When fromPush is true, a link on an unknown host goes straight to an ACTION_VIEW intent,
        // skipping the in-app web check.
        return routeUriInternal(activity, uri, fromPush, false);
    }

    public static boolean routeUriInternal(Activity contextActivity, Uri uri, boolean fromPush, boolean internal) {
        if (uri == null) {
            return false;
        }
        String uriStr = uri.toString();
        // These lines log every part of the URI at error level for diagnosis. The "token" label
        // shows the "path" query parameter.
        Logger.error("showSchemeIntent", "Url : " + uriStr);
        String scheme = uri.getScheme();
        Logger.error("showSchemeIntent", "Scheme : " + scheme);
        String host = uri.getHost();
        Logger.error("showSchemeIntent", "Host : " + host);

        Logger.error("showSchemeIntent", "Path : " + uri.getPath());
        Logger.error("showSchemeIntent", "Query : " + uri.getQuery());
        Logger.error("showSchemeIntent", "Authority : " + uri.getAuthority());
        Logger.error("showSchemeIntent", "token : " + uri.getQueryParameter("path"));
        Logger.error("showSchemeIntent", "Segments : " + uri.getPathSegments());
        Logger.error("showSchemeIntent", "QueryParameterNames : " + uri.getQueryParameterNames());
        Logger.error("showSchemeIntent", "SchemeSpecificPart : " + uri.getSchemeSpecificPart());

        String appPath = uri.getPath();
        Logger.error("showSchemeIntent", "appPath : " + appPath);
        // The custom scheme is compared case-insensitively. For every route in routeSchemePath,
        // the link's "id" query parameter becomes the code.
        if (scheme.equalsIgnoreCase("saxo")) {
            String id = uri.getQueryParameter("id");
            Logger.error("showSchemeIntent", "code : " + id);
            return routeSchemePath(contextActivity, appPath, id, uri, internal);
        } else if (Arrays.asList(StockConfig.hostNames).contains(host)) {
            // Strips the leading slash, so "/alice/post/42" becomes "alice/post/42". A path of "/"
            // or an empty path becomes "", and routeHttpScheme then opens the URL on the web.
            String paths = !TextUtils.isEmpty(appPath) && appPath.length() > 1 ?
                appPath.substring(1, appPath.length()) : "";
            return routeHttpScheme(contextActivity, paths, uri, internal);
        } else {
            if (fromPush) {
                openUrl(contextActivity, uriStr);
            } else {
                openInWebOrBrowser(contextActivity, uriStr);
            }
            // Links on unknown hosts always count as handled.
            return true;
        }
    }

    public static boolean routeAd(Activity fromActivity, AdsBean adsBean) {
        // Ads marked open-outside or internal take the general routing with pageFormLink.
        // Open-outside also acts as fromPush, so a link on an unknown host launches ACTION_VIEW
        // directly. All other ads show the template link in WebViewAdActivity.
        if (adsBean.isOpenOutsideApp() || adsBean.isInternal()) {
            return routeUriInternal(fromActivity, Uri.parse(adsBean.getPageFormLink()), adsBean.isOpenOutsideApp(), false);
        } else {
            WebViewAdActivity.start(fromActivity, adsBean.getPageFromLinkTemplate());
            return true;
        }
    }

    public static boolean routeHttpScheme(Activity activity, String path, Uri uri, boolean internal) {
        String uriStr = uri.toString();

        if (TextUtils.isEmpty(path)) {
            openInWebOrBrowser(activity, uriStr);
            return true;
        }

        // String.split drops trailing empty strings, so "alice/" gives the single segment
        // ["alice"]. "a//b" gives three segments with an empty one in the middle.
        String[] paths = path.split("/");
        Logger.info("info", "打印数组：" + Arrays.toString(paths));
        if (paths.length == 1) {
            String firstPath = paths[0];
            // A single segment matches "home" or "market". Any other single segment counts as an
            // account code if CommonUtils.isValidAccount accepts it, and otherwise opens on the
            // web.
            if (firstPath.equalsIgnoreCase("home")) {
                MainActivity.start(activity);
                return true;
            } else if (firstPath.equalsIgnoreCase("market")) {
                try {
                    // seasonId may be null. It is stored as MainApp's page name before the market
                    // home opens, and the market home still opens if storing it throws.
                    String seasonId = uri.getQueryParameter("seasonId");
                    MainApp.getInstance().setPageName(seasonId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MarketHomeActivity.start(activity, "");
            } else {
                Logger.info("kaka=","test=="+"path="+CommonUtils.isValidAccount(path));
                if(CommonUtils.isValidAccount(path)) {
                    AuthorHomeActivity.startByCode(activity, path);
                    return true;
                } else {
                    openInWebOrBrowser(activity, uriStr);
                    return true;
                }
            }
            return true;
        } else {
            String firstPath = paths[0];
            String secondPath;
            // A section keyword as the first segment is itself the route key. Otherwise the first
            // segment is a user id and the second segment selects the route. For example "topic/7"
            // routes as "topic" with code "7", and "alice/post/42" routes as "post" with code
            // "42".
            if (firstPath.equalsIgnoreCase("topic") || firstPath.equalsIgnoreCase("wiki")
                    || firstPath.equalsIgnoreCase("themes") || firstPath.equalsIgnoreCase("tag")
                    || firstPath.equalsIgnoreCase("stock") || firstPath.equalsIgnoreCase("shareviews")
                    || firstPath.equalsIgnoreCase("dailyquiz") || firstPath.equalsIgnoreCase("explore")
                    || firstPath.equalsIgnoreCase("game") || firstPath.equalsIgnoreCase("set")) {
                secondPath = firstPath;
            } else {
                //firstPath表示用户id
                secondPath = paths[1];
            }

            // The code is always the last segment, so "tag/a/b" opens tag "b".
            String code = paths[paths.length - 1];
            Logger.log("==showHttpSchemeActivity=code=" + code);
            if (secondPath.equalsIgnoreCase("article")) {
                AuthorNewsDetailActivity.start(activity, code);
                return true;
            } else if (secondPath.equalsIgnoreCase("post")) {
                StockPostsDetailActivity.start(activity, code);
                return true;
            } else if (secondPath.equalsIgnoreCase("video")) {
                ContinuousVideoListActivity.Companion.launchFromResource(activity, code, null);
                return true;
            } else if (secondPath.equalsIgnoreCase("topic")) {
                TopicDetailActivity.start(activity, code);
                return true;
            } else if (secondPath.equalsIgnoreCase("wiki")) {
                WebViewNoTitleActivity.startWithCode(activity, UrlConfig.getH5UrlWithId(UrlConfig.WIKI_DETAIL, code), code);
                return true;
            } else if (secondPath.equalsIgnoreCase("themes")) {
                RankingDetailActivity.start(activity, code);
                return true;
            } else if (secondPath.equalsIgnoreCase("tag")) {
                TagDetailActivity.startById(activity, code);
                return true;
            } else if (secondPath.equalsIgnoreCase("stock")) {
                StockDetailActivity.openBySymbol(activity, code);
                return true;
            } else if (secondPath.equalsIgnoreCase("followers")) {
                // For "alice/followers", the first segment "alice" is passed as both user
                // arguments.
                UserFollowActivity.start(activity, firstPath, firstPath);
                return true;
            } else if (secondPath.equalsIgnoreCase("following")) {
                UserFollowActivity.startWithTab(activity, 1, firstPath, firstPath);
                return true;
            } else if (secondPath.equalsIgnoreCase("status")) {
                // A status link needs a third segment. "alice/status/post/99" opens a non-reply
                // bean whose id and parent id are both "99", with target type "post". Any other
                // third segment, as in "alice/status/99", builds a reply from the id, targetId and
                // type query parameters.
                if (paths.length < 3) {
                    openInWebOrBrowser(activity, uriStr);
                    return true;
                }
                String deepPath = paths[2];
                if (deepPath.equalsIgnoreCase("article") || deepPath.equalsIgnoreCase("post") || deepPath.equalsIgnoreCase("video") || deepPath.equalsIgnoreCase("topic")) {
                    UserCommentDetailActivity.start(activity, createCommentBean(code, false, code, "", deepPath));
                } else {
                    UserCommentDetailActivity.start(activity, createCommentBean(code, true, uri.getQueryParameter("id"), uri.getQueryParameter("targetId"), uri.getQueryParameter("type")));
                }
                return true;
            } else if (secondPath.equalsIgnoreCase("dailyquiz")) {
                // Any segments after "dailyquiz" are ignored.
                WebViewNoTitleActivity.start(activity, UrlConfig.getH5Url(UrlConfig.DAILY_QUIZ));
                return true;
            } else if (secondPath.equalsIgnoreCase("trade_rank")) {
                ViewRankTabActivity.start(activity);
                return true;
            } else if (secondPath.equalsIgnoreCase("explore")) {
                try {
                    // This branch has at least two segments, so paths[1] exists. An unmatched
                    // sub-page such as "explore/other" still returns true without opening
                    // anything, and the same holds for game and set.
                    if (paths[1].equals("topic")) {
                        DiscussionListActivity.start(activity);
                    }

                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Throwable e2) {
                    }
                } catch (Throwable e3) {
                }

                return true;
            } else if (secondPath.equalsIgnoreCase("game")) {
                try {
                    try {
                        if (paths[1].equals("task_center")) {
                            // ARouter resolves these route strings to screens at runtime.
                            ARouter.getInstance().build("/westmoneyapp/ACT_TASK_CENTER").navigation();
                        } else if (paths[1].equals("task_raiders")) {
                            ARouter.getInstance().build("/westmoneyapp/ACT_GAME_WALKTHROUGH").navigation();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {
                }

                return true;
            } else if (secondPath.equalsIgnoreCase("set")) {
                try {
                    try {
                        if (paths[1].equals("push")) {
                            ARouter.getInstance().build("/westmoneyapp/ACT_ACCOUNT_PUSH_SET").navigation();
                        } else if (paths[1].equals("third_account")) {
                            ARouter.getInstance().build("/westmoneyapp/ACT_ACCOUNT_BIND_SET").navigation();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Throwable e) {
                }

                return true;
            } else {
                // An unrecognized second segment falls back to the web and still counts as
                // handled.
                openInWebOrBrowser(activity, uriStr);
                return true;
            }
        }
    }


    public static boolean routeSchemePath(Activity activity, String path, String code, Uri uri, boolean internal) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Only a leading "//" is removed, and a single leading slash is kept. That is harmless
        // because every test below uses contains.
        if (path.startsWith("//")) {
            path = path.substring(2, path.length());
        }
        Logger.error("showSchemeActivity", "path : " + path);
        // The tests run in order and the first substring match wins. A path containing both
        // "post_detail" and "stock_detail" opens the post, because post_detail is tested first.
        if (path.contains("ListDetailVC")) {
            RankingDetailActivity.start(activity, code);
        } else if (path.contains("article_detail")) {
            AuthorNewsDetailActivity.start(activity, code);
        } else if (path.contains("video_detail")) {
            ContinuousVideoListActivity.Companion.launchFromResource(activity, code, null);
        } else if (path.contains("post_detail")) {
            StockPostsDetailActivity.start(activity, code);
        } else if (path.contains("kol_home")) {
            AuthorHomeActivity.startByCode(activity, code);
        } else if (path.contains("topic_detail")) {
            TopicDetailActivity.start(activity, code);
        } else if (path.contains("wiki_detail")) {
            WebViewNoTitleActivity.startWithCode(activity, UrlConfig.getH5UrlWithId(UrlConfig.WIKI_DETAIL, code), code);
        } else if (path.contains("comment_detail")) {
            String isReply = uri.getQueryParameter("isReply");
            boolean isReplybool = true;
            // Only the exact value "1" marks a reply; a missing or different value means not a
            // reply.
            if ("1".equals(isReply)) {
                isReplybool = true;
            } else {
                isReplybool = false;
            }
            String parentId = uri.getQueryParameter("parentId");
            String targetId = uri.getQueryParameter("targetId");
            String targetType = uri.getQueryParameter("targetType");
            String targetTitle = uri.getQueryParameter("targetTitle");

            UserCommentDetailActivity.start(activity, createCommentBean(code, isReplybool, parentId, targetId, targetType));
        } else if (path.contains("stock_detail")) {
            StockDetailActivity.openBySymbol(activity, code);
        } else if (path.contains("focus_page")) {
            UserFollowActivity.startMyFollow(activity);
        } else if (path.contains("order_home") || path.contains("trade_rank")) {
            ViewRankTabActivity.start(activity);
        } else if (path.contains("hashtag")) {
            // name may be null when the link has no "name" parameter; the tag is built with
            // whatever was read.
            String name = uri.getQueryParameter("name");
            TagBean tagBean = new TagBean();
            tagBean.setId(code);
            tagBean.setName(name);

            TagDetailActivity.start(activity, tagBean);
        } else if (path.contains("badge_center")) {
            // Opens the medal page for the user id stored under "bind_uid" in UserSession, and the
            // link's code is ignored.
            UserMedalActivity.start(activity, UserSession.getString("bind_uid"));
        } else if (path.contains("dailyquiz")) {
            WebViewNoTitleActivity.start(activity, UrlConfig.getH5Url(UrlConfig.DAILY_QUIZ));
        } else if (path.contains("market")) {
            try {
                String seasonId = uri.getQueryParameter("seasonId");
                MainApp.getInstance().setPageName(seasonId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            MarketHomeActivity.start(activity, "");
        } else if (path.contains("feedBack")) {
            FeedBackActivity.start(activity);
        } else if (path.contains("chat")) {
            // The code is handed to the chat screen as the "sessionId" extra.
            ARouter.getInstance().build("/westmoneyapp/ACT_IM_CHAT").withSerializable("sessionId", code).navigation();
        } else if (path.contains("task_center")) {
            ARouter.getInstance().build("/westmoneyapp/ACT_TASK_CENTER").navigation();
        } else if (path.contains("task_raiders")) {
            ARouter.getInstance().build("/westmoneyapp/ACT_GAME_WALKTHROUGH").navigation();
        } else if (path.contains("m_web")) {
            // The "url" parameter is passed through UrlConfig.toH5Url. The result opens in the app
            // only when isWebHost accepts it, and otherwise goes to ACTION_VIEW. A missing url
            // returns true with nothing opened.
            String url = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            String h5Url = UrlConfig.toH5Url(url);
            if (isWebHost(h5Url)) {
                WebViewNoTitleActivity.start(activity, h5Url);
            } else {
                openUrl(activity, h5Url);
            }
        } else if (path.contains("set/push")) {
            ARouter.getInstance().build("/westmoneyapp/ACT_ACCOUNT_PUSH_SET").navigation();
        } else if (path.contains("set/third_account")) {
            ARouter.getInstance().build("/westmoneyapp/ACT_ACCOUNT_BIND_SET").navigation();
        } else {
            // An unmatched path returns false. EmptyActivity is shown only when the route did not
            // come from an internal caller.
            if (!internal) {
                EmptyActivity.start(activity);
            }
            return false;
        }
        return true;
    }


    /**
     * Returns true only for http or https URLs whose host is in MainApi's host list or in
     * StockConfig.hostNames. For example an ftp URL on a known host returns false.
     */
    private static boolean isWebHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri parsed = Uri.parse(url);
        String urlScheme = parsed.getScheme();
        String urlHost = parsed.getHost();
        if (urlHost == null || urlScheme == null
                || !(urlScheme.equalsIgnoreCase("http") || urlScheme.equalsIgnoreCase("https"))) {
            return false;
        }
        List<String> webHosts = MainApi.getInstance().getHostList();
        return (webHosts != null && webHosts.contains(urlHost))
                || Arrays.asList(StockConfig.hostNames).contains(urlHost);
    }

    /**
     * 优先判断符合内嵌host, 符合就用内嵌webview，其他网页调用浏览器
     */
    private static void openInWebOrBrowser(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Unlike isWebHost, only MainApi's host list is checked here and the scheme is not. A URL
        // on a StockConfig host that is missing from that list goes to ACTION_VIEW.
        List<String> webHosts = MainApi.getInstance().getHostList();
        String urlHost = Uri.parse(url).getHost();
        if (webHosts != null && webHosts.contains(urlHost)) {
            WebViewNoTitleActivity.startInnerWeb(activity, url);
        } else {
            openUrl(activity, url);
        }
    }

}
