/*
 * Runs a phone-number login screen with four modes held in mode: 1 enters a phone number and asks
 * for an SMS captcha, 2 enters that captcha, 3 lets a new user set a password, and 4 logs in with
 * phone and password. Taps on the three child views and the top bar call switchMode, sendCaptcha,
 * submitLogin or submitSetPassword, and each request shows a blocking dialog that its callbacks
 * dismiss. A successful login or password setup stores the returned token in UserSession and then
 * calls fetchUserInfo, which saves the user and reports to the LoginCallback taken from
 * SessionStore. Every request goes through the inherited helper, whose URL is reset before each
 * call.
 */
package com.calnotra.permit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.net.okgo.TaskError;
import com.calnotra.commonlib.net.okgo.TaskListener;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.ResourceUtils;
import com.calnotra.permit.api.ApiUrls;
import com.calnotra.permit.base.AutoFinishActivity;
import com.calnotra.permit.bean.PhoneTypeBean;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.PhoneTypeProvider;
import com.calnotra.permit.util.SessionStore;
import com.calnotra.permit.util.UserSession;
import com.calnotra.permit.ui.PhoneTypePicker;
import com.calnotra.permit.ui.TwoButtonDialog;
import com.calnotra.permit.widget.LoginPhoneCodeView;
import com.calnotra.permit.widget.PwdLoginView;
import com.calnotra.permit.widget.SetPwdView;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import org.json.JSONObject;

/**
 * Overrides the superclass onClick for ivBack and tvPwdLoginTag, and relies on the inherited
 * finishIfAutoFinish to decide whether the screen closes after a successful login.
 */
public class LoginActivity extends AutoFinishActivity {
    /**
     * May be null if SessionStore holds nothing under the key. Every use is null-checked, and when
     * it is null a successful login neither reports nor closes the screen.
     */
    protected LoginCallback callback;
    private LoginPhoneCodeView loginPhoneCodeView;
    private SetPwdView setPwdView;
    private PwdLoginView pwdLoginView;
    private ImageView ivBack;
    private TextView tvTips,tvLoginTitle,tvLoginSubTitle,tvPwdLoginTag;
    /**
     * There is one picker per child view, and each writes the chosen area code into that view's
     * left TextView. Both stay null until initData runs, which is why the click handlers check
     * them.
     */
    private com.bigkoo.pickerview.view.OptionsPickerView phoneTypePickerCode;
    private com.bigkoo.pickerview.view.OptionsPickerView phoneTypePickerPwd;
    /**
     * Loaded once in initData and shared by both pickers.
     */
    List<PhoneTypeBean> phoneTypes;

    /**
     * Starts at 1 without a call to switchMode, so the first screen is whatever the layout defines
     * until a mode change happens.
     */
    private int mode = 1;

    @Override
    protected void readExtras(Bundle extras) {
        // The Bundle carries only a lookup key. The callback object itself is fetched from
        // SessionStore.
        callback = (LoginCallback) SessionStore.get(extras.getString("callback"));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Order matters here: views must be inflated and found before bindListeners and
        // setupAgreement use them, and initData comes last because the pickers bind to the child
        // views' TextViews.
        super.initViews(savedInstanceState);
        setContentView(R.layout.permit_m_login_view);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTips = (TextView) findViewById(R.id.tvTips);
        tvLoginTitle = (TextView) findViewById(R.id.tvLoginTitle);
        tvLoginSubTitle = (TextView) findViewById(R.id.tvLoginSubTitle);
        tvPwdLoginTag = (TextView) findViewById(R.id.tvPwdLoginTag);
        loginPhoneCodeView = (LoginPhoneCodeView) findViewById(R.id.lpcLoginAll);
        setPwdView = (SetPwdView) findViewById(R.id.spvPwd);
        pwdLoginView = (PwdLoginView) findViewById(R.id.plvPwdLogin);

        bindListeners();
        setupAgreement();
        initData();
    }

