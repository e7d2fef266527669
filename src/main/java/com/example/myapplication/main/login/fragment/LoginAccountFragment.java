/*
 * Drives an account entry screen that shows either a phone form or an email form, chosen by the
 * integer passed to newInstance. initView binds every view field, initData routes every tap to
 * onClick, and afterViewCreated calls initAccountType to pick the visible form and attach the
 * shared text watcher. All three depend on the binding done in initView. Taps on the submit
 * buttons go to submitPhone or submitEmail, which validate the input and agreement checkboxes and
 * then either open another screen directly or call sendVerifyCode, whose success callback opens
 * the code-entry screen. The area code returned through onActivityResult is shared by validation,
 * the request body and every launched screen.
 */
package com.example.myapplication.main.login.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.config.EnvConfig;
import com.calnotra.commonlib.net.okgo.TaskError;
import com.calnotra.commonlib.net.okgo.TaskListener;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.DeviceUuidFactory;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.ToastUtils;
import com.calnotra.permit.WebviewActivity;
import com.calnotra.permit.base.BaseFragment;
import com.calnotra.permit.api.PassportRequest;
import com.example.myapplication.main.login.activity.AccountCodeActivity;
import com.example.myapplication.main.login.activity.LoginAccountActivity;
import com.example.myapplication.main.login.activity.SelectAreaCodeActivity;
import com.example.myapplication.main.login.activity.SetPasswordActivity;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

import org.json.JSONObject;

/**
 * The account type is fixed for the fragment's life, and most branches compare accountType against
 * literal integers. A new type has to be handled in initAccountType's switch and also in the
 * comparisons in submitPhone, sendVerifyCode and both text watcher callbacks.
 */
public class LoginAccountFragment extends BaseFragment implements View.OnClickListener {

    // 手机号框布局
    private LinearLayout phoneRegistLayout;
    // 手机号输入框
    private EditText phoneEdit;
    // 手机号注册下一步按钮
    private TextView phoneTextView;
    // 手机号清理按钮
    private ImageView phoneCleanIcon;
    // 手机号错误提示文本
    private TextView phoneErrorText;
    // 手机号输入框布局
    private RelativeLayout phoneBgLayout;
    // 区号
    private TextView areaCodeText;

    // 邮箱框布局
    private LinearLayout emailRegistLayout;
    // 邮箱框输入框
    private EditText emailEdit;
    // 邮箱注册下一步按钮
    private TextView emailTextView;
    // 邮箱清理按钮
    private ImageView emailCleanIcon;
    // 邮箱错误提示文本
    private TextView emailErrorText;
    // 邮箱框布局
    private RelativeLayout emailBgLayout;

    // 协议
    private CheckBox agreementCheck;
    // 协议
    private TextView privateLink;
    private TextView userLink;

    // 底部提示
    private RelativeLayout bottomHintLayout;
    // 登录
    private TextView loginText;

    // 账号类型
    private int accountType = -1;
    // 区号
    private String areaCode = "+86";
    // 是否需要协议
    private boolean agreementRequired = false;
    // 是否特殊类型
    private boolean isSpecialType = false;

    // 登录页协议
    private LinearLayout loginAgreementLayout;
    // 登录页协议
    private CheckBox loginAgreementCheck;
    /**
     * Links inside the login agreement row; onClick treats them exactly like privateLink and
     * userLink.
     */
    private TextView loginPrivateLink;
    private TextView loginUserLink;


