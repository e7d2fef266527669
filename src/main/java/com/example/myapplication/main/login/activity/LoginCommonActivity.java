/*
 * Drives one multi-purpose account screen that covers password and code login, creating, resetting
 * and recovering passwords, setting a nickname, entering an invitation code, and binding or
 * changing a phone or email. Static start methods store the page type, account, area code and
 * captcha type in shared static fields and then launch the activity. initViews configures the
 * views for that type, attaches the text watchers and click listeners, and prepares the delayed
 * error reset. Clicks go through onNextClick or onDoneClick to a check method, which either shows
 * an error or calls sendCode, loginByPassword, confirmPassword, resetPassword, updateNickname or
 * submitInviteCode. Successful code requests hand off to LoginCodeActivity through openCodePage,
 * while completed logins end in loadUserInfo or updateNickname, which save the user, post
 * LoginEvent and close the login pages through ActivityStack.
 */
package com.example.myapplication.main.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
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
import com.calnotra.commonlib.util.DeviceUuidFactory;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.PasswordCrypto;
import com.calnotra.commonlib.util.PersonCache;
import com.calnotra.commonlib.widget.area.listener.AreaModelListener;
import com.calnotra.commonlib.widget.area.model.AreaModel;
import com.calnotra.permit.base.AutoFinishActivity;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.api.PassportRequest;
import com.calnotra.permit.util.UserSession;
import com.calnotra.permit.ui.TwoButtonDialog;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.BranchEventTracker;
import com.calnotra.commonlib.util.AppUtils;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.dialog.InvitationCodeDialog;
import com.example.myapplication.dialog.SelectAreaCodeDialog;
import com.example.myapplication.event.LoginEvent;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.view.SaxoTextView;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用类型输入页
 * 根据页面类型显示不同的界面，包括：
 * 手机/邮箱密码登录、手机验证码登录
 * 设置密码、重置密码、忘记密码
 * 设置昵称、输入邀请码
 * 绑定手机/邮箱、修改手机/邮箱
 */


public class LoginCommonActivity extends AutoFinishActivity implements AreaModelListener {


    private ImageView ivPasswordClean;
    /**
     * This single field holds a password, a phone number or a nickname depending on pageType, so
     * every reader of its text has to know the current page type before treating it as one of
     * them.
     */
    private EditText etPassword;
    private SaxoTextView tvTitle;
    /**
     * Ticked by passwordWatcher.onTextChanged from CommonUtils.isAlphanumeric on the password page
     * types; the submit checks and the button colours read it as a gate, so it carries validation
     * state rather than user choice.
     */
    private CheckBox cbPasswordAlphanumeric;
    /**
     * Ticked by passwordWatcher.onTextChanged from CommonUtils.isPasswordValid on the password
     * page types, alongside cbPasswordAlphanumeric; both must be ticked before a new or reset
     * password is accepted.
     */
    private CheckBox cbPasswordValid;
    /**
     * Arrow button for the onNextClick flows. Its background switches between
     * shape_corner_5439ff_8 and shape_corner_c4c9cd_8 to look enabled or not, but onClick handles
     * it whatever the background is.
     */
    private ImageView ivNext;
    private TextView tvForgetPassword;
    private TextView tvHint;
    private LinearLayout llErrorHint;
    private TextView tvErrorHint;
    /**
     * pageType and the other static fields are written by the static start methods just before
     * startActivity, and initViews reads them. Each new instance therefore sees the most recent
     * start call. A start method leaves any field it does not set at the value an earlier call
     * left. The fields are shared, so calling a start method from inside this activity also
     * changes pageType for this running instance until onResume restores it. That happens in
     * forgot password, create password and set nickname.
     */
    private static int pageType = -1;//启动页面的类型，类型不同，页面的ui处理不同
    private int ownPageType = -1;// 本实例启动时的页面类型
    private RelativeLayout rlEmailBg;
    /**
     * Holds an email on the email pages; on 10013 it shows a masked copy of the current email and
     * is disabled.
     */
    private EditText etEmail;

    private TextView tvLoginPassword;

    private ImageView ivEmailClean;

    private TextView tvNext;

    private ImageView ivAreaCode;

    /**
     * Set by startCreatePassword and startSetNickname. loadUserInfo uses it to decide whether a
     * freshly created password leads on to the nickname page, and checkNickname uses it to decide
     * whether to offer the invitation dialog.
     */
    private static boolean isNewUser;//是否是新用户
    /**
     * Read again from StockConfig.isGoodStudent in every initViews call, so it follows the
     * configuration at the time the page opens.
     */
    boolean isGoodUser = false;// 为 true 时设置昵称后不弹出邀请码弹窗

    private TextView tvAreaCode;
    private TextView tvForgetHint;
    private RelativeLayout rlPasswordBg;

    /**
     * Created on the main thread in initResetTask, so resetRunnable touches views on that thread.
     * It stays null until initViews has run, and postResetInput and clearErrorHint both check for
     * that.
     */
    private Handler resetHandler;
    private Runnable resetRunnable;

    /**
     * Fetched from LoginRouter in initPage and called once a login or nickname step completes. It
     * may be null, and both callers check before calling it.
     */
    private LoginRouter.LoginSuccessListener loginSuccessListener;

    /**
     * Created in initPage, which must run before initListeners registers this activity as its
     * selection listener.
     */
    private SelectAreaCodeDialog areaCodeDialog;

    /**
     * Kept with a leading plus, e.g. "+86". It is sent with phone requests, shown as "+86 - ", and
     * compared with "+86" to choose between the 11-digit check and any numeric length, and between
     * the 13-character filter and no filter.
     */
    private static String areaCode = "+86";//区号

    /**
     * Read by resetPassword to choose accountType and whether to send areaCode, and saved under
     * type_reset_is_email once the reset succeeds.
     */
    private static boolean resetByEmail;// 重置密码的账号是否是邮箱 true：邮箱 false：手机
    /**
     * Prefilled into the phone or email field by initTypeViews and initPage. loginByPassword on
     * 10001 and checkNewPassword use it directly as the account without reading any field.
     */
    private static String inputAccount;//接收前一页面传入的账号
    /**
     * Captured by checkNewPassword before the code request and forwarded as typed to
     * LoginCodeActivity by openCodePage for 10010 and 10011.
     */
    private String newPassword;//输入的新密码，传给验证码页面

    /**
     * Sent as captchaType by sendCode. Start methods for similar flows share a value: the three
     * bind-email starts use 6, and the two bind-phone starts use 5. Pages whose start method
     * leaves it alone reuse the last value.
     */
    private static int captchaType;//验证码类型


    /**
     * Derived once in initPage from pageType; sendCode turns it into accountType 1 for email and 0
     * for phone.
     */
    private boolean isEmail;//发送验证码的账号类型 true：邮箱 false：手机
    private LinearLayout llInvitationCode;
    private LinearLayout llInviteCodeError;
    private TextView tvInviteCodeErrorTips;
    private EditText etInvitationCode;
    private TextView tvSkip;

    /**
     * Kept so that the failure handler in updateNickname can flag a rejected code (error 4012)
     * inside the dialog instead of on the page.
     */
    private InvitationCodeDialog invitationCodeDialog;

    /**
     * Left empty because the launch Intent carries no extras; all launch parameters come from the
     * static fields written by the start methods.
     */
    @Override
    protected void readExtras(Bundle nBundle) {
    }

    /**
     * Needed because every handler compares the static pageType. For example, a 10002 page that
     * opened email recovery (10005) reads 10002 again when the user comes back to it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (ownPageType != -1) {
            pageType = ownPageType;
        }
    }

    /**
     * The call order matters. findViews must fill the fields before initTypeViews touches them,
     * and initTypeViews writes prefilled text before initPage attaches the watchers. initPage also
     * creates areaCodeDialog, which initListeners then registers with.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.activty_login_common);

        isGoodUser = StockConfig.isGoodStudent();
        // Snapshot taken before any start call made from this instance can change the shared
        // value; onResume restores pageType from it.
        ownPageType = pageType;

        //初始化控件
        findViews();

        //根据类型设置界面
        initTypeViews();

        //初始化页面及输入监听
        initPage();

        //初始化点击监听
        initListeners();

        // Created last, so any showError before this point would skip scheduling the reset because
        // resetHandler is still null.
        initResetTask();
    }

    /**
     * Sets only the page and captcha type. The area code shown and sent is whatever the last start
     * call or area pick left, which is "+86" at first.
     */
    public static void startBindPhone(Activity activity) {
        pageType = 10008;
        captchaType = 5;
        startPage(activity);
    }

    /**
     * The email is prefilled by initPage into the email field. captchaType 0 is the same value
     * that startPhoneCodeLogin uses.
     */
    public static void startEmailPasswordLogin(Activity activity, String email) {
        pageType = 10002;
        inputAccount = email;
        captchaType = 0;
        startPage(activity);
    }