    private void bindListeners() {
        ivBack.setOnClickListener(this);
        tvPwdLoginTag.setOnClickListener(this);

        // 监听手机号+验证码页的点击事件
        loginPhoneCodeView.setMyOnClickListener(new LoginPhoneCodeView.OnLoginCodeListener() {
            @Override
            public void onViewClicked(int id) {
                // The area-code TextView belongs to the child view, so its id is read at runtime
                // rather than compared with a resource constant.
                if (id == loginPhoneCodeView.getTeliPhone().getTvLeft().getId()) { // 左边区号的选择
                    hideKeyboard();
                    //电话类型区号弹框,隐藏键盘，自己弹出
                    if (phoneTypePickerCode != null) {
                        phoneTypePickerCode.show();
                    }
                } else if (id == R.id.permit_s_get_code) { // 发送验证码
                    sendCaptcha();
                }

            }
            @Override
            public void onCodeEntered(String code) { // 监听验证码的输入
                // 提交登录
                submitLogin(1);
            }
        });

        // 新用户设置密码的监听
        setPwdView.setMyOnClickListener(new SetPwdView.OnSetPwdClickListener() {
            @Override
            public void onViewClick(int id) {
                // switchMode(3) is the only code here that makes setPwdView visible, and it runs
                // after a login error with code 14.
                if (id == R.id.btnSetPwdSubmit) { // 新用户设置密码
                    submitSetPassword();
                }
            }
        });

        // 密码登录页点击事件的监听
        pwdLoginView.setMyOnClickListener(new PwdLoginView.OnLoginClickListener() {
            @Override
            public void onViewClick(int id) {
                if (id == pwdLoginView.getTeliPhonePwdLogin().getTvLeft().getId()) { // 左边区号的选择
                    hideKeyboard();
                    //电话类型区号弹框,隐藏键盘，自己弹出
                    if(phoneTypePickerPwd != null){
                        phoneTypePickerPwd.show();
                    }
                }else if(id == R.id.btnLoginSubmit){ // 手机号密码登录
                    // Only the password path is validated here. The captcha path is checked
                    // earlier in sendCaptcha.
                    if(validateLoginInput()){ // 校验登录信息
                        submitLogin(2);
                    }
                } else if(id == R.id.tvUserRegister){ // 用户注册
                    // 切换成验证码登录
                    switchMode(1);
                } else if(id == R.id.tvForgetPwd){ // 跳转到忘记密码页面
                    ForgetPwdActivity.start(activity);
                }

            }
        });
    }

    /**
     * 校验登录信息
     */
    private boolean validateLoginInput() {
        // Every failure is shown in the password message slot. For example, area "+86" with the
        // 10-digit phone "1380013800" fails the length check, while any other area code skips that
        // check.
        String phoneType = pwdLoginView.getPhoneTypeLoginTxt();
        String phone = pwdLoginView.getPhoneLoinTxt();
        String loginPwd  = pwdLoginView.getLoginPwdTxt();
        if(!ResourceUtils.hasText(phone)){
            pwdLoginView.setLoginPwdMsg(getString(R.string.permit_m_login_phone_empty));
            return false;
        }else if(!ResourceUtils.hasText(loginPwd)){
            pwdLoginView.setLoginPwdMsg(getString(R.string.permit_m_user_set_pwd_f));
            return false;
        }
        if(phoneType.equals("+86")&&phone.length()!=11){
            pwdLoginView.setLoginPwdMsg(getString(R.string.permit_m_login_phone_error_msg));
            return false;
        }
        return true;
    }

