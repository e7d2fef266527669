/*
 * One password screen drives three flows chosen by the launch extras: logging in with a password,
 * resetting a forgotten password, and setting an initial password. start packs the flags and
 * strings into the intent and readExtras reads them back. initViews inflates the layout, binds the
 * views, wires the clicks, and lets initState adjust the texts for the mode. The next button calls
 * submit, which validates the input and dispatches to loginByMobile, resetPassword or
 * initPassword; login and initial-password success both continue into fetchUserInfo, which stores
 * the user and moves on to MainActivity. All requests share one PassportRequest whose headers
 * persist between calls, and every failure is shown in hintText through showError.
 */
package com.example.myapplication.main.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotra.commonlib.activity.ActivityStack;
import com.calnotra.commonlib.config.EnvConfig;
import com.calnotra.commonlib.net.okgo.TaskError;
import com.calnotra.commonlib.net.okgo.TaskListener;
import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.PasswordCrypto;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.PersonCache;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ToastUtils;
import cn.jpush.android.api.JPushInterface;

import com.calnotra.permit.base.BaseActivity;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.dialog.DialogTwoBtn;
import com.calnotra.permit.api.PassportRequest;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainActivity;
import com.example.myapplication.dialog.DialogOneBtn;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

import org.json.JSONObject;

public class SetPasswordActivity extends BaseActivity {
    private TextView hintText, nextButton, loginCodeText;
    private ImageView clearButton;
    private EditText passwordInput;
    private RelativeLayout passwordBg;
    /**
     * isLoginPassword takes precedence over isUpdatePassword in both initState and submit; with
     * neither flag set, the screen sets an initial password.
     */
    private boolean isLoginPassword, isUpdatePassword;
    private TextView titleText, forgetPasswordText;
    private String password, areaCode, phone;
    /**
     * isSetPassword makes back ask before leaving the registration flow; isUpdateSuccess makes the
     * code-login link open AccountCodeActivity instead of just finishing.
     */
    private Boolean isSetPassword, isUpdateSuccess;
    /**
     * Created in initViews(Bundle) before any click can send a request; a header put on it by one
     * call is still present for later calls.
     */
    private PassportRequest httpRequest;

    @Override
    protected void readExtras(Bundle bundle) {
        isLoginPassword = bundle.getBoolean("type_login_password");
        isUpdatePassword = bundle.getBoolean("type_login_password_update");
        areaCode = bundle.getString("type_login_password_update_CODE");
        phone = bundle.getString("type_login_phone");
        isSetPassword = bundle.getBoolean("type_login_set_password");
        isUpdateSuccess = bundle.getBoolean("type_login_update_password_success");
    }

