/*
 * Handles the screen where the user types a verification code sent to a phone number or email,
 * then either logs in with it or checks it for a follow-up flow. Flags from the launch intent pick
 * the path: when codeVerify or accountUpdate is set, a completed code goes to checkCaptcha,
 * otherwise to loginByCode. A successful login saves the tokens, then fetchUserInfo stores the
 * user and opens the main screen. A checked code either submits an application or opens password
 * setup. A 60-second countdown gates the resend button, and each request's loading dialog is
 * dismissed by whichever callback ends its chain.
 */
package com.example.myapplication.main.login.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.myapplication.bean.eventbus.BaseEventMessage;
import com.calnotra.commonlib.activity.ActivityStack;
import com.calnotra.commonlib.config.EnvConfig;
import com.calnotra.commonlib.net.okgo.TaskError;
import com.calnotra.commonlib.net.okgo.TaskListener;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.PersonCache;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.ToastUtils;
import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import cn.jpush.android.api.JPushInterface;

import com.calnotra.permit.base.BaseActivity;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.api.PassportRequest;
import com.calnotra.permit.util.UserSession;
import com.calnotra.permit.widget.VerificationCodeView;
import com.example.myapplication.MainActivity;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.dialog.DialogOneBtn;
import com.example.myapplication.main.me.set.AccountLogoutActivity;
import com.example.myapplication.main.repository.ApplyRepository;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 账户验证码页面
 */
public class AccountCodeActivity extends BaseActivity {

    private TextView retryText;
    private TextView errorText;
    private VerificationCodeView codeView;
    private String account;
    private String areaCode;
    /**
     * A value of 1 means the account is an email address. Any other value is treated as a mobile
     * number paired with areaCode at login.
     */
    private int accountFrom=0;
    private boolean accountLogin;
    private TextView passwordLoginText;
    private TextView verifyText;
    private boolean codeVerify;
    private boolean accountBind;
    private boolean accountUpdate;
    private boolean accountNext;
    private boolean passwordUpdated;
    private CountDownTimer countDownTimer;
    private PassportRequest httpRequest;