    private void submitSetPassword() {
        // The dialog opened here is dismissed in both callbacks below.
        DialogManagerImpl.create(this)
                .setMessage("请求中")
                .show();
        JSONObject jsonObject = new JSONObject();
        try {
            // Area code and phone come from loginPhoneCodeView, the same fields used for the
            // captcha login that led to mode 3.
            jsonObject.put("areaCode",loginPhoneCodeView.getTvPhoneTypeTxt());
            jsonObject.put("mobile",loginPhoneCodeView.getEtPhoneTxt());
            jsonObject.put("password",setPwdView.getMd5Pwd());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The Authorization value is read from UserSession, where submitLogin stored the token
        // from the code-14 reply before switching to mode 3.
        helper.getHeaders().put("Authorization", UserSession.getAuthorization());
        helper.setUrl(ApiUrls.initPasswordUrl)
                .post(jsonObject, new TaskListener() {

                    @Override
                    public void onTaskError(TaskError error) {
                        // On failure the mode does not change, so the user stays on the
                        // set-password screen.
                        DialogManagerImpl.dismissCurrent();
                        if(callback != null){
                            callback.onLoginFailed();
                        }
                    }

                    @Override
                    public void onMessage(String error, String html) {
                        DialogManagerImpl.dismissCurrent();
                        // The first callback argument is the response body, and its "token"
                        // replaces the stored one before fetchUserInfo runs with it.
                        String token = JsonUtils.getJsonString(error, "token");
                        UserSession.setLoginToken(token);
                        fetchUserInfo();
                    }
                });
    }

    /**
     * 提交登录,type(1:验证码登录,2:密码登录)
     */
    private void submitLogin(final int loginType) {
        DialogManagerImpl.create(this)
                .setMessage("发送中")
                .show();
        JSONObject jsonObject = new JSONObject();
        try {
            // Type 1 reads the captcha view. Any other value, including 2, reads the password
            // view.
            if (1 == loginType) {
                jsonObject.put("areaCode",loginPhoneCodeView.getTvPhoneTypeTxt());
                jsonObject.put("mobile", loginPhoneCodeView.getEtPhoneTxt());
                jsonObject.put("captcha", loginPhoneCodeView.getEtCodeTxt());
            }else{
                jsonObject.put("areaCode",pwdLoginView.getPhoneTypeLoginTxt());
                jsonObject.put("mobile", pwdLoginView.getPhoneLoinTxt());
                jsonObject.put("password", pwdLoginView.getLoginPwdTxt());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setUrl(ApiUrls.loginUrl)
                .post(jsonObject, new TaskListener() {
                    @Override
                    public void onTaskError(TaskError error) {
                        DialogManagerImpl.dismissCurrent();
                        Logger.info("info","====error)="+error.getMsg());
                        // 登录失败,无此用户
                        if(error.getMsgCode().equals("14")){
                            UserSession.setLoginToken(JsonUtils.getJsonString(error.getContent(), "token"));
                            switchMode(3); // 切换到设置密码
                        }else{
                            // Any other error message is shown in the view that sent the request.
                            if (1 == loginType) {
                                loginPhoneCodeView.setBackErrorMsg(error.getMsg());
                            } else {
                                pwdLoginView.setLoginPwdMsg(error.getMsg());
                            }
                        }
                    }
                    @Override
                    public void onMessage(String error, String html) {
                        DialogManagerImpl.dismissCurrent();
                        String token = JsonUtils.getJsonString(error, "token");
                        UserSession.setLoginToken(token);
                         fetchUserInfo();
                    }
                });
    }

    /**
     * 获取用户信息
     */
    private void fetchUserInfo() {
        // Runs only after a token has been stored, and opens no dialog of its own. The null is
        // cast to HttpParams to pick which get overload is called.
        helper.setUrl(ApiUrls.userInfoUrl)
                .get((HttpParams) null, new TaskListener() {

                    @Override
                    public void onTaskError(TaskError error) {
                        DialogManagerImpl.dismissCurrent();
                        Logger.info("info","====error)="+error.getMsg());
                        // 用户登陆失败
                        if(callback != null){
                            // A failed profile fetch is reported as a failed login even though the
                            // token was already saved.
                            callback.onLoginFailed();
                        }
                    }

                    @Override
                    public void onMessage(String content, String html) {
                        DialogManagerImpl.dismissCurrent();
                        Logger.info("info","====content="+content);
                        // The user is saved before the callback runs, so the callback sees an
                        // up-to-date UserSession.
                        UserBean userBean = JsonUtils.fromJson(content, UserBean.class);
                        // 保存用户登录信息
                        saveUser(userBean);

                        Toast.makeText(activity, "登录成功", Toast.LENGTH_SHORT).show();

                        if(callback != null){
                            callback.onLoginSucceeded(activity, userBean);
                            // Closing the screen is tied to the callback being present, and
                            // finishIfAutoFinish then decides whether to actually finish.
                            LoginActivity.this.finishIfAutoFinish();
                        }
                    }

                });
    }


    private void saveUser(UserBean userBean) {
        UserSession.saveUser(userBean);
    }


    /**
     * Each branch touches only the views it names. For example, mode 2 leaves pwdLoginView and
     * setPwdView as they were, and a value outside 1 to 4 only updates mode and
     * loginPhoneCodeView.
     */
    private void switchMode(int mode){
        this.mode = mode;
        loginPhoneCodeView.setViewState(mode);
        // 发送验证码
        if(mode == 1){
            tvPwdLoginTag.setVisibility(View.VISIBLE);
            tvPwdLoginTag.setText("密码登录");
            ivBack.setImageResource(R.drawable.icon_close_black);
            pwdLoginView.setVisibility(View.GONE);
            tvLoginSubTitle.setText("手机号快速登录");
        }else if(mode == 2){ // 验证码校验
            tvPwdLoginTag.setVisibility(View.VISIBLE);
            ivBack.setImageResource(R.drawable.icon_close_left_arrow);
            tvLoginSubTitle.setText("请输入验证码");
        }else if(mode == 3){// 新用户注册设置密码
            tvPwdLoginTag.setVisibility(View.INVISIBLE);
            ivBack.setImageResource(R.drawable.icon_close_black);
            setPwdView.setVisibility(View.VISIBLE);
            tvLoginSubTitle.setText(getString(R.string.permit_m_forget_pwd_pwd_tips));
        }else if(mode == 4){ // 密码登录
            tvPwdLoginTag.setVisibility(View.VISIBLE);
            ivBack.setImageResource(R.drawable.icon_close_black);
            tvLoginSubTitle.setText("请输入手机号和密码");
            tvPwdLoginTag.setText("短信快捷登录");
            setPwdView.setVisibility(View.GONE);
            pwdLoginView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 返回按钮
     */
    @Override
    public void onBackPressed() {
        // Differs from ivBack: in mode 2 the system back key closes the screen instead of
        // returning to mode 1.
        if(mode == 3){ // 退出弹框
            confirmExit(); // 退出注册登录流程
        }else {
            finish();
        }
    }


    /**
     * 点击事件的处理
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // 避免连击
        if (!AppUtils.isClickAllowed()) return;

        if (v.getId() == R.id.ivBack) {
            // Modes 1 and 4 close the screen, mode 2 steps back to phone entry, and mode 3 asks
            // before leaving.
            switch (mode) {
                case 1:
                    finish();
                    break;
                case 2:
                    switchMode(1);
                    break;
                case 3:
                    confirmExit(); // 退出注册登录流程
                    break;
                case 4:
                    finish();
                    break;
            }
        } else if (v.getId() == R.id.tvPwdLoginTag) {
            // Toggles between password login and captcha login. From mode 2 it goes to mode 4, and
            // in mode 3 the tag is set INVISIBLE.
            if(mode == 4){
                switchMode(1);
            }else{
                switchMode(4);
            }
        }
    }

    /**
     * 确认退出,是 --》退出登录注册流程,否--》页面不变
     */
    private void confirmExit() {
        // Only the right "是" button acts, by finishing. The left button leaves the screen as it
        // is.
        TwoButtonDialog dialog = TwoButtonDialog.newInstance("是否退出本次注册流程？", "否", "是");
        dialog.setListener(new TwoButtonDialog.DialogListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    private void initData(){
        // Must be assigned before the pickers are built, because createPhoneTypePicker reads the
        // field.
        phoneTypes = PhoneTypeProvider.getInstance().getPhoneTypes();
        phoneTypePickerCode = createPhoneTypePicker(loginPhoneCodeView.getTeliPhone().getTvLeft()); // 手机号加验证码的区号弹框
        phoneTypePickerPwd = createPhoneTypePicker(pwdLoginView.getTeliPhonePwdLogin().getTvLeft()); // 手机号加密码的区号弹框
    }

    /**
     * 2.1 选择手机号区号
     */
    private com.bigkoo.pickerview.view.OptionsPickerView createPhoneTypePicker(final TextView textView) {
        PhoneTypePicker phoneTypePicker = new PhoneTypePicker();
        return phoneTypePicker.createPicker(activity,textView,phoneTypes);
    }


    /**
     * 2.发送验证码
     */
    private void sendCaptcha() {
        final String phone = loginPhoneCodeView.getEtPhoneTxt();
        final String phoneType = loginPhoneCodeView.getTvPhoneTypeTxt();
        // Input is checked before the dialog opens, so nothing is sent for an empty phone or a
        // "+86" number that is not 11 digits. Errors appear on the phone field.
        if(!ResourceUtils.hasText(phone)){
            loginPhoneCodeView.getTeliPhone().setErrContent(getString(R.string.permit_m_login_phone_empty));
            return;
        }else if(phoneType.equals("+86")&&phone.length()!=11){
            loginPhoneCodeView.getTeliPhone().setErrContent(getString(R.string.permit_m_login_phone_error_msg));
            return;
        }

        DialogManagerImpl.create(this)
                .setMessage("发送中")
                .show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("areaCode", phoneType);
            jsonObject.put("mobile", phone);
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setUrl(ApiUrls.sendCaptchaUrl)
                .post(jsonObject, new TaskListener() {
                    @Override
                    public void onTaskError(TaskError error) {
                        DialogManagerImpl.dismissCurrent();
                        // In mode 1 the error appears on the phone field. From other modes, such
                        // as a resend in mode 2, it appears in the back message.
                        if(mode == 1){ // 默认模式
                            loginPhoneCodeView.setPhoneError(error.getMsg());
                        }else{
                            loginPhoneCodeView.setBackErrorMsg(error.getMsg());
                        }
                    }

                    @Override
                    public void onMessage(String error, String html) {
                        DialogManagerImpl.dismissCurrent();
                        // Starts the resend countdown, moves to captcha entry, and then clears any
                        // stale error.
                        loginPhoneCodeView.getScvCode().startCountDown();
                        switchMode(2);
                        loginPhoneCodeView.setBackErrorMsg(""); // 清空错误提示
                    }
                });
    }

    /**
     * 3.用户协议和隐私协议的描述
     */
    private void setupAgreement() {
        // The span offsets depend on this exact text. 12 to 20 covers 《软件许可协议》 (characters 12 to
        // 19), and 22 to 30 covers 《用户隐私协议》, counting the newline as index 20. Editing the text
        // means recomputing all four ranges.
        SpannableString spannableString = new SpannableString("登录即代表您已阅读并同意《软件许可协议》\n和《用户隐私协议》");
        ClickableSpan mAgreementClick = new UserAgreementSpan(activity,"");
        spannableString.setSpan(mAgreementClick, 12, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan mPrivacyPolicyClick = new PrivacyPolicySpan(activity,"");
        spannableString.setSpan(mPrivacyPolicyClick, 22, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E73D4D")), 12, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#E73D4D")), 22, 30, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips.setText(spannableString);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpans.
        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Supplied through SessionStore. onLoginSucceeded receives this activity and the parsed user.
     */
    public interface LoginCallback{
        void onLoginSucceeded(Activity activity, UserBean userBean);
        void onLoginFailed();
    }

    /**
     * Draws the link without an underline. A tap only logs message, which setupAgreement sets to
     * an empty string.
     */
    class UserAgreementSpan extends ClickableSpan{
        private Context context;
        private String message;

        public UserAgreementSpan(Context context, String message) {
            this.context=context;
            this.message=message;
        }

        @Override
        public void updateDrawState(TextPaint textPaint){
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget){
            Logger.info("info","========jump_msg="+message);
        }
    }

    /**
     * Behaves the same way as UserAgreementSpan, but for the privacy link.
     */
    class PrivacyPolicySpan extends ClickableSpan{
        private Context context;
        private String message;

        public PrivacyPolicySpan(Context context, String message) {
            this.context=context;
            this.message=message;
        }

        @Override
        public void updateDrawState(TextPaint textPaint){
            super.updateDrawState(textPaint);
            textPaint.setUnderlineText(false);
        }

        @Override
        public void onClick(View widget){
            Logger.info("info","========jump_msg="+message);
        }
    }


}
