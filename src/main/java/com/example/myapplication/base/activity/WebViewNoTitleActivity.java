/*
 * A full-screen web page screen that loads one URL into a progress-tracking WebView and links page
 * script and native screens both ways through a DSBridge JavaScript object. Intent extras set the
 * URL, whether back steps through web history, and whether a title bar and a wiki share button
 * show. Calls from page script open native screens, dialogs and sharing, restyle the title bar, or
 * toggle a bottom creator bar. That bar's state comes from a creator-terms request. Native events
 * reach the page through named bridge handlers such as h5BridgeCallBack, loginCallBack and
 * callH5MallSuccess. Video full-screen, saved WebView state and lifecycle pause, resume and
 * destroy are passed to the WebView.
 */
package com.example.myapplication.base.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.statusbar.ImmersiveUtils;
import com.calnotra.commonlib.util.statusbar.StatusBarUtils;
import com.calnotra.permit.util.UserSession;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.dsbridgeJsApi.DefaultJsApi;
import com.example.myapplication.base.dsbridgeJsApi.JsApi;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.H5UrlBuilder;
import com.example.myapplication.base.util.ProgressChromeClient;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.base.view.ProgressWebView;
import com.example.myapplication.bean.CreatorTermsBean;
import com.example.myapplication.bean.H5ActivityBean;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.bean.Term;
import com.example.myapplication.bean.eventbus.EventBindEmailBean;
import com.example.myapplication.bean.eventbus.EventH5Bridge;
import com.example.myapplication.bean.eventbus.EventMainTabIndex;
import com.example.myapplication.bean.eventbus.EventMallBuyBean;
import com.example.myapplication.bean.eventbus.EventQuestionSuccessBean;
import com.example.myapplication.dialog.CreatorTermsDialog;
import com.example.myapplication.dialog.EditPostDialog;
import com.example.myapplication.dialog.GoodsDialog;
import com.example.myapplication.dialog.ShareLinkDialog;
import com.example.myapplication.main.api.EventTracker;
import com.example.myapplication.main.api.KhSessionManager;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.home.activity.DiscussionListActivity;
import com.example.myapplication.main.login.activity.LoginCommonActivity;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.me.activity.CreatorCenterActivity;
import com.example.myapplication.main.me.activity.GoogleWaresActivity;
import com.example.myapplication.main.me.set.AccountWestActivity;
import com.example.myapplication.main.ranking.RankingDetailPosterActivity;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

import wendu.dsbridge.OnReturnValue;

/**
 * Back clicks and the back key share one handler. Link taps inside the page are routed natively
 * instead of loading in place.
 */
public class WebViewNoTitleActivity extends BaseLoadSirActivity implements View.OnTouchListener {
    private ProgressWebView webView;

    /**
     * Set from the extras first, then replaced by each finished page's URL, so bridge logs name
     * the page actually showing.
     */
    private String url;
    /**
     * Overwritten by the extras; Bundle.getBoolean gives false when the key is missing, though
     * every starter shown puts true.
     */
    private boolean enableWebBack = true;

    private boolean hasTitle = false;
    private boolean isWiki = false;
    /**
     * Set when the recharge page is opened from the page; onResume uses it once to tell this page
     * the purchase step is done.
     */
    private boolean pendingMallSuccess = false;

    /**
     * Latest non-empty page title, used as the share title. shareContent holds page-supplied share
     * text, and wikiId is the id put into the wiki share URL.
     */
    String pageTitle = "";
    String shareContent = "";
    String wikiId = "";//调用接口用

    /**
     * Holds the page's full-screen video view while it is shown. The WebView is hidden during that
     * time.
     */
    private FrameLayout videoContainer; //视频播放器的容器

    //======title
    private LinearLayout titleLayout;
    private ImageView backIcon;
    private ImageView leftCloseIcon;
    private ImageView rightIcon;
    private MyTextView titleText;
    private boolean inCustomView;
    private LinearLayout bottomBtnLayout;
    private MyTextView creatorCenterText;
    private MyTextView applyText;
    CreatorTermsBean creatorTerms;
    /**
     * When true, the next non-redirect navigation is loaded by the WebView itself and not routed
     * natively; it is set after a login and cleared by that navigation.
     */
    private boolean awaitingLoginCallback = false;

