/*
 * Drives a one-time-code screen for login, password reset, binding, rebinding and account logoff.
 * A static start method stores the account, area code, optional new password, a flow code (mode)
 * and a captchaType in static fields, then launches the activity. Once six digits are entered,
 * onCodeEntered picks one of three server paths by mode: verify the code and move on (sendCode
 * then navigateNext), bind a phone or email (submitBind), or log in with the code (loginWithCode,
 * then fetchUserInfo and finishLogin). A 60-second countdown locks the resend button, and a
 * Handler clears each success or error hint three seconds after it appears. Loading dialogs opened
 * before requests are closed by their callbacks, onPause and onDestroy.
 */
package com.example.myapplication.main.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.commonlib.activity.ActivityStack;
import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.net.okgo.TaskListener;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.DeviceUuidFactory;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.PasswordCrypto;
import com.calnotra.commonlib.util.PersonCache;
import com.calnotra.commonlib.net.okgo.TaskError;
import com.calnotra.permit.base.AutoFinishActivity;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.calnotra.permit.api.PassportRequest;
import com.calnotra.permit.widget.VerificationCodeView;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.util.BranchEventTracker;
import com.calnotra.commonlib.util.AppUtils;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.eventbus.EventBindEmailBean;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.me.set.AccountLogoffActivity;
import com.example.myapplication.main.me.set.LogoffConfirmActivity;
import com.example.myapplication.event.LoginEvent;
import com.example.myapplication.view.SaxoTextView;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * Registered as its own click listener through onClick; context, activity and helper are not
 * declared here, so they come from the base class.
 */
public class LoginCodeActivity extends AutoFinishActivity {
    private TextView sendCodeText, nextText, errorText, forgetHintText;
    private ImageView nextIcon, errorIcon;
    private LinearLayout errorLayout;
    /**
     * Static, so the values outlive any one instance and are shared by every launch. Starters that
     * take no area leave areaCode at its previous value, which is "+86" until some starter sets
     * it. password is set only by the two password starters and is read only by updatePassword.
     */
    private static String account, areaCode = "+86", password;
    /**
     * Holds the last complete entry from the code view; set to "" when the entry drops below six
     * digits.
     */
    private String code;
    // Flow that opened this screen, set by the static start methods
    private static int mode = -1, captchaType;
    private SaxoTextView passwordLoginText;
    /**
     * Taken from the type_state extra, which launch sets to true for the three login starters and
     * to false for all other starters.
     */
    private boolean typeState = true;
    private VerificationCodeView codeView;
    /**
     * Both fields are created in initResetHandler; each hint posts resetRunnable with a 3-second
     * delay, and clearErrorState and onDestroy remove it.
     */
    private Handler handler;
    private Runnable resetRunnable;
    /**
     * Created once by startCountDown; requestCode starts the same instance again after each
     * successful resend.
     */
    private CountDownTimer countDownTimer;
    /**
     * Computed in initUi from mode. It decides accountType (0 when true, 1 otherwise), how the
     * account is masked, the body key and the URL for binding, and which user field is stored
     * after a bind.
     */
    private boolean isMobile;

    @Override
    protected void readExtras(Bundle extras) {
        // Bundle.getBoolean gives false when the key is missing.
        typeState = extras.getBoolean("type_state");
    }

    /**
     * Fetched from LoginRouter in initUi and called only at the end of finishLogin, and only if it
     * is not null.
     */
    private LoginRouter.LoginSuccessListener loginSuccessListener;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        // Static fields still hold the last flow unless the class was loaded afresh, so the bundle
        // is read only when mode is back at -1. Each value then goes back into the static fields,
        // with "+86" as the fallback area code.
        if (savedInstanceState != null && mode == -1) {
            mode = savedInstanceState.getInt("code_mode", -1);
            captchaType = savedInstanceState.getInt("code_captcha_type");
            account = savedInstanceState.getString("code_account");
            areaCode = savedInstanceState.getString("code_area_code", "+86");
            password = savedInstanceState.getString("code_password");
        }
        // The layout must be set before bindViews, because findViewById searches the inflated
        // content.
        setContentView(R.layout.activty_login_code);

