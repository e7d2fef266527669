/*
 * Extends the DWebView bridge view with a thin horizontal progress bar that is drawn over the page
 * from the start, a 30-second load timeout, and callbacks that report after each scroll whether
 * the page is at the bottom, at the top or in between. The constructor calls initView, which adds
 * the bar, sends Chrome progress events to onProgressChanged and then applies initSettings. Only
 * reload or resetTimeout starts the timeout, and removeTimeout, goBack and destroy cancel it. When
 * it fires, it stops loading and calls the TimeoutCallback, if one is set.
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
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.Logger;
import com.torbelor.westmoney.R;

import wendu.dsbridge.DWebView;

/**
 * 带有ProgressBar的WebView,并可回调滚动到顶部/底部的状态
 */
public class ProgressTitleWebView extends DWebView {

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
     * The no-argument Handler binds to the looper of the thread that builds the view, so
     * handleMessage and the callback run on that thread. The message code is never checked, so any
     * delivered message counts as a timeout, and removeTimeout first drops any other queued ones.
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

    public ProgressTitleWebView(Context context, AttributeSet attrs) {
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

    /**
     * Restarts the countdown. Pending messages are dropped first, so repeated calls never stack
     * timeouts, and only the latest call's 30000 ms delay counts.
     */
    public void resetTimeout() {
        timeoutHandler.removeCallbacksAndMessages(null);
        timeoutHandler.sendEmptyMessageDelayed(696, 30000);
    }

    public void initView(Context context) {

        // The horizontal style draws a determinate bar that setProgress can fill. The bar is not
        // hidden here, so it shows from construction until progress first reaches 100.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar sits at x 0, y 0 across the full width, and its height comes from
        // CommonUtils.sp2px(2). WebView extends AbsoluteLayout, which is why these params place
        // the child added below.
        AbsoluteLayout.LayoutParams progressLayout = new AbsoluteLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, CommonUtils.sp2px(2), 0, 0);
        progressBar.setLayoutParams(progressLayout);

        //添加自定义进度条 WebView默认的很丑
        Resources resources = context.getResources();
        Drawable drawable = resources.getDrawable(R.drawable.progressbar_webview);
        progressBar.setProgressDrawable(drawable);

        //WebView加入自定义进度条
        addView(progressBar);
        //添加WebChromeClient
        this.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                ProgressTitleWebView.this.onProgressChanged(view, newProgress);
            }
        });
        // Runs last, once the bar and the Chrome client are in place.
        initSettings();
    }

    /**
     * Only exactly 100 hides the bar. Any other value makes it visible again if it was gone and
     * then sets it, so a new load after a finished one brings the bar back. For example, 35 fills
     * 35 of the bar's default maximum of 100.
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

    /**
     * Drops every pending message of the timeout handler, which cancels a countdown that has not
     * fired yet.
     */
    public void removeTimeout() {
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
        super.onScrollChanged(l, t, oldl, oldt);

        // Content height is in CSS pixels, so it is multiplied by the scale to get screen pixels
        // before it is compared with the visible bottom edge, which is the view height plus
        // scrollY.
        float webviewContentHeight = getContentHeight() * getScale();
        float webviewCurrentHeight = (getHeight() + getScrollY());
        float judgeV = 1.0f;
        Logger.info("onScrollChanged", "webview.getScrollY()====>>" + getScrollY());
        Logger.info("onScrollChanged", "t=" + t + "  oldt=" + oldt);
        // Bottom is tested before top, with a 1-pixel tolerance. For example, content 1000 at
        // scale 1.5 gives 1500, and a view 800 high scrolled to 700 also gives 1500, so
        // onScrollBottom fires. A page exactly as tall as the view matches at scrollY 0 and is
        // reported as bottom, not top.
        if ((Math.abs(webviewContentHeight - webviewCurrentHeight) < judgeV)) {
            //已经处于底端
            Logger.info("onScrollChanged", "已经处于底端");
            if (scrollCallback != null) {
                scrollCallback.onScrollBottom(l, t, oldl, oldt);
            }
        } else if (getScrollY() == 0) {
            //处于顶端
            Logger.info("onScrollChanged", "已经处于顶端");
            if (scrollCallback != null) {
                scrollCallback.onScrollTop(l, t, oldl, oldt);
            }
        } else {
            //非顶端和底部
            if (scrollCallback != null) {
                scrollCallback.onScrolling(l, t, oldl, oldt);
            }
        }
    }

    @Override
    public void reload() {
        // Starts a fresh 30-second timeout before the reload begins.
        resetTimeout();
        super.reload();
    }


    /**
     * Optional; while this is null, scroll positions are only logged.
     */
    private ScrollCallback scrollCallback;

    public interface ScrollCallback {
        void onScrollBottom(int l, int t, int oldl, int oldt);//滑动底部

        void onScrollTop(int l, int t, int oldl, int oldt);//滑动顶部

        void onScrolling(int l, int t, int oldl, int oldt);//滑动中
    }

    public void setOnScrollChangedCallback(
            final ScrollCallback scrollCallback) {
        this.scrollCallback = scrollCallback;
    }
}
