/*
 * Exposes native functions to web pages through a DSBridge JavaScript interface. Each annotated
 * method logs the incoming message, then either answers directly or forwards the message to a
 * JsApiHandler. Direct answers cover session token JSON, user info, language, environment data and
 * scaled status-bar height. The handler gets msg.toString() or the raw object, depending on its
 * signature. Every forward is skipped when the handler is null, and seeImg, h5CallVibration and
 * sendBranchEvent also act on their own. Only the two-argument constructor sets the context that
 * statusBarHeight, getAppEnvironment, seeImg and h5CallVibration read.
 */
package com.example.myapplication.base.dsbridgeJsApi;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.calnotra.commonlib.config.EnvConfig;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.DeviceUuidFactory;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.statusbar.StatusBarUtils;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.BranchEventTracker;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.KhAccountBean;
import com.example.myapplication.main.api.KhSessionManager;
import com.example.myapplication.main.post.activity.PreviewImgActivity;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsApi {

    /**
     * May be null. Every forwarding method checks it first and does nothing then, returning the
     * input where it has a return value.
     */
    JsApiHandler handler;
    /**
     * Stays null when the one-argument constructor is used. seeImg and h5CallVibration check for
     * that, but statusBarHeight and getAppEnvironment pass it on as it is.
     */
    private Context context;

    public JsApi(Context mContext, JsApiHandler handler) {
        this.handler = handler;
        this.context = mContext;
    }


    /**
     * Leaves context null, so the preview in seeImg is skipped and h5CallVibration falls back to
     * the application context.
     */
    public JsApi(JsApiHandler handler) {
        this.handler = handler;

    }

    /**
     * The page calls these methods by their Java names, so renaming or removing an annotated
     * method breaks those calls. Most of them call msg.toString() at once, so a null message
     * throws.
     */
    @JavascriptInterface
    public String getTradeKeyAll(Object msg) {
        Logger.info("JsApi getTradeKeyAll: " + msg.toString());
        // The JSON is joined as text, for example {"token":T,"accounts":A}. It is only valid if
        // both session methods return JSON text.
        return "{" + "\"token\":" + KhSessionManager.getInstance().getTokenJson() +
                ",\"accounts\":" + KhSessionManager.getInstance().getAccountsJson() + "}";
    }

    @JavascriptInterface
    public String getLanguage(Object msg) {
        String language = StockConfig.getLanguageCode();
        // msg is joined into the string rather than dereferenced, so a null message is logged as
        // "null" and does not throw.
        Logger.info("JsApi getLanguage: " + language + "请求参数msg：" + msg);
        return language;
    }


    @JavascriptInterface
    public String chartMove(Object msg) {
        Logger.info("==JsApi=chartMove=msg=" + msg.toString());
        if (handler != null) {
            handler.chartMove(msg.toString());
        }
        // Echoes the received message back to the page whether or not a handler ran.
        return msg.toString();
    }

    @JavascriptInterface
    public String chartMoveOver(Object msg) {
        Logger.info("==JsApi=chartMoveOver=msg=" + msg.toString());
        if (handler != null) {
            handler.chartMoveOver(msg.toString());
        }
        return msg.toString();
    }

    @JavascriptInterface
    public String closeSelf(Object msg) {
        Logger.info("==JsApi=closeSelf=msg=" + msg);
        if (handler != null) {
            handler.closeSelf(msg.toString());
        }
        return msg.toString();
    }

    @JavascriptInterface
    public String saveToClose(Object msg) {
        Logger.info("==JsApi=saveToClose=msg=" + msg);
        String test = msg.toString();
        if (handler != null) {
            // The one forwarding call whose result reaches the page. Without a handler, the input
            // is echoed.
            return handler.saveToClose(test);
        }
        return test;
    }

    @JavascriptInterface
    public String openUrl(Object msg) {
        Logger.info("==JsApi=openUrl=msg=" + msg.toString());
        if (handler != null) {
            handler.openUrl(msg.toString());
        }
        return msg.toString();
    }

    @JavascriptInterface
    public String openUrlFull(Object msg) {
        Logger.info("==JsApi=openUrlFull=msg=" + msg.toString());
        if (handler != null) {
            handler.openUrlFull(msg.toString());
        }
        return msg.toString();
    }

    @JavascriptInterface
    public void openViewPoint(Object msg) {
        Logger.info("JsApi openViewPoint: " + msg.toString());
        if (handler != null) handler.openViewPoint(msg.toString());

    }

    @JavascriptInterface
    public void openStockDetail(Object msg) {
        Logger.info("JsApi openStockDetail: " + msg.toString());
        if (handler != null) handler.openStockDetail(msg.toString());

    }

    @JavascriptInterface
    public void openStockDrawer(Object msg) {
        Logger.info("JsApi openStockDrawer: " + msg.toString());
        if (handler != null) handler.openStockDrawer(msg.toString());
    }

    @JavascriptInterface
    public String getUserInfo(Object msg) {
        Logger.info("JsApi getUserInfo start");
        UserBean bean = UserSession.getUser();
        if (bean == null) {
            // The fallback JSON has the same four keys with empty values, so the page can read
            // them whether or not a user is logged in.
            return "{\"userId\":\"\",\"accountId\":\"\",\"userName\":\"\",\"avatar\":\"\"}";
        }
        JSONObject jsob = new JSONObject();
        try {
            jsob.put("userId", bean.getUserId());
            jsob.put("accountId", bean.getAccountNo());
            jsob.put("userName", bean.getNickName());
            jsob.put("avatar", bean.getAvatar());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.info("JsApi getUserInfo: " + jsob.toString());
        return jsob.toString();
    }

    @JavascriptInterface
    public String getTradeKey(Object msg) {
        Logger.info("JsApi getTradeKey: " + msg.toString());
        String json = "";
        try {
            // Any exception while reading the session, for example a null token bean, is caught
            // and leaves the reply as "".
            json = JsonUtils.toJson(new H5TradeBean(KhSessionManager.getInstance().getAccessToken(),
                    KhSessionManager.getInstance().getTokenBean().getTokenType(),
                    KhSessionManager.getInstance().getAccountBean()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    @JavascriptInterface
    public String statusBarHeight(Object msg) {
        Logger.info("JsApi statusBarHeight: " + msg.toString());
        int height1 = StatusBarUtils.getStatusBarHeight(this.context);
        // Converts the status bar to units of an 812-high layout. A 72 px bar on a 2400 px screen
        // gives 812/2400 ≈ 0.338 and 0.338 × 72 ≈ 24.4, which truncates to "24".
        float h5_p = 812f / DeviceUtils.getScreenHeightPx();
        int h5H = (int) (h5_p * height1);
        Logger.info("JsApi :statusHeight " + height1);
        Logger.info("JsApi h5_p: " + h5_p);
        Logger.info("JsApi h5H: " + h5H);
        return h5H + "";
    }

    /**
     * 获取openid
     */
    @JavascriptInterface
    public String getOpenId(Object msg) {
        // The session id of the app instance is what the page receives as its open id.
        String openId = MainApp.getInstance().getSessionId();
        Logger.info("JsApi getOpenId: " + openId);
        return openId;
    }

    @JavascriptInterface
    public String getAppEnvironment(Object msg) {
        Logger.info("JsApi getAppEnvironment  : " + msg.toString());
        JSONObject jsob = null;
        try {
            jsob = new JSONObject();
            jsob.put("packageId", MainApp.getContext().getPackageName());
            jsob.put("env", EnvConfig.envName);
            jsob.put("system", "android");
            jsob.put("osVersion", DeviceUtils.getOsVersion());
            jsob.put("appVersion", AppUtils.getVersionName());

            // Both channel and appMarket report this value, and the empty check swaps in
            // "official" only if it is blank.
            String channel = "google";
            jsob.put("channel", TextUtils.isEmpty(channel) ? "official" : channel);
            jsob.put("reqDevice", DeviceUtils.getModel());
            jsob.put("deviceId", new DeviceUuidFactory(context).getDeviceUuid().toString());
            jsob.put("reqSystem", "android");
            jsob.put("brand", DeviceUtils.getManufacturer());
            jsob.put("appMarket", TextUtils.isEmpty(channel) ? "official" : channel);
            // Reads the in_app_purchase flag from UserCache, which is false unless it was stored.
            jsob.put("inapp_purchase", UserCache.getBoolean("in_app_purchase"));
            jsob.put("aid", AnalyticsHelper.getInstance().getGaid());

            return jsob.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returned only when a JSONException interrupts building the object.
        return "";
    }


    @JavascriptInterface
    public void atAdd(Object msg) {
        Logger.info("JsApi atAdd  : " + msg.toString());
        if (handler != null) handler.atAdd(msg.toString());
    }


    @JavascriptInterface
    public void testAsyn(Object msg, CompletionHandler<String> completionHandler) {
        // Completes the callback once, at once, with the message plus a marker, so the page can
        // test the async path.
        completionHandler.complete(msg + " [ asyn call]");
    }

    @JavascriptInterface
    public String testSyn(Object msg) {
        return msg + "［syn call］";
    }

    @JavascriptInterface
    public void addUserStock(Object msg, CompletionHandler<String> handler) {
        Logger.info("JsApi addUserStock: " + msg.toString());
        if (this.handler != null) {
            this.handler.addUserStock(msg.toString(), handler);
        }
    }

    @JavascriptInterface
    public void removeUserStock(Object msg, CompletionHandler<String> handler) {
        Logger.info("JsApi removeUserStock: " + msg.toString());
        if (this.handler != null) {
            this.handler.removeUserStock(msg.toString(), handler);
        }
    }

    @JavascriptInterface
    public String getToken(Object msg) {
        // The message is only logged, and the reply is the stored login token whatever the page
        // sends.
        Logger.info("JsApi getToken: " + msg);
        return UserSession.getLoginToken();
    }

    @JavascriptInterface
    public void openUserPage(Object msg) {
        Logger.info("JsApi openStockDetail: " + msg.toString());
        if (handler != null) handler.openUserPage(msg.toString());

    }

    @JavascriptInterface
    public void callTranslateStateH5(Object msg) {
        Logger.info("JsApi callTranslateStateH5: " + msg.toString());
        if (handler != null) handler.callTranslateStateH5(msg.toString());
    }

    @JavascriptInterface
    public void sendBranchEvent(Object msg) {
        Logger.info("JsApi sendBranchEvent: " + msg.toString());
        // The handler receives the raw object. Tracking runs even with no handler, and the cast
        // requires msg to be a JSONObject or a ClassCastException is thrown.
        if (handler != null) handler.sendBranchEvent(msg);
        BranchEventTracker.trackCustomEvent(MainApp.getContext(), (JSONObject) msg);
    }

    @JavascriptInterface
    public void saveImgToLocal(Object msg) {
        Logger.info("JsApi saveImgToLocal  : " + msg.toString());
        if (handler != null) {
            handler.saveImgToLocal(msg.toString());
        }
    }


    //wiki 添加自选
    @JavascriptInterface
    public void wikiSubtitle(Object msg) {
        Logger.info("JsApi wikiSubtitle: " + msg.toString());
        if (handler != null)
            handler.wikiSubtitle(msg.toString());
    }

    //通知标签
    @JavascriptInterface
    public void goLabel(Object msg) {
        Logger.info("JsApi goLabel: " + msg.toString());
        if (handler != null)
            handler.goLabel(msg.toString());
    }

    //跳转到文章详情
    @JavascriptInterface
    public void goArticle(Object msg) {
        Logger.info("JsApi goArticle: " + msg.toString());
        if (handler != null)
            handler.goArticle(msg.toString());
    }

    // 打开支付弹窗
    @JavascriptInterface
    public void openGoodsDialog(Object msg) {
        Logger.info("JsApi openGoodsDialog: " + msg.toString());
        if (handler != null)
            handler.openGoodsDialog(msg);
    }

    // 手册购买成功
    @JavascriptInterface
    public void mallBuySuccess(Object msg) {
        Logger.info("JsApi mallBuySuccess: " + msg.toString());
        if (handler != null)
            handler.mallBuySuccess(msg);
    }

    // 创作者成为规则
    @JavascriptInterface
    public void openCreatorRule(Object msg) {
        Logger.info("JsApi openCreatorRule: " + msg.toString());
        if (handler != null)
            handler.openCreatorRule(msg);
    }


    //创作者调查问卷 发送签收成功埋点
    @JavascriptInterface
    public void creatorQuestionnaireSuccess(Object msg) {
        Logger.info("JsApi creatorQuestionnaireSuccess: " + msg.toString());
        if (handler != null)
            handler.creatorQuestionnaireSuccess(msg);
    }

    // 谷歌内购
    @JavascriptInterface
    public void openGoogleWares(Object msg) {
        Logger.info("JsApi openGoogleWares: " + msg.toString());
        if (handler != null)
            handler.openGoogleWares(msg);
    }

    //登录
    @JavascriptInterface
    public void openLogin(Object msg) {
        Logger.info("JsApi openLogin: " + msg.toString());
        if (handler != null)
            handler.openLogin(msg);
    }

    //发布观点
    @JavascriptInterface
    public void h5ToUGCDialog(Object msg) {
        Logger.info("JsApi h5ToUGCDialog: " + msg.toString());
        if (handler != null) {
            handler.h5ToUGCDialog(msg.toString());
        }
    }

    //发布文章内容
    @JavascriptInterface
    public void openUGCBtn(Object msg) {
        Logger.info("JsApi openUGCBtn: " + msg.toString());
        if (handler != null) {
            handler.openUGCBtn(msg);
        }
    }

    // 通知选择
    @JavascriptInterface
    public void noticeSelect(Object msg) {
        Logger.info("JsApi noticeSelect: " + msg.toString());
        if (handler != null) {
            handler.noticeSelect(msg.toString());
        }
    }

    // 通知修改一级选项
    @JavascriptInterface
    public void noticeContent(Object msg) {
        Logger.info("JsApi noticeContent: " + msg.toString());
        if (handler != null) {
            handler.noticeContent(msg);
        }
    }

    //  跳转到图片查看
    @JavascriptInterface
    public void seeImg(Object msg) {
        Logger.info("JsApi seeImg: " + msg.toString());
        if (handler != null) {
            handler.seeImg(msg.toString());
        }
        // Runs after the handler call, so both can react. The preview opens only when the message
        // is not empty and the context is an Activity, and the instanceof test also rules out
        // null.
        if (!TextUtils.isEmpty(msg.toString()) && context != null && context instanceof Activity) {
            PreviewImgActivity.start((Activity) context, msg.toString());
        }
    }

    @JavascriptInterface
    public void h5CallVibration(Object msg) {
        Logger.info("JsApi h5CallVibration: " + msg.toString());
        if (handler != null) {
            handler.h5CallVibration(msg.toString());
        }
        // Falls back to the application context when this bridge was built without one.
        Vibrator vibrator = (Vibrator) (context != null ? context : MainApp.getContext()).getSystemService(Context.VIBRATOR_SERVICE);
        // The four intervals total 1000 ms. The -1 repeat index plays the pattern once.
        long[] pattern = {100, 400, 100, 400};   // 停止 开启 停止 开启
        vibrator.vibrate(pattern, -1);
    }

    // 跳转到任务
    @JavascriptInterface
    public void taskJump(Object msg) {
        Logger.info("JsApi taskJump: " + msg.toString());
        if (handler != null) {
            handler.taskJump(msg.toString());
        }
    }

    @JavascriptInterface
    public void statusBarColor(Object msg) {
        Logger.info("JsApi statusBarColor: " + msg.toString());
        if (handler != null) {
            handler.statusBarColor(msg.toString());
        }
    }

    //监听h5输入法类型切换
    @JavascriptInterface
    public void h5Bridge(Object msg) {
        Logger.info("JsApi h5Bridge: " + msg.toString());
        if (handler != null) {
            handler.h5Bridge(msg);
        }
    }

    /**
     * 控制键盘，头布局
     */
    @JavascriptInterface
    public void h5SetTitleStyle(Object msg) {
        Logger.info("JsApi h5SetTitleStyle: " + msg.toString());
        if (handler != null) {
            handler.h5SetTitleStyle(msg);
        }
    }

    /**
     * 调用分享
     */
    @JavascriptInterface
    public void h5ToShare(Object msg) {
        Logger.info("JsApi h5ToShare: " + msg.toString());
        if (handler != null) {
            handler.h5ToShare(msg.toString());
        }
    }

    /**
     * 页面展示资源加载完成 通知关闭加载
     */
    @JavascriptInterface
    public void onPageLoaded(Object msg) {
        Logger.info("JsApi onPageLoaded: " + msg.toString());
        if (handler != null) {
            handler.onPageLoaded(msg.toString());
        }
    }

    /**
     * 链接编辑
     */
    @JavascriptInterface
    public void LinkEdit(Object msg) {
        Logger.info("JsApi LinkEdit  : " + msg.toString());
        // The page calls "LinkEdit" with a capital L, while the handler method is linkEdit. The
        // page name must stay as it is.
        if (handler != null) {
            handler.linkEdit(msg.toString());
        }
    }
    @JavascriptInterface
    public void onResized(Object msg) {
        Logger.info("JsApi onResized  : " + msg.toString());
        if (handler != null) {
            // Forwards the raw object, not its string, so the handler decides how to read it.
            handler.onResized(msg);
        }
    }

    /**
     * Carries the reply that getTradeKey passes to JsonUtils.toJson. The fields are private with
     * no accessors, and only the constructor sets them.
     */
    public static class H5TradeBean implements Serializable {
        private String accessToken;
        private String tokenType;
        private KhAccountBean account;

        /**
         * Leaves all three fields null.
         */
        public H5TradeBean() {

        }

        public H5TradeBean(String accessToken, String tokenType, KhAccountBean accountBean) {
            this.accessToken = accessToken;
            this.tokenType = tokenType;
            this.account = accountBean;
        }
    }
}
