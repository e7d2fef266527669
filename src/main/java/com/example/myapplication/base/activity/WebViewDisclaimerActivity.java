/*
 * Shows a disclaimer web page with a close button and a LoadSir wrapper that switches between the
 * page and loading or error views. initWebView registers the WebView with setLoadSir, so the state
 * calls here take effect. A page start shows the content, while a timeout or a reset of the chrome
 * client shows the error view. The url, title and two flags come from extras; back navigation
 * walks web history only when enableWebBack is set, and page titles are followed only when
 * enableHtmlTitle is set.
 */
package com.example.myapplication.base.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.calnotra.commonlib.util.JsonValueReader;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.util.ProgressChromeClient;
import com.example.myapplication.base.view.ProgressWebView;
import com.torbelor.westmoney.R;

public class WebViewDisclaimerActivity extends BaseLoadSirActivity implements View.OnTouchListener {
    private ProgressWebView webView;
    private TextView closeButton;
    private String url;
    private String title;

    private boolean enableWebBack = false;
    private boolean enableHtmlTitle = false;

    private int pendingCode = -1;


    @Override
    protected void handleExtras(Bundle bundle) {
        url = bundle.getString("url");
        title = bundle.getString("title");
        // The keys must match whoever starts this screen; missing booleans read as false.
        enableWebBack = bundle.getBoolean("isEnableWebBack");
        enableHtmlTitle = bundle.getBoolean("isEnableHTMLTitle");
    }

    @Override
    protected void onReload() {
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_disclaimer_webview);
        setFullScreen(false);
        // initWebView must run first because it assigns webView and registers it with LoadSir, and
        // initWebClients uses both.
        initWebView(savedInstanceState);
        initWebClients(savedInstanceState);
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (enableWebBack && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Runs from the base onCreate; showLoading only takes effect if setLoadSir has already
     * registered a view by then.
     */
    @Override
    protected void loadData() {
        showLoading();
        webView.clearContent();
        Logger.info("fhp","mWebView.reload()");
        webView.reload();
    }

    @Override
    public void onRightClick(int index) {

    }

    private void initWebView(Bundle savedInstanceState) {
        webView = (ProgressWebView) findViewById(R.id.app_webview);
        closeButton = (TextView) findViewById(R.id.tvClose);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setTopBarTitle(title);
        // The close label comes from a text lookup by key rather than from a resource.
        String close = JsonValueReader.getInstance().getStringValue("APP-1730");
        closeButton.setText(close);

        // After this call, showSuccess, showError and showLoading act on the wrapper around the
        // WebView.
        setLoadSir(webView);
    }

    private void initWebClients(Bundle savedInstanceState) {
        webView.setWebViewTimeOutCallback(new ProgressWebView.TimeoutCallback() {
            @Override
            public void onTimeout() {
                // A timeout replaces the page with the error view until a new page starts.
                showError();
            }
        });
        ProgressChromeClient chromeClient = new ProgressChromeClient(webView) {
            @Override
            public void resetView() {
                super.resetView();
                // A reset of the chrome client also ends in the error view.
                showError();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (enableHtmlTitle && !TextUtils.isEmpty(title)) {
                    setTopBarTitle(title);
                }
            }
        };
        webView.setWebChromeClient(chromeClient);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                WebViewDisclaimerActivity.this.url = url;
                if (enableHtmlTitle && !TextUtils.isEmpty(webView.getTitle())) {
                    setTopBarTitle(webView.getTitle());
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each page start switches back to the content, undoing an earlier loading or
                // error view.
                showSuccess();
            }
        });

        // After recreation, the saved history is restored instead of reloading the launch url.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops anything still queued on handler so nothing runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        Logger.debug("");
        if (webView != null) {
            // The WebView is detached and emptied before destroy(), so the hierarchy never holds a
            // destroyed view.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here only when enableWebBack is set; otherwise the parent's
        // handling runs.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && enableWebBack && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                //重写返回键，而整个方法的返回结果应该设置为true，表示让WebView自己去消费这是Back键，就不会让系统去处理了，否则就是webview没有任何反应。
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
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
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }


    @Override
    protected boolean isFullscreenStatusBar() {
        return false;
    }

    /**
     * Created when the activity object is constructed, on that thread's looper, so it exists
     * before onDestroy uses it even though it is declared last.
     */
    private Handler handler = new Handler();

}
