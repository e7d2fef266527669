package com.example.myapplication.base.util;

import android.os.Build;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.view.ProgressTitleWebView;

/**
 * Forwards WebView page progress to a ProgressTitleWebView. It stops that view's timeout once
 * loading is far enough along or an error-like title arrives.
 */
public class ProgressWebChromeClient extends WebChromeClient {

    private ProgressTitleWebView webView;

    /**
     * Any other WebView type leaves webView null, and every method then skips its view calls.
     */
    public ProgressWebChromeClient(WebView view) {
        if(view instanceof ProgressTitleWebView){
            this.webView = (ProgressTitleWebView)view;
        }
    }

    public void hideProgress() {
        if(webView != null) {
            webView.removeTimeout();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        Logger.info("","onProgressChanged()  progress = "+newProgress);
        if(webView != null) {
            webView.onProgressChanged(view, newProgress);
            // Progress of 50 or more counts as loaded enough to cancel the timeout.
            if(newProgress >= 50) {
                webView.removeTimeout();
            }
        }
    }

    /**
     * 检测错误页面功能
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // 低于 Android 6.0 时根据页面标题判断是否为错误页面
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // A title containing "404", "500" or "Error" anywhere clears the page content and
            // stops the timeout.
            if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                if(webView != null) {
                    webView.clearContent();
                }
                hideProgress();
            }
        }
    }

}
