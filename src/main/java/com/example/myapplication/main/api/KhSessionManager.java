/*
 * Keeps the trading session, a token and the first account, both in memory and in UserCache, and
 * sends order, position, balance and account requests through a caller-supplied OkRequest, each
 * with token type 2. The getters load the in-memory beans lazily from the cache on first use.
 * saveSession, saveToken and saveAccounts write the cache and memory together. clear() wipes both,
 * stops the socket service and posts a logout event. It also maps server order values such as
 * side, order type and status to localized labels.
 */
package com.example.myapplication.main.api;

import android.text.TextUtils;

import com.calnotra.commonlib.util.JsonUtils;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.KhAccountBean;
import com.example.myapplication.bean.KhTokenBean;
import com.example.myapplication.bean.eventbus.EventBusinessLogoutBean;
import com.example.myapplication.ws.message.SocketServiceManager;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.text.MessageFormat;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.json.JSONObject;

public class KhSessionManager {
    /**
     * Null until loaded from the cache by a getter or set by a save method; save and clear keep it
     * in step with the stored JSON.
     */
    KhTokenBean tokenBean;
    KhAccountBean accountBean;
    private static KhSessionManager instance;

    public static KhSessionManager getInstance() {
        if (instance == null) {
            instance = new KhSessionManager();
        }
        return instance;
    }

    /**
     * 下单
     */
    public void submitOrder(OkRequest request, JSONObject postData, ApiCallback callback) {
        request.setUrl(ApiUrls.SUBMIT_ORDER_URL)
                .setTokenType(2)
                .deleteJson(postData, callback);
    }

    /**
     * 刷新订单
     */
    public void requestOrderList(OkRequest request, HttpParams params, ApiCallback callback) {
        request.setUrl(ApiUrls.ORDER_LIST_URL)
                .setTokenType(2)
                .get(params, callback);
    }

    /**
     * 保存token和账户信息，内容为空时清除session
     */
    public void saveSession(String json) {
        // An empty argument performs a full clear, including stopping the socket service.
        // Otherwise the "token" and "accounts" parts go to their own save methods, where an empty
        // part resets just that part.
        if (TextUtils.isEmpty(json)) {
            clear();
        } else {
            String token = JsonUtils.getJsonString(json, "token");
            saveToken(token);
            String account = JsonUtils.getJsonString(json, "accounts");
            saveAccounts(account);
        }
    }

    /**
     * 获取保存的token json
     */
    public String getTokenJson() {
        // Returns the raw stored JSON without parsing it and without touching the cached bean.
        String token = UserCache.getString("app_user_kh_TOKEN");
        return token;
    }

    /**
     * 获取token
     */
    public KhTokenBean getTokenBean() {
        // Parses the stored JSON once and keeps the bean until saveToken or clear replaces it. An
        // empty cache returns null and caches nothing, so later calls read the cache again.
        if (null == tokenBean) {
            String json = UserCache.getString("app_user_kh_TOKEN");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            tokenBean = JsonUtils.fromJson(json, KhTokenBean.class);
        }
        return tokenBean;
    }

    /**
     * 根据订单号，查询订单
     */
    public void requestOrderByNo(OkRequest request, HttpParams params, String orderNo, ApiCallback callback) {
        // MessageFormat substitutes orderNo into the first argument placeholder of the URL
        // pattern.
        String url = MessageFormat.format(ApiUrls.ORDER_BY_NO_URL, orderNo);
        request.setUrl(url)
                .setTokenType(2)
                .get(params, callback);
    }

    /**
     * 根据订单信息，查询最新订单
     * 根据orderId，然后调get方法，获取最新的order
     */
    public void requestOrderDetail(OkRequest request, HttpParams params, String orderId, ApiCallback callback) {
        String url = MessageFormat.format(ApiUrls.ORDER_DETAIL_URL, orderId);
        request.setUrl(url)
                .setTokenType(2)
                .get(params, callback);
    }

    /**
     * 保存账户信息
     */
    public void saveAccounts(String json) {
        if (TextUtils.isEmpty(json)) {
            UserCache.saveString("app_user_kh_accounts", "");
            accountBean = null;
        } else {
            UserCache.saveString("app_user_kh_accounts", json);
            // Only the first account is kept. An empty JSON array leaves no cached account.
            List<KhAccountBean> list = JsonUtils.fromJsonList(json, KhAccountBean.class);
            accountBean = list.isEmpty() ? null : list.get(0);
        }
    }

