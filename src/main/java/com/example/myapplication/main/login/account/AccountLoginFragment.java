/*
 * Drives the account login screen, which works in one of two modes: password login by phone or
 * email, or a next-step flow that sends a verification code or hands off to a third-party sign-in.
 * Arguments set accountType (10001 is handled as phone, 10002 as email) and isAccountState;
 * initData reads them and adapts the views. afterViewCreated then wires the clicks, and onClick
 * sends each button to a validate, request and navigate chain. Every successful login path stores
 * the tokens and ends in onLoginComplete, which fetches and saves the user, broadcasts a
 * LoginEvent and opens MainActivity. The error hint shares a Handler and Runnable that hide it
 * again after a delay.
 */
package com.example.myapplication.main.login.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotra.commonlib.activity.ActivityStack;
import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.net.okgo.TaskError;
import com.calnotra.commonlib.net.okgo.TaskListener;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.PasswordCrypto;
import com.calnotra.commonlib.util.PersonCache;
import com.calnotra.commonlib.widget.area.listener.AreaModelListener;
import com.calnotra.commonlib.widget.area.model.AreaModel;
import com.calnotra.permit.base.BaseFragment;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.api.PassportRequest;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainActivity;
import com.example.myapplication.base.callback.LoginCallback;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.util.BranchEventTracker;
import com.example.myapplication.base.util.GoogleSignInHelper;
import com.example.myapplication.base.util.ShareHelper;
import com.calnotra.commonlib.util.AppUtils;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.dialog.SelectAreaCodeDialog;
import com.example.myapplication.launcher.WelcomeActivity;
import com.example.myapplication.main.api.ConfigApi;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.login.activity.LoginAccountActivity;
import com.example.myapplication.main.login.activity.LoginCodeActivity;
import com.example.myapplication.main.login.activity.LoginCommonActivity;
import com.example.myapplication.main.login.activity.LoginGuideActivity;
import com.example.myapplication.main.login.activity.LoginOldUserActivity;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.login.view.AgreementView;
import com.example.myapplication.event.LoginEvent;
import com.facebook.CallbackManager;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

public class AccountLoginFragment extends BaseFragment implements View.OnClickListener , AreaModelListener {

    private TextView nextButton;
    private RelativeLayout passwordLayout;
    private RelativeLayout otherLoginLayout;
    private EditText accountEdit;
    private EditText passwordEdit;
    private TextView areaCodeText;
    private ImageView areaCodeIcon;
    private TextView forgetPasswordText;
    private TextView loginCodeText;
    private ImageView googleIcon;
    private ImageView wechatIcon;
    private ImageView facebookIcon;
    private LinearLayout errorHintLayout;
    private ImageView passwordCleanIcon;
    private ImageView contentCleanIcon;
    private ImageView nextIcon;
    private TextView  errorHintText;
    private AgreementView  agreementView;

    private Handler handler;
    private Runnable hideErrorRunnable;
    private CallbackManager callbackManager;
    /**
     * Default dialling prefix. Phone validation and the input formatter treat "+86" as 11-digit
     * numbers, and onAreaSelected replaces it with "+" plus the chosen code.
     */
    private String areaCode = "+86";
    /**
     * Stays -1 when no arguments were given, and then matches neither case in updateViewsByType.
     * onClick's next icon ignores it, and validateAndLogin sends it down its email branch.
     */
    private int accountType = -1;
    /**
     * True selects the password form. False selects the code-or-third-party form, which is the
     * only case where onActivityResult hands results to the Facebook and Google helpers.
     */
    private boolean isAccountState = true;

    /**
     * Created in initData and given this fragment as its listener in afterViewCreated, so a chosen
     * area arrives in onAreaSelected.
     */
    private SelectAreaCodeDialog areaDialog;
    /**
     * Read from LoginRouter in initData and called last in onLoginComplete's success callback; it
     * may be null, which the call site checks.
     */
    private LoginRouter.LoginSuccessListener loginListener;

