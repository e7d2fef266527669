/*
 * Hosts an H5 page in a bridge-enabled WebView under a top bar, and lets the page drive native
 * screens. start packs the URL, title and two flags into the Intent, and handleExtras reads them
 * back before initViewState runs. initViewState then registers the JsApi handlers, installs the
 * chrome and web clients, and either loads the URL or restores saved state. Bridge callbacks open
 * other activities, post EventBus tab events, store share text or open share dialogs; the top
 * bar's right button at index 1 shares the current page. The url and pageTitle fields follow each
 * loaded page, so a later share uses the latest page.
 */
package com.example.myapplication.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;


import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.statusbar.StatusBarUtils;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.dsbridgeJsApi.DefaultJsApi;
import com.example.myapplication.base.dsbridgeJsApi.JsApi;
import com.example.myapplication.base.util.H5UrlBuilder;
import com.example.myapplication.base.util.ProgressChromeClient;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.base.view.ProgressWebView;
import com.example.myapplication.bean.H5ActivityBean;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.bean.eventbus.EventMainTabIndex;
import com.example.myapplication.bean.eventbus.EventMallBuyBean;
import com.example.myapplication.dialog.EditPostDialog;
import com.example.myapplication.dialog.ShareLinkDialog;
import com.example.myapplication.main.api.KhSessionManager;
import com.example.myapplication.main.home.activity.DiscussionListActivity;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.me.activity.GoogleWaresActivity;
import com.example.myapplication.main.me.set.AccountWestActivity;
import com.example.myapplication.main.ranking.RankingDetailPosterActivity;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

/**
 * Each handler and lifecycle override below reads the fields set in handleExtras or updated by the
 * web clients, so those fields hold the state shared between the page and the native side.
 */
@Deprecated
public class WebViewActivity extends BaseLoadSirActivity implements View.OnTouchListener {

    /**
     * Created in initWebView; the lifecycle overrides null-check it because they can run when it
     * was never assigned.
     */
    private ProgressWebView webView;
    /**
     * Starts as the Intent URL and is replaced by each finished page's URL in onPageFinished.
     * shareCurrentPage reads the current value, while the close-icon check in initViewState reads
     * the initial one.
     */
    private String url;
    private String title;
    /**
     * Set by the page through wikiSubtitle; when it is empty, sharing falls back to a string
     * resource.
     */
    private String shareContent;
    /**
     * Seeded from the Intent title and then overwritten by every received page title, even when
     * enableHtmlTitle is false; it becomes the share summary.
     */
    private String pageTitle;
    private boolean enableWebBack = false; //返回键是否可用
    private boolean enableHtmlTitle = false; //URL属性是否用HTML中的Title
    /**
     * Kept as a field so onActivityResult can forward results to it; it stays null until
     * initWebClient runs.
     */
    private ProgressChromeClient chromeClient;


    /**
     * This short form enables both in-page back navigation and the HTML title in the top bar.
     */
    public static void start(Context context, String url, String title) {
        start(context, url, title, true, true);
    }