        // The order matters. initResetHandler must run before initUi, because initUi calls
        // startCountDown, then showSuccessHint, then scheduleReset, and that needs handler and
        // resetRunnable. Without them the first hint would never clear. initUi must run before
        // showAccountHint, because isMobile is computed there.
        bindViews();
        initResetHandler();
        setListeners();
        initUi();
        showAccountHint();
    }

    private void bindViews() {
        codeView = findViewById(R.id.vcv_code);
        sendCodeText = findViewById(R.id.tv_send_code);
        nextIcon = findViewById(R.id.iv_account_next);
        nextText = findViewById(R.id.tv_account_next);
        errorText = findViewById(R.id.tv_account_error_hint);
        errorIcon = findViewById(R.id.iv_account_error);
        errorLayout = findViewById(R.id.ll_account_error_hint);
        forgetHintText = findViewById(R.id.tv_account_forget_password_hint);
        passwordLoginText = findViewById(R.id.tv_code_password_login);
    }

    /**
     * Only the send-code text, the back icon and the empty area are registered here.
     */
    private void setListeners() {
        sendCodeText.setOnClickListener(this);
        findViewById(R.id.iv_account_back).setOnClickListener(this);
        findViewById(R.id.view_login_empty).setOnClickListener(this);
    }

    /**
     * Modes in the list get the email prompt, and any other mode, including -1, gets the generic
     * prompt. Both branches write to the same view.
     */
    private void updateHintText() {
        SaxoTextView hintView;
        switch (mode) {
            case 10002:
            case 10004:
            case 100012:
            case 10008:
            case 10010:
            case 30002:
            case 10006:
                hintView = passwordLoginText;
                hintView.setText(getString(R.string.login_input_code_email));
                break;
            default:
                hintView = passwordLoginText;
                hintView.setText(getString(R.string.login_input_code));
                break;
        }
    }

    private void initUi() {
        updateHintText();
        CommonUtils.showKeyboard(this, codeView.getEditTextView());
        startCountDown();
        // This listener is the main trigger. A complete entry goes straight to onCodeEntered
        // without any button press.
        codeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onCodeIncomplete(View view, String content) {
                // For example, deleting one digit from 123456 leaves "12345". code then becomes
                // "", so the length checks in the action methods return early, and any red error
                // styling is reset.
                if (content.length() != 6) {
                    code = "";
                    clearErrorState();
                }
            }

            @Override
            public void onCodeComplete(View view, String content) {
                code = content;
                if (content.length() == 6) {
                    onCodeEntered();
                }
            }
        });
        // Every mode not listed here, including -1 and the email login mode 30002, is handled as
        // an email account.
        isMobile = mode == 10001 || mode == 30001
                || mode == 20001 || mode == 10003
                || mode == 10009 || mode == 10005
                || mode == 10007 || mode == 10011;
        loginSuccessListener = LoginRouter.getInstance().getListener();
    }

    /**
     * Hides the next icon and text, then builds "prefix masked-account". For modes 10005 to 10008,
     * a phone goes through maskPhone and an email through maskEmail. For other modes a phone is
     * grouped by formatBankCard and an email is shown in full. Only the phone prefix includes
     * areaCode.
     */
    private void showAccountHint() {
        nextIcon.setVisibility(View.GONE);
        nextText.setVisibility(View.GONE);
        String maskedAccount;
        switch (mode) {
            case 10005:
            case 10006:
            case 10007:
            case 10008:
                maskedAccount = isMobile ? CommonUtils.maskPhone(account) : CommonUtils.maskEmail(account);
                break;
            default:
                maskedAccount = isMobile ? CommonUtils.formatBankCard(account) : account;
                break;
        }
        String prefix = isMobile
                ? getString(R.string.me_login_code_to_phone) + " " + areaCode
                : getString(R.string.me_login_code_to_email);
        forgetHintText.setText(prefix + " " + maskedAccount);
    }

    /**
     * The runnable empties the code view and clears the hint. It is run from the handler, so a
     * shown hint disappears three seconds after it appears.
     */
    private void initResetHandler() {
        handler = new Handler();
        resetRunnable = new Runnable() {
            @Override
            public void run() {
                codeView.clear();
                clearErrorState();
            }
        };
    }

    private void startCountDown() {
        // 60 000 ms in 1 000 ms steps. The label shows whole seconds by integer division, so 59
        // 999 ms reads as 59s. The button stays unclickable while ticking and becomes clickable
        // again in onFinish.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                sendCodeText.setClickable(false);
                sendCodeText.setTextColor(getResources().getColor(R.color.gray_c4c9cd));
                sendCodeText.setText(getString(R.string.me_login_code_reset) + "（" + millisUntilFinished / 1000 + "s）");
            }

            @Override
            public void onFinish() {
                sendCodeText.setClickable(true);
                sendCodeText.setTextColor(getResources().getColor(R.color.black_242A32));
                sendCodeText.setText(getString(R.string.me_login_code_reset));
            }
        };
        countDownTimer.start();
        // The screen opens showing the code-sent hint at once, together with the running
        // countdown.
        showSuccessHint();
    }

    private void showSuccessHint() {
        errorText.setText(getString(R.string.me_code_success));
        errorIcon.setImageResource(R.drawable.icon_success_blue);
        errorText.setTextColor(getColor(R.color.green_58c404));
        errorLayout.setVisibility(View.VISIBLE);
        scheduleReset();
    }

    /**
     * The server's own message is shown only when msgCode is "4004"; any other code shows the
     * generic wrong-code string. Either way the code boxes turn red, and the hint is cleared three
     * seconds later.
     */
    private void showError(TaskError error) {
        String message = "4004".equals(error.getMsgCode())
                ? error.getMsg()
                : getString(R.string.me_login_code_error);
        errorText.setText(message);
        errorText.setTextColor(getColor(R.color.red_F01D5C));
        errorIcon.setImageResource(R.drawable.icon_error_red);
        codeView.setCodeErrorView(getColor(R.color.red_F01D5C));
        nextIcon.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
        errorLayout.setVisibility(View.VISIBLE);
        scheduleReset();
    }

    /**
     * The null check guards calls made before initResetHandler has run. Each call adds another
     * delayed post, and removeCallbacks in clearErrorState removes all pending posts of
     * resetRunnable.
     */
    private void scheduleReset() {
        if (handler != null) {
            handler.postDelayed(resetRunnable, 3000L);
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hint area keeps its space and the layout does not
     * jump.
     */
    private void clearErrorState() {
        errorLayout.setVisibility(View.INVISIBLE);
        codeView.setCodeErrorView(getResources().getColor(R.color.black_242A32));
        nextIcon.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
        if (handler != null) {
            handler.removeCallbacks(resetRunnable);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click, back included, is dropped while AppUtils.isClickAllowed() returns
        // false.
        if (!AppUtils.isClickAllowed()) {
            return;
        }

        // The two next cases run only if those views get this listener somewhere else; this class
        // registers only the other three.
        switch (v.getId()) {
            case R.id.iv_account_next:
                onNextClick();
                break;
            case R.id.tv_account_next:
                onNextTextClick();
                break;
            case R.id.tv_send_code:
                requestCode();
                break;
            case R.id.iv_account_back:
                finish();
                break;
            case R.id.view_login_empty:
                CommonUtils.hideKeyboard(context);
                break;
            default:
                break;
        }
    }

    /**
     * Needs a full six-digit code. Modes 10001, 10002, 10007 and 10008 verify the code first.
     * Every other mode shows a loading dialog and logs in directly.
     */
    private void onNextClick() {
        if (code.length() != 6) {
            return;
        }
        switch (mode) {
            case 10001:
            case 10002:
            case 10007:
            case 10008:
                sendCode();
                break;
            default:
                DialogManagerImpl.create(context).setMessage(getString(R.string.app_loading)).show();
                loginWithCode();
                break;
        }
    }

    /**
     * The bind modes call submitBind and the password modes 10005 and 10006 verify first. Other
     * modes log in behind the logging-in dialog.
     */
    private void onNextTextClick() {
        if (code.length() != 6) {
            return;
        }
        switch (mode) {
            case 10003:
            case 10004:
            case 100012:
            case 10009:
            case 10010:
                submitBind();
                break;
            case 10005:
            case 10006:
                sendCode();
                break;
            default:
                DialogManagerImpl.create(context).setMessage(getString(R.string.me_login_ing)).show();
                loginWithCode();
                break;
        }
    }

    /**
     * Mode routing: 10001, 10002, 10005, 10006, 10007, 10008 and 10011 verify the code and then go
     * on through navigateNext. 10003, 10004, 100012, 10009 and 10010 bind. The login modes 20001,
     * 30001 and 30002, and an unset -1, call loginWithCode.
     */
    private void onCodeEntered() {
        if (code.length() != 6) {
            return;
        }
        switch (mode) {
            case 10001:
            case 10002:
            case 10007:
            case 10008:
            case 10011:
            case 10005:
            case 10006:
                sendCode();
                break;
            case 10003:
            case 10004:
            case 100012:
            case 10009:
            case 10010:
                submitBind();
                break;
            default:
                // Only mode 20001 (startPhoneLoginCode) shows the logging-in text; the other login
                // modes show the generic loading text.
                if (mode == 20001) {
                    DialogManagerImpl.create(context).setMessage(getString(R.string.me_login_ing)).show();
                } else {
                    DialogManagerImpl.create(context).setMessage(getString(R.string.app_loading)).show();
                }
                loginWithCode();
                break;
        }
    }

    /**
     * Resends a code. The body carries the device info string along with the account fields. On
     * success the countdown starts over from the full 60 seconds and the sent hint is shown again.
     * On error only the hint changes, so the resend button stays clickable.
     */
    private void requestCode() {
        DialogManagerImpl.create(context).setMessage(getString(R.string.app_send_loading)).show();
        JSONObject json = new JSONObject();
        try {
            DeviceUuidFactory deviceInfo = new DeviceUuidFactory(context);
            String deviceInfoJson = deviceInfo.getDeviceInfo().toString();
            json.put("areaCode", areaCode);
            json.put("account", account);
            json.put("accountType", isMobile ? 0 : 1);
            json.put("deviceId", deviceInfoJson);
            json.put("captchaType", captchaType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new PassportRequest(context).setUrl(ApiUrls.SEND_CODE)
                .post(json, new TaskListener() {
                    @Override
                    public void onMessage(String msg, String msgCode) {
                        DialogManagerImpl.dismissCurrent();
                        if (countDownTimer != null) {
                            countDownTimer.start();
                        }
                        showSuccessHint();
                    }

                    @Override
                    public void onTaskError(TaskError error) {
                        DialogManagerImpl.dismissCurrent();
                        showError(error);
                        Logger.debug("info", "Error: " + error.getMsg());
                    }
                });
    }

    /**
     * Checks the entered code with the server. On success the response text is stored as login
     * token data, which updatePassword later sends as "token". Flow then moves to navigateNext. On
     * failure the error is shown in the screen's hint.
     */
    private void sendCode() {
        DialogManagerImpl.create(context).setMessage(getString(R.string.me_code_send_ing)).show();
        JSONObject json = new JSONObject();
        try {
            json.put("account", account);
            json.put("accountType", isMobile ? 0 : 1);
            json.put("captcha", code);
            json.put("captchaType", captchaType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        new PassportRequest(context).setUrl(ApiUrls.VERIFY_CODE)
                .post(json, new TaskListener() {
                    @Override
                    public void onMessage(String msg, String msgCode) {
                        UserSession.setLoginTokenData(msg);
                        DialogManagerImpl.dismissCurrent();
                        navigateNext();
                    }

                    @Override
                    public void onTaskError(TaskError error) {
                        DialogManagerImpl.dismissCurrent();
                        Logger.debug("info", "Error: " + error.getMsg());
                        showError(error);
                    }
                });
    }

    /**
     * Modes 10005 and 10006 go on to set the stored password. Modes 10007 and 10008 open the
     * new-phone or new-email screen and keep this one open. Mode 10011 passes the verified code to
     * the logoff confirmation, then closes the logoff screen and this one. Remaining modes, 10001
     * and 10002, open the reset-password screen.
     */
    private void navigateNext() {
        switch (mode) {
            case 10005:
            case 10006:
                updatePassword();
                break;
            case 10007:
                LoginCommonActivity.startBindNewPhone(this);
                break;
            case 10008:
                LoginCommonActivity.startBindNewEmail(this);
                break;
            case 10011:
                LogoffConfirmActivity.start(activity, code);
                ActivityStack.getInstance().finishActivity(AccountLogoffActivity.class);
                ActivityStack.getInstance().finishActivity(LoginCodeActivity.class);
                break;
            default:
                // The boolean is true only for mode 10002, the email reset started by
                // startEmailResetCode.
                LoginCommonActivity.startResetPassword(this, mode == 10002, account, areaCode);
                ActivityStack.getInstance().finishActivity(LoginCodeActivity.class);
                break;
        }
    }

    /**
     * Sends the stored password through PasswordCrypto together with the token saved by sendCode.
     * This request goes through the inherited helper, not a new PassportRequest. A failure only
     * shows a toast, and the screen stays as it is.
     */
    private void updatePassword() {
        DialogManagerImpl.create(context).setMessage(getString(R.string.app_send_loading2)).show();
        JSONObject json = new JSONObject();
        try {
            json.put("accountType", isMobile ? 0 : 1);
            json.put("account", account);
            json.put("areaCode", areaCode);
            json.put("token", UserSession.getLoginTokenData());
            json.put("password", PasswordCrypto.encrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setUrl(ApiUrls.UPDATE_PASSWORD).post(json, new TaskListener() {
            @Override
            public void onMessage(String msg, String msgCode) {
                DialogManagerImpl.dismissCurrent();
                CustomToastUtils.showAppToast(getString(R.string.me_pwd_update_success));
                // The flag is written before the reset screens close, so later screens can read
                // it.
                UserSession.saveBoolean("update_password_state", true);
                ActivityStack.getInstance().finishActivity(LoginCodeActivity.class);
                ActivityStack.getInstance().finishActivity(LoginCommonActivity.class);
                overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
            }

            @Override
            public void onTaskError(TaskError error) {
                DialogManagerImpl.dismissCurrent();
                CustomToastUtils.showAppToast(error.getMsg());
            }
        });
    }

    /**
     * Mode 30002 sends the account under "email" and posts to the email-captcha URL. Every other
     * mode sends it under "mobile" to the phone-captcha URL. A stored referrer uid is added as
     * invitationCode only when it is not empty, and it is cleared after a successful login so it
     * is sent only once.
     */
    private void loginWithCode() {
        JSONObject json = new JSONObject();
        try {
            json.put("key", code);
            json.put(mode == 30002 ? "email" : "mobile", account);
            json.put("areaCode", areaCode);
            json.put("loginType", "CAPTCHA");
            String referrerUid = UserCache.getString("apps_flyer_user_referrer_uid");
            if (!TextUtils.isEmpty(referrerUid)) {
                json.put("invitationCode", referrerUid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String targetUrl = mode == 30002 ? ApiUrls.LOGIN_EMAIL_CAPTCHA : ApiUrls.LOGIN_PHONE_CAPTCHA;
        new PassportRequest(context).setUrl(targetUrl).post(json, new TaskListener() {
            @Override
            public void onMessage(String msg, String msgCode) {
                UserCache.saveString("apps_flyer_user_referrer_uid", "");
                String token = JsonUtils.getJsonString(msg, "token");
                String refreshToken = JsonUtils.getJsonString(msg, "refreshToken");
                boolean hasPassword = JsonUtils.getJsonBoolean(msg, "hasPassword");
                boolean isNewUser = JsonUtils.getJsonBoolean(msg, "newUser");
                BranchEventTracker.trackSign(context, isNewUser);
                // The tokens are saved before the branch, so fetchUserInfo's request can already
                // use the new session.
                UserSession.setUserToken(token);
                PersonCache.setRefreshToken(refreshToken);
                // Accounts that already have a password load their profile and finish login.
                // Accounts without one go to create-password, which is also told whether the
                // account is new.
                if (hasPassword) {
                    fetchUserInfo();
                } else {
                    LoginCommonActivity.startCreatePassword(LoginCodeActivity.this, isNewUser);
                    ActivityStack.getInstance().finishActivity(LoginCodeActivity.class);
                }
                DialogManagerImpl.dismissCurrent();
            }

            @Override
            public void onTaskError(TaskError error) {
                DialogManagerImpl.dismissCurrent();
                showError(error);
            }
        });
    }

    /**
     * Makes a GET with no parameters. The response is parsed into a UserBean and saved before
     * finishLogin runs. Both the login path and the bind path end here.
     */
    private void fetchUserInfo() {
        helper.setUrl(ApiUrls.USER_INFO).get((HttpParams) null, new TaskListener() {
            @Override
            public void onMessage(String msg, String msgCode) {
                DialogManagerImpl.dismissCurrent();
                Logger.debug("info", "Content: " + msg);
                UserBean userBean = JsonUtils.fromJson(msg, UserBean.class);
                saveUser(userBean);
                finishLogin();
                // 埋点：登录
                BranchEventTracker.trackLogin(context, userBean);
            }

            @Override
            public void onTaskError(TaskError error) {
                DialogManagerImpl.dismissCurrent();
                Logger.debug("info", "Error: " + error.getMsg());
                CustomToastUtils.showAppToast(error.getMsg());
            }
        });
    }

    private void saveUser(UserBean userBean) {
        UserSession.saveUser(userBean);
    }

    /**
     * Binds a phone or an email, depending on isMobile, using the body key "mobile" or "email" and
     * the matching URL. On success the account is copied into the session before anything else
     * runs.
     */
    private void submitBind() {
        DialogManagerImpl.create(context).setMessage(getString(R.string.me_bind_ing)).show();
        JSONObject json = new JSONObject();
        try {
            json.put(isMobile ? "mobile" : "email", account);
            json.put("areaCode", areaCode);
            json.put("captcha", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        new PassportRequest(context).setUrl(isMobile ? ApiUrls.BIND_PHONE : ApiUrls.BIND_EMAIL)
                .post(json, new TaskListener() {
                    @Override
                    public void onMessage(String msg, String msgCode) {
                        DialogManagerImpl.dismissCurrent();
                        if (isMobile) {
                            UserSession.setPhone(account);
                        } else {
                            UserSession.setEmail(account);
                        }
                        // Modes 10009 and 10010 show the update-success text. The other bind
                        // modes, 10003, 10004 and 100012, show the bind-success text.
                        CustomToastUtils.showAppToast(mode == 10009
                                        || mode == 10010
                                        ? getString(R.string.me_update_success)
                                        : getString(R.string.me_bind_success));
                        // Only the 100012 flow (startBindEmailCode) opens the terms page and posts
                        // EventBindEmailBean.
                        if (mode == 100012) {
                            String termsUrl = UrlConfig.getUrl(UrlConfig.TERMS_URL_KEY);
                            WebViewNoTitleActivity.startWebView(context, termsUrl);
                            EventBus.getDefault().post(new EventBindEmailBean());
                        }
                        // If a phone was bound while the get_new_tripartite_user flag is set and
                        // StockConfig.isGoodStudent() is false, the invite-code screen opens. The
                        // return then skips fetchUserInfo, so no user refresh or finishLogin runs
                        // on that path.
                        if (isMobile
                                && UserCache.getBoolean("get_new_tripartite_user")
                                && !StockConfig.isGoodStudent()) {
                            LoginCommonActivity.startInviteCode(activity);
                            return;
                        }
                        fetchUserInfo();
                    }

                    @Override
                    public void onTaskError(TaskError error) {
                        DialogManagerImpl.dismissCurrent();
                        // The listed modes show the server message as a toast; any other mode uses
                        // the inline error hint.
                        if (mode == 10009 || mode == 10010 || mode == 10004 || mode == 100012 || mode == 10003) {
                            CustomToastUtils.showAppToast(error.getMsg());
                        } else {
                            showError(error);
                        }
                        Logger.debug("info", "Error: " + error.getMsg());
                    }
                });
    }

    /**
     * Marks the session as not a WeChat registration, posts LoginEvent and pushes device settings.
     * It then closes this screen and the other login screens through ActivityStack. The router
     * listener runs last, after the screens are told to finish.
     */
    private void finishLogin() {
        UserSession.saveBoolean("login_is_wechat_regist", false);
        EventBus.getDefault().post(new LoginEvent());
        UserApi.getInstance().setPushSettingByType(context, "PUSH");
        MainApi.getInstance().reportFcmToken(context, "login");
        ActivityStack.getInstance().finishActivity(LoginCodeActivity.class);
        ActivityStack.getInstance().finishActivity(LoginAccountActivity.class);
        ActivityStack.getInstance().finishActivity(LoginCommonActivity.class);
        ActivityStack.getInstance().finishActivity(LoginCommonActivity.class);
        ActivityStack.getInstance().finishActivity(LoginCodeActivity.class);
        ActivityStack.getInstance().finishActivity(LoginOldUserActivity.class);
        ActivityStack.getInstance().finishActivity(LoginGuideActivity.class);
        overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
        if (loginSuccessListener != null) {
            loginSuccessListener.onLoginSuccess();
        }
    }

    /**
     * Sets the static fields and then launches. areaCode keeps its previous value, which
     * loginWithCode still sends.
     */
    public static void startEmailLoginCode(Activity activity, String email) {
        mode = 30002;
        captchaType = 0;
        account = email;
        launch(activity, true);
    }

    public static void startPhoneLoginCode(Activity activity, String phone, String area) {
        mode = 20001;
        captchaType = 0;
        account = phone;
        areaCode = area;
        launch(activity, true);
    }

    /**
     * Stores the new password for updatePassword. captchaType 1 is shared with
     * startSetPasswordCode.
     */
    public static void startResetPasswordCode(Activity activity, String inputAccount, String area, String newPassword) {
        mode = 10005;
        captchaType = 1;
        account = inputAccount;
        areaCode = area;
        password = newPassword;
        launch(activity, false);
    }

    /**
     * Leaves areaCode unchanged, so submitBind sends whatever area was last stored.
     */
    public static void startBindPhoneCode(Activity activity, String phone) {
        mode = 10004;
        captchaType = 6;
        account = phone;
        launch(activity, false);
    }

    public static void startPhoneLogin(Activity activity, String phone, String area) {
        mode = 30001;
        captchaType = 0;
        account = phone;
        areaCode = area;
        launch(activity, true);
    }

    public static void startBindEmailCode(Activity activity, String email) {
        mode = 100012;
        captchaType = 6;
        account = email;
        launch(activity, false);
    }

    public static void startResetPhoneCode(Activity activity, String phone, String area) {
        mode = 10001;
        captchaType = 2;
        account = phone;
        areaCode = area;
        launch(activity, false);
    }

    public static void startUpdatePhoneCode(Activity activity, String phone) {
        mode = 10010;
        captchaType = 6;
        account = phone;
        launch(activity, false);
    }

    public static void startBindNewPhoneCode(Activity activity, String phone, String area) {
        mode = 10003;
        captchaType = 5;
        account = phone;
        areaCode = area;
        launch(activity, false);
    }

    public static void startEmailBindCode(Activity activity, String email) {
        mode = 10008;
        captchaType = 4;
        account = email;
        launch(activity, false);
    }

    public static void startUpdatePhoneWithArea(Activity activity, String phone, String area) {
        mode = 10009;
        captchaType = 5;
        account = phone;
        areaCode = area;
        launch(activity, false);
    }

    public static void startEmailResetCode(Activity activity, String email) {
        mode = 10002;
        captchaType = 2;
        account = email;
        launch(activity, false);
    }

    public static void startPhoneBindCode(Activity activity, String phone, String area) {
        mode = 10007;
        captchaType = 3;
        account = phone;
        areaCode = area;
        launch(activity, false);
    }

    /**
     * Reads the area code from the current session user, so a user must be stored before this is
     * called.
     */
    public static void startLogoffCode(Activity activity, String phone) {
        mode = 10011;
        captchaType = 7;
        account = phone;
        areaCode = UserSession.getUser().getAreaCode();
        launch(activity, false);
    }

    /**
     * Unlike startResetPasswordCode, it takes no area, so updatePassword sends the previously
     * stored areaCode.
     */
    public static void startSetPasswordCode(Activity activity, String inputAccount, String newPassword) {
        mode = 10006;
        captchaType = 1;
        account = inputAccount;
        password = newPassword;
        launch(activity, false);
    }

    /**
     * With a null activity nothing starts, but the static fields set by the caller stay changed.
     * The state is logged either way.
     */
    private static void launch(Activity activity, boolean state) {
        if (activity != null) {
            Intent intent = new Intent(activity, LoginCodeActivity.class);
            intent.putExtra("type_state", state);
            activity.startActivity(intent);
        }
        Logger.debug("LoginCodeActivity: " + state);
    }

    /**
     * Cancelling the timer and removing the runnable stops their callbacks from touching the views
     * of a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消Loading弹窗
        DialogManagerImpl.dismissCurrent();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(resetRunnable);
        }
    }

    /**
     * Saves the static flow fields so initViews can restore them when a new instance finds mode at
     * -1.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("code_mode", mode);
        outState.putInt("code_captcha_type", captchaType);
        outState.putString("code_account", account);
        outState.putString("code_area_code", areaCode);
        outState.putString("code_password", password);
    }

    /**
     * Closes any open loading dialog when the screen leaves the foreground. Request callbacks can
     * still arrive later.
     */
    @Override
    protected void onPause() {
        super.onPause();
        DialogManagerImpl.dismissCurrent();
    }
}
