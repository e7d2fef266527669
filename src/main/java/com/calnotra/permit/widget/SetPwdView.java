/*
 * Set-password panel with a password row, a repeat row, an error line and a submit button. A
 * submit tap passes a click debounce, and then the two entries must be equal and match the pattern
 * before the listener hears of it. A failed check shows a message and marks the repeat row red.
 * Watchers on both fields clear the message on any edit and keep submit enabled only while both
 * fields are non-empty.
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
import cn.torsavio.volclib.util.Md5Util;
import com.calnotra.commonlib.util.ResourceUtils;
import com.calnotra.permit.R;

/**
 * 设置密码和重复密码
 */
public class SetPwdView extends RelativeLayout implements View.OnClickListener {


    private TextView errorMsgView;
    private EditLineView pwdLine;
    private EditLineView pwdAgainLine;
    private Button submitButton;

    private OnSetPwdClickListener clickListener;

    public SetPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //把布局加载进View中
        LayoutInflater.from(context).inflate(R.layout.permit_m_user_set_pwd, this, true);

        errorMsgView = findViewById(R.id.tvSetPwdErrorMsg);
        pwdLine = findViewById(R.id.elSetPwd);
        pwdAgainLine = findViewById(R.id.elSetPwdAgain);
        submitButton = findViewById(R.id.btnSetPwdSubmit);
    }

    private void updateSubmitButton() {
        if (getEtPwdTxt().length() > 0 && getEtPwdAgainTxt().length() > 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    public String getEtPwdAgainTxt() {
        // Trimmed, so leading and trailing spaces never count as part of the password.
        return pwdAgainLine.getEtLoginPwd().getText().toString().trim();
    }

    public String getEtPwdTxt() {
        return pwdLine.getEtLoginPwd().getText().toString().trim();
    }

    public String getMd5Pwd() {
        // Hashes the trimmed first entry with Md5Util.md5.
        return Md5Util.md5(getEtPwdTxt());
    }


    public OnSetPwdClickListener getMyOnClickListener() {
        return clickListener;
    }


    @Override
    public void onClick(View v) {
        //过滤连续多次点击事件
        if (!AppUtils.isClickAllowed()) {
            return;
        }

        // The id check limits validation to the submit button, which is the only control this view
        // registers.
        if (v.getId() == R.id.btnSetPwdSubmit) {
            //判断两次输入的密码是否一致
            if (!getEtPwdTxt().equals(getEtPwdAgainTxt())) {
                setViewStatus(getResources().getString(R.string.permit_m_user_set_pwd_error1));
                return;
            }
            //密码格式
            if (!ResourceUtils.matches("^(?![A-Z]+$)(?![a-z]+$)(?!\\d+$)(?![\\W_]+$)\\S{6,16}", getEtPwdTxt())) {
                setViewStatus(getResources().getString(R.string.permit_m_user_set_pwd_true));
                return;
            }

            errorMsgView.setVisibility(View.INVISIBLE);
            setViewStatus(null);
        }

        if (clickListener != null) {
            // For submit this is reached only after both checks pass.
            clickListener.onViewClick(v.getId());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        submitButton.setOnClickListener(this);
        //TextWatcher
        pwdLine.getEtLoginPwd().addTextChangedListener(new SetPwdTextWatcher(pwdLine.getId()));
        pwdAgainLine.getEtLoginPwd().addTextChangedListener(new SetPwdTextWatcher(pwdAgainLine.getId()));
    }


    public void setMyOnClickListener(OnSetPwdClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    /**
     * 设置错误提示信息
     */
    public void setViewStatus(String errorMessage) {
        // Errors always mark the repeat row, whichever check failed.
        if (ResourceUtils.isNotEmpty(errorMessage)) {
            pwdAgainLine.setViewStatus(2);
            errorMsgView.setVisibility(View.VISIBLE);
            errorMsgView.setText(errorMessage);
        } else {
            pwdAgainLine.setViewStatus(1);
            // INVISIBLE keeps the message's space, so the layout does not shift when it appears.
            errorMsgView.setVisibility(View.INVISIBLE);
            errorMsgView.setText("");
        }
    }


    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Showing the panel moves focus to the first password field.
        if (visibility == VISIBLE) {
            pwdLine.getEtLoginPwd().setFocusable(true);
            pwdLine.getEtLoginPwd().setFocusableInTouchMode(true);
            pwdLine.getEtLoginPwd().requestFocus();
            pwdLine.getEtLoginPwd().findFocus();
        }
    }

    /**
     * 点击事件监听
     */
    public interface OnSetPwdClickListener {
        void onViewClick(int resId);


    }

    /**
     * 密码输入框文本监听
     */
    private class SetPwdTextWatcher implements TextWatcher {
        int viewId;

        public SetPwdTextWatcher(int viewId) {
            this.viewId = viewId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit in either field clears the current error.
            setViewStatus(null);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-checks that both fields have content.
            updateSubmitButton();
        }
    }


}
