/*
 * Web view that exposes a dsbridge JavaScript API to its page and turns page calls into native
 * actions. initView stores the context and registers the API. From then on most bridge calls are
 * handed to the single JsCallback set by the host, if any. Adding or removing a watched stock is
 * handled natively instead: a loading dialog is shown, a request goes through StockGroupRequest,
 * and the page's CompletionHandler receives "success" or "fail". The stored context is also cast
 * to AppCompatActivity for the follow-up dialog, so the view must live in such an activity.
 */
package com.example.myapplication.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.app.AppCompatActivity;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.dsbridgeJsApi.DefaultJsApi;
import com.example.myapplication.base.dsbridgeJsApi.JsApi;
import com.example.myapplication.base.callback.ActionCallback;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.myoptional.dialog.GroupingEditDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

/**
 * 注册了js回调的WebView
 */
public class JBWebview extends ProgressWebView {

    /**
     * Set in initView and used for dialogs, requests and toasts. It is null until initView runs.
     */
    private Context context;
    /**
     * Optional receiver for forwarded page calls. Every forward checks it for null, so calls
     * arriving while it is unset are dropped.
     */
    private JsCallback jsCallBack;

    /**
     * Sends the single stock code as {"stockList":[code]}. On success the dialog is dismissed, the
     * code is recorded via addSearchKeyword, the page is told "success", and a snackbar is shown
     * whose action opens GroupingEditDialog for this stock. On failure the server message is
     * toasted and the page gets "fail".
     */
    private void addUserStock(StockBean stock, final CompletionHandler<String> completion){
        try {
            JSONObject paramsJson = new JSONObject();
            // 添加自选
            JSONArray stockList = new JSONArray();
            stockList.put(stock.getStockCode());
            paramsJson.put("stockList", stockList);

            // The dialog is shown only after the JSON is built, so a JSONException leaves no
            // dialog open. In that case the exception is just printed and completion is not
            // called.
            DialogManagerImpl.create(context).show();
            StockGroupRequest.getInstance().sortStockGroupAfterLogin(new OkRequest(context), paramsJson, 0, (new ApiCallback<String>() {
                @Override
                public void onSuccess(String o) {
                    super.onSuccess(o);
                    DialogManagerImpl.dismissCurrent();
                    StockGroupRequest.getInstance().addSearchKeyword(stock.getStockCode());
                    completion.complete("success");

                    // The snackbar action casts the stored context, so it requires an
                    // AppCompatActivity host.
                    SnackBarHelper.showSnackBar(JBWebview.this, new ActionCallback() {
                        @Override
                        public void onAction() {
                            GroupingEditDialog.newInstance(stock)
                                    .show(((AppCompatActivity) JBWebview.this.context).getSupportFragmentManager(), "dialog");
                        }
                    });
                }

                @Override
                public void onFailed(int stateCode, String msg) {
                    super.onFailed(stateCode, msg);
                    DialogManagerImpl.dismissCurrent();
                    CustomToastUtils.showShortToast(JBWebview.this.context, msg);
                    completion.complete("fail");
                }
            }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors addUserStock with the delete request and removeSearchKeyword, but shows no snackbar
     * on success.
     */
    private void removeUserStock(StockBean stock, final CompletionHandler<String> completion){
        try {
            JSONObject paramsJson = new JSONObject();
            // 删除自选
            JSONArray stockList = new JSONArray();
            stockList.put(stock.getStockCode());
            paramsJson.put("stockList", stockList);

            DialogManagerImpl.create(context).show();
            StockGroupRequest.getInstance().deleteStockGroupAfterLogin(new OkRequest(context), paramsJson, 0, (new ApiCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    DialogManagerImpl.dismissCurrent();
                    StockGroupRequest.getInstance().removeSearchKeyword(stock.getStockCode());
                    completion.complete("success");
                }

                @Override
                public void onFailed(int stateCode, String msg) {
                    super.onFailed(stateCode, msg);
                    DialogManagerImpl.dismissCurrent();
                    CustomToastUtils.showShortToast(JBWebview.this.context, msg);
                    completion.complete("fail");
                }
            }));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The DefaultJsApi overrides below decide what each page call does. The wrapped instance is
     * registered once per initView call.
     */
    private void initSettings(){
        //支持原生与javaScript交互，添加JsApi对象
        JsApi jsApi = new JsApi(new DefaultJsApi(){
            @Override
            public void openStockDetail(String stock_code) {
                super.openStockDetail(stock_code);
                Logger.debug("onOpenStockDetail: "+ stock_code);
                // Empty codes are not forwarded here, whereas openStockDrawer forwards whatever it
                // receives.
                if (!TextUtils.isEmpty(stock_code) && jsCallBack != null){
                    jsCallBack.onOpenStockDetail(stock_code);
                }
            }

            @Override
            public void addUserStock(String jsonData, final CompletionHandler<String> blockCallback) {
                Logger.debug("onAddUserStock: "+jsonData);
                // A null bean sends nothing and completes blockCallback with "fail".
                StockBean bean = JsonUtils.fromJson(jsonData, StockBean.class);
                if (bean != null) {
                    JBWebview.this.addUserStock(bean, blockCallback);
                } else {
                    blockCallback.complete("fail");
                }
            }

            @Override
            public void removeUserStock(String jsonData, final CompletionHandler<String> blockCallback) {
                super.removeUserStock(jsonData, blockCallback);
                Logger.debug("onRemoveUserStock: "+jsonData);
                StockBean bean = JsonUtils.fromJson(jsonData, StockBean.class);
                if (bean != null) {
                    JBWebview.this.removeUserStock(bean, blockCallback);
                } else {
                    blockCallback.complete("fail");
                }
            }

            // The page's openUrl call is delivered to onStockRemove, and openUrlFull to
            // onStockAdd. Implementers must follow this mapping rather than the method names.
            @Override
            public void openUrl(String url) {
                super.openUrl(url);
                if (jsCallBack != null){
                    jsCallBack.onStockRemove(url);
                }
            }

            @Override
            public void openUrlFull(String url) {
                super.openUrlFull(url);
                if (jsCallBack != null){
                    jsCallBack.onStockAdd(url);
                }
            }

            @Override
            public void openStockDrawer(String stockCode) {
                super.openStockDrawer(stockCode);
                Logger.debug("onOpenStockDrawer: "+ stockCode);
                if (jsCallBack != null){
                    jsCallBack.onOpenStockDrawer(stockCode);
                }
            }

            // openUserPage, openViewPoint, goArticle, goLabel, callTranslateStateH5 and seeImg
            // each pass their argument unchanged to one listener method: onStockChange,
            // onStockPriceRequest, onStockQuery, onStockRefresh, onStockNotify and onStockClose
            // respectively.
            @Override
            public void openUserPage(String viewpointUserId) {
                if (jsCallBack != null){
                    jsCallBack.onStockChange(viewpointUserId);
                }
            }

            @Override
            public void onPageLoaded(String height) {
                super.onPageLoaded(height);
                if (jsCallBack != null){
                    // An empty or null height reports 0. Otherwise the string is parsed, e.g.
                    // "812.5" gives 812.5f, and a non-numeric value throws NumberFormatException.
                    float h = 0;
                    if (!TextUtils.isEmpty(height)){
                        h = Float.parseFloat(height);
                    }
                    jsCallBack.onFloatValue(h);
                }
            }

            @Override
            public void openViewPoint(String viewPointId) {
                if (jsCallBack != null){
                    jsCallBack.onStockPriceRequest(viewPointId);
                }
            }

            @Override
            public void goArticle(String articleId) {
                if (jsCallBack != null){
                    jsCallBack.onStockQuery(articleId);
                }
            }

            @Override
            public void goLabel(String origin) {
                if (jsCallBack != null){
                    jsCallBack.onStockRefresh(origin);
                }
            }

            @Override
            public void callTranslateStateH5(String jsonData) {
                if (jsCallBack != null){
                    jsCallBack.onStockNotify(jsonData);
                }
            }

            @Override
            public void seeImg(String jsonData) {
                if (jsCallBack != null){
                    jsCallBack.onStockClose(jsonData);
                }
            }
        });
        // A null namespace registers the API methods without a dsbridge namespace prefix.
        addJavascriptObject(jsApi, null);
    }

    @Override
    public void initView(Context context) {
        super.initView(context);
        // context must be stored before initSettings so the bridge handlers can use it.
        this.context = context;
        initSettings();
    }

    public JBWebview(Context context, AttributeSet set) {
        super(context, set);
    }

    /**
     * Each method is invoked from exactly one bridge handler in initSettings; see there for which
     * page call feeds which method.
     */
    public interface JsCallback{
        void onOpenStockDetail(String stock_code);
        void onOpenStockDrawer(String stock_code);
        void onFloatValue(float value);
        void onStockAdd(String url);
        void onStockChange(String viewpointUserId);
        void onStockClose(String jsonData);
        void onStockNotify(String jsonData);
        void onStockPriceRequest(String jsonData);
        void onStockQuery(String jsonData);
        void onStockRefresh(String jsonData);
        void onStockRemove(String url);
    }

    public JsCallback getJsCallBack() {
        return jsCallBack;
    }

    public void setJsCallBack(JsCallback jsCallBack) {
        this.jsCallBack = jsCallBack;
    }
}
