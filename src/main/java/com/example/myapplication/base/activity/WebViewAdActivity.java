package com.example.myapplication.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.bridge.AndroidJsBridge;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.torbelor.westmoney.R;

/**
 * The top bar's right button has no action, and loadData only shows the loading view.
 */
public class WebViewAdActivity extends BaseLoadSirActivity implements View.OnTouchListener {

    private WebView webView;
    /**
     * Starts as the Intent URL, with {gaid} filled in before loading, and is then replaced by each
     * finished page's URL.
     */
    private String url;
    private String title;
    private boolean enableWebBack = false; //返回键是否可用
    private boolean enableHtmlTitle = false; //URL属性是否用HTML中的Title

    /**
     * The one-argument form passes an empty title; the three-argument form enables both web back
     * and the HTML title.
     */
    public static void start(Context context, String url) {
        start(context, url, "");
    }

    public static void start(Context context, String url, String title) {
        start(context, url, title, true, true);
    }

    public static void start(Context context, String url, String title, boolean enableWebBack, boolean enableHtmlTitle) {
        // A null or empty URL means no activity is started.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewAdActivity.class);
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

    @Override
    public void onRightClick(int index) {
    }

    @Override
    protected void handleExtras(Bundle extras) {
        url = extras.getString(Keys.KEY_URL);
        title = extras.getString(Keys.KEY_TITLE);
        // Missing boolean extras read as false.
        enableWebBack = extras.getBoolean(Keys.KEY_ENABLE_WEB_BACK);
        enableHtmlTitle = extras.getBoolean(Keys.KEY_ENABLE_HTML_TITLE);
    }

    @Override
    protected void onReload() {
    }

    private static class Keys {
        private static final String KEY_URL = "url";
        private static final String KEY_TITLE = "title";
        private static final String KEY_ENABLE_WEB_BACK = "isEnableWebBack";
        private static final String KEY_ENABLE_HTML_TITLE = "isEnableHTMLTitle";
    }


    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // initWebView must run first, because initWebSettings reads the webView field it assigns.
        setContentView(R.layout.activity_ad_webview);
        applyStatusBar(false);

        initWebView(savedInstanceState);
        initWebSettings(savedInstanceState);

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

        // The close icon is always visible and always finishes the activity.
        setCloseVisibility(View.VISIBLE);

        setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initWebView(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.app_webview);
        setTopBarTitle(title);
    }

    private void initWebSettings(Bundle savedInstanceState) {
        WebSettings webSettings = webView.getSettings();
        // Images load automatically on KitKat and later; on older versions they do not.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, compatibility mode lets an HTTPS page load some HTTP
            // subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //支持js
        webSettings.setJavaScriptEnabled(true);
        // 设置可以支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // The database and app cache share one directory, "webcache", under the app's files
        // directory.
        String dir = activity.getFilesDir().getAbsolutePath() + "/webcache";
        webSettings.setDatabasePath(dir);
        webSettings.setAppCachePath(dir);
        webSettings.setAppCacheEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title replaces the top-bar title only when the HTML title is enabled
                // and the title is non-empty.
                if (enableHtmlTitle) {
                    if (!TextUtils.isEmpty(title)) {
                        setTopBarTitle(title);
                    }
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Records the URL of the finished page.
                WebViewAdActivity.this.url = url;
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
                //api 打开google play下载链接
                if (request != null && request.getUrl() != null) {
                    String urlStr = request.getUrl().toString();
                    int isOpenBrowser = urlStr.indexOf("market://");
                    if (isOpenBrowser >= 0) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(request.getUrl());
                        if (intent.resolveActivity(getPackageManager()) != null) {
                            startActivity(intent);
                        }
                        return true;
                    } else {
                        // Every other URL gets the default handling and loads in this WebView.
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        // The bridge object is reachable from page JavaScript under the name "android".
        webView.addJavascriptInterface(new AndroidJsBridge(activity), "android");

        // Restored state replaces the first load, including the {gaid} step.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            String gaid = AnalyticsHelper.getInstance().getGaid();
            if (!TextUtils.isEmpty(gaid)) {
                // The substitution runs only when a gaid exists and the placeholder is found after
                // position 0; every occurrence is replaced. For example, "page?id={gaid}" with
                // gaid "abc" becomes "page?id=abc".
                int isAddGadi = url.indexOf("{gaid}");
                if (isAddGadi > 0) {
                    url = url.replace("{gaid}", gaid);
                }
            }
            Logger.info("webdev", "==webviewAd-mUrl=" + url);
            webView.loadUrl(url);
        }
    }

    @Override
    protected void loadData() {
        // Only shows the loading view; nothing is reloaded here.
        showLoading();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
            // Writes the history that initWebSettings restores on recreation.
            webView.saveState(outState);
        }
    }

}
