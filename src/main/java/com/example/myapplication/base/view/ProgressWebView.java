/*
 * Extends the DWebView bridge view with a thin horizontal progress bar and a 30-second load
 * timeout. The bar stays hidden until a load reports progress below 100. The constructor calls
 * initView, which adds the bar, sends Chrome progress events to onProgressChanged and then applies
 * initSettings. Only reload or resetTimeout starts the timeout, and removeTimeout, goBack and
 * destroy cancel it. When it fires, it stops loading and calls the TimeoutCallback, if one is set.
 */
package com.example.myapplication.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.Logger;
import com.torbelor.westmoney.R;

import wendu.dsbridge.DWebView;

/**
 * 带有ProgressBar的WebView,进度条默认隐藏,加载时显示
 */
public class ProgressWebView extends DWebView {

    /**
     * Optional; while this is null, a timeout only stops loading.
     */
    private TimeoutCallback timeoutCallback;

    public void setWebViewTimeOutCallback(TimeoutCallback timeoutCallback) {
        this.timeoutCallback = timeoutCallback;
    }

    /**
     * 加载超时回调
     */
    public interface TimeoutCallback {
        void onTimeout();
    }

    private ProgressBar progressBar;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view. The message
     * code is never checked, so any delivered message counts as a timeout, and removeTimeout drops
     * any other queued ones first.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            removeTimeout();
            stopLoading();

            if (timeoutCallback != null) {
                timeoutCallback.onTimeout();
            }
        }
    };

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {

        /**
         * 允许显示外链图片等
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getSettings().setLoadsImagesAutomatically(true);
        } else {
            getSettings().setLoadsImagesAutomatically(false);
        }
        /**
         * 允许混合内容(https页面中加载http图片、媒体等资源,不加载http脚本)
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        /**
         * 更改Agent
         * 前面是固定的webViewAgent,后面追加应用标识和版本号
         */
        String userAgent = getSettings().getUserAgentString();
        Logger.info("====userAgent=" + userAgent);
        // The tags are appended with no separator, so the stock agent is followed directly by
        // HOSTAPP,Android,SXAPPVERSION, then the version name and a trailing comma.
        userAgent = userAgent + "HOSTAPP,Android,";
        userAgent = userAgent + "SXAPPVERSION," + AppUtils.getVersionName() + ",";
        getSettings().setUserAgentString(userAgent);

        //允许和js交互
        getSettings().setJavaScriptEnabled(true);
        //支持缩放
        getSettings().setSupportZoom(true);
        //提高渲染优先级
        getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置缓存模式
        getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //自适应大小
        getSettings().setUseWideViewPort(true);
        //自适应大小
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //本地缓存,这两个.
        getSettings().setDomStorageEnabled(true);
        // Database storage and the application cache share one directory, webcache, under the
        // app's private files directory.
        getSettings().setDatabaseEnabled(true);
        //缓存的路径.
        String cacheDirPath = getContext().getFilesDir().getAbsolutePath() + "/webcache";
        //设置数据库缓存路径
        getSettings().setDatabasePath(cacheDirPath);
        //设置application Caches缓存目录
        getSettings().setAppCachePath(cacheDirPath);
        //开启Application Cache
        getSettings().setAppCacheEnabled(true);
        //自适应大小
        getSettings().setUseWideViewPort(true);
        getSettings().setLoadWithOverviewMode(true);
    }

    /** Back to an empty progress bar, e.g. before a reload. */
    public void resetProgress() {
        // Only the value changes and visibility is left alone, so a hidden bar stays hidden until
        // onProgressChanged gets a value below 100.
        progressBar.setProgress(0);
    }

    /**
     * Restarts the countdown. Pending messages are dropped first, so repeated calls never stack
     * timeouts, and only the latest 30000 ms delay counts.
     */
    public void resetTimeout() {
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendEmptyMessageDelayed(696, 30000);
    }

    public void initView(Context context) {

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);

        // The height is a raw 2 pixels, with no density conversion, at x 0, y 0 across the full
        // width. WebView extends AbsoluteLayout, so these params place the child added below.
        AbsoluteLayout.LayoutParams progressLayout = new AbsoluteLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, 2, 0, 0);
        progressBar.setLayoutParams(progressLayout);

        //添加自定义进度条 WebView默认的很丑
        Resources resources = context.getResources();
        Drawable drawable = resources.getDrawable(R.drawable.progressbar_webview);
        progressBar.setProgressDrawable(drawable);
        // Hidden from construction, unlike a plain horizontal bar, which starts visible.
        progressBar.setVisibility(GONE);

        //WebView加入自定义进度条
        addView(progressBar);
        //添加WebChromeClient
        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                ProgressWebView.this.onProgressChanged(view, newProgress);
            }
        });
        // Runs last, once the bar and the Chrome client are in place.
        initSettings();
    }

    /**
     * Only exactly 100 hides the bar. Any other value shows it if it is gone and then sets it, so
     * a load reporting 10, 60 and 100 shows the bar at 10, moves it to 60 and then hides it.
     */
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            progressBar.setVisibility(GONE);
        } else {
            if (progressBar.getVisibility() == GONE) {
                progressBar.setVisibility(VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
    }

    public void removeTimeout() {
        // Drops every pending message, which cancels a countdown that has not fired yet.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    //清空webview内容
    public void clearContent() {
        // A javascript: URL runs script in the current page instead of navigating, so only the
        // body markup is emptied.
        loadUrl("javascript:document.body.innerHTML=\"\"");
    }

    @Override
    public void destroy() {
        // Cancels the countdown first, so the timeout cannot call stopLoading on a destroyed view.
        removeTimeout();
        super.destroy();
    }

    @Override
    public void goBack() {
        // Going back cancels the countdown and does not start a new one.
        removeTimeout();
        super.goBack();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Only passes through to the superclass; this view reports no scroll position.
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void reload() {
        // Starts a fresh 30-second timeout before the reload begins.
        resetTimeout();
        super.reload();
    }
}