    /**
     * Opens the phone new-password page (10010). The phone and area code given here are the ones
     * the code is later sent to, because checkNewPassword sends to inputAccount and not to any
     * field.
     */
    public static void startNewPasswordByPhone(Activity activity, String phone, String code) {
        pageType = 10010;
        inputAccount = phone;
        areaCode = code;
        captchaType = 1;
        startPage(activity);
    }

    /**
     * Sets only pageType and isNewUser. The account, area code and captcha type stay as the login
     * that led here left them.
     */
    public static void startCreatePassword(Activity activity, boolean newUser) {
        pageType = 10003;
        isNewUser = newUser;
        startPage(activity);
    }

    /**
     * byEmail decides in resetPassword whether accountType is 1 and whether areaCode is sent. code
     * still overwrites the shared areaCode even for email resets.
     */
    public static void startResetPassword(Activity activity, boolean byEmail, String account, String code) {
        pageType = 10007;
        resetByEmail = byEmail;
        inputAccount = account;
        areaCode = code;
        captchaType = 1;
        startPage(activity);
    }

    /**
     * Shares captchaType 5 with startBindPhone. The number entered is checked by checkPhone
     * against the current areaCode.
     */
    public static void startBindNewPhone(Activity activity) {
        pageType = 10014;
        captchaType = 5;
        startPage(activity);
    }

    /**
     * Opens the email new-password page (10011); the code request and the handoff both use this
     * email as inputAccount.
     */
    public static void startNewPasswordByEmail(Activity activity, String email) {
        pageType = 10011;
        inputAccount = email;
        captchaType = 1;
        startPage(activity);
    }

    /**
     * The phone and area code prefill the field and label in initTypeViews; captchaType 2 matches
     * startFindPasswordByEmail.
     */
    public static void startForgotPasswordPhone(Activity activity, String phone, String code) {
        pageType = 10004;
        inputAccount = phone;
        areaCode = code;
        captchaType = 2;
        startPage(activity);
    }

    /**
     * Called after password creation by loadUserInfo, so isNewUser carries the server's newUser
     * flag from loginByPassword through to checkNickname.
     */
    public static void startSetNickname(Activity activity, boolean newUser) {
        pageType = 10006;
        isNewUser = newUser;
        startPage(activity);
    }

    /**
     * Needs a logged-in user, because it reads the area code from UserSession.getUser();
     * initTypeViews reads the same user again for the flag and the label.
     */
    public static void startChangePhone(Activity activity) {
        pageType = 10012;
        areaCode = UserSession.getUser().getAreaCode();
        captchaType = 3;
        startPage(activity);
    }

    /**
     * Also called by onForgetPasswordClick with the typed email, which initPage then prefills into
     * the email field.
     */
    public static void startFindPasswordByEmail(Activity activity, String email) {
        pageType = 10005;
        inputAccount = email;
        captchaType = 2;
        startPage(activity);
    }

    /**
     * Also reachable with the phone and area code that earlier screens pass in; initTypeViews
     * prefills the number when it is not empty.
     */
    public static void startPhoneCodeLogin(Activity activity, String phone, String code) {
        pageType = 10016;
        inputAccount = phone;
        areaCode = code;
        captchaType = 0;
        startPage(activity);
    }

    /**
     * Clears inputAccount so the prefill checks in initPage find nothing and the email field
     * starts empty.
     */
    public static void startBindEmail(Activity activity) {
        pageType = 10009;
        inputAccount = null;
        captchaType = 6;
        startPage(activity);
    }

    /**
     * Same setup as startBindEmail under its own page type; openCodePage sends it to
     * startBindEmailCode instead.
     */
    public static void startAddEmail(Activity activity) {
        pageType = 10018;
        inputAccount = null;
        captchaType = 6;
        startPage(activity);
    }

    /**
     * Clears inputAccount for the same reason as startBindEmail; the new email is typed and
     * checked by checkEmail.
     */
    public static void startBindNewEmail(Activity activity) {
        pageType = 10015;
        inputAccount = null;
        captchaType = 6;
        startPage(activity);
    }

    /**
     * captchaType 4 is used only by this verification step for the current email, which
     * onNextClick reads from UserSession.
     */
    public static void startChangeEmail(Activity activity) {
        pageType = 10013;
        inputAccount = null;
        captchaType = 4;
        startPage(activity);
    }

    /**
     * Leaves every other static field untouched; the invite page reads only its own invitation
     * field.
     */
    public static void startInviteCode(Activity activity) {
        pageType = 10017;
        startPage(activity);
    }

