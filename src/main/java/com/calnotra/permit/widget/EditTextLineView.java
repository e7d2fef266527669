/*
 * A verification-code entry row. It inflates an edit text, a message line and an underline, and
 * takes its size, hint, hint color and input type from the same attributes as the password row.
 * setErrorMsg ties the message text to the red or normal state through setViewStatus, so callers
 * set both in one call. When inflated from XML, the code text is switched to the SemiBold face.
 */
package com.calnotra.permit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.calnotra.permit.R;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.ResourceUtils;

/**
 *  验证码输入框
 */

public class EditTextLineView extends RelativeLayout implements View.OnClickListener {

    private MyEditTextView etCode;
    private MyTextView tvCodeMsg;
    private View vCodeLine;

    public EditTextLineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.permit_m_edit_tv_line, this, true);

        etCode = findViewById(R.id.etCode);
        tvCodeMsg = findViewById(R.id.tvCodeMsg);
        vCodeLine = findViewById(R.id.vCodeLine);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TxtEditImgLineView);
        if (attributes != null) {
            // The value is in pixels, hence COMPLEX_UNIT_PX, and the default comes from the
            // size_dp_18 dimension.
            float mTvLeftTxtSize = attributes.getDimension(R.styleable.TxtEditImgLineView_permit_m_ed_txt_size, this.getResources().getDimension(R.dimen.size_dp_18));
            etCode.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvLeftTxtSize);

            String hint = attributes.getString(R.styleable.TxtEditImgLineView_permit_m_ed_hint);
            if (!TextUtils.isEmpty(hint)) {
                etCode.setMyHint(hint);
            }

            int mHintColor = attributes.getColor(R.styleable.TxtEditImgLineView_permit_m_ed_hint_color, this.getResources().getColor(R.color.permit_m_pwd_grade_color_d));

            etCode.setHintTextColor(mHintColor);
            // The default of 1 is InputType.TYPE_CLASS_TEXT, unless XML sets a numeric input type.
            int   inputType= attributes.getInt(R.styleable.TxtEditImgLineView_android_inputType,1);

            etCode.setInputType(inputType);
            attributes.recycle();
        }


    }

    public MyEditTextView getEtCode() {
        return etCode;
    }

    public String getEtCodeTxt() {
        // Trimmed, so " 1234 " is returned as "1234".
        return etCode.getText().toString().trim();
    }

    public MyTextView getTvCodeMsg() {
        return tvCodeMsg;
    }

    public View getvLine() {
        return vCodeLine;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isClickAllowed()) return;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Code 2 selects SemiBold in MyEditTextView.setMyTypeFace. etCode is already set by the
        // constructor, which runs before this callback.
        etCode.setMyTypeFace(2);
    }



    public void setErrorMsg(String errorMsg) {
        // Text per ResourceUtils.hasText turns the row red and shows the message. Null or empty
        // restores normal colors and blanks the message line.
        if (ResourceUtils.hasText(errorMsg)) {
            setViewStatus(2);
            tvCodeMsg.setText(errorMsg);
        } else {
            setViewStatus(1);
            tvCodeMsg.setText("");
        }
    }

    /**
     * @param status 1 正常  2 错误
     */
    public void setViewStatus(int status) {
        // The error state colors the code, its message and the underline alike. Any status other
        // than 2 restores all three.
        if (status == 2) {
            etCode.setTextColor(getResources().getColor(R.color.red_E73D4D));

            tvCodeMsg.setTextColor(getResources().getColor(R.color.red_E73D4D));
            vCodeLine.setBackgroundColor(getResources().getColor(R.color.red_E73D4D));
        } else {
            etCode.setTextColor(getResources().getColor(R.color.permit_m_login_txt));

            tvCodeMsg.setTextColor(getResources().getColor(R.color.permit_m_login_txt));
            vCodeLine.setBackgroundColor(getResources().getColor(R.color.gray_9FA4A8));
        }
    }

}