    /**
     * Receives the picked area code under the "result_area_code" extra; only an OK result with
     * request code 10001 and non-null data is handled.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10001 && data != null) {
                areaCode = data.getStringExtra("result_area_code");
                // An empty result changes only the areaCode field and leaves the label as it was.
                // A non-empty code updates the label and restores the normal phone styling,
                // because a new code can change the outcome of submitPhone's length check, which
                // applies only to "+86".
                if (!TextUtils.isEmpty(areaCode)) {
                    areaCodeText.setText(areaCode);
                    phoneErrorText.setVisibility(View.INVISIBLE);
                    phoneTextView.setBackgroundResource(R.drawable.shape_corner_4255ff_8);
                    phoneBgLayout.setBackgroundResource(R.drawable.shape_corner_stroke_4255ff_8);
                }
            }
        }
    }

    /**
     * Stores the type under the "type" key that initAccountType reads back; keeping it in the
     * arguments bundle lets it survive fragment recreation.
     */
    public static LoginAccountFragment newInstance(int accountType) {

        Bundle args = new Bundle();
        args.putInt("type", accountType);
        LoginAccountFragment fragment = new LoginAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(View rootView) {
        // Each clickable view gets a listener built around this fragment, so every tap arrives in
        // onClick and is told apart by view id.
        emailCleanIcon.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        phoneCleanIcon.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        phoneTextView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        emailTextView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        privateLink.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        userLink.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        areaCodeText.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        loginText.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        loginPrivateLink.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        loginUserLink.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    }

    @Override
    protected void afterViewCreated(View rootView) {
        initAccountType();
        // setFlags replaces all of the paint's flags with the underline flag alone, which is why
        // antialiasing is switched back on in the lines below.
        privateLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        userLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        loginPrivateLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        loginUserLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        privateLink.getPaint().setAntiAlias(true); //抗锯齿
        userLink.getPaint().setAntiAlias(true); //抗锯齿
        loginPrivateLink.getPaint().setAntiAlias(true); //抗锯齿
        loginUserLink.getPaint().setAntiAlias(true); //抗锯齿
    }

    @Override
    public void onClick(View v) {
        // The two clear buttons empty their field, hide the clear icon and error text, and reset
        // the border to the neutral grey.
        int view = v.getId();
        if (view == R.id.iv_account_phone_clean) {
            // When the text watcher is attached to this field, clearing it also runs
            // afterTextChanged, which applies the same empty-state styling.
            phoneEdit.setText("");
            phoneCleanIcon.setVisibility(View.GONE);
            phoneErrorText.setVisibility(View.INVISIBLE);
            phoneBgLayout.setBackgroundResource(R.drawable.shape_corner_stroke_d8dcdf_8);

        } else if (view == R.id.iv_account_email_clean) {
            emailEdit.setText("");
            emailCleanIcon.setVisibility(View.GONE);
            emailErrorText.setVisibility(View.INVISIBLE);
            emailBgLayout.setBackgroundResource(R.drawable.shape_corner_stroke_d8dcdf_8);

        } else if (view == R.id.tv_account_email) {
            submitEmail();

        } else if (view == R.id.tv_account_phone) {
            submitPhone();

        } else if (view == R.id.tv_account_private_link || view == R.id.tv_account_login_private_link) {
            WebviewActivity.start(getActivity(), "https://www.portal.example/h5/argeements/#/agreement/privacy", "隐私协议");

        } else if (view == R.id.tv_account_user_link || view == R.id.tv_account_login_user_link) {
            WebviewActivity.start(getActivity(), "https://www.portal.example/h5/argeements/#/agreement/termsofuse", "用户协议");

        } else if (view == R.id.tv_account_area_code) {
            SelectAreaCodeActivity.start(activity);

        } else if (view == R.id.tv_account_login) {
            LoginAccountActivity.startLoginAccount(activity);

        }
    }

    @Override
    public int getLayoutId() {
        // Every id looked up in the three bind methods must exist in this layout.
        return R.layout.fragment_login_account_old;
    }

    @Override
    public void initView(View rootView) {
        // All view fields are assigned here; initData and afterViewCreated dereference them, so
        // they must run after this method.
        bindEmailViews(rootView);
        bindPhoneViews(rootView);
        bindBottomViews(rootView);

    }

    private void bindEmailViews(View rootView) {
        emailRegistLayout = rootView.findViewById(R.id.layout_email_regist);
        emailEdit = rootView.findViewById(R.id.et_account_email);
        emailTextView = rootView.findViewById(R.id.tv_account_email);
        emailCleanIcon = rootView.findViewById(R.id.iv_account_email_clean);
        emailErrorText = rootView.findViewById(R.id.tv_account_email_error);
        emailBgLayout = rootView.findViewById(R.id.rl_account_email_bg);
    }

    private void bindPhoneViews(View rootView) {
        phoneRegistLayout = rootView.findViewById(R.id.layout_phone_regist);
        phoneEdit = rootView.findViewById(R.id.et_account_phone);
        phoneTextView = rootView.findViewById(R.id.tv_account_phone);
        phoneCleanIcon = rootView.findViewById(R.id.iv_account_phone_clean);
        phoneBgLayout = rootView.findViewById(R.id.rl_account_phone_bg);
        phoneErrorText = rootView.findViewById(R.id.tv_account_phone_error);
        areaCodeText = rootView.findViewById(R.id.tv_account_area_code);

        // The login agreement row is bound with the phone views but is also checked by submitEmail
        // whenever agreementRequired is set.
        loginAgreementLayout = rootView.findViewById(R.id.ll_account_login_agreement);
        loginAgreementCheck = rootView.findViewById(R.id.cb_account_login_agreement);
        loginPrivateLink = rootView.findViewById(R.id.tv_account_login_private_link);
        loginUserLink = rootView.findViewById(R.id.tv_account_login_user_link);
    }

    private void bindBottomViews(View rootView) {
        privateLink = rootView.findViewById(R.id.tv_account_private_link);
        userLink = rootView.findViewById(R.id.tv_account_user_link);
        bottomHintLayout = rootView.findViewById(R.id.rl_account_bottom_hint);
        loginText = rootView.findViewById(R.id.tv_account_login);
        // This bottom-area checkbox is consulted only by submitPhone, and only for type 10001.
        agreementCheck = rootView.findViewById(R.id.cb_account_agreement);
    }

    /**
     * Reads the type from the arguments and configures the form. Without arguments accountType
     * stays -1, which hits the default branch, so no visibility changes and no watcher is
     * attached.
     */
    private void initAccountType() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            accountType = bundle.getInt("type");
        }
        switch (accountType) {
            case 10001:
                emailRegistLayout.setVisibility(View.GONE);
                phoneRegistLayout.setVisibility(View.VISIBLE);
                phoneEdit.addTextChangedListener(textWatcher);
                break;
            case 10002:
                emailRegistLayout.setVisibility(View.VISIBLE);
                phoneRegistLayout.setVisibility(View.GONE);
                emailEdit.addTextChangedListener(textWatcher);
                break;
            // Types 10003 and 10010 only relabel the phone button and then fall through into the
            // shared phone setup, which also hides the bottom hint.
            case 10003:
            case 10010:
                phoneTextView.setText("下一步");
                // 继续按手机号页面处理
            case 10006:
            case 10007:
            case 10009:
                emailRegistLayout.setVisibility(View.GONE);
                phoneRegistLayout.setVisibility(View.VISIBLE);
                phoneEdit.addTextChangedListener(textWatcher);
                bottomHintLayout.setVisibility(View.GONE);
                break;
            case 10004:
            case 10005:
                emailRegistLayout.setVisibility(View.VISIBLE);
                phoneRegistLayout.setVisibility(View.GONE);
                emailEdit.addTextChangedListener(textWatcher);
                bottomHintLayout.setVisibility(View.GONE);
                break;
            // Type 10008 uses the phone form, leaves the bottom hint visible and sets
            // isSpecialType, which is only forwarded to the code-entry screen.
            case 10008:
                this.isSpecialType = true;
                emailRegistLayout.setVisibility(View.GONE);
                phoneRegistLayout.setVisibility(View.VISIBLE);
                phoneEdit.addTextChangedListener(textWatcher);
                break;
            default:
                break;
        }
        // Only 10003 and 10004 make the login agreement mandatory. Type 10010 shows the same row,
        // and submitPhone enforces it separately.
        agreementRequired = accountType == 10003 ||
                accountType == 10004;
        if (agreementRequired || accountType == 10010) {
            loginAgreementLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty input is ignored without feedback. An address that fails the email check turns the
     * border red and dims the button. Otherwise, once any required agreement is checked, a code is
     * requested with account type 1.
     */
    private void submitEmail() {
        String email = emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            return;
        }
        if (!CommonUtils.isEmail(email)) {
            emailErrorText.setVisibility(View.VISIBLE);
            emailBgLayout.setBackgroundResource(R.drawable.shape_corner_stroke_f01d5c_8);
            emailTextView.setBackgroundResource(R.drawable.shape_corner_334255ff_8);
            return;
        }
        if (agreementRequired && !loginAgreementCheck.isChecked()) {
            ToastUtils.show(getString(R.string.string_login_agreement));
            return;
        }
        sendVerifyCode(email, 1);
    }