    /**
     * 获取账户信息
     */
    public String getAccountsJson() {
        String json = UserCache.getString("app_user_kh_accounts");
        return json;
    }

    /**
     * 保存accessToken
     */
    public void saveToken(String json) {
        if (TextUtils.isEmpty(json)) {
            UserCache.saveString("app_user_kh_TOKEN", "");
            tokenBean = null;
        } else {
            // The save time is recorded only for non-empty tokens; an empty token leaves the
            // previous time in place, while clear sets it to -1.
            long tokenTime = System.currentTimeMillis();
            UserCache.saveLong("app_user_kh_token_time", tokenTime);
            UserCache.saveString("app_user_kh_TOKEN", json);
            // Parsing right away means getTokenBean will not need to read the cache again.
            tokenBean = JsonUtils.fromJson(json, KhTokenBean.class);
        }
    }

    /**
     * 获取请求头
     */
    public String getAuthorization() {
        // Joins token type and access token with one space, for example "Bearer" and "abc" give
        // "Bearer abc"; with no token the result is an empty string.
        KhTokenBean tokenBean = getTokenBean();
        if (tokenBean != null)
            return tokenBean.getTokenType() + " " + tokenBean.getAccessToken();
        return "";
    }

    public String getAccessToken() {
        KhTokenBean tokenBean = getTokenBean();
        if (tokenBean != null)
            return tokenBean.getAccessToken();
        return "";
    }

    /**
     * 获取refreshToken
     */
    public String getRefreshToken() {
        KhTokenBean tokenBean = getTokenBean();
        if (tokenBean != null)
            return tokenBean.getRefreshToken();
        return "";
    }

    /**
     * 获取上次保存的token时间
     */
    public long getTokenTime() {
        // After clear this reads -1, the value clear stores to mark that no save time exists.
        return UserCache.getLong("app_user_kh_token_time");
    }

    /**
     * 刷新token
     *
     * @param object 参数：refreshToken
     */
    public void refreshToken(OkRequest request, JSONObject object, ApiCallback callback) {
        // optString yields an empty string when the key is absent. The token is placed into the
        // URL while the whole object is also sent as the request body.
        String refreshToken = object.optString("refreshToken");
        String url = MessageFormat.format(ApiUrls.REFRESH_TOKEN_URL, refreshToken);
        request.setUrl(url)
                .setTokenType(2)
                .putJsonCached(object, true, false, callback);
    }

    /**
     * 根据订单信息，修改订单信息
     */
    public void modifyOrder(OkRequest request, JSONObject postData, ApiCallback callback) {
        request.setUrl(ApiUrls.MODIFY_ORDER_URL)
                .setTokenType(2)
                .postJson(postData, callback);
    }

    /**
     * 撤单
     */
    public void cancelOrder(OkRequest request, JSONObject postData, ApiCallback callback) {
        request.setUrl(ApiUrls.CANCEL_ORDER_URL)
                .setTokenType(2)
                .postJson(postData, callback);
    }

    /**
     * 当前委托：未成交的订单，countryCode 可选
     */
    public void requestOpenOrders(OkRequest request, HttpParams params, ApiCallback callback) {
        request.setUrl(ApiUrls.OPEN_ORDERS_URL)
                .setTokenType(2)
                .get(params, callback);
    }

    /**
     * 按状态查询当日订单：statusFilter 为 Filled 或 Invalid
     */
    public void requestOrdersByStatus(OkRequest request, HttpParams params, ApiCallback callback) {
        request.setUrl(ApiUrls.ORDERS_BY_STATUS_URL)
                .setTokenType(2)
                .get(params, callback);
    }

    /**
     * 撤销委托：orderIds 为订单号，多个以逗号分隔
     */
    public void cancelOrders(OkRequest request, JSONObject postData, ApiCallback callback) {
        request.setUrl(ApiUrls.CANCEL_ORDER_URL)
                .setTokenType(2)
                .deleteJson(postData, callback);
    }

    /**
     * 查询订单历史记录
     */
    public void requestOrderHistory(OkRequest request, HttpParams params, ApiCallback callback) {
        request.setUrl(ApiUrls.ORDER_HISTORY_URL)
                .setTokenType(2)
                .getParsed(params, true, callback);
    }

