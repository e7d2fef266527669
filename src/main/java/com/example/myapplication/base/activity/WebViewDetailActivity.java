/*
 * Shows a web page full-screen with its own back, title and share controls, and lets the page
 * drive native stock actions through a JavaScript bridge. initViewState finds the views and
 * registers the bridge in initViews, then initWebView installs the clients, loads or restores the
 * page and wires scroll tracking, so the two must run in that order. The title text follows the
 * page title, and its visibility follows the scroll position. Add and remove requests from the
 * page go to the stock-group server behind a blocking dialog, and the result reaches the page as
 * the string success or fail.
 */
package com.example.myapplication.base.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.callback.ActionCallback;
import com.example.myapplication.base.dsbridgeJsApi.DefaultJsApi;
import com.example.myapplication.base.dsbridgeJsApi.JsApi;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.base.util.ProgressWebChromeClient;
import com.example.myapplication.base.view.ProgressTitleWebView;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.dialog.RelevantStockDialog;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.myoptional.dialog.GroupingEditDialog;
import com.torbelor.westmoney.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.CompletionHandler;

public class WebViewDetailActivity extends CoreActivity {
    private ProgressTitleWebView webView;

    /**
     * Starts as the launch url and then follows each finished page; share() sends its current
     * value.
     */
    private String url;
    /**
     * Set from the is_share extra; it controls only whether the share button is visible.
     */
    private boolean isShare;

    private ImageView backButton;
    private TextView titleView;
    private ImageView shareButton;

    public static void launch(Context context, String url) {
        // This launcher always turns sharing on.
        Intent intent = new Intent(context, WebViewDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("is_share", true);
        context.startActivity(intent);
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_detail_webview);
        setFullScreen(false);
        // initViews assigns webView and titleView, which initWebView uses, so it has to run first.
        initViews();
        initWebView(savedInstanceState);
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        url = bundle.getString("url");
        isShare = bundle.getBoolean("is_share");
    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return false;
    }