    /**
     * Packs the tab type and mode into the arguments bundle under the keys initData reads back;
     * the two key strings must stay identical in both places.
     */
    public static AccountLoginFragment newInstance(int type, boolean isAccountState) {
        AccountLoginFragment fragment = new AccountLoginFragment();
        Bundle args = new Bundle();
        args.putInt("TYPE_ACCOUNT_TAB", type);
        args.putBoolean("TYPE_ACCOUNT_SATE", isAccountState);
        fragment.setArguments(args);
        return fragment;
    }

    private void saveUser(UserBean user) {
        UserSession.saveUser(user);
    }


    /**
     * Asks the server about the email before choosing a route. The loading dialog shown here stays
     * up on the code route and is dismissed later by sendVerifyCode's callbacks.
     */
    private void checkEmailState(String emailAccount) {
        DialogManagerImpl.create(activity).setMessage(getString(R.string.app_send_loading)).show();
        ConfigApi.getInstance().fetchByEmail(activity, emailAccount, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                DialogManagerImpl.dismissCurrent();
                Logger.debug("info", "Error: " + msg);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                Logger.debug("getEmailState: " + s);
                // Only the exact string "false" leads to code login; any other body, including an
                // empty one, opens the email password screen.
                if ("false".equals(s)) {
                    //走邮箱验证码登录
                    sendVerifyCode(emailAccount,1);
                } else {
                    //走邮箱密码登录
                    DialogManagerImpl.dismissCurrent();
                    LoginCommonActivity.startEmailPasswordLogin(activity,emailAccount);
                }
            }
        });
    }


    /**
     * Type 0 is passed for phones and 1 for emails, and the caller must already have shown the
     * loading dialog, since both callbacks dismiss it. If building the JSON throws, the request is
     * still posted with whatever fields were added before the failure.
     */
    private void sendVerifyCode(String phone, int type) {
        JSONObject json = new JSONObject();
        try {
            // areaCode is sent even for email accounts, where it still holds the last chosen or
            // default prefix.
            json.put("areaCode", areaCode);
            json.put("account", phone);
            json.put("accountType", type);
            json.put("deviceId", CommonUtils.getUniqueKey(activity));
            json.put("captchaType", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }


        new PassportRequest(activity).setUrl(ApiUrls.sendVerifyCodeUrl).post(json, new TaskListener() {
            @Override
            public void onTaskError(TaskError taskError) {
                DialogManagerImpl.dismissCurrent();
                showError(taskError.getMsg());
                Logger.debug("info", "Error: " + taskError.getMsg());
            }

            @Override
            public void onMessage(String tag, String content) {
                DialogManagerImpl.dismissCurrent();
                // Picks the code screen by account kind first and then by mode, so an email
                // account always gets the email code screen whatever isAccountState is.
                if(accountType == 10002){
                    LoginCodeActivity.startEmailLoginCode(activity,phone);
                }else if(isAccountState){
                    LoginCodeActivity.startPhoneLogin(activity,phone,areaCode);
                }else{
                    LoginCodeActivity.startPhoneLoginCode(activity,phone,areaCode);
                }

            }
        });
    }


    /**
     * Posts a password login to the email or phone URL. The loading dialog shown here is not
     * dismissed on success; onLoginComplete's user-info callback closes it.
     */
    private void loginWithPassword(String phone, String password) {
        DialogManagerImpl.create(activity).setMessage(getString(R.string.me_login_ing)).show();
        JSONObject json = new JSONObject();
        try {
            if (accountType == 10002) {
                json.put("email", phone);
            } else{
                json.put("mobile", phone);
                json.put("areaCode", areaCode);
            }
            // The password is sent only in its PasswordCrypto.encrypt form under the key "key",
            // never as plain text in the body.
            json.put("key", PasswordCrypto.encrypt(password));
            json.put("loginType", "PASSWORD");
            // A stored referrer uid rides along as invitationCode only when non-empty; the success
            // callback blanks it so it is used for one login only.
            String invitationCode = UserCache.getString("apps_flyer_user_referrer_uid");
            if (!TextUtils.isEmpty(invitationCode)) {
                json.put("invitationCode", invitationCode);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must use the same accountType test as the body above, so that an email body never
        // reaches the phone URL.
        String url = accountType == 10002 ? ApiUrls.emailLoginUrl : ApiUrls.phoneLoginUrl;
        new PassportRequest(activity).setUrl(url).post(json, new TaskListener() {
            @Override
            public void onTaskError(TaskError taskError) {
                DialogManagerImpl.dismissCurrent();
                showError(taskError.getMsg());
            }

            @Override
            public void onMessage(String tag, String content) {
                //登录成功
                UserCache.saveString("apps_flyer_user_referrer_uid","");
                // The access token is saved through UserSession before onLoginComplete runs,
                // because the user-info request that follows needs it.
                String token = JsonUtils.getJsonString(content, "token");
                PersonCache.setRefreshToken(JsonUtils.getJsonString(content, "refreshToken"));
                UserSession.setUserToken(token);
                onLoginComplete();
            }
        });
    }

    /**
     * Adapts the form to accountType and mode. Email hides the area-code views and clears any
     * length filter. Phone shows them, and the code-login link appears only in password mode
     * outside production.
     */
    private void updateViewsByType() {
        switch (accountType) {
            case 10002:
                areaCodeText.setVisibility(View.GONE);
                areaCodeIcon.setVisibility(View.GONE);
                accountEdit.setHint(getString(R.string.me_input_email));
                accountEdit.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                // An empty filter array drops any LengthFilter(13) that onAreaSelected may have
                // set for "+86".
                accountEdit.setFilters(new InputFilter[0]);
                break;
            case 10001:
                accountEdit.setHint(getString(R.string.me_input_phone_please));
                accountEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                areaCodeIcon.setVisibility(View.VISIBLE);
                areaCodeText.setVisibility(View.VISIBLE);
                if(isAccountState){
                    loginCodeText.setVisibility(StockConfig.isNotProduction()?View.VISIBLE:View.GONE);
                }else{
                    loginCodeText.setVisibility(View.GONE);
                }
                break;
        }
        // This part runs for any accountType, including -1. The WeChat app registration happens
        // only in the third-party mode, before the WeChat button can be tapped.
        if(isAccountState){
            passwordLayout.setVisibility(View.VISIBLE);
            forgetPasswordText.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            nextIcon.setVisibility(View.GONE);
        }else{
            WeChatShareHelper.registerApp(activity);
            otherLoginLayout.setVisibility(View.VISIBLE);
            agreementView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows msg and turns the account, password and area-code text red, then greys the next icon.
     * The red state is reverted after 3000 ms once initHideErrorRunnable has created the handler;
     * before that it stays until clearErrorState runs.
     */
    private void showError(String msg) {
        errorHintLayout.setVisibility(View.VISIBLE);
        errorHintText.setText(msg);
        accountEdit.setTextColor(activity.getResources().getColor(R.color.red_F01D5C));
        passwordEdit.setTextColor(activity.getResources().getColor(R.color.red_F01D5C));
        areaCodeText.setTextColor(activity.getResources().getColor(R.color.red_F01D5C));
        nextIcon.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);

        if (null != handler) {
            handler.postDelayed(hideErrorRunnable, 3000);
        }
    }

    /**
     * Must run before any showError or clearErrorState call that should schedule or cancel the
     * auto-hide. The Handler binds to the looper of the calling thread, which initData uses.
     */
    private void initHideErrorRunnable() {
        handler = new Handler();
        hideErrorRunnable = new Runnable() {
            @Override
            public void run() {
                // INVISIBLE rather than GONE keeps the hint's space in the layout, so the form
                // does not jump when the error appears or goes away.
                errorHintLayout.setVisibility(View.INVISIBLE);
                accountEdit.setTextColor(activity.getColor(R.color.black_242A32));
                passwordEdit.setTextColor(activity.getColor(R.color.black_242A32));
                areaCodeText.setTextColor(activity.getColor(R.color.black_242A32));
            }
        };
    }

    /**
     * Exchanges the Google sign-in id for app tokens. A failure shows the server message as a
     * toast and closes the loading dialog that onClick opened.
     */
    private void loginWithGoogle(String id) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", id);
            String invitationCode = UserCache.getString("apps_flyer_user_referrer_uid");
            if (!TextUtils.isEmpty(invitationCode)) {
                json.put("invitationCode", invitationCode);
            }
            UserApi.getInstance().submitUserRating(activity, json, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    CustomToastUtils.showAppToast(msg);
                    CommonUtils.dismissDialog();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    //登录成功
                    CommonUtils.dismissDialog();
                    UserCache.saveString("apps_flyer_user_referrer_uid","");
                    String token = JsonUtils.getJsonString(content, "token");
                    PersonCache.setRefreshToken(JsonUtils.getJsonString(content, "refreshToken"));
                    UserSession.setUserToken(token);
                    // New third-party users go to the invite-code screen first, unless
                    // StockConfig.isGoodStudent() is true; everyone else finishes login at once.
                    boolean newTripartiteUser = JsonUtils.getJsonBoolean(content, "newTripartiteUser");
                    BranchEventTracker.trackSign(activity, newTripartiteUser);
                    if (newTripartiteUser && !StockConfig.isGoodStudent()) {
                        // The flag is saved only on the invite-code branch, so the later screen
                        // can tell that this login created a new account.
                        UserCache.saveBoolean("get_new_tripartite_user", newTripartiteUser);
                        LoginCommonActivity.startInviteCode(activity);
                    } else {
                        onLoginComplete();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as loginWithGoogle, but the id comes from the Facebook callback and goes to
     * submitUserLike. The success handling must be kept in step with the Google one.
     */
    private void loginWithFacebook(String id) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", id);
            String invitationCode = UserCache.getString("apps_flyer_user_referrer_uid");
            if (!TextUtils.isEmpty(invitationCode)) {
                json.put("invitationCode", invitationCode);
            }
            UserApi.getInstance().submitUserLike(activity, json, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    CustomToastUtils.showAppToast(msg);
                    CommonUtils.dismissDialog();
                }

                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    //登录成功
                    CommonUtils.dismissDialog();
                    UserCache.saveString("apps_flyer_user_referrer_uid","");
                    String token = JsonUtils.getJsonString(content, "token");
                    PersonCache.setRefreshToken(JsonUtils.getJsonString(content, "refreshToken"));
                    UserSession.setUserToken(token);
                    boolean newTripartiteUser = JsonUtils.getJsonBoolean(content, "newTripartiteUser");
                    BranchEventTracker.trackSign(activity, newTripartiteUser);
                    if (newTripartiteUser && !StockConfig.isGoodStudent()) {
                        UserCache.saveBoolean("get_new_tripartite_user", newTripartiteUser);
                        LoginCommonActivity.startInviteCode(activity);
                    } else {
                        onLoginComplete();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty field silently does nothing. A bad format shows an error without any request, and
     * only a valid email goes on to checkEmailState.
     */
    private void validateEmailAndSend() {
        String account = accountEdit.getText().toString().trim();

        if (TextUtils.isEmpty(account)) {
            return;
        }
        if (!CommonUtils.isEmail(account)) {
            showError(getString(R.string.me_email_format_error));
            return;
        }
        checkEmailState(account);
    }

    /**
     * Strips spaces so the formatted "138 1234 5678" becomes "13812345678", which passes both the
     * digits-only check and the 11-digit rule for "+86". Other prefixes have no length check.
     */
    private void validatePhoneAndSend() {
        String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            return;
        }
        String phone = account.replace(" ", "");

        if (!CommonUtils.isNumeric(phone)) {
            showError(getString(R.string.me_phone_format_error));
            return;
        }
        //中国手机号只能是11位
        if (areaCode.equals("+86") && phone.length() != 11) {
            showError(getString(R.string.me_phone_format_error));
            return;
        }


        // The dialog is shown only after validation passes, since sendVerifyCode's callbacks are
        // what dismiss it.
        DialogManagerImpl.create(activity).setMessage(getString(R.string.app_send_loading)).show();
        //发送验证码
        sendVerifyCode(phone, 0);
    }



    /**
     * Shared final step of every login path, and it needs UserSession to already hold the new
     * token. A failed user-info call only closes the dialog and logs; the saved token is kept and
     * no navigation happens.
     */
    private void onLoginComplete() {
        //上报登录类型
        MainApi.getInstance().reportFcmToken(activity, "login");
        new PassportRequest(activity).getHeaders().put("Authorization", UserSession.getAuthorizationHeader());

        //获取用户信息 , 然后同一保存
        new PassportRequest(activity).setUrl(ApiUrls.userInfoUrl).get(null, new TaskListener() {
            @Override
            public void onTaskError(TaskError taskError) {
                DialogManagerImpl.dismissCurrent();
                Logger.debug("info", "Error: " + taskError.getMsg());
            }

            @Override
            public void onMessage(String tag, String content) {
                DialogManagerImpl.dismissCurrent();
                Logger.debug("info", "Content: " + content);
                // A body that fails to parse yields null, so saving the user and tracking are
                // skipped, but the event, toast and navigation below still run.
                UserBean bean = JsonUtils.fromJson(content, UserBean.class);
                if (null != bean) {
                    saveUser(bean);
                    BranchEventTracker.trackLogin(activity, bean);
                }

                EventBus.getDefault().post(new LoginEvent());

                UserApi.getInstance().setPushSettingByType(activity, "PUSH");

                CustomToastUtils.showAppToast(getString(R.string.me_login_success));
                UserSession.saveBoolean("login_is_wechat_regist", false);
                // Closes the login-related screens left on the stack before MainActivity starts,
                // so Back from the main screen does not return to the login flow.
                ActivityStack.getInstance().finishActivity(LoginGuideActivity.class);
                ActivityStack.getInstance().finishActivity(LoginOldUserActivity.class);
                ActivityStack.getInstance().finishActivity(WelcomeActivity.class);
                ActivityStack.getInstance().finishActivity(LoginAccountActivity.class);
                MainActivity.start(activity);
                activity.overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
                if(null != loginListener){
                    loginListener.onLoginSuccess();
                }
            }

        });
    }

    /**
     * Cancels any pending auto-hide first, so a delayed run cannot fire after a new error is
     * shown. It then restores the normal colours at once.
     */
    private void clearErrorState() {
        if (null != handler) {
            handler.removeCallbacks(hideErrorRunnable);
        }
        errorHintLayout.setVisibility(View.INVISIBLE);
        accountEdit.setTextColor(activity.getResources().getColor(R.color.black_242A32));
        passwordEdit.setTextColor(activity.getResources().getColor(R.color.black_242A32));
        areaCodeText.setTextColor(activity.getResources().getColor(R.color.black_242A32));
    }


    /**
     * Both fields are trimmed, and spaces are removed from the account. The method returns without
     * a message when either field is empty, so an untouched form does nothing.
     */
    private void validateAndLogin() {
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        String phone = account.replace(" ", "");
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            return;
        }
        // For phones the format error takes priority over a weak-password error. For email both
        // checks share one message, so the user is not told which of the two failed.
        if (accountType == 10001) {
            //中国手机号只能是11位
            if (!CommonUtils.isNumeric(phone) || (areaCode.equals("+86") && phone.length() != 11)) {
                showError(getString(R.string.me_phone_format_error));
            } else {
                if (!CommonUtils.isPasswordValid(password)) {
                    showError(getString(R.string.me_pwd_error));
                    return;
                }
                loginWithPassword(phone, password);
            }
        } else {
            if (!CommonUtils.isEmail(phone) || !CommonUtils.isPasswordValid(password)) {
                showError(getString(R.string.me_account_pwd_error));
            }else{
                loginWithPassword(phone, password);
            }

        }
    }

    /****
     *
     *
     * 监听器区域
     *
     */
    private final TextWatcher phoneInputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // For "+86" phone input, rebuilds the text as 3-4-4 groups such as "138 1234 5678", which
        // fits onAreaSelected's LengthFilter(13).
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (("+86").equals(areaCode) && (accountType == 10001)) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                try {
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < s.length(); i++) {
                        // Positions 3 and 8 are kept even when they hold a space, because those
                        // are the separator slots; spaces anywhere else are dropped.
                        if ((i == 3 || i == 8) || s.charAt(i) != ' ') {
                            builder.append(s.charAt(i));
                            // Example: typing the fourth digit turns "1381" into builder "1381" at
                            // length 4. Its last char is not a space, so one is inserted before
                            // it, giving "138 1".
                            if (builder.length() == 4 || builder.length() == 9) {
                                if (builder.charAt(builder.length() - 1) != ' ') {
                                    builder.insert(builder.length() - 1, ' ');
                                }
                            }
                        }
                    }
                    // The setText below fires this watcher again, but the rebuilt text then equals
                    // the input, so this test stops the recursion. Example: "1381" typed at start
                    // 3 gives index 4, and builder.charAt(3) is a space with before 0, so index
                    // becomes 5, placing the cursor after "138 1".
                    if (!builder.toString().equals(s.toString())) {
                        int index = start + 1;
                        if (builder.charAt(start) == ' ') {
                            if (before == 0) {
                                index++;
                            } else {
                                index--;
                            }
                        } else {
                            // When one character was deleted (before is 1) and no separator sits
                            // at start, the cursor moves back by one to stay where the deletion
                            // happened.
                            if (before == 1) {
                                index--;
                            }
                        }
                        accountEdit.setText(builder.toString());
                        accountEdit.setSelection(index);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs for every account type and decides the buttons from both fields. The password
            // button turns active only when the account and password are both non-empty, and the
            // next icon only needs the account.
            String password = passwordEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(s.toString())) {
                if(isAccountState){
                    // The account clear icon is shown only for email accounts in password mode,
                    // but it is hidden for any type once the field is empty.
                    if(accountType == 10002){
                        contentCleanIcon.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(password)) {
                        nextButton.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
                    }
                }
                // Any non-empty edit clears a shown error, cancelling its pending auto-hide as
                // well.
                clearErrorState();

                nextIcon.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
            } else {
                contentCleanIcon.setVisibility(View.GONE);
                nextButton.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
                nextIcon.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
            }
        }
    };
    private final TextWatcher passwordInputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Mirrors the account watcher: the password clear icon follows this field alone, while
            // the button is activated only when an account is also present.
            String account = accountEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(s.toString())) {
                passwordCleanIcon.setVisibility(View.VISIBLE);
                clearErrorState();
                if (TextUtils.isEmpty(account)) {
                    return;
                }
                nextButton.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
            } else {
                passwordCleanIcon.setVisibility(View.GONE);
                nextButton.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
            }
        }
    };

    /**
     * Gates the next icon and every third-party button. An unchecked agreement shows a toast and
     * blocks the action, with no request made.
     */
    private boolean checkAgreement() {
        if (!agreementView.isChecked()) {
            CustomToastUtils.showAppToast(getString(R.string.string_login_agreement));
            return false;
        }
        return true;
    }

    //facebook登录时用的回调
    public LoginCallback thirdPartyCallback = new LoginCallback() {
        @Override
        public void onSuccess(String openId, int type) {
            // 调用自己的登录接口
            loginWithFacebook(openId);
        }

        @Override
        public void onError(String msg, int type, Throwable throwable) {
            CommonUtils.dismissDialog();
        }

        @Override
        public void onCancel(String msg, int type) {
            CommonUtils.dismissDialog();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_login_account;
    }

    @Override
    public void onClick(View v) {
        // Every click is dropped while AppUtils.isClickAllowed() returns false, which guards the
        // request-starting buttons against repeated taps.
        if(!AppUtils.isClickAllowed()){
            return;
        }
        switch (v.getId()) {
            case R.id.iv_account_back:
                activity.finish();
                break;
            case R.id.iv_account_next:
                // The raw text is checked here. validatePhoneAndSend and validateEmailAndSend
                // check the trimmed text again, so a spaces-only entry also stops there.
                if (TextUtils.isEmpty(accountEdit.getText().toString())) {
                    return;
                }
                if (checkAgreement()) {
                    if (accountType == 10001) {
                        validatePhoneAndSend();
                    } else if (accountType == 10002) {
                        validateEmailAndSend();
                    }
                }

                break;
            case R.id.iv_account_phone_area_code:
            case R.id.tv_account_area_code:
                // areaDialog is null until initData runs, so a tap before then is ignored.
                if (null != areaDialog) {
                    areaDialog.show(getChildFragmentManager(), "SelectAreaCodeDialog");
                }
                break;
            case R.id.iv_login_password_clean:
                passwordEdit.setText("");
                break;
            case R.id.iv_login_content_clean:
                accountEdit.setText("");
                break;
            case R.id.tv_account_forget_password:
                // The current account text is passed as it is, without validation, to prefill the
                // recovery screen. Phones also get the area code, and every non-phone type goes to
                // email recovery.
                String account = accountEdit.getText().toString().trim();
                if (accountType == 10001) {
                    LoginCommonActivity.startForgotPasswordPhone(activity,account,areaCode);
                } else {
                    LoginCommonActivity.startFindPasswordByEmail(activity,account);
                }
                break;
            case R.id.tv_account_login_code:
                String phone = accountEdit.getText().toString().trim();
                LoginCommonActivity.startPhoneCodeLogin(activity,phone,areaCode);
                break;
            case R.id.tv_account_next:
                validateAndLogin();
                break;
            case R.id.iv_register_google:
                if (checkAgreement()) {
                    CommonUtils.showLoading(activity, getString(R.string.me_login_ing));
                    // 111 is the request code that onActivityResult passes to
                    // GoogleSignInHelper.handleActivityResult, so the two numbers must match.
                    GoogleSignInHelper.startSignIn(activity, 111);
                }
                break;
            case R.id.iv_register_fecebook:
                if (checkAgreement()) {
                    // A new CallbackManager is made on each tap and kept in the field, so
                    // onActivityResult forwards to the one that started the latest Facebook login.
                    callbackManager = CallbackManager.Factory.create();
                    CommonUtils.showLoading(activity, getString(R.string.me_login_ing));
                    ShareHelper.loginFacebook(activity,callbackManager, thirdPartyCallback);
                }
                break;
            case R.id.iv_register_wechat:
                if (checkAgreement()) {
                    WeChatShareHelper.login(activity);
                }
                break;
            case R.id.view_login_empty:
                CommonUtils.hideKeyboard(activity);
                break;
        }

    }

    /**
     * Only looks up views. Everything else in this class assumes it has run before initData and
     * afterViewCreated touch these fields.
     */
    @Override
    public void initView(View view) {
        accountEdit = view.findViewById(R.id.et_account_phone);
        nextIcon = view.findViewById(R.id.iv_account_next);
        areaCodeIcon = view.findViewById(R.id.iv_account_phone_area_code);
        areaCodeText = view.findViewById(R.id.tv_account_area_code);
        errorHintLayout = view.findViewById(R.id.ll_account_error_hint);
        passwordCleanIcon = view.findViewById(R.id.iv_login_password_clean);
        contentCleanIcon = view.findViewById(R.id.iv_login_content_clean);
        errorHintText = view.findViewById(R.id.tv_account_error_hint);  
        passwordEdit = view.findViewById(R.id.et_account_password);
        forgetPasswordText = view.findViewById(R.id.tv_account_forget_password);
        passwordLayout = view.findViewById(R.id.rl_account_password_bg);
        nextButton = view.findViewById(R.id.tv_account_next);
        loginCodeText = view.findViewById(R.id.tv_account_login_code);
        agreementView = view.findViewById(R.id.register_loginagreementview);
        otherLoginLayout = view.findViewById(R.id.rl_register_other);
        googleIcon = view.findViewById(R.id.iv_register_google);
        facebookIcon = view.findViewById(R.id.iv_register_fecebook);
        wechatIcon = view.findViewById(R.id.iv_register_wechat);
    }

    /**
     * Rebuilds the stored prefix from the chosen area. For "+86" it caps input at 13 characters
     * (11 digits plus two spaces) and reformats any existing text. Other codes strip spaces and
     * remove the cap.
     */
    @Override
    public void onAreaSelected(AreaModel area) {
        if (null != area) {
            areaCode = "+"+area.getAreaCode();
            if (!TextUtils.isEmpty(areaCode)) {
                if (null != accountEdit) {
                    String account = accountEdit.getText().toString().trim();
                    if (("+86").equals(areaCode)) {
                        // The filter is set before setText, so the reformatted text passed back is
                        // already held to the 13-character limit.
                        accountEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                        if (!TextUtils.isEmpty(account)) {
                            accountEdit.setText(CommonUtils.formatBankCard(account));
                            accountEdit.setSelection(CommonUtils.formatBankCard(account).length());
                        }
                    } else {
                        if (!TextUtils.isEmpty(account)) {
                            account = account.replace(" ", "");
                            accountEdit.setText(account);
                            accountEdit.setSelection(account.length());
                        }
                        accountEdit.setFilters(new InputFilter[]{});
                    }
                    areaCodeText.setText(areaCode+" - ");
                }
            }
            // The English area name is saved as the nation code and also picks the flag shown in
            // the area-code icon; an empty name leaves both unchanged.
            final String nationCode = area.getAreaNameEN();
            if (!TextUtils.isEmpty(nationCode)) {
                UserSession.setNationCode(nationCode);
                CommonUtils.loadNationIcon(activity, areaCodeIcon, nationCode);
            }
            CommonUtils.showKeyboardDelayed(activity, accountEdit);
        }
    }

    /**
     * Reads the arguments first, because updateViewsByType and the watchers branch on accountType
     * and isAccountState. The watchers are attached after the views are set up, so the setup
     * itself does not trigger them.
     */
    @Override
    public void initData(View view) {
        Bundle bundle = getArguments();
        if (null != bundle) {
            accountType = bundle.getInt("TYPE_ACCOUNT_TAB");
            isAccountState = bundle.getBoolean("TYPE_ACCOUNT_SATE");
        }
        //根据登录方式进行相关的UI适配操作
        updateViewsByType();
        //隐藏错误View的Runnable
        initHideErrorRunnable();
        //添加文本输入监听
        accountEdit.addTextChangedListener(phoneInputWatcher);
        passwordEdit.addTextChangedListener(passwordInputWatcher);
        //弹出键盘
        CommonUtils.showKeyboardDelayed(activity, accountEdit);

        //登录成功的回调监听
        loginListener = LoginRouter.getInstance().getListener();

        // Production shows Google and Facebook and hides WeChat; every other build does the
        // reverse. This applies only where otherLoginLayout is visible, which is third-party mode.
        if (StockConfig.isProduction()) {
            googleIcon.setVisibility(View.VISIBLE);
            facebookIcon.setVisibility(View.VISIBLE);
            wechatIcon.setVisibility(View.GONE);
        } else {
            googleIcon.setVisibility(View.GONE);
            facebookIcon.setVisibility(View.GONE);
            wechatIcon.setVisibility(View.VISIBLE);
        }

        areaDialog = SelectAreaCodeDialog.newInstance();

    }

    /**
     * Depends on initView for the views and on initData for areaDialog; calling it before initData
     * would hit a null areaDialog.
     */
    @Override
    protected void afterViewCreated(View view) {
        super.afterViewCreated(view);
        view.findViewById(R.id.iv_account_back) .setOnClickListener(this);
        view.findViewById(R.id.view_login_empty).setOnClickListener(this);
        wechatIcon.setOnClickListener(this);
        googleIcon.setOnClickListener(this);
        facebookIcon.setOnClickListener(this);
        areaCodeText.setOnClickListener(this);
        areaCodeIcon.setOnClickListener(this);
        nextIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        passwordCleanIcon.setOnClickListener(this);
        contentCleanIcon.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);
        loginCodeText.setOnClickListener(this);
        areaDialog.setSelectListener(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 交给第三方登录处理
        if(!isAccountState){
            if (null != callbackManager) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);

        if(!isAccountState){
            // handleActivityResult gets the same 111 that startSignIn used. A sign-in error logs,
            // closes the loading dialog and shows the network-error toast.
            GoogleSignInHelper.handleActivityResult(requestCode, data, 111, new GoogleSignInHelper.SignInCallback() {
                @Override
                public void onSignInSuccess(String id) {
                    loginWithGoogle(id);
                }

                @Override
                public void onSignInError(Exception e) {
                    Logger.error("GoogleLoginManager  gms:play-services: " + e.getMessage());
                    CommonUtils.dismissDialog();
                    CustomToastUtils.showAppToast(activity.getString(R.string.cubee_aiball_net_anomaly));
                }
            });
        }
    }

}
