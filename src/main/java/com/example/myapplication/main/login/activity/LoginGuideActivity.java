/*
 * Presents the login entry screen with phone, WeChat, Google and Facebook options behind an
 * agreement checkbox, and completes a Google or Facebook login against the app server. A Google or
 * Facebook tap shows a loading dialog and starts the sign-in flow. The result comes back through
 * onActivityResult or facebookLoginCallback, and the obtained token is posted through UserApi. The
 * returned tokens are then stored in PersonCache and UserSession. New third-party users go to
 * invite-code entry unless StockConfig.isGoodStudent() is true; everyone else goes through
 * fetchUserInfo to finishLogin, which posts LoginEvent, closes the login screens and opens
 * MainActivity. The static launch flag is shared between the start helpers and setupViews of the
 * instance they launch.
 */
package com.example.myapplication.main.login.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.PersonCache;
import com.calnotra.commonlib.activity.ActivityStack;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainActivity;
import com.example.myapplication.base.activity.BaseActivity2;
import com.example.myapplication.base.callback.LoginCallback;
import com.example.myapplication.base.util.BranchEventTracker;
import com.example.myapplication.base.util.GoogleSignInHelper;
import com.example.myapplication.base.util.ShareHelper;
import com.calnotra.commonlib.util.AppUtils;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.PrivacyAllBean;
import com.example.myapplication.bean.PrivacyBean;
import com.example.myapplication.dialog.PrivacyAgreementDialog;
import com.example.myapplication.event.LoginEvent;
import com.example.myapplication.launcher.WelcomeActivity;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.login.view.AgreementView;
import com.example.myapplication.view.LinkSpan;
import com.facebook.CallbackManager;
import com.torbelor.westmoney.R;

import java.lang.reflect.Type;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Static rather than per-instance so the value set before start() is visible to the new instance
 * when setupViews reads it. start() clears it, and startWithBackButton sets it after calling start().
 */
public class LoginGuideActivity extends BaseActivity2 {
    private static boolean launchedFromActivity = false;
    /**
     * Request code handed to both GoogleSignInHelper.startSignIn and handleActivityResult; both
     * calls must use the same value so the sign-in result is matched to its request.
     */
    private static final int REC_GOOGLE_SIGN_IN = 111;

    /**
     * Stays null until the first Facebook tap and is replaced on each tap, which is why
     * onActivityResult checks it before forwarding results.
     */
    private CallbackManager callbackManager;
    private ImageView backButton;
    private AgreementView agreementView;
    private TextView westRegisterText;
    private RelativeLayout googleLoginLayout;
    private RelativeLayout facebookLoginLayout;
    private RelativeLayout wechatLoginLayout;
    /**
     * Taken from LoginRouter in setupViews and notified at the end of finishLogin; it may be null,
     * so it is checked before use.
     */
    private LoginRouter.LoginSuccessListener loginSuccessListener;

    /**
     * Sets the flag after start(), so the launched screen shows its own back button instead of the
     * base back control.
     */
    public static void startWithBackButton(Activity activity) {
        start(activity);
        LoginGuideActivity.launchedFromActivity = true;
    }

    public static void start(Context context) {
        // Reset before anything else, so a plain start() after an earlier startWithBackButton
        // hides the custom back arrow again; the reset happens even when context is null.
        LoginGuideActivity.launchedFromActivity = false;
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, LoginGuideActivity.class);
        // A non-Activity context such as the application context has no task to launch into, so
        // Android requires FLAG_ACTIVITY_NEW_TASK in that case.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Receives the outcome of ShareHelper.loginFacebook; the success string becomes the server
     * login code in loginWithFacebook, while error and cancel dismiss the loading dialog shown in
     * onClick.
     */
    public LoginCallback facebookLoginCallback = new LoginCallback() {
        @Override
        public void onSuccess(String res, int code) {
            loginWithFacebook(res);
        }

        @Override
        public void onError(String url, int code, Throwable e) {
            Logger.error("fecebook login onError msg: " + e.getMessage());
            CommonUtils.dismissDialog();
            ShareHelper.logoutFacebook();
            CustomToastUtils.showAppToast(e.getMessage());
        }

        @Override
        public void onCancel(String url, int code) {
            CommonUtils.dismissDialog();
        }
    };