    private void initWebView(Bundle savedInstanceState) {
        // Progress handling comes from ProgressWebChromeClient; only the title is handled here.
        webView.setWebChromeClient(new ProgressWebChromeClient(webView) {
            @Override
            public void hideProgress() {
                super.hideProgress();
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // An empty title leaves the previous text in place.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                    Logger.debug("onReceivedTitle: " + title);
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Keeps url on the page that actually finished, even after following links or
                // redirects, so share() sends what is on screen.
                WebViewDetailActivity.this.url = url;
                Logger.debug("setWebViewClient Title:" + webView.getTitle());
                if (!TextUtils.isEmpty(webView.getTitle())) {
                    titleView.setText(webView.getTitle());
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });

        // On recreation, the history saved in onSaveInstanceState is restored rather than
        // reloading the launch url.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            Logger.info("kaka", "==webview-mUrl=" + url);
            webView.loadUrl(url);
        }

        // Scroll events only toggle the visibility of the title text; the back and share buttons
        // stay as set.
        webView.setOnScrollChangedCallback(new ProgressTitleWebView.ScrollCallback() {
            @Override
            public void onScrollTop(int x, int y, int oldX, int oldY) {
                // The top of the page hides the title, and the bottom always shows it.
                titleView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onScrollBottom(int x, int y, int oldX, int oldY) {
                titleView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onScrolling(int x, int y, int oldX, int oldY) {
                // The title shows once the page scrolls past 46 dp converted to pixels; for
                // example, if dpToPx returns 138, y 100 hides it and y 200 shows it.
                if (y > DeviceUtils.dpToPx(46.0F)) {
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here: a key-down steps back through web history, or closes the
        // screen when there is none.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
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
    public void onClick(View view) {
        // The parent's click handling runs first; then the back icon acts like the back key and
        // the share icon opens the share sheet.
        super.onClick(view);
        if (view.getId() == R.id.iv_back_webview) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (view.getId() == R.id.iv_detail_share) {
            share();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debug("");
        if (webView != null) {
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

    private void initViews() {
        webView = (ProgressTitleWebView) findViewById(R.id.webview_detail);
        backButton = (ImageView) findViewById(R.id.iv_back_webview);
        titleView = (TextView) findViewById(R.id.tv_title_webview);
        shareButton = (ImageView) findViewById(R.id.iv_detail_share);
        // isShare must already be read from the extras when this runs; otherwise the share button
        // stays hidden.
        shareButton.setVisibility(isShare ? View.VISIBLE : View.INVISIBLE);

        // Both buttons report to this activity's onClick, which tells them apart by id.
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        //设置JS给Native的数据
        webView.addJavascriptObject(new JsApi(new DefaultJsApi() {
            @Override
            public void openStockDetail(String stockJson) {
                super.openStockDetail(stockJson);
                Logger.debug("onOpenStockDetail: " + stockJson);
                StockDetailActivity.openWithSeason(activity, stockJson);
            }

            @Override
            public void addUserStock(String stockJson, CompletionHandler<String> handler) {
                Logger.debug("onAddUserStock: " + stockJson);
                // A payload that does not parse into a StockBean is answered with fail at once,
                // without any request.
                final StockBean stockBean = JsonUtils.fromJson(stockJson, StockBean.class);
                if (stockBean != null) {
                    WebViewDetailActivity.this.addUserStock(stockBean, handler);
                } else {
                    handler.complete("fail");
                }
            }

            @Override
            public void removeUserStock(String stockJson, CompletionHandler<String> handler) {
                // Unlike addUserStock, this first runs the default implementation before doing its
                // own work.
                super.removeUserStock(stockJson, handler);
                Logger.debug("onRemoveUserStock: " + stockJson);
                final StockBean stockBean = JsonUtils.fromJson(stockJson, StockBean.class);
                // A payload that does not parse is answered with fail without contacting the
                // server.
                if (stockBean != null) {
                    WebViewDetailActivity.this.removeUserStock(stockBean, handler);
                } else {
                    handler.complete("fail");
                }
            }

            @Override
            public void openStockDrawer(String jsonStr) {
                super.openStockDrawer(jsonStr);
                // Empty payloads are dropped in showDialog; otherwise the raw JSON goes to the
                // dialog unparsed.
                showDialog(jsonStr);
            }

            @Override
            public void openUserPage(String authorCode) {
                AuthorHomeActivity.startByCode(activity, authorCode);
            }
        }), null);

        // 集成H5调试
        if (MainApp.debug) {
            // The static debug switch affects every WebView in the process and is only set when
            // MainApp.debug is true.
            DWebView.setWebContentsDebuggingEnabled(true);
        }
    }

    private void share() {
        // Shares the current url as plain text, titled with the page title.
        new ShareHelper.ShareBuilder(this)
                .setType("text/plain")
                .setTextContent(url)
                .setTitle(webView.getTitle())
                .build()
                .share();
    }

    private void removeUserStock(final StockBean stockBean, final CompletionHandler<String> callback) {
        try {
            // Builds a body holding one code; for example, a stock with code A1 gives
            // {"stockList":["A1"]}.
            JSONObject object = new JSONObject();
            JSONArray stockList = new JSONArray();
            stockList.put(stockBean.getStockCode());
            object.put("stockList", stockList);

            // This blocking dialog is closed in both server callbacks.
            DialogManagerImpl.create(context).show();

            // The page's handler is completed only from these callbacks, after the server has
            // answered.
            StockGroupRequest.getInstance().deleteStockGroupAfterLogin(new OkRequest(context), object, 0, new ApiCallback<String>() {
                @Override
                public void showMessage(String m) {
                    super.showMessage(m);
                    DialogManagerImpl.dismissCurrent();
                    // The code is removed from the local search keywords only after the server
                    // accepts the delete, so a failed delete leaves them unchanged.
                    StockGroupRequest.getInstance().removeSearchKeyword(stockBean.getStockCode());
                    callback.complete("success");
                }

                @Override
                public void onError(int code, String m) {
                    super.onError(code, m);
                    DialogManagerImpl.dismissCurrent();
                    CustomToastUtils.showShortToast(context, m);
                    callback.complete("fail");
                }
            });

        } catch (JSONException e) {
            // A JSON build failure is only logged: no request is sent and no dialog is shown.
            e.printStackTrace();
        }
    }

    private void showDialog(String jsonStr) {
        // Empty or null JSON opens nothing.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        // The dialog is shown under its own tag, separate from the grouping dialog's tag.
        RelevantStockDialog.newInstance(jsonStr).show(getSupportFragmentManager(), "dialog2");
    }

    private void addUserStock(final StockBean stock, final CompletionHandler<String> callback) {
        try {
            JSONObject object = new JSONObject();
            JSONArray stockList = new JSONArray();
            // Same single-code body as in removeUserStock.
            stockList.put(stock.getStockCode());
            object.put("stockList", stockList);

            DialogManagerImpl.create(context).show();

            // Adding goes through the sort request, with the same 0 argument as the delete call.
            StockGroupRequest.getInstance().sortStockGroupAfterLogin(new OkRequest(context), object, 0, new ApiCallback<String>() {
                @Override
                public void showMessage(String m) {
                    super.showMessage(m);
                    DialogManagerImpl.dismissCurrent();
                    // Success updates the local keywords and answers the page before offering the
                    // snackbar.
                    StockGroupRequest.getInstance().addSearchKeyword(stock.getStockCode());
                    callback.complete("success");

                    // The snackbar's action opens GroupingEditDialog for the stock just added.
                    SnackBarHelper.showSnackBar(webView, new ActionCallback() {
                        @Override
                        public void onAction() {
                            GroupingEditDialog.newInstance(stock).show(getSupportFragmentManager(), "dialog");
                        }
                    });
                }

                @Override
                public void onError(int code, String m) {
                    super.onError(code, m);
                    DialogManagerImpl.dismissCurrent();
                    CustomToastUtils.showShortToast(context, m);
                    callback.complete("fail");

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