    /**
     * Puts every argument into the intent under the keys that readExtras reads back. Note that
     * areaCode travels under "account_code". A null activity returns without starting anything.
     */
    public static void launch(Activity activity, String account, String areaCode, boolean accountLogin, int accountFrom,
                              boolean codeVerify, boolean accountBind, boolean accountUpdate, boolean accountNext, boolean pwdUpdate) {
        if (activity == null) return;
        Intent intent = new Intent(activity, AccountCodeActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("account_code", areaCode);
        intent.putExtra("accountLogin", accountLogin);
        intent.putExtra("accountFrom", accountFrom);
        intent.putExtra("code_verify", codeVerify);
        intent.putExtra("account_bind", accountBind);
        intent.putExtra("account_update", accountUpdate);
        intent.putExtra("account_next", accountNext);
        intent.putExtra("update_password_success", pwdUpdate);
        activity.startActivity(intent);
    }

    @Override
    protected void readExtras(Bundle b) {
        // These keys must match the ones written in launch. A missing boolean reads as false, and
        // a missing accountFrom reads as 0.
        account = b.getString("account");
        areaCode = b.getString("account_code");
        //是否有密码登录入口
        accountLogin = b.getBoolean("accountLogin");
        accountFrom = b.getInt("accountFrom");
        codeVerify = b.getBoolean("code_verify");
        accountBind = b.getBoolean("account_bind");
        accountUpdate = b.getBoolean("account_update");
        accountNext = b.getBoolean("account_next");
        passwordUpdated = b.getBoolean("update_password_success");
    }

    @Override
    protected void initViews(Bundle s) {
        // The shared request is created first because fetchUserInfo reuses it. findViews must run
        // before the listener binding and the countdown setup, since both use the view fields it
        // fills.
        httpRequest = new PassportRequest(context);
        setContentView(R.layout.activty_account_code);
        findViews();
        bindClickListeners();
        initCountdown();
    }

    private void saveUser(UserBean userBean) {
        UserSession.saveUser(userBean);
    }

    private void loginByCode(String captcha) {
        // On success this dialog stays open, and fetchUserInfo dismisses it when the profile
        // arrives, so one spinner covers both requests.
        DialogManagerImpl loadingDialog = DialogManagerImpl.create(context);
        loadingDialog.setMessage("登录中...");
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", captcha);
            // Email accounts send only the address, while mobile accounts also send areaCode.
            // loginType is always 0 here.
            if(accountFrom==1){
                jsonObject.put("email",account);
            }else{
                jsonObject.put("mobile", account);
                jsonObject.put("areaCode",areaCode);
            }
            jsonObject.put("loginType", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PassportRequest request = new PassportRequest(context);
        request.setUrl(accountFrom==1?EnvConfig.local("https://www.app.example/api/passport/Passport/LoginByEmail")
                : EnvConfig.local("https://www.app.example/api/passport/Passport/LoginByMobile"));
        request.sendJson(jsonObject, new TaskListener() {
            @Override
            public void onTaskError(TaskError result) {
                DialogManagerImpl.dismissLoading();
                // Error code "14" is not treated as a failure. Its data carries a token and a
                // refresh token, which are saved before leaving to finish the bind flow or to set
                // a password.
                if (result.getMsgCode().equals("14")) {

                    String accessToken = JsonUtils.getString(result.getContent(), "token");
                    UserSession.saveToken(accessToken);
                    PersonCache.setRefreshToken(JsonUtils.getString(result.getContent(), "refreshToken"));

                    // In the bind flow, this page and the account login page close. Otherwise
                    // password setup opens with the same account and area code.
                    if(accountBind){
                        finish();
                        ActivityStack.getInstance().finishActivity(LoginAccountActivity.class);
                    }else {
                        SetPasswordActivity.start(AccountCodeActivity.this,false,accountUpdate,areaCode,account,true,false);
                    }
                } else {
                    showError(result.getMsg());
                }
            }

            @Override
            public void onMessage(String data, String msg) {

                // Both tokens are stored before fetchUserInfo is called, so the session holds them
                // when the profile request goes out.
                String accessToken = JsonUtils.getString(data, "token");
                UserSession.saveToken(accessToken);
                PersonCache.setRefreshToken(JsonUtils.getString(data, "refreshToken"));
                fetchUserInfo();
            }
        });
    }

    private void showError(String error) {
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(error);
        // Switches the code boxes' border to the error colour; hideError restores the normal one.
        codeView.setBorderStyle(Color.parseColor("#f01d5c"), R.drawable.shape_corner_stroke_f01d5c_8);
    }

    private void checkCaptcha(String captcha) {
        DialogManagerImpl loadingDialog = DialogManagerImpl.create(context);
        loadingDialog.setMessage("提交中...");
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", account);
            jsonObject.put("accountType", 0);
            jsonObject.put("captcha", captcha);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PassportRequest request = new PassportRequest(context);
        request.setUrl(EnvConfig.local("https://www.app.example/api/passport/Passport/CheckCAPTCHA"));
        request.sendJson(jsonObject, new TaskListener() {
            @Override
            public void onTaskError(TaskError result) {
                DialogManagerImpl.dismissLoading();
                Logger.log("info", "Error: " + result.getMsg());
                // The server message is only logged. The user always sees the fixed wrong-code
                // text.
                String message = "验证失败，请输入正确的验证码";
                showError(message);
            }

            @Override
            public void onMessage(String data, String msg) {
                // The check result is stored in the session whichever branch follows.
                UserSession.saveCaptchaResult(data);
                // checkCaptcha is only reached when codeVerify or accountUpdate is true, so one
                // branch always runs. With codeVerify, the loading dialog stays up until
                // submitApply finishes.
                if(codeVerify)
                {
                    submitApply();
                }
                else if (accountUpdate) {
                    DialogManagerImpl.dismissLoading();
                    SetPasswordActivity.start(AccountCodeActivity.this,false,true,areaCode,account,false,false);
                }
            }
        });
    }

   private void sendCode() {
        DialogManagerImpl loadingDialog = DialogManagerImpl.create(context);
        loadingDialog.setMessage("发送中...");
        loadingDialog.show();

        // If the UUID lookup throws, deviceId stays an empty string. Any fields already put before
        // the exception are still sent.
        String deviceId = "";
        JSONObject jsonObject = new JSONObject();
        try {
            DeviceUtils mDeviceUtils = new DeviceUtils(context);
            deviceId = mDeviceUtils.getUuid().toString();
            jsonObject.put("areaCode",areaCode);
            jsonObject.put("account", account);
            jsonObject.put("accountType", accountFrom);
            jsonObject.put("deviceId", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PassportRequest request = new PassportRequest(context);
        request.setUrl(EnvConfig.local("https://www.app.example/api/passport/Passport/SendCAPTCHA"));
        request.sendJson(jsonObject, new TaskListener() {
            @Override
            public void onTaskError(TaskError result) {
                // A failed send is shown in the error line and does not start the countdown.
                DialogManagerImpl.dismissLoading();
                showError(result.getMsg());
                Logger.log("info", "Error: " + result.getMsg());
            }

            @Override
            public void onMessage(String data, String msg) {
                DialogManagerImpl.dismissLoading();
                // A successful send restarts the 60-second countdown, which disables the resend
                // button again.
                if (countDownTimer != null) {
                    countDownTimer.start();
                }
                ToastUtils.show("验证码已发送");
            }
        });
    }

    private void fetchUserInfo() {
        // Reuses the request built in initViews instead of creating a new one.
        PassportRequest request = httpRequest;
        request.setUrl(EnvConfig.local("https://www.app.example/api/passport/User/GetUserInfo"));
        request.send((HttpParams) null, new TaskListener() {
            @Override
            public void onTaskError(TaskError result) {
                DialogManagerImpl.dismissLoading();
                Logger.log("info", "Error: " + result.getMsg());
                ToastUtils.show(result.getMsg());
            }

            @Override
            public void onMessage(String data, String msg) {
                DialogManagerImpl.dismissLoading();
                Logger.log("info", "Content: " + data);
                // The parsed user is saved, and its id is set as the JPush alias for this device.
                UserBean user = JsonUtils.fromJson(data, UserBean.class);
                saveUser(user);
                JPushInterface.setAlias(context, 1, user.getUserId());
                // After the main screen opens, this page and both earlier login pages are closed,
                // so back does not lead into the login flow.
                startActivity(new Intent(AccountCodeActivity.this, MainActivity.class));
                finish();
                ActivityStack.getInstance().finishActivity(LoginAccountActivity.class);
                ActivityStack.getInstance().finishActivity(LoginGuideActivity.class);
            }
        });
    }

    private void hideError() {
        // INVISIBLE rather than GONE keeps the error line's space, so the layout does not shift
        // when the error comes and goes.
        errorText.setVisibility(View.INVISIBLE);
        codeView.setBorderStyle(Color.parseColor("#4255ff"), R.drawable.shape_corner_stroke_4255ff_8);
    }

    private void initCountdown() {
        if(accountLogin){
            passwordLoginText.setVisibility(View.VISIBLE);
        }
        if(codeVerify){
            verifyText.setVisibility(View.VISIBLE);
        }
        // Counts down 60 seconds in 1-second ticks. Each tick shows whole seconds by integer
        // division (59500 ms shows 59s) and keeps the button unclickable until onFinish enables
        // it.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                retryText.setClickable(false);
                retryText.setText("重新发送（" + millisUntilFinished / 1000 + "s）");
                retryText.setBackgroundResource(R.drawable.shape_corner_334255ff_8);
            }

            @Override
            public void onFinish() {
                retryText.setText("重新发送");
                retryText.setClickable(true);
                retryText.setBackgroundResource(R.drawable.shape_corner_4255ff_8);
            }
        };
        // With accountNext, no code has been sent yet, so the button starts enabled as a get-code
        // button. Otherwise the countdown starts at once and the code is reported as sent.
        if(accountNext){
            retryText.setText("获取验证码");
            retryText.setClickable(true);
            retryText.setBackgroundResource(R.drawable.shape_corner_4255ff_8);
        }else {
            countDownTimer.start();
            ToastUtils.show("验证码已发送");
        }
        codeView.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onTextChange(View view, String content) {
                // Any edit that leaves fewer than 6 characters clears an earlier error, so the red
                // border goes away as soon as the user starts correcting.
                if (TextUtils.isEmpty(content) || content.length() < 6) {
                    hideError();
                }
            }

            @Override
            public void onComplete(View view, String content) {
                if (codeVerify || accountUpdate) {
                    checkCaptcha(content);
                } else {
                    loginByCode(content);
                }
            }
        });
    }

