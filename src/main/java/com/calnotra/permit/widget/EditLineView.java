/*
 * A password entry row that inflates its own edit text and underline and styles them from XML
 * attributes of the TxtEditImgLineView styleable. It returns the trimmed entry as an MD5 digest.
 * setViewStatus switches the text and underline between an error red and the normal colors.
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
import cn.torsavio.volclib.util.Md5Util;

/**
 * 输入密码view
 */

public class EditLineView extends RelativeLayout implements View.OnClickListener {
    private MyEditTextView etLoginPwd;
    private View vPwdLine;

    public EditLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.permit_m_edit_line, this, true);
        etLoginPwd = findViewById(R.id.etLoginPwd);
        vPwdLine = findViewById(R.id.vPwdLine);
        // Uses the same styleable as the code entry row, so both rows accept the same size, hint,
        // hint color and inputType attributes.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.TxtEditImgLineView);
        if (attributes != null) {
            // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            float mTvLeftTxtSize = attributes.getDimension(R.styleable.TxtEditImgLineView_permit_m_ed_txt_size, this.getResources().getDimension(R.dimen.size_dp_18));
            etLoginPwd.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvLeftTxtSize);

            String hint = attributes.getString(R.styleable.TxtEditImgLineView_permit_m_ed_hint);
            if (!TextUtils.isEmpty(hint)) {
                // The hint goes through setMyHint, which gives it a fixed 14dip size independent
                // of the text size above. If the attribute is missing or empty, the layout's own
                // hint is kept.
                etLoginPwd.setMyHint(hint);
            }
            int mHintColor = attributes.getColor(R.styleable.TxtEditImgLineView_permit_m_ed_hint_color, this.getResources().getColor(R.color.permit_m_pwd_grade_color_d));

            etLoginPwd.setHintTextColor(mHintColor);
            // The default of 1 is InputType.TYPE_CLASS_TEXT. The row therefore shows plain,
            // unmasked text unless inputType is given in XML.
            int inputType = attributes.getInt(R.styleable.TxtEditImgLineView_android_inputType, 1);

            etLoginPwd.setInputType(inputType);
            // Recycled only after the last attribute read, since the TypedArray may not be used
            // afterwards.
            attributes.recycle();
        }

    }


    public MyEditTextView getEtLoginPwd() {
        return etLoginPwd;
    }

    public String getPwdMd5Str() {
        // Leading and trailing spaces are never hashed. Empty or all-space input returns "" rather
        // than the digest of an empty string.
        String trim = etLoginPwd.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) return "";
        return Md5Util.md5(trim);
    }

    public View getvPwdLine() {
        return vPwdLine;
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isClickAllowed()) return;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }


    /**
     * @param status 1 正常  2 错误
     */
    public void setViewStatus(int status) {
        // Only 2 shows the error colors. Every other value, including 0 and 1, restores the normal
        // text and underline colors.
        if (status == 2) {
            etLoginPwd.setTextColor(getResources().getColor(R.color.red_E73D4D));
            vPwdLine.setBackgroundColor(getResources().getColor(R.color.red_E73D4D));
        } else {
            etLoginPwd.setTextColor(getResources().getColor(R.color.permit_m_login_txt));
            vPwdLine.setBackgroundColor(getResources().getColor(R.color.gray_9FA4A8));
        }
    }

}
