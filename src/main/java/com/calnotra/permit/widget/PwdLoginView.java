/*
 * Password login panel that looks up a phone row, a password row, a login button and two text
 * links in its inflated layout. Taps on the button, the links and the phone row's left label pass
 * a click debounce and then reach one listener as view ids. Text watchers keep the login button
 * enabled only while both fields have content, and they clear the password error whenever the
 * password changes. Listeners are attached in onFinishInflate, so they exist only when this view
 * is itself inflated from XML.
 */
package com.calnotra.permit.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.ResourceUtils;
import com.calnotra.permit.R;

/**
 * 使用密码登录View
 */
public class PwdLoginView extends RelativeLayout implements View.OnClickListener {

    private TxtEditImgLineView phoneLine;
    private TextView pwdMsgView;
    private EditLineView pwdLine;
    private Button loginButton;
    private TextView forgetPwdView, registerView;

    private OnLoginClickListener clickListener;

    public PwdLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //把布局加载进View中
        LayoutInflater.from(context).inflate(R.layout.permit_m_user_pwd_login, this, true);

        phoneLine =  findViewById(R.id.teliPhonePwdLogin);
        pwdMsgView = findViewById(R.id.tvPwdLoginMsg);
        forgetPwdView = findViewById(R.id.tvForgetPwd);
        registerView = findViewById(R.id.tvUserRegister);
        pwdLine = findViewById(R.id.ePwd);
        loginButton = findViewById(R.id.btnLoginSubmit);
    }

    private void updateLoginButton() {
        // The phone value has its spaces removed, so a field holding only formatting spaces counts
        // as empty.
        if (getPhoneLoinTxt().length() > 0 && getLoginPwdTxt().length() > 0) {
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);

        }
    }

    public String getLoginPwdTxt() {
        return pwdLine.getPwdMd5Str();
    }

    public OnLoginClickListener getMyOnClickListener() {
        return clickListener;
    }

    public String getPhoneLoinTxt() {
        // Digits without the spacing that PhoneEditTextView inserts.
        return phoneLine.getEtContentTxt();
    }

    public String getPhoneTypeLoginTxt(){
        // Trimmed text of the phone row's left label.
        return phoneLine.getTvLeft().getText().toString().trim();
    }

    public TxtEditImgLineView getTeliPhonePwdLogin() {
        return phoneLine;
    }


    @Override
    public void onClick(View v) {
        //过滤连续多次点击事件
        if (!AppUtils.isClickAllowed()) {
            return;
        }

        if (clickListener != null) {
            // The id tells the receiver which of the four registered controls was tapped.
            clickListener.onViewClick(v.getId());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        phoneLine.getTvLeft().setOnClickListener(this);
        loginButton.setOnClickListener(this);
        forgetPwdView.setOnClickListener(this);
        registerView.setOnClickListener(this);
        // Each watcher is tagged with its edit text's id so that the shared class can tell the
        // password field from the phone field.
        phoneLine.getEtContent().addTextChangedListener(new PwdTextWatcher(phoneLine.getEtContent().getId()));
        pwdLine.getEtLoginPwd().addTextChangedListener(new PwdTextWatcher(pwdLine.getEtLoginPwd().getId()));
    }

    public void setLoginPwdMsg(String vaildMsg) {
        // The watcher passes null here to reset the row.
        if (ResourceUtils.isNotEmpty(vaildMsg)) {
            // Status 2 puts the password row in its error state, and 1 restores it to normal.
            pwdLine.setViewStatus(2);
            pwdMsgView.setVisibility(View.VISIBLE);
            pwdMsgView.setText(vaildMsg);
        } else {
            pwdLine.setViewStatus(1);
            // GONE removes the message's space from the layout, so the views around it shift when
            // it shows.
            pwdMsgView.setVisibility(View.GONE);
            pwdMsgView.setText("");
        }
    }

    public void setMyOnClickListener(OnLoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Showing the panel moves focus to the phone field.
        if (visibility == VISIBLE) {
            phoneLine.getEtContent().setFocusable(true);
            phoneLine.getEtContent().setFocusableInTouchMode(true);
            phoneLine.getEtContent().requestFocus();
            phoneLine.getEtContent().findFocus();
        }
    }

    /**
     * 点击事件监听
     */
    public interface OnLoginClickListener {
        void onViewClick(int resId);
    }

    /**
     * 输入框文本监听
     */
    private class PwdTextWatcher implements TextWatcher {
        int viewId;

        public PwdTextWatcher(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only password edits clear the error; phone edits just re-check the button.
            if (viewId == pwdLine.getEtLoginPwd().getId()) {
                    setLoginPwdMsg(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs for both fields, so a change in either one re-checks the button.
            updateLoginButton();
        }
    }
}
