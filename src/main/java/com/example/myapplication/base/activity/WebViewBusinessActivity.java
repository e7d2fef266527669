/*
 * Hosts a web page inside a top-bar screen, bridges JavaScript calls to native code, and follows
 * the page with progress and title callbacks. launch packs the url, title and two flags into the
 * intent, and handleExtras reads them back. initViewState then finds the WebView, attaches the
 * JavaScript bridge, installs the clients, and loads or restores the page. A blocking loading
 * dialog opens before loading and closes when progress reaches 100. The back button and the back
 * key walk the web history only when enableWebBack is set; otherwise they close the screen.
 */
package com.example.myapplication.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.dsbridgeJsApi.DefaultJsApi;
import com.example.myapplication.base.dsbridgeJsApi.JsApi;
import com.example.myapplication.base.util.ProgressChromeClient;
import com.example.myapplication.base.view.ProgressWebView;
import com.example.myapplication.main.api.KhSessionManager;
import com.example.myapplication.ws.message.SocketServiceManager;
import com.torbelor.westmoney.R;

import wendu.dsbridge.DWebView;

public class WebViewBusinessActivity extends BaseLoadSirActivity implements View.OnTouchListener {
    private ProgressWebView webView;
    private String url;
    private String title;

    private ProgressChromeClient chromeClient;

    private boolean enableWebBack = false;
    private boolean enableHtmlTitle = false;

    /**
     * Short form: web history back navigation is on and page-supplied titles are off.
     */
    public static void launch(Context context, String url, String title) {
        launch(context, url, title, true, false);
    }

    public static void launch(Context context, String url, String title, boolean enableWebBack, boolean enableHtmlTitle) {
        Intent intent = new Intent(context, WebViewBusinessActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("isEnableWebBack", enableWebBack);
        intent.putExtra("isEnableHTMLTitle", enableHtmlTitle);
        context.startActivity(intent);
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        // The keys must match those written by launch; a missing boolean reads as false.
        url = bundle.getString("url");
        title = bundle.getString("title");
        enableWebBack = bundle.getBoolean("isEnableWebBack");
        enableHtmlTitle = bundle.getBoolean("isEnableHTMLTitle");
    }

    @Override
    protected void onReload() {
    }


    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_webview);
        setFullScreen(false);
        // This dialog stays up until onProgressChanged reports 100.
        DialogManagerImpl.create(context).setMessage(getString(R.string.app_loading)).show();
        // initWebView must come first because it assigns webView, which initWebClients uses right
        // away.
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
     * Called from the base onCreate, so webView must already be assigned by then, since it is used
     * here without a null check.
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
        setTopBarTitle(title);
        webView.addJavascriptObject(new JsApi(context, new DefaultJsApi() {

            // Called from the page with a session token. It stores the token, starts the socket
            // service if it is not connected, closes this screen and hands the same token back to
            // the script.
            @Override
            public String saveToClose(String token) {
                KhSessionManager.getInstance().saveSession(token);
                if (!SocketServiceManager.getInstance(getApplicationContext()).isConnected()) {
                    SocketServiceManager.getInstance(getApplicationContext()).startService();
                }
                finish();
                return token;//返回给js的状态
            }

        }), null);

        // 集成H5调试
        if (MainApp.debug) {
            // This switch is static, so it turns on remote debugging for every WebView in the
            // process, and only when MainApp.debug is set.
            DWebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void initWebClients(Bundle savedInstanceState) {
        // The timeout callback does nothing here, so a timeout leaves the page and the dialog as
        // they are.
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
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                Logger.info("===onProgressChanged=progress="+newProgress);
                // Progress runs from 0 to 100, and only the final value closes the dialog opened
                // in initViewState; for example, 35 and 80 leave it up.
                if(newProgress==100){
                    DialogManagerImpl.dismissCurrent();
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Page titles replace the launch title only when enableHtmlTitle is set, and empty
                // titles are ignored.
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
                // Keeps url equal to the page that actually finished, which after a redirect
                // differs from the launch url.
                WebViewBusinessActivity.this.url = url;
                if (enableHtmlTitle && !TextUtils.isEmpty(webView.getTitle())) {
                    setTopBarTitle(webView.getTitle());
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        // After recreation, the history saved in onSaveInstanceState is restored instead of
        // loading the launch url again.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            Logger.info("kaka", "==webview-mUrl=" + url);
            webView.loadUrl(url);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the chrome client before the default handling.
        chromeClient.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("");
        if (webView != null) {
            // The WebView is detached from its parent and emptied before destroy(), so the
            // hierarchy never holds a destroyed view.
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
        // The back key is handled here only when enableWebBack is set, and returning true consumes
        // it; otherwise the key goes to the parent's handling.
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
            // Stores the back/forward list so the restoreState branch in initWebClients can
            // rebuild it.
            webView.saveState(outState);
        }
    }


    @Override
    protected boolean isFullscreenStatusBar() {
        return false;
    }


}
