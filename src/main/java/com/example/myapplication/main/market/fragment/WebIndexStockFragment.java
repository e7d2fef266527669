/*
 * Shows a web page inside a fragment and gives the page's scripts a bridge to native actions:
 * opening another web page, adding or removing a stock from the user's watch list, and opening a
 * stock's native detail screen. The URL comes in through the arguments that newInstance sets, and
 * it is loaded once onLazyInit has inflated the layout and registered the bridge. Adding and
 * removing follow the same flow. Each builds a body holding a one-element "stockList" array, shows
 * a loading dialog and calls OptionalStockManager. When the reply arrives, it dismisses the dialog
 * and answers the page's CompletionHandler with "success" or "fail". The lifecycle hooks pause,
 * resume, save and destroy the web view, and each first checks for null, because the view is
 * assigned only during lazy init and is cleared on destroy.
 */
package com.example.myapplication.main.market.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.example.myapplication.bean.eventbus.BaseEventMessage;
import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import lib.common.core.util.LoginUtil;
import com.calnotra.commonlib.util.ToastUtils;
import com.example.myapplication.base.activity.WebViewDetailActivity;
import com.example.myapplication.base.fragment.BaseLoadFragment;
import com.example.myapplication.base.view.NestedWebView;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.common.jsbridge.JsApiBridge;
import com.example.myapplication.common.jsbridge.JsApiCallback;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.common.listener.OnAddCompleteListener;
import com.example.myapplication.main.api.OptionalStockManager;
import com.example.myapplication.main.market.activity.StockDetailLauncher;
import com.example.myapplication.main.myoptional.dialog.MyGroupingDialog;
import com.torbelor.westmoney.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * 股票H5详情页
 */
public class WebIndexStockFragment extends BaseLoadFragment {

    /**
     * 网页视图控件，用于显示股票详情
     */
    private NestedWebView webView;
    /**
     * 股票详情页面的URL地址
     */
    private String url;

