/*
 * Shows a web page in a WebView, with the URL and top-bar title passed as extras by start.
 * setupWebView loads the URL and enables JavaScript, zoom, DOM storage, databases and caching.
 * File-chooser requests from the page open a system picker, and onActivityResult hands the chosen
 * Uri back to the waiting callback. onDestroy clears, detaches and destroys the WebView.
 */
package com.calnotra.permit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.ToastUtils;
import com.calnotra.permit.base.BasePermitActivity;
import com.example.myapplication.base.util.ProgressChromeClient;

public class WebviewActivity extends BasePermitActivity {

    /**
     * Both are set in readExtras from the keys that start writes, so the keys in the two places
     * must match.
     */
    private String url,title;
    private WebView webView;
    /**
     * Held from onShowFileChooser until onActivityResult answers it, then cleared so each callback
     * is answered once.
     */
    public ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> uploadMessage;

    /**
     * Adds no overrides, so pages follow default WebViewClient behaviour, and setting any client
     * keeps navigation inside this WebView.
     */
    class ContentWebViewClient extends WebViewClient {
        public ContentWebViewClient(WebView webView) {

        }


    }

    /** Opens url in this screen with title on its top bar. */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("weburl", url);
        intent.putExtra("permit_m_title", title);
        context.startActivity(intent);
    }

    @Override
    protected void readExtras(Bundle extras) {
        // Either value is null if the starting Intent lacked that extra.
        url     = extras.getString("weburl");
        title     = extras.getString("permit_m_title");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.permit_s_webview_activity);

        webView = (WebView)findViewById(R.id.webview);
        setupWebView();
    }


    private void setupWebView() {
        setAppTitle(title);
        Logger.info("info", "=weburl=" + url);
        webView.loadUrl(url);
        WebSettings ws = webView.getSettings();
        // webview是否支持javascript
        ws.setJavaScriptEnabled(true);
        ws.setSupportZoom(true);
        // webview页面中点击的事件监听
        webView.setWebViewClient(new ContentWebViewClient(webView));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. Only a finished load dismisses the progress dialog.
                if (newProgress == 100) {
                    ToastUtils.dismissProgressDialog(WebviewActivity.this);
                }
            }
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                Logger.info("------------11111------->");
                // Returning true obliges the app to call valueCallback later, and onActivityResult
                // does this, passing null when nothing was chosen.
                filePathCallback = valueCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(fileChooserParams.createIntent(), 1);
                return true;
            }
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Asked as every other web page asks: a dialog grants or denies the request.
                new ProgressChromeClient(WebviewActivity.this, webView).onPermissionRequest(request);
            }
        });
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        // The same directory under the app's files folder serves both the database path and the
        // app cache path.
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
        Logger.info("cacheDirPath=" + cacheDirPath);
        // 设置数据库缓存路径
        ws.setDatabasePath(cacheDirPath);
        // 设置应用缓存路径
        ws.setAppCachePath(cacheDirPath);
        ws.setAppCacheEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) { // 文件选择返回
            // A result that arrives with no callback waiting is ignored.
            if (null == uploadMessage && null == filePathCallback) return;
            // A cancelled pick or missing data yields null.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if(uploadMessage!=null){
                if (result != null) {
                    uploadMessage.onReceiveValue(result);
                } else {
                    uploadMessage.onReceiveValue(null);
                }
                uploadMessage = null;
            }else if(filePathCallback!=null){
                Uri[] results = null;
                try {
                    // If data or its data string is null, an exception is thrown and caught, and
                    // results stays null, which tells the page that no file was chosen.
                    results = new Uri[]{Uri.parse(data.getDataString())};
                } catch (Exception e) {
                }
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(results);
                }
                filePathCallback = null;
            }




        }
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is removed from its parent before destroy() is called, and blanking the page
        // first stops the current content.
        webView.loadUrl("about:blank");
        ((ViewGroup) webView.getParent()).removeView(webView);
        webView.destroy();
    }
}