    /**
     * google login
     *
     * @param idToken
     */
    private void loginWithGoogle(String idToken) {
        // The request body is {"code": idToken}, plus "invitationCode" only when a referrer uid is
        // cached; for example, with "u1" cached the body carries both keys. A JSON error while
        // building the body is printed and no request is sent.
        try {
            JSONObject obj = new JSONObject();
            obj.put("code", idToken);
            String referrerUid = UserCache.getString("apps_flyer_user_referrer_uid");
            if (!TextUtils.isEmpty(referrerUid)) {
                obj.put("invitationCode", referrerUid);
            }

            UserApi.getInstance().submitUserRating(activity, obj, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    CustomToastUtils.showAppToast(msg);
                }

                @Override
                public void onSuccess(String object) {
                    super.onSuccess(object);
                    // The cached referrer uid is cleared only after the server accepts the login,
                    // so a failed attempt keeps it for the next try.
                    UserCache.saveString("apps_flyer_user_referrer_uid", "");
                    String token = JsonUtils.getJsonString(object, "token");
                    String refreshToken = JsonUtils.getJsonString(object, "refreshToken");
                    // Both tokens are stored before branching, so they are in place whichever path
                    // follows.
                    PersonCache.setRefreshToken(refreshToken);
                    UserSession.setLoginToken(token);
                    boolean newTripartiteUser = JsonUtils.getJsonBoolean(object, "newTripartiteUser");
                    BranchEventTracker.trackSign(activity, newTripartiteUser);
                    // Example: newTripartiteUser true with isGoodStudent() false caches the flag
                    // and opens the invite-code screen; newTripartiteUser false, or
                    // isGoodStudent() true, goes straight to fetchUserInfo.
                    if (newTripartiteUser && !StockConfig.isGoodStudent()) {
                        UserCache.saveBoolean("get_new_tripartite_user", newTripartiteUser);
                        LoginCommonActivity.startInviteCode(activity);
                    } else {
                        fetchUserInfo();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * facebook login
     *
     * @param onlyId
     */
    private void loginWithFacebook(String onlyId) {
        // Same request shape and success handling as loginWithGoogle, but sent through
        // submitUserLike with the Facebook result string, and a server failure also dismisses the
        // loading dialog.
        try {
            JSONObject obj = new JSONObject();
            obj.put("code", onlyId);
            String referrerUid = UserCache.getString("apps_flyer_user_referrer_uid");
            if (!TextUtils.isEmpty(referrerUid)) {
                obj.put("invitationCode", referrerUid);
            }

            UserApi.getInstance().submitUserLike(activity, obj, new ApiCallback<String>() {

                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    CommonUtils.dismissDialog();
                    CustomToastUtils.showAppToast(msg);
                }

                @Override
                public void onSuccess(String object) {
                    super.onSuccess(object);
                    UserCache.saveString("apps_flyer_user_referrer_uid", "");
                    String token = JsonUtils.getJsonString(object, "token");
                    String refreshToken = JsonUtils.getJsonString(object, "refreshToken");
                    PersonCache.setRefreshToken(refreshToken);
                    UserSession.setLoginToken(token);
                    boolean newTripartiteUser = JsonUtils.getJsonBoolean(object, "newTripartiteUser");
                    BranchEventTracker.trackSign(activity, newTripartiteUser);
                    if (newTripartiteUser && !StockConfig.isGoodStudent()) {
                        UserCache.saveBoolean("get_new_tripartite_user", newTripartiteUser);
                        LoginCommonActivity.startInviteCode(activity);
                    } else {
                        fetchUserInfo();
                    }
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupStatusBar() {
        // Requests data through fetchUnread and shows a PrivacyAgreementDialog only when the
        // response parses to a PrivacyAllBean with non-null data. An empty response, a failed
        // parse or missing data shows nothing, and failures are only logged.
        MainApi.getInstance().fetchUnread(activity, new ApiCallback<String>() {
            @Override
            public void onSuccess(String object) {
                super.onSuccess(object);
                if (TextUtils.isEmpty(object)) {
                    return;
                }

                PrivacyAllBean bean = (PrivacyAllBean) JsonUtils.fromJsonType(object, (Type) PrivacyAllBean.class);
                if (bean == null) {
                    return;
                }

                final PrivacyBean data = bean.getData();
                if (data != null) {
                    PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(activity, new PrivacyAgreementDialog.OnAgreeListener() {
                        @Override
                        public void onAgree() {
                        }
                    });
                    // The dialog is shown first and filled afterwards; its agree listener is
                    // empty, so accepting triggers nothing on this screen.
                    dialog.show();
                    dialog.setPrivacyData(data);
                    Logger.debug("隐私协议  onResponse id: " + data.getPolicyId());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                Logger.debug("隐私协议  onCodeError code: " + code + "  msg: " + msg);
            }
        });
    }

    /**
     * get person info after login success
     */
    private void fetchUserInfo() {
        // Reached only from the two server-login success paths, using the token just stored. A
        // failure dismisses the dialog, toasts the message and finishes this screen. A non-null
        // bean is saved and leads to finishLogin, while a null bean only dismisses the dialog.
        UserApi.getInstance().fetchSettingsWith(new OkRequest(activity), new ApiCallback<UserBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                Logger.info("info", "onCodeError code: " + code + ",msg: " + msg);
                CommonUtils.dismissDialog();
                CustomToastUtils.showAppToast(msg);
                activity.finish();
            }

            @Override
            public void onSuccess(UserBean response) {
                super.onSuccess(response);
                Logger.info("info", "onResponse: " + response);
                CommonUtils.dismissDialog();
                if (response != null) {
                    //saveUserInfo
                    BranchEventTracker.trackLogin(activity, response);
                    UserSession.saveUser(response);
                    finishLogin();
                }
            }
        });
    }

    /**
     * 完成登录
     */
    private void finishLogin() {
        // LoginEvent is posted and the push and host-list requests are started before any screen
        // is closed, while this activity is still alive to serve as their context.
        EventBus.getDefault().post(new LoginEvent());
        UserApi.getInstance().setPushSettingByType(activity, "PUSH");
        MainApi.getInstance().loadHostList(activity);
        UserSession.saveBoolean("login_is_wechat_regist", false);
        // Closes the guide, returning-user and welcome screens through ActivityStack, then starts
        // MainActivity from this context.
        ActivityStack.getInstance().finishActivity(LoginGuideActivity.class);
        ActivityStack.getInstance().finishActivity(LoginOldUserActivity.class);
        ActivityStack.getInstance().finishActivity(WelcomeActivity.class);
        MainActivity.start(LoginGuideActivity.this);
        // The transition override applies to the MainActivity launch just made.
        activity.overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);

        // The router listener is notified last, after the main screen has been started, and only
        // if one was registered.
        if (loginSuccessListener != null) {
            loginSuccessListener.onLoginSuccess();
        }
    }

    /**
     * 是否同意协议，未同意提示
     */
    private boolean isAgreementAccepted() {
        // Guards the phone, WeChat, Google and Facebook options in onClick; the register link,
        // back and close do not check it.
        if (!agreementView.isChecked()) {
            CustomToastUtils.showAppToast(getString(R.string.string_login_agreement));
            return false;
        }
        return true;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Registered here so the WeChat app is set up before any tap can reach
        // WeChatShareHelper.login.
        WeChatShareHelper.registerApp(activity);
        // Reads the static flag written by start or startWithBackButton before this instance was
        // created.
        if (launchedFromActivity) {
            backButton.setVisibility(View.VISIBLE);
        } else {
            setBackVisible(false);
        }
        // In the Chinese-locale config only the "Sign up" part of the register string becomes a
        // link. For text "No account? Sign up", indexOf returns 12 and the span covers 12 to 19.
        // If the text is absent, the plain string is still set with no link.
        if (StockConfig.isChineseLocale()) {
            String text = activity.getString(R.string.login_regist_westmoney);
            String target = "Sign up";
            int startIndex = text.indexOf(target);
            SpannableString spannableString = new SpannableString(text);
            if (startIndex != -1) {

                LinkSpan linkSpan = new LinkSpan(activity, false, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        LoginAccountActivity.startLoginAccountWithoutState(activity);
                    }
                });
                spannableString.setSpan(linkSpan, startIndex, startIndex + target.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            westRegisterText.setTextColor(activity.getColor(R.color.gray_76808E));
            westRegisterText.setText(spannableString);
            // Highlight colour 0 is fully transparent, so tapping the link leaves no tint behind.
            westRegisterText.setHighlightColor(0);
            // LinkMovementMethod is what routes taps on the text to the span's click handler.
            westRegisterText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            westRegisterText.setTextColor(activity.getColor(R.color.blue_5439FF));
        }
        loginSuccessListener = LoginRouter.getInstance().getListener();

        // Production builds offer Google and Facebook and hide WeChat; every other build shows
        // only WeChat.
        if (StockConfig.isProduction()) {
            googleLoginLayout.setVisibility(View.VISIBLE);
            facebookLoginLayout.setVisibility(View.VISIBLE);
            wechatLoginLayout.setVisibility(View.GONE);
        } else {
            googleLoginLayout.setVisibility(View.GONE);
            facebookLoginLayout.setVisibility(View.GONE);
            wechatLoginLayout.setVisibility(View.VISIBLE);
        }
        setupStatusBar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activty_login_guide;
    }

    @Override
    protected void bindListeners() {
        // Only looks views up; setupViews and loadData dereference these fields, so both rely on
        // this running first.
        backButton = findViewById(R.id.iv_login_back);
        agreementView = findViewById(R.id.login_loginagreementview);
        westRegisterText = findViewById(R.id.tv_west_register);
        googleLoginLayout = findViewById(R.id.rl_login_google);
        facebookLoginLayout = findViewById(R.id.rl_login_facebook);
        wechatLoginLayout = findViewById(R.id.rl_login_wechat);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // This activity is the click listener for every view here, and onClick dispatches by view
        // id.
        westRegisterText.setOnClickListener(this);
        findViewById(R.id.rl_login_phone).setOnClickListener(this);
        wechatLoginLayout.setOnClickListener(this);
        findViewById(R.id.iv_login_close).setOnClickListener(this);
        // google,fb
        facebookLoginLayout.setOnClickListener(this);
        googleLoginLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded first so the Facebook SDK can deliver a pending login result to the callback
        // registered in ShareHelper.loginFacebook.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is handed over, and the helper is given REC_GOOGLE_SIGN_IN to recognise its
        // own. A successful sign-in passes the id token to loginWithGoogle; an error dismisses the
        // loading dialog and shows a fixed error string.
        GoogleSignInHelper.handleActivityResult(requestCode, data, REC_GOOGLE_SIGN_IN, new GoogleSignInHelper.SignInCallback() {


            @Override
            public void onSignInSuccess(String idToken) {
                loginWithGoogle(idToken);
            }

            @Override
            public void onSignInError(Exception e) {
                Logger.error("GoogleLoginManager  gms:play-services: " + e.getMessage());
                CommonUtils.dismissDialog();
                CustomToastUtils.showAppToast(activity.getString(R.string.cubee_aiball_net_anomaly));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is handled through ActivityStack by class instead of the default finish.
        ActivityStack.getInstance().finishActivity(LoginGuideActivity.class);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every action below is skipped when AppUtils.isClickAllowed() returns false.
        if(!AppUtils.isClickAllowed()){
            return;
        }
        switch (v.getId()) {
            case R.id.iv_login_back:
                onBackPressed();
                break;
            case R.id.iv_login_close:
                // Close ends both the guide and the returning-user screen, whereas back ends only
                // this one.
                ActivityStack.getInstance().finishActivity(LoginGuideActivity.class);
                ActivityStack.getInstance().finishActivity(LoginOldUserActivity.class);
                overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
                break;
            case R.id.tv_west_register:
                // Registration opens the account screen without the agreement check that the login
                // options require.
                LoginAccountActivity.startLoginAccountWithoutState(this);
                break;
            case R.id.rl_login_phone:
                if (isAgreementAccepted()) {
                    LoginAccountActivity.startLoginAccount(activity);
                }
                break;
            case R.id.rl_login_wechat:
                if (isAgreementAccepted()) {
                    WeChatShareHelper.login(activity);
                }
                break;
            case R.id.rl_login_google:
                if (isAgreementAccepted()) {
                    // The loading dialog shown here is dismissed later by the sign-in callbacks or
                    // by fetchUserInfo.
                    CommonUtils.showLoading(activity, getString(R.string.me_login_ing));
                    GoogleSignInHelper.startSignIn(activity, REC_GOOGLE_SIGN_IN);
                }
                break;
            case R.id.rl_login_facebook:
                if (isAgreementAccepted()) {
                    CommonUtils.showLoading(activity, getString(R.string.me_login_ing));
                    // A fresh CallbackManager per tap replaces any earlier one, so
                    // onActivityResult forwards only to the latest Facebook login.
                    callbackManager = CallbackManager.Factory.create();
                    ShareHelper.loginFacebook(activity, callbackManager, facebookLoginCallback);
                }
                break;
            default:
                break;
        }
    }

}