    /**
     * 创建WebIndexStockFragment实例的静态工厂方法
     *
     * @param url 股票详情页面的URL地址
     * @return WebIndexStockFragment实例
     */
    public static WebIndexStockFragment newInstance(String url) {
        // The URL is stored under the key "url", and onLazyInit reads it back under that same key,
        // so the two must stay in step.
        WebIndexStockFragment fragment = new WebIndexStockFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 添加股票到用户自选列表
     *
     * @param stock    要添加的股票信息
     * @param callback 操作完成后的回调
     */
    private void addUserStock(StockBean stock, CompletionHandler<String> callback) {
        // If building the body throws a JSONException, the stack trace is printed and nothing
        // after it runs: no dialog, no request, and the page's callback is never completed.
        try {
            // 构建请求参数
            JSONObject reqBody = new JSONObject();
            // For a stock whose code is C, the request body becomes {"stockList":["C"]}.
            JSONArray array = new JSONArray();
            array.put(stock.getStockCode());
            reqBody.put("stockList", array);

            // 显示加载对话框
            DialogManagerImpl.create(activity).show();

            // 发起添加自选股请求
            OptionalStockManager.getInstance().addStocks(new OkRequest(activity), reqBody, 0, new ApiCallback<String>() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    // The local watch list is changed only after the server confirms, so the local
                    // copy follows the server's result.
                    DialogManagerImpl.dismissDialog();
                    // 更新本地自选列表
                    OptionalStockManager.getInstance().addLocal(stock.getStockCode());

                    // 通知H5添加成功
                    callback.complete("success");

                    // 显示添加成功提示
                    showSnackBar(webView, new OnAddCompleteListener() {
                        /**
                         * 提示回调
                         */
                        @Override
                        public void onComplete() {
                            // 显示分组对话框
                            MyGroupingDialog dialog = MyGroupingDialog
                                    .newInstance(stock);
                            // The grouping dialog opens only when the snack bar's completion
                            // listener fires, and it is attached to this fragment's child fragment
                            // manager.
                            dialog.show(getChildFragmentManager(), "dialog");
                        }
                    });
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    DialogManagerImpl.dismissDialog();
                    // On failure, the server's message is shown and the page gets "fail"; the
                    // local list is left untouched.
                    ToastUtils.show(activity, msg);

                    // 通知H5添加失败
                    callback.complete("fail");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从用户自选列表中移除股票
     *
     * @param stock    要移除的股票信息
     * @param callback 操作完成后的回调
     */
    private void removeUserStock(StockBean stock, CompletionHandler<String> callback) {
        // 构建请求参数
        try {
            // The body has the same one-element "stockList" shape as in addUserStock.
            JSONObject reqBody = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(stock.getStockCode());
            reqBody.put("stockList", array);

            // 显示加载对话框
            DialogManagerImpl.create(activity).show();
            // 发起移除自选股请求
            OptionalStockManager.getInstance().removeStocks(new OkRequest(activity), reqBody,
                    0, new ApiCallback<String>() {
                        /**
                         * 取消自选股成功处理
                         * @param result 接口返回结果
                         */
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            // Success mirrors the add path, removing the code from the local list,
                            // but shows no snack bar and no grouping dialog.
                            DialogManagerImpl.dismissDialog();

                            // 更新本地自选列表
                            OptionalStockManager.getInstance().removeLocal(stock.getStockCode());
                            // 通知H5移除成功
                            callback.complete("success");
                        }

                        /**
                         * 取消自选股失败处理
                         * @param errCode 错误码
                         * @param msg 错误信息
                         */
                        @Override
                        public void onError(int errCode, String msg) {
                            super.onError(errCode, msg);
                            DialogManagerImpl.dismissDialog();
                            ToastUtils.show(activity, msg);
                            // 通知H5移除失败
                            callback.complete("fail");
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定WebView并配置JS交互
     */
    private void bindWebView() {
        // The field is set only here, so until lazy init runs, the pause, resume, save and destroy
        // hooks see null and skip the view.
        webView = (NestedWebView) findViewById(R.id.app_webview);
        // 注册JS API回调
        webView.addJavascriptObject(new JsApiBridge(new JsApiCallback() {
            /**
             * 打开H5页面
             * @param data URL数据JSON
             */
            @Override
            public void onOpenUrl(String data) {
                super.onOpenUrl(data);
                // The target address is read from the "url" key of the JSON payload the page
                // sends.
                String url = JsonUtils.getString(data, "url");
                WebViewDetailActivity.start(activity, url);
            }

            /**
             * 添加用户股票回调
             * @param data 股票数据JSON
             * @param callback 回调函数
             */
            @Override
            public void onAddUserStock(String data, CompletionHandler<String> callback) {
                Logger.log("onAddUserStock: " + data);
                StockBean stock = JsonUtils.fromJson(data, StockBean.class);
                // checkLogin is evaluated first, so it runs even when the payload fails to parse.
                // If the user is not logged in or stock is null, the callback is left uncompleted
                // and the page gets no answer.
                if (LoginUtil.checkLogin(activity) && stock != null) {
                    addUserStock(stock, callback);
                }
            }

            /**
             * 移除用户股票回调
             * @param data 股票数据JSON
             * @param callback 回调函数
             */
            @Override
            public void onRemoveUserStock(String data, CompletionHandler<String> callback) {
                super.onRemoveUserStock(data, callback);
                Logger.log("onRemoveUserStock: " + data);
                StockBean stock = JsonUtils.fromJson(data, StockBean.class);
                // This uses the same login and parse check as the add handler, with the same
                // result: no answer to the page when either check fails.
                if (LoginUtil.checkLogin(activity) && stock != null) {
                    removeUserStock(stock, callback);
                }
            }

            /**
             * 打开股票详情回调
             * @param data 股票数据JSON
             */
            @Override
            public void onOpenStockDetail(String data) {
                super.onOpenStockDetail(data);
                Logger.log("onOpenStockDetail: " + data);
                // The code taken from the "cm" key is passed on without any check, and only when
                // the user is logged in.
                if (LoginUtil.checkLogin(activity)) {
                    // 解析股票代码
                    String code = JsonUtils.getString(data, "cm");
                    // 跳转到股票详情页
                    StockDetailLauncher.openByCode(activity, code);
                }
            }
        }), null);
    }

    /**
     * 延迟初始化
     * 完成WebView初始化和URL加载
     * @param state 保存的状态
     */
    @Override
    protected void onLazyInit(Bundle state) {
        // The layout is inflated before bindWebView so that findViewById can find the web view.
        // The bridge is then registered before loadUrl, so the object is already in place when the
        // page starts to run.
        super.onLazyInit(state);
        // 设置布局资源
        inflateLayout(R.layout.fragment_webview);
        // 获取URL参数
        Bundle args = getArguments();
        if (args != null) {
            // When no arguments are present, url stays null and is still passed to loadUrl.
            url = args.getString("url");
        }
        // 绑定WebView
        bindWebView();
        // 加载URL
        webView.loadUrl(url);
    }

    /**
     * 暂停WebView
     */
    @Override
    protected void onLazyPause() {
        super.onLazyPause();
        // 暂停WebView
        if (null != webView) {
            // This forwards the fragment's lazy pause to the WebView, and onLazyResume below
            // mirrors it.
            webView.onPause();
        }

    }

    /**
     * 恢复WebView
     */
    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        // 恢复WebView
        if (null != webView) {
            webView.onResume();
        }
    }

    /**
     * 销毁WebView
     */
    @Override
    protected void onLazyDestroyView() {
        super.onLazyDestroyView();
        if (null != webView) {
            // The view is destroyed and then set to null, so any later hook sees null and does
            // nothing with it.
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 设置视图
     */
    @Override
    protected void setupViews() {

    }

    /**
     * 重试操作
     */
    @Override
    protected void onRetry() {

    }

    /**
     * 点击事件处理
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 防抖动处理
        if (!AppUtils.isValidClick()) {
            // Clicks that AppUtils.isValidClick rejects return here, before any per-view handling.
            return;
        }
        // 根据点击事件ID处理不同操作
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * 事件总线消息处理
     */
    @Override
    public void onEvent(BaseEventMessage message) {
        super.onEvent(message);
    }

    /**
     * 显示状态改变
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.infoWithTag("info", "==ActWebFragment=onHiddenChanged=hidden=" + hidden + "==null != eventTypeLoginOrLoginOut=" + (null == event) + "==");

    }

    /**
     * 保存实例状态时调用
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (null != webView) {
            // The web view's state goes into the same outState bundle, but only once the view has
            // been created.
            webView.saveState(outState);
        }
    }
}
