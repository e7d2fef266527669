/*
 * Receives the results that the WeChat SDK routes back to the app, and turns an auth code into
 * either a login or an account bind. onCreate and onNewIntent pass the intent to
 * IWXAPI.handleIntent, which calls back onReq or onResp on this activity. An OK SendAuth response
 * shows a loading dialog and, depending on its state string, goes to loginByCode or to
 * bindWeChatCode. loginByCode either opens phone binding or continues through fetchUserInfo into
 * navigateToMain. Any other response finishes the activity right away.
 */
package com.torbelor.westmoney.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calnotra.commonlib.activity.ActivityStack;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.PersonCache;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainActivity;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.BranchEventTracker;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.eventbus.EventBindThree;
import com.example.myapplication.main.api.ConfigApi;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.login.activity.LoginAccountActivity;
import com.example.myapplication.main.login.activity.LoginCommonActivity;
import com.example.myapplication.main.login.activity.LoginGuideActivity;
import com.example.myapplication.main.login.activity.LoginOldUserActivity;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.event.LoginEvent;
import com.torbelor.westmoney.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 微信登录回调activity(对应包名.wxapi.WXEntryActivity)
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Logging tag; getTag returns it to the static WeakHandler.
     */
    private static String TAG = WXEntryActivity.class.getSimpleName();

    /**
     * Created in onCreate, which runs before onNewIntent can.
     */
    private IWXAPI wxApi;

    /**
     * Keeps the activity only through a WeakReference, so a pending message cannot hold the
     * activity in memory.
     */
    private WeakHandler weakHandler;

    /**
     * Read once in onCreate, so a listener set on LoginRouter after this point is not seen. It may
     * be null, which navigateToMain checks.
     */
    private LoginRouter.LoginSuccessListener loginCallback;

    static String getTag() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false argument is the SDK's checkSignature flag.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        weakHandler = new WeakHandler(this);
        loginCallback = LoginRouter.getInstance().getListener();
        // An exception from handleIntent is only printed here.
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent rather than the one that
        // first launched the reused activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.info(TAG, "==req==" + baseReq.toString());

        // Type 4 carries a ShowMessageFromWX.Req, hence the cast. Types other than 4 and 3 do
        // nothing before finishing.
        switch (baseReq.getType()) {
            case 4:
                handleShowMessage((ShowMessageFromWX.Req) baseReq);
                break;
            case 3:
                closeWindow();
                break;
            default:
                break;
        }

        // Whatever the request type, the activity finishes afterwards, so an incoming request
        // never leaves it on screen.
        finish();
    }

    // 发往微信的请求，其响应回调到onResp方法
    @Override
    public void onResp(BaseResp baseResp) {
        // Holds a string resource id that is used only in the log line below.
        int result = 0;

        // Cancel, deny and unsupported finish at once. OK and unknown codes are left to the check
        // below, which also finishes on anything but an OK type 1.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                result = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = R.string.errcode_cancel;
                finish();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = R.string.errcode_deny;
                finish();
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                result = R.string.errcode_unsupported;
                finish();
                break;
            default:
                result = R.string.errcode_unknown;
                break;
        }

        Logger.info(TAG, "==onResp=" + getString(result) + ", type=" + baseResp.getType());

        // Only a type 1 response with ERR_OK is treated as an auth result and cast to
        // SendAuth.Resp. For example, type 1 with ERR_USER_CANCEL goes to the else branch and
        // finishes.
        if (baseResp.getType() == 1 && baseResp.errCode == BaseResp.ErrCode.ERR_OK) { // 认证授权
            CommonUtils.showLoading(this, getString(R.string.me_login_ing));
            SendAuth.Resp authCodeResp = (SendAuth.Resp) baseResp;
            String code = authCodeResp.code;
            Logger.info(TAG, "====code received");
            // The state string "auth" selects login; any other value binds WeChat to the account
            // instead.
            if (authCodeResp.state.equals("auth")) {
                loginByCode(code);
            } else {
                bindWeChatCode(code);
            }
        } else {
            finish();
        }
    }

    /**
     * 微信授权码登录
     */
    private void loginByCode(String code) {
        try {
            // The request body always carries the auth code.
            JSONObject entity = new JSONObject();
            entity.put("code", code);
            // A stored referral uid is sent as invitationCode only when it is non-empty.
            String userTokenStr = UserCache.getString("apps_flyer_user_referrer_uid");
            if (!TextUtils.isEmpty(userTokenStr)) {
                entity.put("invitationCode", userTokenStr);
            }
            ConfigApi.getInstance().postConfig(this, entity, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String errorMsg) {
                    super.onFailed(code, errorMsg);
                    CommonUtils.dismissDialog();
                    CustomToastUtils.showAppToast(errorMsg);
                    WXEntryActivity.this.finish();
                }

                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    // 清除邀请码
                    UserCache.saveString("apps_flyer_user_referrer_uid", "");
                    // Both tokens are stored before branching, so they are saved whether or not a
                    // phone is bound.
                    String token = JsonUtils.getJsonString(response, "token");
                    String refreshToken = JsonUtils.getJsonString(response, "refreshToken");
                    PersonCache.setRefreshToken(refreshToken);
                    boolean hasMobile = JsonUtils.getJsonBoolean(response, "hasMobile");
                    UserSession.setToken(token);
                    // The hasMobile flag from the response decides between loading the full user
                    // and sending the user to bind a phone.
                    if (hasMobile) {
                        //已绑定手机号，获取用户信息
                        fetchUserInfo();
                        // Records that this login was not a WeChat registration; the other branch
                        // saves true.
                        UserSession.saveBoolean("login_is_wechat_regist", false);
                    } else {
                        //未绑定手机号，跳转绑定
                        boolean isSign = JsonUtils.getJsonBoolean(response, "newTripartiteUser");
                        // The newTripartiteUser flag is both cached and passed to
                        // BranchEventTracker.trackSign.
                        UserCache.saveBoolean("get_new_tripartite_user", isSign);
                        BranchEventTracker.trackSign(WXEntryActivity.this, isSign);
                        UserSession.saveBoolean("login_is_wechat_regist", true);
                        // The loading dialog is dismissed here because this branch does not go
                        // through fetchUserInfo, whose callbacks dismiss it otherwise.
                        CommonUtils.dismissDialog();
                        LoginCommonActivity.startBindPhone(WXEntryActivity.this);
                        finish();
                    }
                }
            });
        } catch (Exception exception) {
            // A JSONObject.put failure lands here and closes the activity without sending a
            // request.
            exception.printStackTrace();
            finish();
        }
    }

    private void fetchUserInfo() {
        // A request object bound to this activity is passed to UserApi.
        OkRequest okRequest = new OkRequest(this);
        UserApi.getInstance().fetchSettingsWith(okRequest, new ApiCallback<UserBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                Logger.info("info", "onCodeError code: " + code + ",msg: " + msg);
                CommonUtils.dismissDialog();
                CustomToastUtils.showAppToast(msg);
                WXEntryActivity.this.finish();
            }

            @Override
            public void onSuccess(UserBean userBean) {
                super.onSuccess(userBean);
                Logger.info("info", "onResponse: " + userBean);
                CommonUtils.dismissDialog();
                // A null user closes the activity without navigating, leaving the login screens
                // open.
                if (userBean != null) {
                    BranchEventTracker.trackLogin(WXEntryActivity.this, userBean);
                    UserSession.saveUser(userBean);
                    navigateToMain();
                } else {
                    WXEntryActivity.this.finish();
                }
            }
        });
    }

    private void bindWeChatCode(String code) {
        try {
            JSONObject entity = new JSONObject();
            // Only the code is sent; no invitationCode applies to binding.
            entity.put("code", code);
            UserApi.getInstance().submitUserChange(WXEntryActivity.this, entity, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    CommonUtils.dismissDialog();
                    CustomToastUtils.showAppToast(msg);
                    WXEntryActivity.this.finish();
                }

                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    CommonUtils.dismissDialog();
                    // Subscribers to EventBindThree learn that binding succeeded; the event
                    // carries no data.
                    EventBus.getDefault().post(new EventBindThree());
                    WXEntryActivity.this.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void navigateToMain() {
        // LoginEvent is posted before any login screen is closed or MainActivity starts.
        EventBus.getDefault().post(new LoginEvent());
        UserApi.getInstance().setPushSettingByType(this, "PUSH");
        MainApi.getInstance().reportFcmToken(WXEntryActivity.this, "login");
        // Each login screen is removed from ActivityStack so that Back from the main screen does
        // not return to them.
        ActivityStack.getInstance().finishActivity(LoginGuideActivity.class);
        ActivityStack.getInstance().finishActivity(LoginAccountActivity.class);
        ActivityStack.getInstance().finishActivity(LoginOldUserActivity.class);
        ActivityStack.getInstance().finishActivity(LoginCommonActivity.class);
        MainActivity.start(WXEntryActivity.this);
        finish();
        // Called right after finish so the custom animations apply to this activity's exit.
        overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
        // The router's listener runs last, after MainActivity has been started.
        if (loginCallback != null) {
            loginCallback.onLoginSuccess();
        }
    }

    /**
     * Request type 3 is handled here by closing the activity.
     */
    private void closeWindow() {
        finish();
    }

    /**
     * The message in req is not read; the activity just closes.
     */
    private void handleShowMessage(ShowMessageFromWX.Req req) {
        finish();
    }

    /**
     * Static nested class, so it holds no implicit reference to the activity.
     */
    private static class WeakHandler extends Handler {
        private final WeakReference<WXEntryActivity> activityRef;

        public WeakHandler(WXEntryActivity activity) {
            activityRef = new WeakReference<WXEntryActivity>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            int messageIndex = message.what;

            // Only logs the message; the activity reference is not used here.
            Logger.info(getTag(), "=handleMessage=msg=" + message.toString());
        }
    }
}
