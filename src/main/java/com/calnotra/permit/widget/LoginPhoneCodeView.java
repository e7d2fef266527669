/*
 * Phone-login step view that shows either a phone number row or a code row, and forwards clicks
 * and a completed code to an OnLoginCodeListener. onFinishInflate wires the phone row's left label
 * and the send-code button to onClick and adds two text watchers. A code of exactly four
 * characters fires onCodeEntered, and any other length clears the error state. Editing the phone
 * refreshes its row and hides the shared error line tvBackError. setViewState switches between the
 * two steps and moves focus. The three error setters share tvBackError, so the latest call decides
 * what it shows.
 */
package com.calnotra.permit.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotra.permit.R;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.ResourceUtils;

/**
 * 手机号登录获取验证码布局
 */

public class LoginPhoneCodeView extends RelativeLayout implements View.OnClickListener {

    private TxtEditImgLineView teliPhone;
    private EditTextLineView etlCode;

    private SendCodeView scvCode;
    private TextView tvBackError;

    private OnLoginCodeListener myOnClickListener;

    public LoginPhoneCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated with attachToRoot true, so the child lookups below search this view's own
        // children.
        LayoutInflater.from(context).inflate(R.layout.permit_m_user_login_code, this, true);
        teliPhone = findViewById(R.id.teliPhone);
        etlCode = findViewById(R.id.etlCode);
        scvCode = findViewById(R.id.scvCode);
        tvBackError = findViewById(R.id.tvBackError);

    }

    public String getEtCodeTxt() {
        return etlCode.getEtCodeTxt();
    }

    public String getEtPhoneTxt() {
        return teliPhone.getEtContentTxt();
    }

    public EditTextLineView getEtlCode() {
        return etlCode;
    }

    public OnLoginCodeListener getMyOnClickListener() {
        return myOnClickListener;
    }

    public SendCodeView getScvCode() {
        return scvCode;
    }

    public TxtEditImgLineView getTeliPhone() {
        return teliPhone;
    }

    public String getTvPhoneTypeTxt() {

        return teliPhone.getTvLeftTxt();
    }

    /**
     * 号码左侧文字及获取验证码的点击，回调被点击view的id
     */
    @Override
    public void onClick(View v) {
        // Clicks refused by the shared throttle are not forwarded.
        if (!AppUtils.isClickAllowed()) return;
        if (myOnClickListener != null) {
            // The listener gets the clicked view's id, which is how it tells the phone row's left
            // label from the get-code button.
            myOnClickListener.onViewClicked(v.getId());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Listeners are attached here rather than in the constructor, so they are only set when
        // this view is finished inflating from XML.
        teliPhone.getTvLeft().setOnClickListener(this);

        scvCode.getTvGetCode().setOnClickListener(this);


        etlCode.getEtCode().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing the fourth digit gives length 4, and onCodeEntered("1234")
                // fires. Deleting back to three characters clears both errors. A fifth character
                // also counts as not four, so it clears errors and fires nothing.
                if (s.length() == 4) {
                    if (myOnClickListener != null) {
                        myOnClickListener.onCodeEntered(s.toString());
                    }
                } else {
                    setBackErrorMsg(null);
                    // setCodeError(null) also resets the code row's message to "已发送至" plus the
                    // current phone text.
                    setCodeError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        teliPhone.getEtContent().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any phone edit hides a previously shown error line, whichever setter showed it.
                teliPhone.refreshState();
                tvBackError.setVisibility(GONE);
                tvBackError.setText("");

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Puts a server-side message in the shared error line and marks the code row red. Null or
     * empty restores the code row and hides the line. The code row's own message is left as it is.
     */
    public void setBackErrorMsg(String backErrorMsg) {
        if (ResourceUtils.hasText(backErrorMsg)) {
            etlCode.setViewStatus(2);
            tvBackError.setVisibility(VISIBLE);
            tvBackError.setText(backErrorMsg);
        } else {
            etlCode.setViewStatus(1);
            tvBackError.setVisibility(GONE);
            tvBackError.setText("");
        }

    }

    public void setCodeError(String errorStr) {
        // An error goes into the code row's message line. Clearing rewrites that line to "已发送至"
        // plus the phone text. Either way the shared error line is hidden.
        if (ResourceUtils.hasText(errorStr)) {
            etlCode.setErrorMsg(errorStr);
        } else {
            etlCode.setErrorMsg("");
            etlCode.getTvCodeMsg().setText("已发送至" + getEtPhoneTxt());
        }

        tvBackError.setVisibility(GONE);
        tvBackError.setText("");
    }

    public void setEditFocus(boolean isPhone) {
        if (isPhone) {
            // Focusable flags are set first because requestFocus has no effect on a view that
            // cannot take focus. The value returned by findFocus is discarded.
            teliPhone.getEtContent().setFocusable(true);
            teliPhone.getEtContent().setFocusableInTouchMode(true);
            teliPhone.getEtContent().requestFocus();
            teliPhone.getEtContent().findFocus();
        } else {
            etlCode.getEtCode().setFocusable(true);
            etlCode.getEtCode().setFocusableInTouchMode(true);
            etlCode.getEtCode().requestFocus();
            etlCode.getEtCode().findFocus();
        }

    }

    public void setMyOnClickListener(OnLoginCodeListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    /**
     * Works like setBackErrorMsg, but marks the phone row instead of the code row.
     */
    public void setPhoneError(String backErrorMsg) {
        if (ResourceUtils.hasText(backErrorMsg)) {
            teliPhone.setViewStatus(2);
            tvBackError.setVisibility(VISIBLE);
            tvBackError.setText(backErrorMsg);
        } else {
            teliPhone.setViewStatus(1);
            tvBackError.setVisibility(GONE);
            tvBackError.setText("");
        }

    }

    /**
     * @param viewState 1 输入手机号  2 输入验证码  其他 隐藏
     */
    public void setViewState(int viewState) {
        // Example: setViewState(2) hides the phone row, shows the code row with the sent-to
        // message and focuses the code. Any value other than 1 or 2 hides this whole view and
        // leaves the child visibilities unchanged.
        if (viewState == 1) {
            this.setVisibility(VISIBLE);
            teliPhone.setVisibility(VISIBLE);
            etlCode.setVisibility(GONE);
            setEditFocus(true);
        } else if (viewState == 2) {
            this.setVisibility(VISIBLE);
            teliPhone.setVisibility(GONE);
            etlCode.setVisibility(VISIBLE);
            // The phone text is read at the moment of switching, so the message shows the number
            // as entered in the phone row.
            etlCode.getTvCodeMsg().setText("已发送至" + getEtPhoneTxt());
            setEditFocus(false);
        } else {
            this.setVisibility(GONE);
        }

    }

    public interface OnLoginCodeListener {
        void onViewClicked(int id);

        void onCodeEntered(String code);
    }

}
