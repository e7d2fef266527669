/*
 * Code-entry field built from the permit_s_input_code layout: an input box, a send-code label and
 * a tip line. The constructor inflates the children and applies XML attributes for the box
 * background and hint. After inflation from XML, a focus listener switches the box border and
 * shows the tip when the field is left empty. Callers read and set the text, hint, tip and label
 * through the accessors.
 */
package com.calnotra.permit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calnotra.commonlib.util.Logger;

import com.calnotra.permit.R;

/**
 * 带有输入框样式的验证码输入框
 */
public class InputCodeEdit extends RelativeLayout {

    private RelativeLayout inputBgLayout;  // 输入框背景容器，用于设置边框样式
    private EditText editText;  // 输入框
    private TextView getCodeView;  // 发送验证码按钮
    private TextView tipsView;  // 提示信息

    /**
     * Only the AttributeSet constructor exists, which is the one layout inflation calls.
     */
    public InputCodeEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.permit_s_input_code, this, true);
        inputBgLayout = (RelativeLayout) findViewById(R.id.permit_s_input_bg);
        getCodeView = (TextView) findViewById(R.id.permit_s_get_code);
        editText = (EditText) findViewById(R.id.permit_s_edit);
        tipsView = (TextView) findViewById(R.id.permit_s_tv_msg);

        Logger.log("-------进入---->");
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CodeInputEdit);
        if (typedArray != null) {
            // Falls back to the c2cbcf border drawable when permit_s_bg_shape is not set.
            int inputBg = typedArray.getResourceId(R.styleable.CodeInputEdit_permit_s_bg_shape, R.drawable.permit_m_bg_edit_c2cbcf);
            inputBgLayout.setBackgroundResource(inputBg);

            String inputCode = typedArray.getString(R.styleable.CodeInputEdit_permit_s_code_hint);
            Logger.log("-------inputCode---->"+inputCode);
            // Without a permit_s_code_hint attribute, the hint from the inflated layout is kept.
            if (inputCode != null)
                editText.setHint(inputCode);

            getCodeView.setText(TextUtils.isEmpty(context.getResources().getString(R.string.permit_s_get_code)) ?
                    context.getResources().getString(R.string.permit_s_get_code) : context.getResources().getString(R.string.permit_s_get_code));
        }
        typedArray.recycle();
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children were found in the constructor, so the listener can be attached once
        // inflation from XML finishes.
        if (editText != null) {
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The focus border is set first. Losing focus with empty text then overrides
                    // it with the ed4540 error border and shows the tip; any other change hides
                    // the tip. Example: leaving a blank field keeps the error border and the
                    // visible tip.
                    inputBgLayout.setBackgroundResource(hasFocus ? R.drawable.permit_m_bg_edit_33acbd : R.drawable.permit_m_bg_edit_c2cbcf);
                    if (!hasFocus && TextUtils.isEmpty(editText.getText())) {
                        tipsView.setVisibility(VISIBLE);
                        inputBgLayout.setBackgroundResource(R.drawable.permit_m_bg_edit_ed4540);
                    } else {
                        tipsView.setVisibility(INVISIBLE);
                    }
                }
            });
        }
    }


    /**
     * Returns the send-code label itself so callers can attach click handling or change its text.
     */
    public TextView getCode() {
        return getCodeView;
    }

    public String getEditText() {
        return editText.getText().toString();
    }

    public void setEditHint(String inputCode) {
        editText.setHint(inputCode);
    }

    public void setTvTips(String tips) {
        tipsView.setText(tips);
    }

    public void setTvCode(String code) {
        getCodeView.setText(code);
    }

    public void setEditText(String code) {
        editText.setText(code);
    }
}