    /**
     * The extra keys must match those read in handleExtras. A boolean left unset there reads as
     * false.
     */
    public static void start(Context context, String url, String title, boolean enableWebBack, boolean enableHtmlTitle) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(Keys.KEY_URL, url);
        intent.putExtra(Keys.KEY_TITLE, title);
        intent.putExtra(Keys.KEY_ENABLE_WEB_BACK, enableWebBack);
        intent.putExtra(Keys.KEY_ENABLE_HTML_TITLE, enableHtmlTitle);
        context.startActivity(intent);
    }

    @Override
    protected boolean isTopBarEnabled() {
        return true;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return false;
    }

    /**
     * Only index 1 has an action (share); every other index is ignored.
     */
    @Override
    public void onRightClick(int index) {
        if (index == 1) {
            shareCurrentPage();
        }
    }

    /**
     * Rewrites a host substring, resolves the URL through UrlConfig's callback, then builds a
     * ShareBean with an empty image URL and shows the link dialog.
     */
    private void shareCurrentPage() {
        String realUrl = url;
        // The rewrite runs only when the substring is found after position 0, so a URL that starts
        // with it is passed on unchanged.
        if(url.indexOf("www.portal10.example")> 0)
        {
            realUrl= url.replace("www.portal10.example","www.portal.example");
        }
        Logger.info("webdev","==share()=url="+realUrl);
        UrlConfig.resolveUrl(activity, realUrl, new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(final String realUrl) {
                String imgUrl = "";
                // The summary is the latest page title, not the title the Intent was started with.
                final String summary = pageTitle;
                String content = shareContent;
                if (TextUtils.isEmpty(content)) {
                    content = activity.getString(R.string.share_content_1);
                }
                final ShareBean shareBean = new ShareBean(summary, realUrl, content, imgUrl);
                ShareLinkDialog dialog = ShareLinkDialog.newInstance();
                // The dialog shows the resolved URL, not the raw field value.
                dialog.setShareContent(realUrl);
                dialog.show(getSupportFragmentManager(), "dialog");

                // The listener is attached after show. Copy-link uses the resolved URL string,
                // while the other buttons receive the whole ShareBean.
                dialog.setListener(new ShareLinkDialog.LinkShareListener() {
                    @Override
                    public void viewClick(int viewId) {
                        if (viewId == R.id.ll_share_wx) {
                            WeChatShareHelper.shareLink(activity, shareBean);
                        } else if (viewId == R.id.ll_share_pyq) {
                            WeChatShareHelper.shareLinkToTimeline(activity, shareBean);
                        } else if (viewId == R.id.ll_share_link) {
                            ShareHelper.copyToClipboard(realUrl, activity);
                        } else if (viewId == R.id.ll_share_facebook) {
                            ShareHelper.share(activity, shareBean);
                        } else if (viewId == R.id.ll_share_twitter) {
                            ShareHelper.shareTwitterDefault(activity, shareBean);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // Missing boolean extras read as false, so a launch that bypasses start disables both web
        // back and the HTML title.
        url = extras.getString(Keys.KEY_URL);
        title = extras.getString(Keys.KEY_TITLE);
        enableWebBack = extras.getBoolean(Keys.KEY_ENABLE_WEB_BACK);
        enableHtmlTitle = extras.getBoolean(Keys.KEY_ENABLE_HTML_TITLE);
        // The Intent title is the share summary until the page reports its own title.
        pageTitle = title;
    }

    @Override
    protected void onReload() {
    }

    /**
     * Shared by start and handleExtras so that writer and reader use the same extra names.
     */
    private static class Keys {
        private static final String KEY_URL = "url";
        private static final String KEY_TITLE = "title";
        private static final String KEY_ENABLE_WEB_BACK = "isEnableWebBack";
        private static final String KEY_ENABLE_HTML_TITLE = "isEnableHTMLTitle";
    }


    /**
     * 页面进入
     */
    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // initWebView must come before initWebClient, because initWebClient uses the webView field
        // and loads the page only after both clients are installed.
        setContentView(R.layout.activity_webview);
        applyStatusBar(false);
        //初始化默认的设置
        initWebView(savedInstanceState);
        initWebClient(savedInstanceState);

        //后退操作
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With web back enabled and history present, the button steps back one page;
                // otherwise it closes the activity.
                if (enableWebBack) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return;
                    }
                }
                finish();
            }
        });
        //关闭操作
        setCloseVisibility(View.VISIBLE);
        setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (topBar != null) {
            // The close icon is shown only if the starting URL contains CLOSE_ENABLED_PATH. The
            // check runs once here and is not repeated when later pages load.
            topBar.ivTopTitleClose.setVisibility(url.indexOf(UrlConfig.CLOSE_ENABLED_PATH) >= 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void initWebView(Bundle savedInstanceState) {
        webView = findViewById(R.id.app_webview);
        setTopBarTitle(title);
        // The handler object is registered with a null namespace. Each override first calls the
        // DefaultJsApi method and then adds native behaviour.
        webView.addJavascriptObject(new JsApi(activity, new DefaultJsApi() {


            @Override
            public String saveToClose(String userInfo) {
                // Stores the session JSON from the page, closes the activity and returns the same
                // string to the caller.
                KhSessionManager.getInstance().saveSession(userInfo);
                Logger.info("JsCallBackIm", "msg received");
                finish();
                return userInfo;
            }

            @Override
            public void closeSelf(String msg) {
                super.closeSelf(msg);
                finish();
            }

            @Override
            public void statusBarColor(final String color) {
                super.statusBarColor(color);
                Logger.info("=onStatusBarColor=" + color);
                // The dark-mode change is posted to the UI thread. Only "1" selects a dark status
                // bar; any other value selects light.
                activity.runOnUiThread(new Runnable() {
                    String defaultColor = "0";

                    @Override
                    public void run() {
                        boolean isDarkSystemBar = color.equals("1");
                        StatusBarUtils.setStatusBarDarkMode(activity, isDarkSystemBar, true);
                    }
                });
            }

            @Override
            public void saveImgToLocal(String result) {
                super.saveImgToLocal(result);
                // An empty payload is ignored. Otherwise the payload is parsed as H5ActivityBean
                // and the poster screen is opened.
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                H5ActivityBean h5bean = JsonUtils.fromJson(result, H5ActivityBean.class);
                RankingDetailPosterActivity.startH5Poster(activity, h5bean);
            }

            @Override
            public void openUrl(String path) {
                super.openUrl(path);
                // The argument is JSON. Its "url" field gets the language parameter added and is
                // then routed by UrlRouter, which picks the destination.
                String url = JsonUtils.getJsonString(path, "url");
                String langUrl = H5UrlBuilder.appendLangParam(url);
                UrlRouter.routeUri(activity, Uri.parse(langUrl));
            }

            @Override
            public void openUrlFull(String path) {
                super.openUrlFull(path);
                // Same extraction as openUrl, but the result always opens in
                // WebViewNoTitleActivity.
                String url = JsonUtils.getJsonString(path, "url");
                String langUrl = H5UrlBuilder.appendLangParam(url);
                WebViewNoTitleActivity.start(activity, langUrl);
            }

            @Override
            public void openGoogleWares(Object value) {
                super.openGoogleWares(value);
                GoogleWaresActivity.launch(activity, value);
            }

            @Override
            public void openStockDetail(String data) {
                super.openStockDetail(data);
                Logger.debug("onOpenStockDetail: " + data);
                StockDetailActivity.openWithSeason(activity, data);
            }

            @Override
            public void wikiSubtitle(String subtitle) {
                super.wikiSubtitle(subtitle);
                // Stored only; it takes effect at the next shareCurrentPage.
                shareContent = subtitle;
            }

            @Override
            public void taskJump(String cloas) {
                super.taskJump(cloas);
                Logger.info("=taskJump=" + cloas);
                // Codes "10", "11" and "12" open a new page and return, so this page stays open.
                // "1", "6", "7" and every unknown code reach finish() below. For example, "7"
                // opens the discussion list and then closes this page, and "5" posts tab index 1
                // and closes.
                if ("1".equals(cloas)) {
                    EventBus.getDefault().post(new EventMainTabIndex(3));
                } else if ("6".equals(cloas)) {
                    AccountWestActivity.start(activity);
                } else if ("7".equals(cloas)) {
                    DiscussionListActivity.start(activity);
                } else if ("10".equals(cloas)) {
                    // 打开新页面后保留当前页面
                    String vipUrl = UrlConfig.getUrl(UrlConfig.VIP_PAGE);
                    WebViewNoTitleActivity.start(activity, vipUrl);
                    return;
                } else if ("11".equals(cloas)) {
                    String wealthUrl = UrlConfig.getUrl(UrlConfig.WEALTH_PAGE);
                    // The empty title is later filled from the page, because this start overload
                    // enables the HTML title.
                    WebViewActivity.start(activity, wealthUrl, "");
                    return;
                } else if ("12".equals(cloas)) {
                    String pointsState = UrlConfig.getUrlValue(UrlConfig.POINTS_STATE);
                    WebViewNoTitleActivity.start(activity, pointsState);
                    return;
                } else {
                    EventBus.getDefault().post(new EventMainTabIndex(1));
                }
                finish();
            }

            @Override
            public void h5ToShare(String data) {
                super.h5ToShare(data);
                Logger.info("==h5ToShare" + data);

                // When AppUtils.isClickAllowed returns false, the share request is dropped without
                // any dialog.
                if (!AppUtils.isClickAllowed()) {
                    return;
                }

                shareH5Content(data);
            }

            @Override
            public void h5ToUGCDialog(Object value) {
                super.h5ToUGCDialog(value);
                Logger.info("=h5ToUGCDialog=" + value);
                // The value's string form is parsed as TagBean, and the post dialog opens with
                // that tag.
                TagBean tagBean = JsonUtils.fromJson(value.toString(), TagBean.class);
                EditPostDialog.newInstance().setTag(tagBean).show(getSupportFragmentManager(), "PostDialog");
            }
        }), null);
        //是否开启webview调试功能
        if (MainApp.debug) {
            // This switch is static, so it applies to every WebView in the process, not only this
            // one.
            DWebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Reads title, linkUrl, content, twitterContent and img from the JSON payload. Empty content
     * falls back to the default share string, and an empty title becomes "".
     */
    private void shareH5Content(String value) {
        final String title = JsonUtils.getJsonString(value, "title");
        String shareUrl = JsonUtils.getJsonString(value, "linkUrl");
        String content = JsonUtils.getJsonString(value, "content");
        String twitterContent = JsonUtils.getJsonString(value, "twitterContent");
        if (TextUtils.isEmpty(content)) {
            content = activity.getString(R.string.share_content_1);
        }
        final String text = content;
        String imgUrl = JsonUtils.getJsonString(value, "img");
        final String shareImgUrl = imgUrl;

        // This overload of resolveUrl takes an extra argument, passed here as "".
        UrlConfig.resolveUrl(activity, shareUrl, "", new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(final String realUrl) {
                // Html.fromHtml strips markup from the title, so a payload title with tags yields
                // plain text.
                final ShareBean shareBean = new ShareBean(TextUtils.isEmpty(title) ? "" : Html.fromHtml(title).toString(), realUrl, text, shareImgUrl);
                ShareLinkDialog dialog = ShareLinkDialog.newInstance();
                dialog.setShareContent(realUrl);
                dialog.show(activity.getSupportFragmentManager(), "dialog");

                dialog.setListener(new ShareLinkDialog.LinkShareListener() {
                    @Override
                    public void viewClick(int viewId) {
                        if (viewId == R.id.ll_share_wx) {
                            WeChatShareHelper.shareLink(activity, shareBean);
                        } else if (viewId == R.id.ll_share_pyq) {
                            WeChatShareHelper.shareLinkToTimeline(activity, shareBean);
                        } else if (viewId == R.id.ll_share_link) {
                            ShareHelper.copyToClipboard(realUrl, activity);
                        } else if (viewId == R.id.ll_share_facebook) {
                            ShareHelper.share(activity, shareBean);
                            Logger.debug("shareFacebookDialog  url: " + realUrl);
                        } else if (viewId == R.id.ll_share_twitter) {
                            // twitterContent is applied only when the Twitter button is pressed,
                            // so the other targets share the bean without it.
                            shareBean.setTwitterContent(twitterContent);
                            ShareHelper.shareTwitterDefault(activity, shareBean);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the chrome client before super. chromeClient is assigned during
        // initViewState.
        chromeClient.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initWebClient(Bundle savedInstanceState) {
        //回调超时
        webView.setWebViewTimeOutCallback(new ProgressWebView.TimeoutCallback() {
            @Override
            public void onTimeout() {
            }
        });
        chromeClient = new ProgressChromeClient(activity, webView) {
            @Override
            public void resetView() {
                super.resetView();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // pageTitle always follows the page. The top bar changes only when the HTML title
                // is enabled and the title is non-empty.
                pageTitle = title;
                if (enableHtmlTitle) {
                    if (!TextUtils.isEmpty(title)) {
                        setTopBarTitle(title);
                    }
                }


            }
        };
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Records the finished URL so that sharing uses the page actually shown, including
                // one reached by navigation or redirect.
                WebViewActivity.this.url = url;
                if (enableHtmlTitle) {
                    if (!TextUtils.isEmpty(webView.getTitle())) {
                        setTopBarTitle(webView.getTitle());
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // On API N and later, redirects get the default handling, so the WebView follows
                // them.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (request.isRedirect()) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                }
                // Logged in: UrlRouter decides, falling back to a browser, and its result is
                // returned. Logged out, a null URL, or a thrown exception: the method returns
                // true, so the WebView does not load that URL.
                if (UserSession.isLoggedIn(activity)) {
                    try {
                        if (request.getUrl() != null) {
                            return UrlRouter.routeUriWithBrowserFallback(activity, request.getUrl(), true);
                        } else {
                            return true;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return true;
                    }
                } else {
                    return true;
                }
            }
        });


        // Restored state replaces the first load. saveState in onSaveInstanceState supplies this
        // bundle.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            Logger.info("webdev", "==webview-mUrl=" + url);

            webView.loadUrl(url);
        }

    }

    @Override
    protected void loadData() {
        // Shows the loading view, clears the rendered content, then reloads the current page.
        showLoading();
        webView.clearContent();
        Logger.info("webreload", "mWebView.reload()");
        webView.reload();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With web back disabled, the key goes to the default handling. With it enabled, the key
        // is consumed whether or not history exists.
        if (event.getAction() == KeyEvent.ACTION_DOWN && enableWebBack && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {
        // Returning false means touches are never consumed here.
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests under this tag are cancelled before the WebView is torn down.
        requestContext.cancelByTag((Object) "");

        if (webView != null) {
            // The WebView is detached from its parent and its children are removed before destroy.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            // The WebView is paused and resumed together with the activity.
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Writes the history that initWebClient restores on recreation.
            webView.saveState(outState);
        }
    }


    /**
     * 购买商品，回调h5
     */
    public void onEvent(EventMallBuyBean eventMall) {
        // When an EventMallBuyBean event is delivered, the page is told that the purchase
        // succeeded.
        notifyMallSuccess();
    }

    /**
     * 购买商品成功，通知h5
     */
    private void notifyMallSuccess() {
        // Calls the page's "callH5MallSuccess" handler with one empty-string argument. The Integer
        // it returns is only logged.
        webView.callHandler("callH5MallSuccess", new Object[]{""}, new OnReturnValue<Integer>() {
            @Override
            public void onValue(Integer value) {
                Log.d("jsbridge", "call succeed,return value is " + (value));
            }
        });
    }
}
