/*
 * Hosts a web page in a NestedWebView and exposes native actions to its JavaScript through a
 * dsbridge object. newInstance stores the URL in the fragment arguments. loadData inflates the
 * layout, reads that URL, registers the bridge and then loads the page, so the bridge exists
 * before any page script runs. Bridge calls that add or remove a watchlist stock parse JSON into a
 * StockBean, send a request while a progress dialog is shown, and answer the page with "success"
 * or "fail" through the CompletionHandler. The lazy lifecycle hooks pass resume, pause and destroy
 * on to the WebView.
 */
package com.example.myapplication.main.market.fragment;

import android.os.Bundle;
import android.view.View;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.WebViewDetailActivity;
import com.example.myapplication.base.dsbridgeJsApi.DefaultJsApi;
import com.example.myapplication.base.dsbridgeJsApi.JsApi;
import com.example.myapplication.base.fragment.LoadSirFragment;
import com.example.myapplication.base.callback.ActionCallback;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.H5UrlBuilder;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.base.view.NestedWebView;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.myoptional.dialog.GroupingEditDialog;
import com.torbelor.westmoney.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class WebFragment extends LoadSirFragment {

    /**
     * The URL goes into the arguments Bundle under "url", which loadData reads back. A null url is
     * stored and later loaded as is.
     */
    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Read from the arguments in loadData. It stays null when the fragment was created without
     * arguments.
     */
    private String url;

    /**
     * Builds a body whose stockList holds this one stock code and sends it as a group-sort
     * request. Both callbacks dismiss the dialog and complete the JavaScript handler, so the page
     * always gets either "success" or "fail" once the request returns.
     */
    private void addUserStock(StockBean stockBean, CompletionHandler<String> result) {
        try {
            JSONObject jsObj = new JSONObject();

            JSONArray stockArray = new JSONArray();

            stockArray.put(stockBean.getStockCode());

            jsObj.put("stockList", stockArray);
            // The dialog stays up from before the request until one of the callbacks calls
            // dismissCurrent.
            DialogManagerImpl.create(activity2).show();
            StockGroupRequest.getInstance().sortStockGroupAfterLogin(new OkRequest(activity2), jsObj, 0, new ApiCallback<String>() {
                @Override
                public void showMessage(String msg) {
                    super.showMessage(msg);
                    DialogManagerImpl.dismissCurrent();
                    // Records the code locally, in the same way that removeUserStock calls
                    // removeSearchKeyword after a delete.
                    StockGroupRequest.getInstance().addSearchKeyword(stockBean.getStockCode());
                    // The page is answered before the notice appears, so it can update its own
                    // state at once.
                    result.complete("success");
                    // The action opens GroupingEditDialog for the same stock through the child
                    // fragment manager, which ties the dialog to this fragment.
                    showAddSuccess(webView, new ActionCallback() {
                        @Override
                        public void onAction() {
                            GroupingEditDialog.newInstance(stockBean).show(getChildFragmentManager(), "dialog");

                        }
                    });
                }

                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    DialogManagerImpl.dismissCurrent();
                    CustomToastUtils.showShortToast(activity2, msg);
                    result.complete("fail");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as addUserStock, but it sends a delete request, and success only clears the local
     * keyword without any follow-up dialog.
     */
    private void removeUserStock(StockBean stockBean, CompletionHandler<String> result) {
        try {
            JSONObject jsObj = new JSONObject();
            JSONArray stockArray = new JSONArray();
            stockArray.put(stockBean.getStockCode());
            jsObj.put("stockList", stockArray);
            DialogManagerImpl.create(activity2).show();
            StockGroupRequest.getInstance().deleteStockGroupAfterLogin(new OkRequest(activity2), jsObj, 0, new ApiCallback<String>() {
                @Override
                public void showMessage(String msg) {
                    super.showMessage(msg);
                    DialogManagerImpl.dismissCurrent();
                    StockGroupRequest.getInstance().removeSearchKeyword(stockBean.getStockCode());
                    result.complete("success");
                }

                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    DialogManagerImpl.dismissCurrent();
                    CustomToastUtils.showShortToast(activity2, msg);
                    result.complete("fail");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Set in initJsBridge and cleared in onLazyDestroy. The lifecycle hooks check for null because
     * the field is unset before the bridge is built and after destroy.
     */
    private NestedWebView webView;

    /**
     * Looks the WebView up in the inflated root, so it must run after inflateRootView. Passing a
     * null namespace to addJavascriptObject registers the methods without a prefix.
     */
    private void initJsBridge() {
        webView = findViewInRoot(R.id.app_webview);
        webView.addJavascriptObject(new JsApi(activity2, new DefaultJsApi() {
            @Override
            public void openStockDetail(String jsonStr) {
                super.openStockDetail(jsonStr);
                Logger.debug("onOpenStockDetail: " + jsonStr);
                StockDetailActivity.openWithSeason(activity2, jsonStr);
            }

            @Override
            public void addUserStock(String jsonStr, CompletionHandler<String> result) {
                Logger.debug("onAddUserStock: " + jsonStr);
                StockBean stockBean = JsonUtils.fromJson(jsonStr, StockBean.class);
                if (stockBean != null) {
                    WebFragment.this.addUserStock(stockBean, result);
                } else {
                    result.complete("fail");
                }
            }

            @Override
            public void removeUserStock(String data, CompletionHandler<String> handler) {
                super.removeUserStock(data, handler);
                Logger.debug("onRemoveUserStock: " + data);
                StockBean stockBean = JsonUtils.fromJson(data, StockBean.class);
                if (stockBean != null) {
                    WebFragment.this.removeUserStock(stockBean, handler);
                } else {
                    handler.complete("fail");
                }
            }

            @Override
            public void openUrl(String data) {
                super.openUrl(data);
                String openUrl = JsonUtils.getJsonString(data, "url");
                String url = H5UrlBuilder.appendLangParam(openUrl);
                WebViewDetailActivity.launch(activity2, url);
            }
        }), null);
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    /**
     * The field is set to null after destroy so later hooks and onSaveInstanceState skip the
     * released view.
     */
    @Override
    protected void onLazyDestroy() {
        super.onLazyDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        inflateRootView(R.layout.fragment_webview);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            this.url = bundle.getString("url");
        }

        initJsBridge();
        webView.loadUrl(this.url);

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Taps that SnackBarHelper rejects end here. The switch has no cases, so allowed taps do
        // nothing more either.
        if (!SnackBarHelper.isClickAllowed()) {
            return;
        }

        switch (id) {
            default:
                break;
        }
    }

    @Override
    public void onEvent(LoginOrLogoutEvent loginEvent) {
        super.onEvent(loginEvent);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("info", "==ActWebFragment=onHiddenChanged=hidden=" + hidden + "==null != eventTypeLoginOrLoginOut="+ (null == loginEvent) +"==");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The WebView's state is written into outState only while the view still exists.
        if(webView != null) {
            webView.saveState(outState);
        }
    }
}