    /**
     * A null activity makes this a no-op, but the caller has already overwritten the static fields
     * by then.
     */
    private static void startPage(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, LoginCommonActivity.class));
        }
    }


    /**
     * 初始化控件
     */
    private void findViews() {
        tvNext = (TextView) findViewById(R.id.tv_account_next);
        etPassword = (EditText) findViewById(R.id.et_set_password);//密码输入框
        ivPasswordClean = (ImageView) findViewById(R.id.iv_login_password_clean);//密码清除按钮
        tvTitle = (SaxoTextView) findViewById(R.id.tv_password_title);//标题
        tvForgetPassword = (TextView) findViewById(R.id.tv_account_forget_password);//忘记密码
        cbPasswordValid = (CheckBox) findViewById(R.id.cb_password_verfiry);//密码验证
        cbPasswordAlphanumeric = (CheckBox) findViewById(R.id.cb_password_empty);//密码包含字母和数字
        ivNext = (ImageView) findViewById(R.id.iv_account_next);//下一步按钮
        tvHint = (TextView) findViewById(R.id.tv_account_hint);//提示文字
        rlEmailBg = (RelativeLayout) findViewById(R.id.rl_set_email_bg);//这是输入邮箱的背景
        etEmail = (EditText) findViewById(R.id.et_set_email);//邮箱输入框
        ivEmailClean = (ImageView) findViewById(R.id.iv_login_email_clean);//邮箱输入框清除按钮
        llErrorHint = (LinearLayout) findViewById(R.id.ll_account_error_hint);//输入错误提示
        tvErrorHint = (TextView) findViewById(R.id.tv_account_error_hint);//输入错误提示内容
        ivAreaCode = (ImageView) findViewById(R.id.iv_account_phone_area_code);//区号图标
        tvAreaCode = (TextView) findViewById(R.id.tv_account_area_code);//获取的区号
        tvForgetHint = (TextView) findViewById(R.id.tv_account_forget_hint);//提示文字
        rlPasswordBg = (RelativeLayout) findViewById(R.id.rl_set_password_bg);//获取输入密码的背景
        tvLoginPassword = (TextView) findViewById(R.id.tv_account_login_password);//密码登录（验证码登录界面以密码登录）

        //邀请码
        llInvitationCode = (LinearLayout) findViewById(R.id.llInvitationCode);
        llInviteCodeError = (LinearLayout) findViewById(R.id.llInviteCodeError);
        tvInviteCodeErrorTips = (TextView) findViewById(R.id.tvInviteCodeErrorTips);//邀请码错误提示
        etInvitationCode = (EditText) findViewById(R.id.etInvitationCode);//邀请码输入
        tvSkip = (TextView) findViewById(R.id.mtvSkip);//跳过邀请码

    }

    /**
     * 控件初始化
     * 根据不同的类型，设置控件在页面上是否显示及赋值
     */
    private void initTypeViews() {
        // Only sets visibility, text, hints, input types and filters; listeners and the email
        // prefill come later in initPage. Any view that a case does not mention keeps its layout
        // default.
        switch (pageType) {
            case 10001://手机密码登录
                //下一步显示
                tvNext.setVisibility(View.VISIBLE);
                break;

            case 10002://登录，根据邮箱密码登录
                //邮箱输入框背景显示
                rlEmailBg.setVisibility(View.VISIBLE);
                //下一步显示
                tvNext.setVisibility(View.VISIBLE);
                //标题
                tvTitle.setText(getString(R.string.me_login_please));
                break;

            case 10003://设置密码
                //标题赋值
                tvTitle.setText(getString(R.string.me_create_pwd_please));
                //密码输入框提示内容赋值
                etPassword.setHint(getString(R.string.me_create_pwd_please));
                //忘记密码隐藏
                tvForgetPassword.setVisibility(View.GONE);
                //密码有效性显示
                cbPasswordValid.setVisibility(View.VISIBLE);
                cbPasswordAlphanumeric.setVisibility(View.VISIBLE);
                break;

            case 10004://忘记密码，根据手机设置密码
                //标题
                tvTitle.setText(getString(R.string.me_forget_pwd));
                //输入框提示
                etPassword.setHint(getString(R.string.me_input_phone_please));
                //区号显示
                ivAreaCode.setVisibility(View.VISIBLE);
                //忘记密码提示文字
                tvForgetHint.setVisibility(View.VISIBLE);
                tvForgetHint.setText(getString(R.string.me_input_phone_reset_pwd));
                //忘记密码隐藏
                tvForgetPassword.setVisibility(View.GONE);
                //设置输入数字
                etPassword.setInputType(InputType.TYPE_CLASS_PHONE);
                // 13 characters fit an 11-digit number plus the two spaces passwordWatcher
                // inserts, e.g. "138 1234 5678".
                etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                //区号赋值
                tvAreaCode.setVisibility(View.VISIBLE);
                // Label shows for example "+86 - ", the same format that onAreaSelected writes.
                tvAreaCode.setText(areaCode + " - ");

                //是否有赋值
                if (!TextUtils.isEmpty(inputAccount)) {
                    // This text is set before initPage attaches passwordWatcher, so it is neither
                    // regrouped with spaces nor reflected in the next button colour at this point.
                    etPassword.setText(inputAccount);
                    etPassword.setSelection(inputAccount.length());
                }
                break;

            case 10005://忘记密码，根据邮箱设置密码
                //标题
                tvTitle.setText(getString(R.string.me_find_pwd));
                //忘记密码隐藏
                tvForgetPassword.setVisibility(View.GONE);
                //设置提示文字显示及内容
                tvForgetHint.setVisibility(View.VISIBLE);
                tvForgetHint.setText(getString(R.string.me_update_pwd_form_email));
                //邮箱输入框背景显示
                rlEmailBg.setVisibility(View.VISIBLE);
                //密码输入框隐藏
                rlPasswordBg.setVisibility(View.GONE);
                break;

            case 10006://注册输入昵称界面
                //标题
                tvTitle.setText(getString(R.string.me_input_nickname_please));
                //输入框设置内容
                etPassword.setHint(getString(R.string.me_input_nickname_please));
                //修改下一步文字
                tvNext.setText(getString(R.string.author_des_done));
                //提示显示
                tvHint.setVisibility(View.VISIBLE);
                //下一步
                tvNext.setVisibility(View.VISIBLE);
                //忘记密码隐藏
                tvForgetPassword.setVisibility(View.GONE);
                //设置输入类型
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                break;

            case 10007://重置密码
                //标题
                tvTitle.setText(getString(R.string.me_reset_pwd));
                //显示密码有效性提示
                cbPasswordValid.setVisibility(View.VISIBLE);
                cbPasswordAlphanumeric.setVisibility(View.VISIBLE);
                //忘记密码隐藏
                tvForgetPassword.setVisibility(View.GONE);
                //设置提交文字
                tvNext.setText(getString(R.string.m_add_group_btn_submit));
                //下一步显示
                tvNext.setVisibility(View.VISIBLE);
                break;

            case 10008://绑定手机
                //标题
                tvTitle.setText(getString(R.string.me_bind_phone_please));
                //输入框提示
                etPassword.setHint(getString(R.string.me_input_phone_please));
                //区号显示
                ivAreaCode.setVisibility(View.VISIBLE);
                //忘记密码隐藏
                tvForgetPassword.setVisibility(View.GONE);
                //设置输入数字
                etPassword.setInputType(InputType.TYPE_CLASS_PHONE);
                etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                //区号赋值
                tvAreaCode.setVisibility(View.VISIBLE);
                tvAreaCode.setText(areaCode + " - ");
                break;

            // 10009 and 10018 share this layout, but openCodePage sends them to different
            // LoginCodeActivity starters.
            case 10009:
            case 10018://绑定邮箱
                //标题
                tvTitle.setText(getString(R.string.me_bind_email_please));
                //邮箱输入框背景显示
                rlEmailBg.setVisibility(View.VISIBLE);
                //密码输入框隐藏
                rlPasswordBg.setVisibility(View.GONE);
                //忘记密码隐藏
                tvForgetPassword.setVisibility(View.GONE);
                //输入框提示
                etEmail.setHint(getString(R.string.me_input_email));
                break;

            case 10010://输入新密码，手机验证
                //标题
                tvTitle.setText(getString(R.string.me_input_new_pwd));
                //提示
                tvForgetHint.setVisibility(View.VISIBLE);
                tvForgetHint.setText(getString(R.string.me_update_pwd_form_code));
                //显示密码有效性提示
                cbPasswordValid.setVisibility(View.VISIBLE);
                cbPasswordAlphanumeric.setVisibility(View.VISIBLE);
                //忘记密码隐藏
                tvForgetPassword.setVisibility(View.GONE);
                etPassword.setHint(getString(R.string.me_input_new_pwd2));
                // Hides the email field itself rather than rlEmailBg, so only the password row
                // remains for the new password.
                etEmail.setVisibility(View.GONE);
                break;

            case 10011://输入新密码，邮箱验证
                //标题
                tvTitle.setText(getString(R.string.me_input_new_pwd));
                //提示
                tvForgetHint.setVisibility(View.VISIBLE);
                tvForgetHint.setText(getString(R.string.me_update_pwd_form_email));
                //显示密码有效性提示
                cbPasswordValid.setVisibility(View.VISIBLE);
                cbPasswordAlphanumeric.setVisibility(View.VISIBLE);
                //忘记密码隐藏
                tvForgetPassword.setVisibility(View.GONE);
                etPassword.setHint(getString(R.string.me_input_new_pwd2));
                etEmail.setVisibility(View.GONE);
                break;

            case 10012://修改手机号，验证原手机号，下一步
                //标题
                tvTitle.setText(getString(R.string.me_update_phone));
                //区号显示
                ivAreaCode.setVisibility(View.VISIBLE);
                //提示
                tvForgetHint.setVisibility(View.VISIBLE);
                tvForgetHint.setText(getString(R.string.me_phone_sign));
                //图标
                ivAreaCode.setVisibility(View.VISIBLE);
                //国家图标
                if (!"+86".equals(UserSession.getUser().getAreaCode())) {
                    CommonUtils.loadNationIcon(this, ivAreaCode, UserSession.getNationCode());
                }
                //区号
                tvAreaCode.setVisibility(View.VISIBLE);
                tvAreaCode.setText(UserSession.getUser().getAreaCode());
                tvAreaCode.setTextColor(getColor(R.color.gray_c4c9cd));
                //输入框赋值
                etPassword.setText(" " + CommonUtils.maskPhone(UserSession.getPhone()));
                etPassword.setTextColor(getColor(R.color.gray_c4c9cd));
                //输入框数字显示
                etPassword.setInputType(InputType.TYPE_CLASS_PHONE);
                etPassword.setEnabled(false);
                //忘记密码隐藏
                tvForgetPassword.setVisibility(View.GONE);
                //下一步颜色
                ivNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
                break;

            case 10013://修改安全邮箱，验证原邮箱，下一步
                //标题
                tvTitle.setText(getString(R.string.me_update_email));
                //输入框显示
                tvForgetHint.setVisibility(View.VISIBLE);
                tvForgetHint.setText(getString(R.string.me_email_sign));
                rlEmailBg.setVisibility(View.VISIBLE);
                rlPasswordBg.setVisibility(View.GONE);
                //邮箱赋值
                etEmail.setText(CommonUtils.maskEmail(UserSession.getEmail()));
                etEmail.setTextColor(getColor(R.color.gray_c4c9cd));
                etEmail.setEnabled(false);
                //忘记密码隐藏
                tvForgetPassword.setVisibility(View.GONE);
                //清除按钮隐藏
                ivEmailClean.setVisibility(View.GONE);
                //下一步颜色
                ivNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
                break;

            case 10014://修改账号，绑定新手机号
                //标题
                tvTitle.setText(getString(R.string.me_bind_new_phone));
                //提示内容
                tvForgetHint.setVisibility(View.VISIBLE);
                tvForgetHint.setText(getString(R.string.me_input_new_phone));
                //输入框提示赋值
                etPassword.setHint(getString(R.string.me_input_new_phone_2));
                //区号显示
                ivAreaCode.setVisibility(View.VISIBLE);
                //设置输入数字
                etPassword.setInputType(InputType.TYPE_CLASS_PHONE);
                etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                //忘记密码隐藏
                tvForgetPassword.setVisibility(View.GONE);
                break;

            case 10015://修改账号，绑定新安全邮箱
                //标题
                tvTitle.setText(getString(R.string.me_bind_new_email));
                //提示
                tvForgetHint.setVisibility(View.VISIBLE);
                tvForgetHint.setText(getString(R.string.me_input_new_email));
                //邮箱输入框显示
                rlEmailBg.setVisibility(View.VISIBLE);
                rlPasswordBg.setVisibility(View.GONE);
                etEmail.setHint(getString(R.string.me_input_new_email));
                //忘记密码隐藏
                tvForgetPassword.setVisibility(View.GONE);
                break;

            case 10016://手机验证码登录
                //标题
                tvTitle.setText(context.getString(R.string.login_phone_code));
                //输入框提示
                etPassword.setHint(getString(R.string.me_input_phone_please));
                //区号显示
                ivAreaCode.setVisibility(View.VISIBLE);
                //忘记密码隐藏
                tvForgetPassword.setVisibility(View.GONE);
                //密码登录显示
                tvLoginPassword.setVisibility(View.VISIBLE);
                //设置输入数字
                etPassword.setInputType(InputType.TYPE_CLASS_PHONE);
                // The 13-character limit holds until onAreaSelected picks a code other than +86,
                // which removes all filters.
                etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                //是否有赋值
                if (!TextUtils.isEmpty(inputAccount)) {
                    etPassword.setText(inputAccount);
                    etPassword.setSelection(inputAccount.length());
                }
                //区号赋值
                tvAreaCode.setVisibility(View.VISIBLE);
                tvAreaCode.setText(areaCode + " - ");
                break;

            case 10017://输入邀请码
                //标题
                tvTitle.setText(getString(R.string.me_input_invite_code));
                //密码输入框隐藏
                rlPasswordBg.setVisibility(View.GONE);
                //下一步文字提示
                tvNext.setText(getString(R.string.author_des_done));
                //提示隐藏
                tvHint.setVisibility(View.GONE);
                //下一步显示
                tvNext.setVisibility(View.VISIBLE);
                //忘记密码隐藏
                tvForgetPassword.setVisibility(View.GONE);
                //邀请码输入框显示
                llInvitationCode.setVisibility(View.VISIBLE);
                //跳过显示
                tvSkip.setVisibility(View.VISIBLE);
                break;

            default:
                break;

        }
    }

    /**
     * 设置监听
     */
    private void initListeners() {
        // Every listener is this activity, so onClick dispatches by view id. Tapping
        // view_login_empty only hides the keyboard.
        findViewById(R.id.iv_account_back).setOnClickListener(this);
        findViewById(R.id.view_login_empty).setOnClickListener(this);
        ivPasswordClean.setOnClickListener(this);
        ivEmailClean.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        ivAreaCode.setOnClickListener(this);
        tvLoginPassword.setOnClickListener(this);
        // Relies on initPage having created areaCodeDialog; calling initListeners before initPage
        // would throw a NullPointerException here.
        areaCodeDialog.setSelectListener(this);
        tvSkip.setOnClickListener(this);

    }

    /**
     * 初始化界面
     */
    private void initPage() {
        // Pages that start on the email field focus it and may prefill it; every other page
        // focuses the password field.
        if (pageType == 10002 || pageType == 10005 ||
                pageType == 10009 || pageType == 10018) {
            if (!TextUtils.isEmpty(inputAccount)) {
                etEmail.setText(inputAccount);
                etEmail.setSelection(inputAccount.length());

                ivEmailClean.setVisibility(View.VISIBLE);
                ivNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
            }
            CommonUtils.showKeyboardDelayed(this.context, etEmail);

        } else {
            CommonUtils.showKeyboardDelayed(this.context, etPassword);
        }

        //昵称输入框
        if (pageType == 10006) {
            // Caps the nickname field at 14 characters through CommonUtils.
            CommonUtils.limitLengthWithFilter(etPassword, 14, "");
        }

        // The watchers are attached only after initTypeViews has written prefilled or masked text,
        // so that text does not trigger them. Text set after this point, such as the prefill just
        // below, does trigger them.
        etEmail.addTextChangedListener(emailWatcher);
        etPassword.addTextChangedListener(passwordWatcher);
        etInvitationCode.addTextChangedListener(inviteCodeWatcher);
        // A second prefill for any page whose email field is itself visible. Its setText fires
        // emailWatcher, which shows the clear button and updates the buttons as if the user had
        // typed.
        if (!TextUtils.isEmpty(inputAccount) && etEmail.getVisibility() == View.VISIBLE) {
            etEmail.setText(inputAccount);
            etEmail.setSelection(inputAccount.length());
            ivNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
        }
        // Lists the email-account pages, including the two email new-password pages; every other
        // type is treated as a phone account by sendCode.
        isEmail = pageType == 10005 || pageType == 10009 || pageType == 10018
                || pageType == 10015 || pageType == 10013 || pageType == 10011;

        loginSuccessListener = LoginRouter.getInstance().getListener();

        //初始化区号
        areaCodeDialog = SelectAreaCodeDialog.newInstance();
    }

    /**
     * 初始化输入错误后的恢复任务
     */
    private void initResetTask() {
        resetHandler = new Handler();
        // Fired 3000 ms after showError. On the fixed-account pages 10012 and 10013 it only
        // restores the grey label; otherwise it empties both inputs and unticks the checks, which
        // in turn runs the watchers again.
        resetRunnable = new Runnable() {
            @Override
            public void run() {
                if (pageType == 10012 || pageType == 10013) {
                    tvAreaCode.setTextColor(context.getResources().getColor(R.color.gray_c4c9cd));
                } else {
                    etPassword.setText("");
                    etEmail.setText("");
                    tvAreaCode.setTextColor(context.getResources().getColor(R.color.black_242A32));

                    cbPasswordValid.setChecked(false);
                    cbPasswordAlphanumeric.setChecked(false);
                }
                // Hides the hint and removes any further queued copies of this runnable.
                clearErrorHint();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // On create password the user may abandon registration. On nickname (10006) and invite
        // code (10017) the user is already logged in, so back completes login through loadUserInfo
        // just as a skip would. Elsewhere back only closes the page.
        if (pageType == 10003) {
            showExitRegisterDialog();
        } else if (pageType == 10006 || pageType == 10017) {
            loadUserInfo();
        } else {
            finish();
        }
    }

    private void showExitRegisterDialog() {
        TwoButtonDialog dialog = TwoButtonDialog.newInstance(getString(R.string.me_is_logout_register),
                getString(R.string.me_is_logout_register_false), getString(R.string.me_is_logout_register_true));
        dialog.setListener(new TwoButtonDialog.DialogListener() {
            @Override
            public void onRightClick() {
                // Closes the login pages through ActivityStack, naming LoginCommonActivity twice
                // because more than one instance of this class may be stacked in these flows.
                ActivityStack.getInstance().finishActivity(LoginCommonActivity.class);
                ActivityStack.getInstance().finishActivity(LoginCommonActivity.class);
                ActivityStack.getInstance().finishActivity(LoginCodeActivity.class);
                ActivityStack.getInstance().finishActivity(LoginAccountActivity.class);
                overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
            }

            @Override
            public void onLeftClick() {

            }
        });

        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onClick(View nView) {
        // super.onClick runs before the throttle check, so the base class sees every click; only
        // the dispatch below is skipped when AppUtils.isClickAllowed returns false.
        super.onClick(nView);

        if (!AppUtils.isClickAllowed()) {
            return;
        }

        switch (nView.getId()) {
            case R.id.iv_account_back:
                onBackPressed();
                break;
            case R.id.view_login_empty:
                CommonUtils.hideKeyboard(this);
                break;
            case R.id.iv_account_next://下一步点击事件
                onNextClick();
                break;
            case R.id.iv_login_password_clean://清除密码
                etPassword.setText("");
                cbPasswordValid.setChecked(false);
                cbPasswordAlphanumeric.setChecked(false);
                break;
            case R.id.iv_login_email_clean://清除邮箱
                etEmail.setText("");
                break;
            case R.id.tv_account_next://完成、提交
                onDoneClick();
                break;
            case R.id.tv_account_forget_password://忘记密码
                onForgetPasswordClick();
                break;
            case R.id.tv_account_login_password://密码登录（验证码登录界面以密码登录）
                finish();
                overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
                break;
            case R.id.iv_account_phone_area_code://区号
                // The area code on the change-phone page belongs to the current number and cannot
                // be changed.
                if (pageType == 10012) {
                    return;
                }

                if (areaCodeDialog != null) {
                    areaCodeDialog.show(getSupportFragmentManager(), "SelectAreaCodeDialog");
                }
                break;
            case R.id.mtvSkip://跳过输入邀请码
                // Skip passes null, which submitInviteCode treats as no code, so it simply
                // finishes login.
                submitInviteCode(null);
                break;
            default:
                break;
        }
    }

    /**
     * 下一步事件
     */
    private void onNextClick() {
        // Routes the arrow button by page type. 10012 and 10013 send a code to the stored phone or
        // email directly without reading the masked field. Types that are not listed ignore the
        // click.
        if (pageType == 10004 || pageType == 10008 || pageType == 10014 || pageType == 10016) {
            checkPhone();
        } else if (pageType == 10003) {
            checkCreatePassword();
        } else if (pageType == 10005 || pageType == 10009 || pageType == 10018 || pageType == 10015) {
            checkEmail();
        } else if (pageType == 10010 || pageType == 10011) {
            checkNewPassword();
        } else if (pageType == 10012) {//验证原手机号
            sendCode(UserSession.getPhone());
        } else if (pageType == 10013) {//验证原邮箱
            sendCode(UserSession.getEmail());
        }
    }

    /**
     * 完成、提交事件
     */
    private void onDoneClick() {
        // Routes the text button by page type; types that are not listed ignore it. An empty
        // invitation code is passed on and handled as a skip.
        if (pageType == 10007) {
            checkResetPassword();
        } else if (pageType == 10001) {
            checkPhonePasswordLogin();
        } else if (pageType == 10006) {
            checkNickname();
        } else if (pageType == 10002) {
            checkEmailPasswordLogin();
        } else if (pageType == 10017) {
            submitInviteCode(etInvitationCode.getText().toString().trim());
        }
    }

    /**
     * 忘记密码
     */
    private void onForgetPasswordClick() {
        // From the email login page it opens email recovery with the typed email. From any other
        // page it treats the password field as a phone number, strips the display spaces and
        // passes the current areaCode. Either call overwrites the shared statics until onResume
        // restores them.
        if (pageType == 10002) {
            startFindPasswordByEmail(this, etEmail.getText().toString().trim());
        } else {
            startForgotPasswordPhone(this, etPassword.getText().toString().trim().replace(" ", ""), areaCode);
        }
    }

    /**
     * 第一个输入框监听
     */
    private final TextWatcher passwordWatcher = new TextWatcher() {

        public void afterTextChanged(Editable nEditable) {
            // Runs after onTextChanged has updated the checkboxes for this text, so every
            // isChecked read below reflects the new input.
            if (!TextUtils.isEmpty(nEditable.toString())) {
                ivPasswordClean.setVisibility(View.VISIBLE);
            } else {
                cbPasswordValid.setChecked(false);
                cbPasswordAlphanumeric.setChecked(false);
                ivPasswordClean.setVisibility(View.GONE);
            }

            //设置密码情况下，设置有效性验证颜色
            if (pageType == 10003 && nEditable.length() >= 8 && cbPasswordValid.isChecked()
                    && cbPasswordAlphanumeric.isChecked()) {
                ivNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
            } else {
                // This block runs on every page. For anything but a valid 10003 password it first
                // greys ivNext, and the type-specific blocks below turn it purple where their own
                // condition holds. For 10010 and 10011 with a box unticked, no later block runs,
                // so the button stays grey.
                ivNext.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
            }

            //忘记密码，输入手机号
            if (pageType == 10004) {
                // Forgot-password phone: any non-empty text enables the arrow; length and digits
                // are checked only on click by checkPhone.
                if (TextUtils.isEmpty(nEditable.toString())) {
                    ivNext.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
                } else {
                    ivNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
                }
            }

            //输入新密码，手机验证
            if (pageType == 10010 && cbPasswordValid.isChecked()
                    && cbPasswordAlphanumeric.isChecked()) {
                if (TextUtils.isEmpty(nEditable.toString())) {
                    ivNext.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
                } else {
                    ivNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
                }
            }

            //输入新密码，邮箱验证
            if (pageType == 10011 && cbPasswordValid.isChecked()
                    && cbPasswordAlphanumeric.isChecked()) {
                if (TextUtils.isEmpty(nEditable.toString())) {
                    ivNext.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
                } else {
                    ivNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
                }
            }

            // Typing on the phone pages also reveals tvAreaCode, which initTypeViews does not make
            // visible for 10014.
            if (pageType == 10008 || pageType == 10012 || pageType == 10014) {
                if (!TextUtils.isEmpty(nEditable.toString())) {
                    tvAreaCode.setVisibility(View.VISIBLE);
                    ivNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
                } else {
                    ivNext.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
                }

            }

            if (pageType == 10009 || pageType == 10018 || pageType == 10013) {
                if (!TextUtils.isEmpty(nEditable.toString())) {
                    ivNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
                } else {
                    ivNext.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
                }

            }

            if (pageType == 10005) {
                if (!TextUtils.isEmpty(nEditable.toString())) {
                    ivNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
                } else {
                    ivNext.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
                }
            }

            //邮箱密码登录
            if (pageType == 10002) {
                //获取邮箱
                String email = etEmail.getText().toString().trim();
                // Both fields must be non-empty for tvNext to turn purple, and emailWatcher
                // applies the mirror rule, so typing in either order enables it. Typing also
                // clears a shown error and cancels the pending reset.
                if (!TextUtils.isEmpty(nEditable.toString())) {
                    clearErrorHint();
                    if (!TextUtils.isEmpty(email)) {
                        tvNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
                    }

                } else {
                    tvNext.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
                }
            }

            //手机密码登录
            if (pageType == 10001) {
                if (!TextUtils.isEmpty(nEditable.toString())) {
                    tvNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
                } else {
                    tvNext.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
                }
            }

            //昵称设置，请输入昵称
            if (pageType == 10006) {
                if (!TextUtils.isEmpty(nEditable.toString())) {
                    tvNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
                } else {
                    tvNext.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
                }

            }

            //重置密码
            if (pageType == 10007) {
                // Reset-password submit turns purple only when both checks passed and the field is
                // not empty.
                if (cbPasswordValid.isChecked() && cbPasswordAlphanumeric.isChecked() && !TextUtils.isEmpty(nEditable.toString())) {
                    tvNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
                } else {
                    tvNext.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
                }

            }

            //手机验证码登录
            if (pageType == 10016) {
                if (!TextUtils.isEmpty(nEditable.toString())) {
                    ivNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
                } else {
                    ivNext.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
                }

            }
        }


        public void beforeTextChanged(CharSequence nCharSequence, int nStart,
                                      int nCount, int nAfter) {
        }

        public void onTextChanged(CharSequence nCharSequence, int nStart,
                                  int nBefore, int nCount) {

            //输入密码的时候，设置有效性验证
            if (pageType == 10003 || pageType == 10007 ||
                    pageType == 10010 || pageType == 10011) {
                // On the password pages the two boxes mirror CommonUtils.isPasswordValid and
                // isAlphanumeric on every keystroke; afterTextChanged and the submit checks rely
                // on them.
                cbPasswordValid.setChecked(CommonUtils.isPasswordValid(nCharSequence.toString()));
                cbPasswordAlphanumeric.setChecked(CommonUtils.isAlphanumeric(nCharSequence.toString()));
            } else if (pageType == 10004 || pageType == 10008
                    || pageType == 10012
                    || pageType == 10014
                    || pageType == 10016) {

                //手机号按 3-4-4 位插入空格
                if (nCharSequence == null || nCharSequence.length() == 0)
                    return;
                // Rebuilds the number in 3-4-4 groups. Spaces are dropped except at indexes 3 and
                // 8, and when the builder reaches length 4 or 9 with a digit last, a space is
                // inserted before that digit. For example, typing the fourth digit of "1381"
                // builds "138 1".
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < nCharSequence.length(); i++) {
                    if (i != 3 && i != 8 && nCharSequence.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(nCharSequence.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9)) {
                            char c = sb.charAt(sb.length() - 1);
                            //最后一位不为空格的时候加空格
                            if (' ' != c) {
                                sb.insert(sb.length() - 1, ' ');
                            }
                        }

                    }
                }

                // Rewrites only when the grouping changed. The setText below re-enters this
                // method, but the rebuilt text then matches itself, so the recursion stops after
                // one pass.
                if (!sb.toString().equals(nCharSequence.toString())) {
                    // The cursor goes one past the edited position, stepping over an inserted
                    // space when typing and back when deleting. In the "1381" case nStart is 3 and
                    // index starts at 4; sb.charAt(3) is a space and nBefore is 0, so index
                    // becomes 5, just after the new digit.
                    int index = nStart + 1;
                    if (nStart < sb.length() && sb.charAt(nStart) == ' ') {
                        if (nBefore == 0) {
                            index++;
                        } else {
                            index--;
                        }
                    } else {
                        if (nBefore == 1) {
                            index--;
                        }
                    }

                    etPassword.setText(sb.toString());
                    // Clamped to the rebuilt length so that a shorter string cannot put the cursor
                    // out of range.
                    etPassword.setSelection(Math.min(index, sb.length()));

                }
            }
        }
    };

    /**
     * 邮箱输入框监听
     */
    private final TextWatcher emailWatcher = new TextWatcher() {

        public void afterTextChanged(Editable nEditable) {
            // The change-email page shows a fixed masked email, so the button state set in
            // initTypeViews must not be overridden here.
            if (pageType == 10013) {
                return;
            }

            //获取密码
            String password = etPassword.getText().toString().trim();

            // Mirrors the 10002 rule in passwordWatcher: tvNext turns purple only when both email
            // and password are non-empty, while emptying the email greys it on every page.
            if (!TextUtils.isEmpty(nEditable.toString())) {
                ivEmailClean.setVisibility(View.VISIBLE);
                clearErrorHint();
                if (!TextUtils.isEmpty(password)) {
                    tvNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
                }

            } else {
                ivEmailClean.setVisibility(View.GONE);
                tvNext.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
            }

            // Email-only pages enable ivNext as soon as any text is present; the format is checked
            // only on click by checkEmail.
            if (pageType == 10005 || pageType == 10009 || pageType == 10018) {
                if (TextUtils.isEmpty(nEditable)) {
                    ivNext.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
                } else {
                    ivNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
                }
            }

            if (pageType == 10015) {
                if (TextUtils.isEmpty(nEditable)) {
                    ivNext.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
                } else {
                    ivNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
                }
            }

        }

        public void beforeTextChanged(CharSequence nCharSequence, int nStart,
                                      int nCount, int nAfter) {
        }

        public void onTextChanged(CharSequence nCharSequence, int nStart,
                                  int nBefore, int nCount) {
        }
    };

    /**
     * 邀请码输入情况监听
     */
    private final TextWatcher inviteCodeWatcher = new TextWatcher() {

        public void afterTextChanged(Editable nEditable) {
            // Only ever turns tvNext purple; emptying the field does not grey it again, and an
            // empty submit is treated as a skip.
            if (pageType == 10017 ||
                    pageType == 10006) {
                if (!TextUtils.isEmpty(nEditable)) {
                    tvNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
                }
                clearInviteCodeError();//清除邀请码错误提示
            }
        }

        public void beforeTextChanged(CharSequence nCharSequence, int nStart,
                                      int nCount, int nAfter) {
        }

        public void onTextChanged(CharSequence nCharSequence, int nStart,
                                  int nBefore, int nCount) {
        }
    };


    /**
     * 显示输入错误提示
     *
     * @param msg
     */
    private void showError(String msg) {
        // Paints the hint, the field text and the area code red, greys both buttons, and then
        // schedules resetRunnable. The grey buttons are only a look, so clicks still reach their
        // handlers.
        tvErrorHint.setText(msg);
        tvErrorHint.setTextColor(getResources().getColor(R.color.red_F01D5C));
        etPassword.setTextColor(getResources().getColor(R.color.red_F01D5C));
        tvAreaCode.setTextColor(getResources().getColor(R.color.red_F01D5C));
        tvNext.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
        ivNext.setBackgroundResource(R.drawable.shape_corner_c4c9cd_8);
        llErrorHint.setVisibility(View.VISIBLE);
        postResetInput();
    }


    /**
     * 3秒后，要求用户再输入
     */
    private void postResetInput() {
        if (resetHandler != null) {
            // Each call queues another run; clearErrorHint removes every queued copy through
            // removeCallbacks.
            resetHandler.postDelayed(resetRunnable, 3000);
        }
    }

    /**
     * 隐藏错误提示，恢复输入框颜色
     */
    private void clearErrorHint() {
        // INVISIBLE keeps the hint's space in the layout, so the page does not shift when the hint
        // appears or disappears.
        llErrorHint.setVisibility(View.INVISIBLE);
        // Fixed-account pages return to the grey text and purple button they started with. Other
        // pages only restore black text and leave the button colours to the watchers.
        if (pageType == 10012 || pageType == 10013) {
            etPassword.setTextColor(getColor(R.color.gray_c4c9cd));
            ivNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
        } else {
            etPassword.setTextColor(getColor(R.color.black_242A32));
        }
        if (resetHandler != null) {
            resetHandler.removeCallbacks(resetRunnable);
        }
    }

    private void clearInviteCodeError() {
        // Acts only while the invite error row is showing; it then restores the black text and
        // re-enables the look of tvNext.
        if (llInviteCodeError.getVisibility() == View.VISIBLE) {
            llInviteCodeError.setVisibility(View.GONE);
            etInvitationCode.setTextColor(getColor(R.color.black_242A32));
            tvNext.setBackgroundResource(R.drawable.shape_corner_5439ff_8);
        }
    }

    /**
     * 重置密码
     */
    private void resetPassword(String password) {
        // Shows a loading dialog that both callbacks below dismiss first.
        DialogManagerImpl.create(context).setMessage(getString(R.string.app_send_loading2)).show();
        JSONObject jsonObject = new JSONObject();
        try {
            // accountType 1 marks an email account and 0 a phone; the area code is sent only for
            // phones.
            jsonObject.put("accountType", resetByEmail ? 1 : 0);
            jsonObject.put("account", inputAccount);
            if (!resetByEmail) {
                jsonObject.put("areaCode", areaCode);
            }
            jsonObject.put("token", UserSession.getLoginTokenData());
            // The password is sent encrypted through PasswordCrypto, together with the login token
            // data held by UserSession.
            jsonObject.put("password", PasswordCrypto.encrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }


        helper.setUrl(ApiUrls.RESET_PASSWORD)
                .post(jsonObject, new TaskListener() {
                    @Override
                    public void onTaskError(TaskError nError) {
                        DialogManagerImpl.dismissCurrent();
                        // The server message goes through showError, which clears the field again
                        // after 3 s.
                        showError(nError.getMsg());
                    }

                    @Override
                    public void onMessage(String nFrom, String nContent) {
                        DialogManagerImpl.dismissCurrent();
                        CustomToastUtils.showAppToast(getString(R.string.me_pwd_reset_success));

                        // The 800 ms delay lets the success toast appear before the login pages
                        // close.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                ActivityStack.getInstance().finishActivity(LoginCommonActivity.class);
                                ActivityStack.getInstance().finishActivity(LoginCommonActivity.class);
                                ActivityStack.getInstance().finishActivity(LoginCodeActivity.class);
                                ActivityStack.getInstance().finishActivity(LoginCommonActivity.class);
                                // Records whether the reset used email under type_reset_is_email,
                                // after the pages have been asked to close.
                                UserSession.saveBoolean("type_reset_is_email", resetByEmail);

                                overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
                            }
                        }, 800);

                    }
                });

    }

    /**
     * 重置密码，提交前检查密码有效性
     */
    private void checkResetPassword() {
        //设置密码
        String password = etPassword.getText().toString().trim();
        // Returns quietly when there is text but either check failed; passwordWatcher ticked the
        // boxes for this exact text.
        if (!TextUtils.isEmpty(password) && (!cbPasswordValid.isChecked() || !cbPasswordAlphanumeric.isChecked())) {
            return;
        }

        resetPassword(password);
    }

    /**
     * 手机号密码登录
     */
    private void checkPhonePasswordLogin() {
        //密码
        String password = etPassword.getText().toString().trim();
        // Shows me_pwd_error only when the password is non-empty, fails
        // CommonUtils.isPasswordValid and passes CommonUtils.isAlphanumeric. Every other case,
        // empty included, goes on to loginByPassword with inputAccount as the phone.
        if (!TextUtils.isEmpty(password) && (!CommonUtils.isPasswordValid(password) && CommonUtils.isAlphanumeric(password))) {
            showError(getString(R.string.me_pwd_error));
            return;
        }

        //验证手机号和密码
        loginByPassword(inputAccount, password);

    }

    /**
     * 设置密码
     */
    private void checkCreatePassword() {
        //设置密码
        String password = etPassword.getText().toString().trim();
        // Without both ticks nothing happens, and the grey arrow set by passwordWatcher is the
        // only feedback.
        if (pageType == 10003 && (!cbPasswordValid.isChecked() || !cbPasswordAlphanumeric.isChecked())) {
            return;
        }

        confirmPassword(password);

    }

    /**
     * 手机号输入，下一步
     * 绑定手机、绑定新手机、忘记密码、验证码登录
     */
    private void checkPhone() {
        String phone = etPassword.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            return;
        }

        // The display spaces from the 3-4-4 grouping are removed before validation, e.g. "138 1234
        // 5678" becomes "13812345678".
        phone = phone.replace(" ", "");

        //验证手机
        if (CommonUtils.isNumeric(phone) && (!areaCode.equals("+86") || phone.length() == 11)) {
            // Passes when the text is numeric and either the area code is not +86 or it has
            // exactly 11 digits. For example, "12345" passes under +44 but fails under +86 and
            // ends in showError.
            sendCode(phone);
            return;
        }

        showError(getString(R.string.me_phone_format_error));
    }

    /**
     * 用户注册，设置昵称
     */
    private void checkNickname() {
        String account = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            return;
        }
        // The invitation dialog is offered only to new users on the nickname page who are not
        // flagged by StockConfig.isGoodStudent. Both skip and submit end in updateNickname, skip
        // with an empty code.
        if (pageType == 10006 && !isGoodUser && isNewUser) {

            invitationCodeDialog = new InvitationCodeDialog(activity, new InvitationCodeDialog.InvitationListener() {
                @Override
                public void onSkip() {
                    updateNickname(account, "");
                }

                @Override
                public void onSubmit(String code) {
                    updateNickname(account, code);
                }

            });
            invitationCodeDialog.show();
        } else {
            // Without the dialog the nickname is sent with no invitation code.
            updateNickname(account, "");
        }
    }

    /**
     * 邮箱输入，下一步
     * 绑定邮箱、绑定新安全邮箱、邮箱找回密码
     */
    private void checkEmail() {
        //邮箱判空
        String nAccount = etEmail.getText().toString().trim();

        // An empty email is ignored silently; a malformed one shows me_email_format_error.
        if (TextUtils.isEmpty(nAccount))
            return;
        //验证邮箱
        if (!CommonUtils.isEmail(nAccount)) {
            showError(getString(R.string.me_email_format_error));
            return;
        }


        /**
         * 请求验证码
         */
        sendCode(nAccount);
    }

    /**
     * 输入新密码，发送验证码
     */
    private void checkNewPassword() {
        // Stored even when the checks fail, but the code is requested only when both boxes are
        // ticked. The code goes to inputAccount from the start call, not to any field.
        newPassword = etPassword.getText().toString().trim();
        if (cbPasswordValid.isChecked() && cbPasswordAlphanumeric.isChecked()) {
            sendCode(inputAccount);
        }

    }

    /**
     * 邮箱密码登录
     */
    private void checkEmailPasswordLogin() {
        String nAccount = etEmail.getText().toString().trim();

        String password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(nAccount) || TextUtils.isEmpty(password)) {
            return;
        }

        // Both the email format and CommonUtils.isPasswordValid are checked locally before any
        // request, and either failure shows one combined message.
        if (!CommonUtils.isEmail(nAccount) || !CommonUtils.isPasswordValid(password)) {
            showError(getString(R.string.me_account_pwd_error));
        } else {
            loginByPassword(nAccount, password);//邮箱密码登录
        }


    }

    /**
     * 发送验证码，成功后跳转验证码页面
     */
    private void sendCode(String account) {
        DialogManagerImpl.create(context).setMessage(getString(R.string.app_send_loading)).show();
        JSONObject jsonObject = new JSONObject();
        try {

            // The device id from DeviceUuidFactory goes along with the static areaCode and
            // captchaType, so both reflect the latest start call or area pick; areaCode is sent
            // for email accounts too.
            String deviceId = new DeviceUuidFactory(context).getDeviceId().toString();
            jsonObject.put("areaCode", areaCode);
            jsonObject.put("account", account);
            jsonObject.put("accountType", isEmail ? 1 : 0);
            jsonObject.put("deviceId", deviceId);
            jsonObject.put("captchaType", captchaType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        new PassportRequest(context).setUrl(ApiUrls.SEND_CODE)
                .post(jsonObject, new TaskListener() {
                    @Override
                    public void onTaskError(TaskError nError) {
                        DialogManagerImpl.dismissCurrent();
                        // The server message is shown through showError, which also schedules the
                        // input reset.
                        showError(nError.getMsg());
                        Logger.debug("info", "Error: " + nError.getMsg());
                    }

                    @Override
                    public void onMessage(String nFrom, String nContent) {
                        DialogManagerImpl.dismissCurrent();
                        // Hands the same account to openCodePage, which picks the
                        // LoginCodeActivity starter by pageType.
                        openCodePage(account);
                    }
                });
    }

    /**
     * 账号密码登录
     */
    private void loginByPassword(String account, String password) {
        DialogManagerImpl.create(context).setMessage(getString(R.string.me_login_ing)).show();

        JSONObject jsonObject = new JSONObject();
        try {
            // Only the email login page sends an email key; every other caller is treated as phone
            // login with the current areaCode.
            if (pageType == 10002) {
                jsonObject.put("email", account);
            } else {
                jsonObject.put("mobile", account);
                jsonObject.put("areaCode", areaCode);
            }
            jsonObject.put("key", PasswordCrypto.encrypt(password));
            jsonObject.put("loginType", "PASSWORD");
            // A referrer code cached under apps_flyer_user_referrer_uid is sent as invitationCode
            // and blanked in UserCache once a login succeeds.
            String inviteCode = UserCache.getString("apps_flyer_user_referrer_uid");
            if (!TextUtils.isEmpty(inviteCode)) {
                jsonObject.put("invitationCode", inviteCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        PassportRequest request = new PassportRequest(context);

        // The same pageType test picks the endpoint, so the key names and the URL always agree.
        String url = pageType == 10002 ? ApiUrls.LOGIN_EMAIL_PASSWORD : ApiUrls.LOGIN_PHONE_PASSWORD;
        request.setUrl(url)
                .post(jsonObject, new TaskListener() {
                    @Override
                    public void onTaskError(TaskError nError) {
                        DialogManagerImpl.dismissCurrent();
                        showError(nError.getMsg());
                    }

                    @Override
                    public void onMessage(String nFrom, String nContent) {
                        UserCache.saveString("apps_flyer_user_referrer_uid", "");
                        final String token = JsonUtils.getJsonString(nContent,
                                "token");
                        final String refreshToken = JsonUtils.getJsonString(nContent,
                                "refreshToken");
                        final boolean hasPassword = JsonUtils.getJsonBoolean(nContent,
                                "hasPassword");
                        final boolean newUser = JsonUtils.getJsonBoolean(nContent,
                                "newUser");

                        BranchEventTracker.trackSign(context, newUser);

                        // Tokens are stored before any follow-up call, because loadUserInfo and
                        // confirmPassword build their Authorization header from UserSession.
                        UserSession.setLoginToken(token);
                        PersonCache.setRefreshToken(refreshToken);
                        //用户是否设置密码
                        if (hasPassword) {
                            // With a password already set, login is completed by loadUserInfo,
                            // which also dismisses the loading dialog. Otherwise this page is
                            // replaced by the create-password page, which carries the server's
                            // newUser flag.
                            loadUserInfo();
                        } else {
                            DialogManagerImpl.dismissCurrent();
                            LoginCommonActivity.startCreatePassword(LoginCommonActivity.this, newUser);
                            finish();
                        }
                    }
                });

    }

    /**
     * 设置密码，成功后获取用户信息
     */
    private void confirmPassword(String password) {
        DialogManagerImpl.create(context).setMessage(getString(R.string.app_send_loading2)).show();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("password", PasswordCrypto.encrypt(password));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Adds the Authorization header from the session that loginByPassword saved before
        // posting.
        helper.getHeaders().put("Authorization", UserSession.getAuthorization());

        helper.setUrl(ApiUrls.CONFIRM_PASSWORD)
                .post(jsonObject, new TaskListener() {
                    @Override
                    public void onTaskError(TaskError nError) {
                        DialogManagerImpl.dismissCurrent();
                        showError(nError.getMsg());
                    }

                    @Override
                    public void onMessage(String nFrom, String nContent) {
                        DialogManagerImpl.dismissCurrent();
                        // loadUserInfo then sends a new user (pageType 10003 with isNewUser) on to
                        // the nickname page.
                        loadUserInfo();

                    }
                });

    }

    /**
     * 提交邀请码，为空时直接获取用户信息
     */
    private void submitInviteCode(String code) {
        // Null and empty codes both skip the bind request and go straight to completing login.
        if (TextUtils.isEmpty(code)) {
            loadUserInfo();
        } else {
            bindInviteCode(code);
        }
    }

    /**
     * 绑定邀请码
     */
    private void bindInviteCode(String code) {
        Logger.debug("loadUserInviteCode: " + code);
        CommonUtils.showLoading(this, getString(R.string.me_code_send_ing));
        JSONObject jsonObject = new JSONObject();
        // Passes an empty JSON object and the code to UserApi.bindInviteCode together with a fresh
        // OkRequest.
        UserApi.getInstance().bindInviteCode(new OkRequest(context), jsonObject, code,
                new ApiCallback<String>() {
                    @Override
                    public void onFailed(int errorCode, String msg) {
                        super.onFailed(errorCode, msg);
                        CommonUtils.dismissLoading();
                        Logger.error("loadUserData onCodeError: " + errorCode + ",msg: " + msg);
                        // On failure the server message is shown through showError and the user
                        // stays on the invite page.
                        showError(msg);
                    }

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // On success login is completed by loadUserInfo, which closes the login
                        // pages.
                        loadUserInfo();
                    }
                });
    }

    /**
     * 设置昵称
     */
    private void updateNickname(String nickName, String inviteCode) {
        Logger.debug("loadUserData: " + nickName);
        CommonUtils.showLoading(this, getString(R.string.me_code_send_ing));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("nickName", nickName);
            // type 3 is sent as it stands with the nickname. inviteCode is added only when it is
            // not empty, so a skip sends none.
            jsonObject.put("type", 3);
            if (!TextUtils.isEmpty(inviteCode)) {
                jsonObject.put("inviteCode", inviteCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance().updateUserInfo(new OkRequest(context), jsonObject, new ApiCallback<String>() {
            @Override
            public void onFailed(int errorCode, String msg) {
                super.onFailed(errorCode, msg);
                CommonUtils.dismissLoading();
                Logger.error("loadUserData onCodeError: " + errorCode + ",msg: " + msg);
                // Error 4012 goes to the invitation dialog when one exists on the nickname page,
                // and the page itself shows nothing then. Any other code goes through showError.
                if (errorCode != 4012) {
                    showError(msg);
                } else if (invitationCodeDialog != null && pageType == 10006) {
                    //邀请码错误
                    invitationCodeDialog.showError();
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                CommonUtils.dismissLoading();
                Logger.error("loadUserData onError  msg: " + e.getMessage());
                // A transport exception is shown with its message through showError.
                showError(e.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                UserBean bean = UserSession.getUser();
                // Updates only the nickname in the cached user instead of reloading the user from
                // the server.
                bean.setNickName(nickName);
                UserSession.saveUser(bean);
                CustomToastUtils.showAppToast(getString(R.string.me_set_success));
                CommonUtils.dismissLoading();
                // Completes login the same way loadUserInfo does: LoginEvent, push setting, token
                // report, closing the login pages and notifying the router listener.
                EventBus.getDefault().post(new LoginEvent());
                UserApi.getInstance().setPushSettingByType(LoginCommonActivity.this.context, "PUSH");
                MainApi.getInstance().reportFcmToken(LoginCommonActivity.this.context, "login");
                UserSession.saveBoolean("login_is_wechat_regist", false);
                ActivityStack.getInstance().finishActivity(LoginCommonActivity.class);
                ActivityStack.getInstance().finishActivity(LoginCommonActivity.class);
                ActivityStack.getInstance().finishActivity(LoginCodeActivity.class);
                ActivityStack.getInstance().finishActivity(LoginOldUserActivity.class);
                ActivityStack.getInstance().finishActivity(LoginAccountActivity.class);
                ActivityStack.getInstance().finishActivity(LoginGuideActivity.class);
                overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
                if (loginSuccessListener != null) {
                    loginSuccessListener.onLoginSuccess();
                }
            }
        });
    }

    /**
     * 登录成功后，获取用户信息
     */
    private void loadUserInfo() {

        // Uses the Authorization header built from the token stored by loginByPassword or an
        // earlier login.
        helper.getHeaders().put("Authorization", UserSession.getAuthorization());
        helper.setUrl(ApiUrls.USER_INFO)
                .get((HttpParams) null, new TaskListener() {
                    @Override
                    public void onTaskError(TaskError nError) {
                        // On failure the dialog is dismissed and the error logged; the page stays
                        // open and the user can act again.
                        DialogManagerImpl.dismissCurrent();
                        Logger.debug("info", "Error: " + nError.getMsg());
                    }

                    @Override
                    public void onMessage(String nFrom, String nContent) {

                        DialogManagerImpl.dismissCurrent();

                        Logger.debug("info", "Content: " + nContent);
                        UserBean bean = JsonUtils.fromJson(nContent, UserBean.class);
                        //保存用户信息
                        if (bean != null) {
                            // A response that does not parse into a UserBean is not saved, but the
                            // flow below still completes.
                            saveUser(bean);

                            BranchEventTracker.trackLogin(context, bean);

                        }
                        // Only a brand-new user who just created a password goes on to the
                        // nickname page. Every other caller, including back and skip on 10006 and
                        // 10017, finishes login here.
                        if (pageType == 10003 && isNewUser) {
                            // Overwrites the shared pageType with 10006 before the new nickname
                            // page reads it in initViews.
                            startSetNickname(LoginCommonActivity.this, isNewUser);
                            ActivityStack.getInstance().finishActivity(LoginCommonActivity.class);
                        } else {
                            EventBus.getDefault().post(new LoginEvent());
                            //推送设置
                            UserApi.getInstance().setPushSettingByType(LoginCommonActivity.this.context, "PUSH");
                            //上报登录
                            MainApi.getInstance().reportFcmToken(LoginCommonActivity.this.context, "login");

                            UserSession.saveBoolean("login_is_wechat_regist", false);
                            CustomToastUtils.showAppToast(getString(R.string.me_login_success));
                            ActivityStack.getInstance().finishActivity(LoginCommonActivity.class);
                            ActivityStack.getInstance().finishActivity(LoginCodeActivity.class);
                            ActivityStack.getInstance().finishActivity(LoginAccountActivity.class);
                            ActivityStack.getInstance().finishActivity(LoginOldUserActivity.class);
                            ActivityStack.getInstance().finishActivity(LoginGuideActivity.class);
                            ActivityStack.getInstance().finishActivity(LoginCommonActivity.class);
                            overridePendingTransition(R.anim.tran_pre_enter, R.anim.tran_pre_exit);
                            if (loginSuccessListener != null) {
                                loginSuccessListener.onLoginSuccess();
                            }
                        }

                    }
                });
    }

    /**
     * 保存用户信息
     *
     * @param bean
     */
    private void saveUser(UserBean bean) {

        UserSession.saveUser(bean);

    }


    /**
     * 验证码发送成功，跳转验证码页面
     */
    private void openCodePage(String account) {
        // Maps each page type to its LoginCodeActivity starter; 10004 and any type not listed fall
        // to the forgot-password phone starter. Phone routes pass areaCode, and the two
        // new-password routes pass inputAccount and newPassword instead of account.
        if (pageType == 10005) {//邮箱找回密码
            LoginCodeActivity.startEmailResetCode(this, account);
        } else if (pageType == 10008) {//绑定手机
            LoginCodeActivity.startBindNewPhoneCode(this, account, areaCode);
        } else if (pageType == 10012) {//修改手机号，验证原手机
            LoginCodeActivity.startPhoneBindCode(this, account, areaCode);
        } else if (pageType == 10014) {//绑定新手机号
            LoginCodeActivity.startUpdatePhoneWithArea(this, account, areaCode);
        } else if (pageType == 10009) {//绑定邮箱
            LoginCodeActivity.startBindPhoneCode(this, account);
        } else if (pageType == 10018) {//绑定邮箱
            LoginCodeActivity.startBindEmailCode(this, account);
        } else if (pageType == 10013) {//修改安全邮箱，验证原邮箱
            LoginCodeActivity.startEmailBindCode(this, account);
        } else if (pageType == 10015) {//绑定新安全邮箱
            LoginCodeActivity.startUpdatePhoneCode(this, account);
        } else if (pageType == 10010) {//输入新密码，手机验证
            LoginCodeActivity.startResetPasswordCode(this, inputAccount, areaCode, newPassword);
        } else if (pageType == 10011) {//输入新密码，邮箱验证
            LoginCodeActivity.startSetPasswordCode(this, inputAccount, newPassword);
        } else if (pageType == 10016) {//手机验证码登录
            LoginCodeActivity.startPhoneLoginCode(this, account, areaCode);
        } else {//手机忘记密码
            LoginCodeActivity.startResetPhoneCode(this, account, areaCode);
        }
    }


    @Override
    public void onAreaSelected(AreaModel nAreaModel) {
        if (nAreaModel != null) {
            // The picked code is stored with a plus prefix, e.g. 44 becomes "+44", in the shared
            // static, so later checks and requests use it.
            areaCode = "+" + nAreaModel.getAreaCode();

            if (!TextUtils.isEmpty(areaCode)) {
                String phone = etPassword.getText().toString().trim();

                // +86 restores the 13-character limit and regroups the digits through
                // CommonUtils.formatBankCard. Other codes drop the spaces and remove all filters
                // so that longer numbers fit.
                if ("+86".equals(areaCode)) {
                    etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
                    if (!TextUtils.isEmpty(phone)) {
                        etPassword.setText(CommonUtils.formatBankCard(phone));
                        etPassword.setSelection(CommonUtils.formatBankCard(phone).length());
                    }
                } else {
                    if (!TextUtils.isEmpty(phone)) {
                        phone = phone.replace(" ", "");
                        etPassword.setText(phone);
                        etPassword.setSelection(phone.length());
                    }
                    etPassword.setFilters(new InputFilter[]{});
                }
                tvAreaCode.setText(areaCode + " - ");
            }

            //获取国家
            String nation = nAreaModel.getAreaNameEN();
            // The English area name is saved as the nation code and used to load the flag icon; an
            // empty name leaves both as they were.
            if (!TextUtils.isEmpty(nation)) {
                UserSession.setNationCode(nation);
                CommonUtils.loadNationIcon(this, ivAreaCode, nation);
            }
            // Focus returns to the number field so the user can continue typing with the new area
            // code.
            CommonUtils.showKeyboardDelayed(this.context, etPassword);
        }
    }

}