    private void submitPhone() {
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        // Strips the spaces added by the text watcher, so "138 1234 5678" becomes the 11 digits
        // checked below.
        phone = phone.replace(" ", "");
        // The 11-digit rule applies only when the area code is "+86"; for other codes any
        // non-empty string of digits passes.
        if (!CommonUtils.isNumeric(phone) || (areaCode.equals("+86") && phone.length() != 11)) {
            phoneErrorText.setVisibility(View.VISIBLE);
            phoneBgLayout.setBackgroundResource(R.drawable.shape_corner_stroke_f01d5c_8);
            phoneTextView.setBackgroundResource(R.drawable.shape_corner_334255ff_8);
            return;
        }
        // The agreement checks run before the early exits below. 10010 and the agreement-required
        // types are gated by the login agreement box, and 10001 by the bottom checkbox.
        if ((agreementRequired || accountType == 10010) && !loginAgreementCheck.isChecked()) {
            ToastUtils.show(getString(R.string.string_login_agreement));
            return;
        }
        if (accountType == 10001 && !agreementCheck.isChecked()) {
            ToastUtils.show(getString(R.string.string_login_agreement));
            return;
        }
        // Type 10010 sends no code here and goes straight to the password screen with the area
        // code and stripped number.
        if (accountType == 10010) {
            SetPasswordActivity.start(activity, true, false, areaCode, phone, false, true);
            return;
        }
        // For 10003 and 10004 the code screen opens without a request from this fragment. The
        // arguments match sendVerifyCode's success call with type 0, except that the ninth flag is
        // true instead of false.
        if (agreementRequired) {
            AccountCodeActivity.launch(activity, phone, areaCode, agreementRequired, 0, accountType == 10007, isSpecialType, accountType == 10009, true, false);
            return;
        }
        // Remaining phone types, such as 10001, 10006 or 10008, request a code with account type
        // 0.
        sendVerifyCode(phone, 0);
    }