    /**
     * 获取交易tab名
     */
    public String getTabTitle(String value) {
        String label = "";
        // Only "Buy" and "Sell" map to tab titles; any other value, null included, gives an empty
        // string.
        if ("Buy".equals(value)) {
            label = MainApp.getAppContext().getString(R.string.business_activity_tab_1);
        } else if ("Sell".equals(value)) {
            label = MainApp.getAppContext().getString(R.string.business_activity_tab_2);
        }
        return label;
    }

    /**
     * 获取交易类型label
     */
    public String getOrderTypeLabel(String value) {
        String label = "";
        // Every value other than "Market", null included, gets the second order-type label.
        if ("Market".equals(value)) {
            label = MainApp.getAppContext().getString(R.string.business_order_type_1);
        } else {
            label = MainApp.getAppContext().getString(R.string.business_order_type_2);
        }
        return label;
    }

    /**
     * 获取状态说明
     */
    public String getStatusLabel(String value) {
        String label = "";
        // Several server states fold into one label, for example "Filled", "Fill" and "FinalFill"
        // all map to the same text. An unrecognised or null status gives an empty string.
        if ("PlacementPending".equals(value) || "Working".equals(value) || "Placed".equals(value)) {
            label = MainApp.getAppContext().getString(R.string.business_status2_1);
        } else if ("CancelPending".equals(value)) {
            label = MainApp.getAppContext().getString(R.string.business_status2_2);
        } else if ("ChangePending".equals(value)) {
            label = MainApp.getAppContext().getString(R.string.business_status2_3);
        } else if ("Filled".equals(value) || "Fill".equals(value) || "FinalFill".equals(value)) {
            label = MainApp.getAppContext().getString(R.string.business_status2_4);
        } else if ("Parked".equals(value)) {
            label = MainApp.getAppContext().getString(R.string.business_status2_5);
        } else if ("Unknown".equals(value)) {
            label = MainApp.getAppContext().getString(R.string.business_status2_6);
        } else if ("Cancelled".equals(value)) {
            label = MainApp.getAppContext().getString(R.string.business_status2_7);
        } else if ("NotWorking".equals(value) || "Expired".equals(value)) {
            label = MainApp.getAppContext().getString(R.string.business_status2_8);
        }
        return label;
    }

    /**
     * 获取趋势，判断是否为买
     */
    public boolean isBuy(String trends) {
        return "Buy".equals(trends);
    }

    /**
     * 获取持仓信息
     */
    public void requestPositions(OkRequest request, HttpParams params, ApiCallback callback) {
        request.setUrl(ApiUrls.POSITIONS_URL)
                .setTokenType(2)
                .get(params, callback);
    }

    /**
     * 获取accountKey
     */
    public String getAccountKey() {
        KhAccountBean accountBean = getAccountBean();
        if (accountBean != null) {
            return accountBean.getAccountKey();
        }
        return "";
    }

    /**
     * 获取accountBean
     */
    public KhAccountBean getAccountBean() {
        // Uses the same rule as saveAccounts: the first element of the stored list, or null when
        // the cache is empty or the list has no elements; a null result is not cached.
        if (null == accountBean) {
            String json = UserCache.getString("app_user_kh_accounts");
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            List<KhAccountBean> accountBeans = JsonUtils.fromJsonList(json, KhAccountBean.class);
            if (accountBeans.isEmpty()) {
                return null;
            }
            accountBean = accountBeans.get(0);
        }
        return accountBean;
    }

    /**
     * 我的钱包余额
     */
    public void requestBalance(OkRequest request, HttpParams params, ApiCallback callback) {
        request.setUrl(ApiUrls.BALANCE_URL)
                .setTokenType(2)
                .get(params, callback);
    }

    /**
     * 获取账户信息
     */
    public void requestAccountList(OkRequest request, HttpParams params, ApiCallback callback) {
        request.setUrl(ApiUrls.ACCOUNT_LIST_URL)
                .setTokenType(2)
                .get(params, callback);
    }

    /**
     * 清除session
     */
    public void clear() {
        // Memory is reset before the cache and the logout event is posted last, so event
        // subscribers already see an empty session.
        tokenBean = null;
        accountBean = null;
        UserCache.saveBoolean("business_token_refresh_first", false);
        UserCache.saveString("app_user_kh_TOKEN", "");
        UserCache.saveString("app_user_kh_accounts", "");
        // -1 marks that no token save time exists, unlike a real time taken from
        // System.currentTimeMillis.
        UserCache.saveLong("app_user_kh_token_time", -1L);
        SocketServiceManager.getInstance(MainApp.getInstance()).stop();
        EventBus.getDefault().post(new EventBusinessLogoutBean());
    }

}