    private void bindClickListeners() {
        findViewById(R.id.iv_code_back).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        retryText.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        passwordLoginText.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    }

    private void findViews() {
        retryText = findViewById(R.id.tv_code_retry);
        errorText = findViewById(R.id.tv_code_error);
        codeView = findViewById(R.id.vcv_code);
        passwordLoginText = findViewById(R.id.tv_code_password_login);
        verifyText = findViewById(R.id.tv_code_verify);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_code_retry:
                // Hides the error line before resending and reopens the keyboard on the code
                // field.
                errorText.setVisibility(View.INVISIBLE);
                sendCode();
                CommonUtils.showKeyboard(AccountCodeActivity.this, codeView.getEditTextView());
                break;
            case R.id.tv_code_password_login:
                // Without a prior password update, this opens password setup and breaks before
                // reaching the case below.
                if(!passwordUpdated) {
                    SetPasswordActivity.start(AccountCodeActivity.this,true,false,areaCode,account,false,false);
                    break;
                }
                // after a password update this button simply closes the page
            case R.id.iv_code_back:
                finish();
                break;
        }
    }

    private void submitApply() {
        // Both outcomes dismiss the loading dialog that checkCaptcha left open.
        ApplyRepository.getInstance().submitApply(new OkRequest(context), new ApiCallback<String>() {
            @Override
            public void onError(int code, String result) {
                super.onError(code, result);
                ToastUtils.show(result);
                DialogManagerImpl.dismissLoading();
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                DialogManagerImpl.dismissLoading();
                showApplySuccessDialog();
            }
        });
    }

    private void showApplySuccessDialog() {
        DialogOneBtn dialogOneBtn = DialogOneBtn.newInstance("提示", "申请已成功提交，您的申请将在7天内处理");
        dialogOneBtn.setListener(new DialogOneBtn.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Confirming clears the cached user and posts a sticky event with code 1, which
                // subscribers registering later still receive. It then returns to the login guide
                // and closes the account pages still on the stack.
                UserCache.clearUserCache();
                EventBus.getDefault().postSticky(new BaseEventMessage(1));
                startActivity(new Intent(AccountCodeActivity.this, LoginGuideActivity.class));
                finish();
                ActivityStack.getInstance().finishActivity(LoginAccountActivity.class);
                ActivityStack.getInstance().finishActivity(AccountCodeActivity.class);
                ActivityStack.getInstance().finishActivity(AccountLogoutActivity.class);
            }
        });
        dialogOneBtn.show(getSupportFragmentManager(),"dialog");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unless cancelled, the countdown keeps ticking after the page is destroyed and would
        // update that activity's views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