    /**
     * Shows a loading dialog, posts the area code, account, numeric account type (0 from
     * submitPhone, 1 from submitEmail) and a device id, then dismisses the dialog on either
     * outcome.
     */
    private void sendVerifyCode(final String account, final int type) {

        DialogManagerImpl loadingDialog = DialogManagerImpl.getInstance(activity);
        loadingDialog.setMessage("发送中...");
        loadingDialog.show();

        JSONObject jsonObject = new JSONObject();
        // If building the body throws, the exception is only printed and the post still goes out
        // with whichever keys were already set.
        try {
            String deviceId = new DeviceUuidFactory(activity).getDeviceUuid().toString();
            // The area code is sent for email accounts too.
            jsonObject.put("areaCode", areaCode);
            jsonObject.put("account", account);
            jsonObject.put("accountType", type);
            jsonObject.put("deviceId", deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PassportRequest requestTools = new PassportRequest(activity);
        requestTools.setUrl(EnvConfig.local("https://www.portal.example/api/passport/Passport/SendCAPTCHA"));
        requestTools.post(jsonObject, new TaskListener() {
            @Override
            public void onMessage(String n, String data) {
                DialogManagerImpl.dismissDialog();
                AccountCodeActivity.launch(activity, account, areaCode, agreementRequired, type, accountType == 10007, isSpecialType, accountType == 10009, false, false);
            }

            @Override
            public void onTaskError(TaskError error) {
                DialogManagerImpl.dismissDialog();
                // Only an error whose message code is "10002" is shown to the user; every error is
                // logged.
                if (error.getMsgCode().equals("10002")) {
                    ToastUtils.show(error.getMsg());
                }
                Logger.log("info", "Error: " + error.getMsg());
            }
        });
    }

    /**
     * One watcher instance is attached by initAccountType to whichever field is shown. Its
     * reformatting always writes into phoneEdit, so it is skipped for the email types.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 手机号按 3-4-4 插入空格
            if (accountType != 10002 &&
                    accountType != 10004 &&
                    accountType != 10005 &&
                    s != null && s.length() != 0) {
                StringBuilder stringBuilder = new StringBuilder();
                int i =0;
                for (; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        stringBuilder.append(s.charAt(i));
                        if ((stringBuilder.length() == 4 || stringBuilder.length() == 9)
                                && stringBuilder.charAt(stringBuilder.length() - 1) != ' ') {
                            // The watcher runs on both fields, but phone spacing is skipped for
                            // 10002, 10004 and 10005. Example: "13812345678" becomes "138 1234 5678". A
                            // space survives only at index 3 or 8, and any other space is dropped.
                            // When the builder reaches length 4 or 9 with a digit last, a space is
                            // inserted before that digit.
                            stringBuilder.insert(stringBuilder.length() - 1, ' ');
                        }
                    }
                }
                // Rewrites only when the formatted text differs. setText calls this watcher again,
                // and that second pass produces an identical string and stops, so formatting does
                // not recurse without end.
                if (!stringBuilder.toString().equals(s.toString())) {
                    // Places the cursor after the edited character and adjusts it around a space.
                    // Example: typing a fourth digit into "138" gives start 3 and before 0; the
                    // builder holds "138 4" with a space at 3, so the cursor moves to 5, after the
                    // new digit. Deleting onto a space, or a one-character delete elsewhere, moves
                    // it back one.
                    int startIndex = start + 1;
                    if (start < stringBuilder.length() && stringBuilder.charAt(start) == ' ') {
                        if (before == 0) {
                            startIndex++;
                        } else {
                            startIndex--;
                        }
                    } else if (before == 1) {
                        startIndex--;
                    }
                    phoneEdit.setText(stringBuilder.toString());
                    // Math.min keeps the cursor inside the new text when characters were dropped.
                    phoneEdit.setSelection(Math.min(startIndex, stringBuilder.length()));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text picks the dimmed button, grey border and hidden clear icon; any text
            // picks the active styles. Either way the error text is hidden, so an earlier
            // validation error clears as soon as the user edits.
            int textBgRes = R.drawable.shape_corner_4255ff_8;
            int bgRes = R.drawable.shape_corner_stroke_4255ff_8;
            int vis = View.VISIBLE;
            if (TextUtils.isEmpty(s.toString())) {
                textBgRes = R.drawable.shape_corner_334255ff_8;
                bgRes = R.drawable.shape_corner_stroke_d8dcdf_8;
                vis = View.GONE;
            }
            // Email views are updated only for 10002, 10004 and 10005; every other type updates the phone
            // views.
            if (accountType == 10002 ||
                    accountType == 10004 ||
                    accountType == 10005) {
                emailTextView.setBackgroundResource(textBgRes);
                emailCleanIcon.setVisibility(vis);
                emailErrorText.setVisibility(View.INVISIBLE);
                emailBgLayout.setBackgroundResource(bgRes);
            } else {
                phoneTextView.setBackgroundResource(textBgRes);
                phoneCleanIcon.setVisibility(vis);
                phoneErrorText.setVisibility(View.INVISIBLE);
                phoneBgLayout.setBackgroundResource(bgRes);
            }
        }
    };
}