    // 1~4 由创作者条款接口的返回结果决定
    private int creatorState = -1;
    //=======title

    public static void startWebView(Context context, String url) {
        // Plain page: web back on, no title bar, no wiki share. The extra keys must match those
        // read in handleExtras.
        Intent intent = new Intent(context, WebViewNoTitleActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isEnableWebBack", true);
        context.startActivity(intent);
    }

    /**
     * Wiki page: shows the title bar and the share button, and keeps the wiki id for building the
     * share URL.
     */
    public static void startWebViewWithWiki(Context context, String url, String wiki) {
        Intent intent = new Intent(context, WebViewNoTitleActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isEnableWebBack", true);
        intent.putExtra("has_title", true);
        intent.putExtra("is_wiki", true);
        intent.putExtra("wiki_id", wiki);
        context.startActivity(intent);
    }

    /**
     * Same as the plain page but with the title bar, which onCreate styles white with dark text.
     */
    public static void startWebViewWithTitle(Context context, String url) {
        Intent intent = new Intent(context, WebViewNoTitleActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isEnableWebBack", true);
        intent.putExtra("has_title", true);
        context.startActivity(intent);
    }

    /* The names the screens open a page with. */

    public static void start(Context context, String url) {
        // The aliases below all forward to one of the starters above. Two-argument forms open a
        // plain page; the ones with an id or code open a wiki page.
        startWebView(context, url);
    }

    /** A wiki page: id is the wiki the page shows. */
    public static void start(Context context, String url, String id) {
        startWebViewWithWiki(context, url, id);
    }

    /**
     * The code is stored as the wiki id, exactly as in start with an id.
     */
    public static void startWithCode(Context context, String url, String code) {
        startWebViewWithWiki(context, url, code);
    }

    public static void startWithUrl(Context context, String url) {
        startWebView(context, url);
    }

    public static void startUrl(Context context, String url) {
        startWebView(context, url);
    }

    public static void startInnerWeb(Context context, String url) {
        startWebView(context, url);
    }

    public static void launch(Context context, String url) {
        startWebView(context, url);
    }

    public static void open(Context context, String url) {
        startWebView(context, url);
    }

    public static void openPage(Context context, String url) {
        startWebView(context, url);
    }

    public static void openUrl(Context context, String url) {
        startWebView(context, url);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as an application or service, start
     * this screen.
     */
    public static void startInNewTask(Context context, String url) {
        Intent intent = new Intent(context, WebViewNoTitleActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isEnableWebBack", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Shows the loaded creator terms in a dialog. Its go callback does nothing here.
     */
    private void showTermsDialog(CreatorTermsBean bean) {
        CreatorTermsDialog createTermsDialog = CreatorTermsDialog.newInstance(bean);
        createTermsDialog.setListener(new CreatorTermsDialog.GoListener() {
            @Override
            public void onGo() {
            }
        });
        createTermsDialog.show(getSupportFragmentManager(), "tag");
    }

    // 把消息回传给H5的h5BridgeCallBack
    private void sendH5Callback(Object message) {
        // Returns silently when the WebView has not been assigned, so an early EventH5Bridge event
        // is dropped.
        if (webView == null) {
            return;
        }
        Log.d("jsbridge", "url=" + url + "\n call h5BridgeCallBack： " + message);
        //method:回调方法名 args:回调参数
        webView.callHandler("h5BridgeCallBack", new Object[]{message}, new OnReturnValue<Integer>() {
            @Override
            public void onValue(Integer retValue) {
                Log.d("jsbridge", "call h5BridgeCallBack,return value is " + retValue);
            }
        });
    }

    /**
     * Showing is indirect: it requests the creator terms, and the bar becomes visible only when
     * that request succeeds for a logged-in user. Hiding is immediate.
     */
    private void setBottomVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    loadCreatorTerms(false);
                } else {
                    bottomBtnLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * @param bgColor 背景色
     * @param fgColor 字体颜色
     */
    private void applyTitleBar(final boolean hasTitle, final String bgColor, final String fgColor) {
        // Runs on the UI thread because bridge calls reach it too. Showing the title bar switches
        // to a dark status bar; hiding it returns to immersive mode.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleLayout.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
                if (hasTitle) {
                    StatusBarUtils.setStatusBarDarkMode(activity, true, true);
                    try {
                        // A color is applied only when it starts with '#'. Color.parseColor throws
                        // for a malformed value such as "#12", and the catch then skips the
                        // remaining styling.
                        if (!TextUtils.isEmpty(bgColor) && bgColor.charAt(0) == '#') {
                            titleLayout.setBackgroundColor(Color.parseColor(bgColor));
                        }
                        if (!TextUtils.isEmpty(fgColor) && fgColor.charAt(0) == '#') {
                            // With "#242A32" the back arrow, the close icon and the title text are
                            // all tinted that one color.
                            int fgColorInt = Color.parseColor(fgColor);
                            VectorDrawableCompat backDrawable = VectorDrawableCompat.create(getResources(), R.drawable.icon_close_left_arrow, getTheme());
                            backDrawable.setTint(fgColorInt);
                            backIcon.setImageDrawable(backDrawable);

                            VectorDrawableCompat drawable = VectorDrawableCompat.create(getResources(), R.drawable.ic_close_s24, getTheme());
                            drawable.setTint(fgColorInt);
                            leftCloseIcon.setImageDrawable(drawable);

                            titleText.setTextColor(fgColorInt);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ImmersiveUtils.setImmersive(activity, true);
                }
            }
        });
    }

    private void initViews(Bundle savedInstanceState) {
        // Finds the views, then registers a JsApi whose DefaultJsApi overrides turn page calls
        // into native actions.
        webView = (ProgressWebView) findViewById(R.id.app_webview);
        videoContainer = findViewById(R.id.flContainer);
        titleLayout = (LinearLayout) findViewById(R.id.llTitle);
        backIcon = (ImageView) findViewById(R.id.ivBack);
        leftCloseIcon = (ImageView) findViewById(R.id.ivLeftClose);
        rightIcon = (ImageView) findViewById(R.id.ivRight);
        titleText = (MyTextView) findViewById(R.id.tvTitle);
        bottomBtnLayout = (LinearLayout) findViewById(R.id.llBottomBtn);
        creatorCenterText = (MyTextView) findViewById(R.id.tvCreatorCenter);
        applyText = (MyTextView) findViewById(R.id.tvCenterApply);


        //注册供js调用的方法
        webView.addJavascriptObject(new JsApi(activity, new DefaultJsApi() {
            // Parses the page's tag JSON into a TagBean and opens the post editor with that tag
            // preset.
            @Override
            public void h5ToUGCDialog(Object tagJson) {
                super.h5ToUGCDialog(tagJson);
                Logger.info("=h5ToUGCDialog=" + tagJson);
                TagBean tagBean = JsonUtils.fromJson(tagJson.toString(), TagBean.class);
                EditPostDialog dialog = EditPostDialog.newInstance().setTag(tagBean);
                dialog.show(getSupportFragmentManager(), "PostDialog");
            }

            @Override
            public void openStockDetail(String stockJson) {
                super.openStockDetail(stockJson);
                Logger.debug("onOpenStockDetail: " + stockJson);
                StockDetailActivity.openWithSeason(activity, stockJson);
            }

            // Stores the page-supplied token as the session, closes this screen and echoes the
            // token back to the page.
            @Override
            public String saveToClose(String token) {
                KhSessionManager.getInstance().saveSession(token);
                finish();
                return token;
            }

            @Override
            public void openGoogleWares(Object args) {
                super.openGoogleWares(args);
                GoogleWaresActivity.launch(activity, args);
            }

            // Expects a JSONObject argument; applyTitleBarFromJson reads its style keys.
            @Override
            public void h5SetTitleStyle(Object arg) {
                super.h5SetTitleStyle(arg);
                applyTitleBarFromJson(arg);
            }

            @Override
            public void closeSelf(String msg) {
                super.closeSelf(msg);
                finish();
            }

            // A flag whose string form is "1" shows the creator bar; any other value hides it.
            @Override
            public void openUGCBtn(Object showFlag) {
                super.openUGCBtn(showFlag);
                String visible = showFlag.toString();
                setBottomVisible(visible.equals("1"));
            }

            // Marks the page as a wiki and keeps its subtitle as share text, which makes the share
            // button visible.
            @Override
            public void wikiSubtitle(String content) {
                super.wikiSubtitle(content);
                shareContent = content;
                isWiki = true;
                updateShareButton();
            }

            // Opens the creator center and posts EventQuestionSuccessBean; a receiving instance of
            // this screen finishes in onEvent.
            @Override
            public void creatorQuestionnaireSuccess(Object msg) {
                super.creatorQuestionnaireSuccess(msg);
                CreatorCenterActivity.start(activity);
                EventBus.getDefault().post(new EventQuestionSuccessBean());

            }

            // Codes "1", "6", "7" and unknown codes act and then close this page. Code "1" selects
            // main tab 3, and unknown codes select tab 1. Codes "10" to "14" open another web page
            // and return early, keeping this one open.
            @Override
            public void taskJump(String jumpType) {
                super.taskJump(jumpType);
                Logger.info("=taskJump=" + jumpType);
                if ("1".equals(jumpType)) {
                    EventBus.getDefault().post(new EventMainTabIndex(3));
                } else if ("6".equals(jumpType)) {
                    AccountWestActivity.start(activity);
                } else if ("7".equals(jumpType)) {
                    //讨论圈
                    DiscussionListActivity.start(activity);
                } else if ("10".equals(jumpType)) {
                    String item = UrlConfig.buildH5Url(UrlConfig.QUESTIONNAIRE_PATH);
                    WebViewNoTitleActivity.startWebView(activity, item);
                    return;
                } else if ("11".equals(jumpType)) {
                    String item = UrlConfig.buildH5Url(UrlConfig.CREATOR_MANUAL_PATH);
                    WebViewNoTitleActivity.startWebViewWithTitle(activity, item);
                    return;
                } else if ("12".equals(jumpType)) {
                    String url = UrlConfig.buildWebUrl(UrlConfig.TASK_PAGE_PATH);
                    com.example.myapplication.base.activity.WebViewNoTitleActivity.startWebView(activity, url);
                    return;
                } else if ("13".equals(jumpType)) {
                    String url = UrlConfig.buildWebUrl(UrlConfig.TOOL_LIST_PATH);
                    com.example.myapplication.base.activity.WebViewNoTitleActivity.startWebView(activity, url);
                    return;
                } else if ("14".equals(jumpType)) {
                    String item = UrlConfig.buildH5Url(UrlConfig.RECHARGE_PATH);
                    WebViewNoTitleActivity.startWebViewWithTitle(activity, item);
                    pendingMallSuccess = true;
                    return;
                } else {
                    EventBus.getDefault().post(new EventMainTabIndex(1));
                }
                finish();
            }

            // Reports a creator-rule tab click with type 0, mapped by the current creator state.
            @Override
            public void openCreatorRule(Object msg) {
                super.openCreatorRule(msg);
                reportTabClick(0);
            }

            // Ignores empty input; otherwise opens the poster screen built from the page's
            // activity JSON.
            @Override
            public void saveImgToLocal(String result) {
                super.saveImgToLocal(result);
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                H5ActivityBean bean = JsonUtils.fromJson(result, H5ActivityBean.class);
                RankingDetailPosterActivity.startH5Poster(activity, bean);
            }

            @Override
            public void openGoodsDialog(Object goodsId) {
                super.openGoodsDialog(goodsId);
                GoodsDialog dialog = GoodsDialog.newInstance(goodsId.toString());
                dialog.show(getSupportFragmentManager(), "tag");
            }

            // Takes the "url" field from the JSON argument, adds the language parameter, and lets
            // UrlRouter decide where it opens.
            @Override
            public void openUrl(String url) {
                super.openUrl(url);
                String result = JsonUtils.getJsonString(url, "url");
                result = H5UrlBuilder.appendLangParam(result);
                UrlRouter.routeUri(activity, Uri.parse(result));
            }

            @Override
            public void openLogin(Object msg) {
                super.openLogin(msg);
                LoginRouter.getInstance().routeToLoginPage(activity);
            }

            // Unlike openUrl, the extracted URL always opens in a new instance of this screen.
            @Override
            public void openUrlFull(String msg) {
                super.openUrlFull(msg);
                String result = JsonUtils.getJsonString(msg, "url");
                result = H5UrlBuilder.appendLangParam(result);
                WebViewNoTitleActivity.startWebView(activity, result);
            }

            // Ignored when clicks are throttled by isClickAllowed; otherwise sharing runs only
            // after the login requirement is met.
            @Override
            public void h5ToShare(final String result) {
                super.h5ToShare(result);
                Logger.info("==h5ToShare" + result);
                if (!AppUtils.isClickAllowed()) {
                    return;
                }
                LoginRouter.getInstance().requireLogin(activity, () -> shareH5Content(result));
            }

            private void shareH5Content(String result) {
                ShareHelper.shareFromJson(activity, result);
            }

            // "1" selects a dark status bar, any other value a light one. The change is posted to
            // the UI thread.
            @Override
            public void statusBarColor(final String darkFlag) {
                super.statusBarColor(darkFlag);
                Logger.info("=onStatusBarColor=" + darkFlag);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        StatusBarUtils.setStatusBarDarkMode(activity, darkFlag.equals("1"), true);
                    }
                });
            }

            @Override
            public void openUserPage(String authorCode) {
                AuthorHomeActivity.startByCode(activity, authorCode);
            }
        }), null);
    }

    /**
     * Reads hasTitle, bgColorStr and fgColorStr from the page's object. A non-JSONObject argument
     * throws ClassCastException, which is caught so the title bar stays as it was.
     */
    private void applyTitleBarFromJson(Object arg) {
        try {
            JSONObject object = (JSONObject) arg;
            boolean hasTitle = JsonUtils.optBoolean(object, "hasTitle");
            String bgColorStr = JsonUtils.optNonEmptyString(object, "bgColorStr");
            String fgColorStr = JsonUtils.optNonEmptyString(object, "fgColorStr");
            applyTitleBar(hasTitle, bgColorStr, fgColorStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the apply button with the given label.
     */
    private void showApplyText(String text) {
        applyText.setVisibility(View.VISIBLE);
        applyText.setText(text);
    }

    /**
     * Does nothing for a logged-out user. Otherwise it fetches the terms, shows the bottom bar,
     * and sets creatorState from the result. When startPost is true it then acts as if apply were
     * clicked.
     */
    private void loadCreatorTerms(final boolean startPost) {
        if (!UserSession.isLoggedIn(activity)) {
            return;
        }
        UserApi.getInstance().getCreatorTerms(new OkRequest(activity), new ApiCallback<CreatorTermsBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(CreatorTermsBean creatorTermsBean) {
                super.onSuccess(creatorTermsBean);
                // Keeping the bean lets later apply clicks act without another request.
                bottomBtnLayout.setVisibility(View.VISIBLE);
                creatorTerms = creatorTermsBean;
                // Only the first term whose factor is "publish" counts; with no such term, or null
                // terms, current stays 0.
                int current = 0;
                if (creatorTermsBean.getTerms() != null) {
                    for (Term term : creatorTermsBean.getTerms()) {
                        if ("publish".equals(term.getFactor())) {
                            current = term.getCurrent();
                            break;
                        }
                    }
                }
                // For non-creators the checks run in order. For example, current 2, finish false
                // gives state 2, while current 2, finish true, bindEmail false gives state 3.
                // Creators only hide the apply button and leave creatorState unchanged.
                if (!creatorTermsBean.getCreator()) {
                    // 未成为创作者
                    if (current == 0) {
                        creatorState = 1;
                        showApplyText(getString(R.string.h5_bottom_creator_enter_btn_2_1));
                    } else if (!creatorTermsBean.getFinish()) {
                        creatorState = 2;
                        showApplyText(getString(R.string.h5_bottom_creator_enter_btn_2));
                    } else if (!creatorTermsBean.getBindEmail()) {
                        //未绑定邮箱
                        creatorState = 3;
                        showApplyText(getString(R.string.h5_bottom_creator_enter_btn_2));
                    } else {
                        creatorState = 4;
                        showApplyText(getString(R.string.h5_bottom_creator_enter_btn_2));
                    }
                } else {
                    applyText.setVisibility(View.GONE);
                }
                if (startPost) {
                    onApplyClicked();
                }
            }
        });
    }

    private void setupWebView(Bundle savedInstanceState) {
        //处理超时回调
        webView.setWebViewTimeOutCallback(new ProgressWebView.TimeoutCallback() {
            @Override
            public void onTimeout() {
            }
        });
        //针对WebView中的事件进行操作
        webView.setWebChromeClient(new ProgressChromeClient(webView) {
            @Override
            public void resetView() {
                super.resetView();
            }

            // Undoes onShowCustomView: orientation back to unspecified, full-screen flag cleared,
            // WebView shown, and the container emptied and hidden.
            @Override
            public void onHideCustomView() {
                Logger.info("kaka=webview=onHideCustomView");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                webView.setVisibility(View.VISIBLE);
                videoContainer.setVisibility(View.GONE);
                videoContainer.removeAllViews();
                // inCustomView stays true for 800 ms after leaving full screen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inCustomView = false;
                    }
                }, 800);
                super.onHideCustomView();
            }

            // Empty titles are ignored. A non-empty one is kept for sharing even when the title
            // bar is hidden, and is displayed only when the title text is visible.
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    pageTitle = title;
                    if (titleText != null && titleText.getVisibility() == View.VISIBLE) {
                        titleText.setText(title);
                    }
                }
            }

            // Forces landscape and full screen, then swaps the WebView for the player view in the
            // container.
            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                Logger.info("kaka=webview=onShowCustomView");
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // 全屏后的处理
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                webView.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
                videoContainer.addView(view);

                inCustomView = true;

                super.onShowCustomView(view, callback);
            }
        });
        //WebViewClient就是帮助WebView去处理一些页面控制和请求通知的，比如创建页面，加载页面
        webView.setWebViewClient(new WebViewClient() {

            // The parameter shadows the field, so the assignment is qualified with the outer class
            // to record the loaded URL.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewNoTitleActivity.this.url = url;
                if (titleText != null && titleText.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(view.getTitle())) {
                        titleText.setText(view.getTitle());
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Returns true for every routed navigation, even a null URL or a routing failure, so
            // the WebView itself loads only redirects and the one navigation after a login.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Redirects can only be detected from API 24; below that,
                // WebResourceRequest.isRedirect is unavailable and every navigation is routed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && request.isRedirect()) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                if (awaitingLoginCallback) {
                    awaitingLoginCallback = false;
                    return super.shouldOverrideUrlLoading(view, request);
                }
                try {
                    if (request.getUrl() != null) {
                        // The final argument asks UrlRouter to fall back to the browser when it
                        // cannot handle the URI.
                        UrlRouter.routeUriWithBrowserFallback(activity, request.getUrl(),
                                true);
                    }
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // After recreation the saved history is restored in place of reloading the extra URL;
        // onSaveInstanceState writes that state.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            Logger.info("WebViewNoTitleActivity=url=" + url);
            //加载网页
            webView.loadUrl(url);
        }

    }

    /**
     * Maps creatorState to the reported kind: 1 to 0, 2 to 1, and anything else, including -1
     * before terms load, to 2. type names the clicked element: 0 rule, 1 creator center, 2 or 3
     * apply.
     */
    private void reportTabClick(int type) {
        int http_type = 0;
        if (creatorState == 1) {
            http_type = 0;
        } else if (creatorState == 2) {
            http_type = 1;
        } else {
            http_type = 2;
        }
        EventTracker.getInstance().reportUserAndClick(activity, http_type, type);
    }

    /**
     * Only wiki pages show the right-hand share icon.
     */
    private void updateShareButton() {
        if (isWiki) {
            rightIcon.setVisibility(View.VISIBLE);
        } else {
            rightIcon.setVisibility(View.GONE);
        }
    }

    /**
     * All five clicks go to onClick, which dispatches on the view id.
     */
    private void bindClicks() {
        backIcon.setOnClickListener(this);
        leftCloseIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        creatorCenterText.setOnClickListener(this);
        applyText.setOnClickListener(this);
    }

    private void callMallSuccess() {
        // Tells the page through callH5MallSuccess; the return value is only logged.
        webView.callHandler("callH5MallSuccess", new Object[]{""}, new OnReturnValue<Integer>() {
            @Override
            public void onValue(Integer retValue) {
                Log.d("jsbridge", "call succeed,return value is " + retValue);
            }
        });
    }

    /**
     * The flag is set before the token check, so after a login the next navigation loads in the
     * WebView even when there is no token to send.
     */
    private void notifyLoginCallback() {
        awaitingLoginCallback = true;

        JSONObject jsonObject = new JSONObject();
        String token = UserSession.getLoginToken();
        if (TextUtils.isEmpty(token)) {
            Log.d("jsbridge", "loginCallBack token is null ");
            return;
        }
        try {
            jsonObject.put("token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sends a JSON string of the form {"token": ...} to the page's loginCallBack handler.
        webView.callHandler("loginCallBack", new Object[]{jsonObject.toString()}, new OnReturnValue<Integer>() {
            @Override
            public void onValue(Integer retValue) {
                Log.d("jsbridge", "loginCallBack call succeed,return value is " + retValue);
            }
        });
    }

    /**
     * Branches on creatorState. State 1 opens the post editor, state 2 the terms dialog, state 3
     * email binding, and any other value the creator guide page. States other than 1 report type
     * 2; state 1 reports type 3.
     */
    private void onApplyClicked() {
        if (creatorState == 1) {
            reportTabClick(3);
            EditPostDialog dialog = EditPostDialog.newInstance();
            dialog.show(getSupportFragmentManager(), "PostDialog");
        } else if (creatorState == 2) {
            reportTabClick(2);
            showTermsDialog(creatorTerms);
        } else if (creatorState == 3) {
            //绑定邮箱
            reportTabClick(2);
            LoginCommonActivity.startAddEmail(this);
        } else {
            reportTabClick(2);
            String url = UrlConfig.buildH5Url(UrlConfig.CREATOR_GUIDE_PATH);
            WebViewNoTitleActivity.startWebView(activity, url);
        }
    }

    /**
     * Steps back in web history when allowed and possible; otherwise it leaves the screen through
     * the normal back path.
     */
    private void handleBack() {
        if (enableWebBack && webView.canGoBack()) {
            webView.goBack();
        } else {
            onBackPressed();
        }
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return true;
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        // Missing string extras give null and missing booleans give false, so a bare intent has no
        // URL and web back is disabled.
        url = bundle.getString("url");
        enableWebBack = bundle.getBoolean("isEnableWebBack");
        hasTitle = bundle.getBoolean("has_title");
        isWiki = bundle.getBoolean("is_wiki");
        wikiId = bundle.getString("wiki_id");
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected boolean isTopBarEnabled() {
        return false;
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // initViews must run before setupWebView, which uses the WebView and video container it
        // assigns, and bindClicks needs the title views.
        setContentView(R.layout.activity_webview_deploy_title);

        initViews(savedInstanceState);
        setupWebView(savedInstanceState);
        bindClicks();
    }

    @Override
    protected void loadData() {
        // Reload resets the progress bar first so it restarts from zero for the new load.
        showLoading();
        //进度条复位
        webView.resetProgress();
        webView.reload();
    }

    @Override
    public void onRightClick(int from) {
    }

    /**
     * Builds the wiki share URL from wikiId and resolves it asynchronously; the dialog opens only
     * in the callback.
     */
    private void share() {
        String url = UrlConfig.buildShareUrl(UrlConfig.WIKI_SHARE_PATH, wikiId, "");
        Logger.info("kaka", "==share()=url=" + url);
        UrlConfig.resolveShareUrl(activity, url, new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(final String shareLink) {
                // The share title is the last received page title. Empty page text falls back to
                // the default share_content_1 string.
                String title = pageTitle;
                String content = shareContent;
                if (TextUtils.isEmpty(content)) {
                    content = activity.getString(R.string.share_content_1);
                }

                final ShareBean shareBean = new ShareBean(title, shareLink, content, "");
                ShareLinkDialog dialog = ShareLinkDialog.newInstance();
                dialog.setShareContent(shareLink);
                dialog.show(getSupportFragmentManager(), "dialog");
                dialog.setListener(new ShareLinkDialog.LinkShareListener() {
                    @Override
                    public void viewClick(int id) {
                        // Each share row id picks a target; other ids do nothing.
                        if (id == R.id.ll_share_wx) {
                            WeChatShareHelper.shareLink(activity, shareBean);
                        } else if (id == R.id.ll_share_pyq) {
                            WeChatShareHelper.shareLinkToTimeline(activity, shareBean);
                        } else if (id == R.id.ll_share_link) {
                            ShareHelper.copyToClipboard(shareLink, activity);
                        } else if (id == R.id.ll_share_facebook) {
                            ShareHelper.share(activity, shareBean);
                        } else if (id == R.id.ll_share_twitter) {
                            ShareHelper.shareTwitterDefault(activity, shareBean);
                        }
                    }
                });
            }
        });
    }

    private void shareAfterLogin() {
        share();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivBack:
                handleBack();
                break;
            case R.id.ivLeftClose:
                finish();
                break;
            // Sharing waits until the login requirement is met.
            case R.id.ivRight:
                LoginRouter.getInstance().requireLogin(activity, () -> shareAfterLogin());
                break;
            case R.id.tvCreatorCenter:
                reportTabClick(1);
                CreatorCenterActivity.start(activity);
                break;
            // Before the terms are loaded, loading runs with startPost true so this click still
            // completes once the result arrives.
            case R.id.tvCenterApply:
                if (creatorTerms == null) {
                    loadCreatorTerms(true);
                } else {
                    onApplyClicked();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar is styled only when hasTitle is already true; it is false unless the
        // extras were read earlier.
        super.onCreate(savedInstanceState);
        if (hasTitle) {
            applyTitleBar(true, "#ffffff", "#242A32");
        }
        updateShareButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching the WebView from its parent before destroy removes it from the view tree
        // first, and only then are its child views dropped and the WebView destroyed.
        requestContext.cancelByTag("");
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            webView.removeAllViews();
            webView.destroy();
        }

    }

    @Override
    public void onEvent(LoginOrLogoutEvent event) {
        // Only login events notify the page; logout events are ignored.
        if (event.isLogin()) {
            notifyLoginCallback();
        }
    }

    /**
     * Binding an email changes the terms result, so it is fetched again and the bottom bar
     * refreshed.
     */
    public void onEvent(EventBindEmailBean event) {
        loadCreatorTerms(false);
    }

    public void onEvent(EventH5Bridge event) {
        sendH5Callback(event.getMsg());
    }

    public void onEvent(EventMallBuyBean bean) {
        callMallSuccess();
    }

    /**
     * Posted after a creator questionnaire succeeds; the receiving screen closes.
     */
    public void onEvent(EventQuestionSuccessBean event) {
        finish();
    }

    /**
     * 物理返回键的监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key press so web history is stepped through before leaving.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        // Cleared before the call so the notification fires once per recharge visit.
        if (pendingMallSuccess) {
            pendingMallSuccess = false;
            callMallSuccess();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView's history so setupWebView can restore it after recreation.
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