    /**
     * Each key written here must match the one readExtras reads; the parameter order differs from
     * the order of the puts, but every value goes under its own key.
     */
    public static void start(Activity from, boolean isLoginPassword, boolean isUpdatePassword, String areaCode,
                             String phone, boolean isSetPassword, boolean isUpdateSuccess) {
        if (from != null) {
            Intent intent = new Intent(from, SetPasswordActivity.class);
            intent.putExtra("type_login_password", isLoginPassword);
            intent.putExtra("type_login_password_update", isUpdatePassword);
            intent.putExtra("type_login_password_update_CODE", areaCode);
            intent.putExtra("type_login_update_password_success", isUpdateSuccess);
            intent.putExtra("type_login_phone", phone);
            intent.putExtra("type_login_set_password", isSetPassword);
            from.startActivity(intent);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        httpRequest = new PassportRequest(context);
        setContentView(R.layout.activty_set_password);
        // Views must be bound before setListeners and initState use them.
        initViews();
        setListeners();
        initState();
    }

    @Override
    public void onBackPressed() {
        // During registration, back asks for confirmation through showExitDialog instead of
        // closing the screen.
        if (isSetPassword) {
            showExitDialog();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the switch handles this screen's own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_password_back:
                onBackPressed();
                break;
            case R.id.tv_set_password_next:
                submit();
                break;
            case R.id.iv_set_password_clean:
                passwordInput.setText("");
                break;
            case R.id.tv_code_login:
                // After a successful password update, the link opens code login for the same phone
                // and area code; otherwise it just returns to the previous screen.
                if (isUpdateSuccess) {
                    AccountCodeActivity.launch(activity, phone, areaCode, true,
                            0, false, false, false, true, true);
                } else {
                    finish();
                }
                break;
            case R.id.tv_account_forget_password:
                LoginAccountActivity.startLoginAccount(this);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化布局组件
     */
    private void initViews() {
        passwordInput = findViewById(R.id.et_set_password);
        hintText = findViewById(R.id.tv_set_password_hint);
        nextButton = findViewById(R.id.tv_set_password_next);
        clearButton = findViewById(R.id.iv_set_password_clean);
        passwordBg = findViewById(R.id.rl_set_password_bg);
        loginCodeText = findViewById(R.id.tv_code_login);
        titleText = findViewById(R.id.tv_account_password_title);
        forgetPasswordText = findViewById(R.id.tv_account_forget_password);
    }

    /**
     * 为组件设置监听
     */
    private void setListeners() {
        findViewById(R.id.iv_password_back).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        nextButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        clearButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        loginCodeText.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        forgetPasswordText.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    }

    /**
     * 设置初始状态
     */
    private void initState() {
        // Next starts disabled; the text watcher enables it once the input reaches 8 characters.
        nextButton.setClickable(false);
        passwordInput.addTextChangedListener(textWatcher);
        // Login mode hides the rules hint and shows the forget-password and code-login links.
        // Update mode only changes the title and the button text. Initial-set mode keeps the
        // layout's defaults.
        if (isLoginPassword) {//密码登录
            hintText.setVisibility(View.INVISIBLE);
            forgetPasswordText.setVisibility(View.VISIBLE);
            loginCodeText.setVisibility(View.VISIBLE);
            nextButton.setText("登录");
            titleText.setText("请输入密码");
            passwordInput.setHint("请输入密码");
        } else if (isUpdatePassword) {//忘记密码,重置密码
            titleText.setText("设置新密码");
            nextButton.setText("确认");
        }
    }

    /**
     * 提交按钮点击事件
     */
    private void submit() {
        password = passwordInput.getText().toString().trim();
        // The text is trimmed before validation, so surrounding spaces that the watcher counted
        // toward its 8-character check are not part of the password checked here; a failure keeps
        // the user on the screen with an error.
        if (!CommonUtils.isPasswordValid(password)) {
            showError(getResources().getString(R.string.string_password_error_hint));
            return;
        }
        // Uses the same precedence as initState: login first, then reset, then initial set.
        if (isLoginPassword) {
            loginByMobile();
        } else if (isUpdatePassword) {
            resetPassword();
        } else {
            initPassword();
        }
    }

    /**
     * 登录
     */
    private void loginByMobile() {
        // The loading dialog shown here stays up after a successful login response; fetchUserInfo
        // dismisses it on either outcome.
        DialogManagerImpl dialog = DialogManagerImpl.getInstance(context);
        dialog.setMessage("登录中...");
        dialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            // The password is encrypted by PasswordCrypto before it goes into the body. If any put
            // or the encryption throws, the exception is only printed and the request is still
            // sent with the fields added so far.
            jsonObject.put("key", PasswordCrypto.encrypt(password));
            jsonObject.put("mobile", phone);
            jsonObject.put("areaCode", areaCode);
            jsonObject.put("loginType", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpRequest.setUrl(EnvConfig.local("https://www.trade-service.example/api/passport/Passport/LoginByMobile"));
        httpRequest.post(jsonObject, new TaskListener() {
            @Override
            public void onTaskError(TaskError error) {
                DialogManagerImpl.dismissLoading();
                showError(error.getMsg());
            }

            @Override
            public void onMessage(String content, String desc) {
                // The token is saved before fetchUserInfo because that call reads it back from
                // UserSession for its Authorization header.
                UserSession.saveToken(JsonUtils.getString(content, "token"));
                PersonCache.setRefreshToken(JsonUtils.getString(content, "refreshToken"));
                fetchUserInfo();
            }
        });
    }

    /**
     * 修改密码
     */
    private void resetPassword() {
        DialogManagerImpl dialog = DialogManagerImpl.getInstance(context);
        dialog.setMessage("请求中...");
        dialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("accountType", 0);
            jsonObject.put("account", phone);
            jsonObject.put("areaCode", areaCode);
            // Reset sends the ticket the code check saved (UserSession.saveCaptchaResult) in the
            // body, while InitPassword and GetUserInfo send UserSession.getToken() as the
            // Authorization header.
            jsonObject.put("token", UserSession.getLoginTokenData());
            jsonObject.put("password", PasswordCrypto.encrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        httpRequest.setUrl(EnvConfig.local("https://www.trade-service.example/api/passport/Passport/ResetPassword"));
        httpRequest.post(jsonObject, new TaskListener() {
            @Override
            public void onTaskError(TaskError error) {
                DialogManagerImpl.dismissLoading();
                showError(error.getMsg());
            }

            @Override
            public void onMessage(String content, String desc) {
                DialogManagerImpl.dismissLoading();
                // A reset does not log the user in; the success dialog sends them to the account
                // login screen instead.
                showResetSuccessDialog();
            }
        });
    }

    /**
     * 设置初始登陆密码
     */
    private void initPassword() {
        DialogManagerImpl dialog = DialogManagerImpl.getInstance(context);
        dialog.setMessage("请求中...");
        dialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("password", PasswordCrypto.encrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This header stays on the shared httpRequest afterwards; fetchUserInfo puts the current
        // token again before its own request.
        httpRequest.getHeaders().put("Authorization", UserSession.getToken());
        httpRequest.setUrl(EnvConfig.local("https://www.trade-service.example/api/passport/Passport/InitPassword"));
        httpRequest.post(jsonObject, new TaskListener() {
            @Override
            public void onTaskError(TaskError error) {
                DialogManagerImpl.dismissLoading();
                showError(error.getMsg());
            }

            @Override
            public void onMessage(String content, String desc) {
                DialogManagerImpl.dismissLoading();
                // Setting the initial password finishes with the same user-info step as login;
                // fetchUserInfo's callbacks call dismissLoading again.
                fetchUserInfo();
            }
        });

    }

    /**
     * 获取用户信息
     */
    private void fetchUserInfo() {
        httpRequest.getHeaders().put("Authorization", UserSession.getToken());
        httpRequest.setUrl(EnvConfig.local("https://www.trade-service.example/api/passport/User/GetUserInfo"));
        // On failure the user stays on this screen, and the error is shown in the hint.
        httpRequest.get(null, new TaskListener() {
            @Override
            public void onTaskError(TaskError error) {
                DialogManagerImpl.dismissLoading();
                Logger.debug("info", "Error: " + error.getMsg());
                showError(error.getMsg());
            }

            @Override
            public void onMessage(String content, String desc) {
                DialogManagerImpl.dismissLoading();
                Logger.debug("info", "Content: " + content);
                // The response body is parsed into a UserBean, stored through UserSession, and its
                // user id becomes the push alias for this device.
                UserBean user = JsonUtils.parseObject(content, UserBean.class);
                saveUser(user);
                ToastUtils.show("登录成功");
                JPushInterface.setAlias(context, 1, user.getUserId());
                // MainActivity is started and the login-flow screens are finished, so that going
                // back from the main screen does not return to them.
                startActivity(new Intent(SetPasswordActivity.this, MainActivity.class));
                SetPasswordActivity.this.finish();
                ActivityStack.getInstance().finishActivity(AccountCodeActivity.class);
                ActivityStack.getInstance().finishActivity(LoginAccountActivity.class);
                ActivityStack.getInstance().finishActivity(LoginGuideActivity.class);
            }
        });
    }

    /**
     * 保存用户信息
     */
    private void saveUser(UserBean bean) {
        UserSession.save(bean);
    }

    /**
     * The error state uses red hint text, a red field border and a dimmed, disabled next button.
     * The button stays disabled until the watcher sees text of 8 or more characters.
     */
    private void showError(String err) {
        hintText.setText(err);
        hintText.setVisibility(View.VISIBLE);
        hintText.setTextColor(Color.parseColor("#F01D5C"));
        passwordBg.setBackgroundResource(R.drawable.shape_corner_stroke_f01d5c_8);
        nextButton.setBackgroundResource(R.drawable.shape_corner_334255ff_8);
        nextButton.setClickable(false);
    }

    /**
     * Runs on every non-empty text change and restores the grey rules hint and blue border after
     * an error. It does not change visibility, so in login mode the hint stays hidden until
     * showError reveals it.
     */
    private void showPasswordHint() {
        hintText.setText(R.string.string_password_hint);
        hintText.setTextColor(Color.parseColor("#8B97A4"));
        passwordBg.setBackgroundResource(R.drawable.shape_corner_stroke_4255ff_8);
    }

    /**
     * 显示退出注册流程 dialog
     */
    private void showExitDialog() {
        // "否" (cancel) leaves the user on this screen. "是" (confirm) returns to LoginGuideActivity
        // and closes this screen along with AccountCodeActivity and LoginAccountActivity.
        DialogTwoBtn dialog = DialogTwoBtn.newInstance("是否退出本次注册流程？", "否", "是");
        dialog.setCallback(new DialogTwoBtn.DialogCallback() {
            @Override
            public void cancel() {
            }

            @Override
            public void confirm() {
                LoginGuideActivity.start(SetPasswordActivity.this);
                SetPasswordActivity.this.finish();
                ActivityStack.getInstance().finishActivity(AccountCodeActivity.class);
                ActivityStack.getInstance().finishActivity(LoginAccountActivity.class);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    private void showResetSuccessDialog() {
        DialogOneBtn dialog = DialogOneBtn.newInstanceWithRightText("修改成功 ",
                "新密码已修改成功", "去登录");
        // Confirming sends the user to password login; this screen and AccountCodeActivity are
        // closed so back does not reopen the reset flow.
        dialog.setListener(new DialogOneBtn.ConfirmCallback() {
            @Override
            public void onConfirm() {
                LoginAccountActivity.startLoginAccount(SetPasswordActivity.this);
                SetPasswordActivity.this.finish();
                ActivityStack.getInstance().finishActivity(AccountCodeActivity.class);
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * 密码输入改变监听
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // For example, "abc" shows the clear button but leaves next disabled, and at
            // "abcdefgh" (8 characters) next turns clickable and blue. Deleting back to 7
            // characters keeps it enabled: only an empty field or showError disables it again, and
            // submit still validates.
            if (!TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(View.VISIBLE);
                showPasswordHint();
                if (s.length() >= 8) {
                    nextButton.setClickable(true);
                    nextButton.setBackgroundResource(R.drawable.shape_corner_4255ff_8);
                }
            } else {
                // An empty field resets to the neutral look: dimmed disabled button, hidden clear
                // button and grey border.
                nextButton.setBackgroundResource(R.drawable.shape_corner_334255ff_8);
                nextButton.setClickable(false);
                clearButton.setVisibility(View.GONE);
                passwordBg.setBackgroundResource(R.drawable.shape_corner_stroke_d8dcdf_8);
            }
        }
    };
}
