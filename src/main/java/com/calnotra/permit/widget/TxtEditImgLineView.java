/*
 * Input row that combines a left label, a PhoneEditTextView, an optional clear button, a
 * right-hand error text and an underline, set up from XML attributes. Status 2 paints the label,
 * the input and the underline red, and any other status restores the normal colours. setErrContent
 * and refreshState switch between the error display and the normal one. The clear button empties
 * the input, which runs the input's own change handling and listener.
 */
package com.calnotra.permit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.permit.R;

/**
 * 输入框添加线和清除按钮
 */
public class TxtEditImgLineView extends RelativeLayout implements View.OnClickListener {
    private ImageView cleanImage;
    private RelativeLayout cleanLayout;
    private PhoneEditTextView editText;
    private MyTextView leftText;
    private MyTextView rightErrorText;
    private View lineView;


    public TxtEditImgLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.permit_m_tv_edit_img_line, this, true);
        cleanImage = (ImageView) findViewById(R.id.ivCleanEdit);
        cleanLayout = (RelativeLayout) findViewById(R.id.rlCleanEdit);
        editText = (PhoneEditTextView) findViewById(R.id.etContent);
        leftText = (MyTextView) findViewById(R.id.tvLeft);
        rightErrorText = (MyTextView) findViewById(R.id.tvRightError);
        lineView = findViewById(R.id.vLine);

        // Each attribute falls back to the default given in its call; the text size defaults to
        // the size_dp_18 dimension.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TxtEditImgLineView);
        if (ta != null) {
            //TxtEditImgLineView控件参数设置
            float txtSizeFloat = ta.getDimension(R.styleable.TxtEditImgLineView_permit_m_ed_txt_size, getResources().getDimension(R.dimen.size_dp_18));
            // getDimension already returns pixels, so the size is applied in px units.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSizeFloat);
            //hint文本
            String hintStr = ta.getString(R.styleable.TxtEditImgLineView_permit_m_ed_hint);
            if (!TextUtils.isEmpty(hintStr)) {
                // Goes through setMyHint, so hints from XML always render at 14dp.
                editText.setMyHint(hintStr);
            }
            //hint字体颜色
            int hintColor = ta.getColor(R.styleable.TxtEditImgLineView_permit_m_ed_hint_color, getResources().getColor(R.color.permit_m_pwd_grade_color_d));
            editText.setHintTextColor(hintColor);
            //InputType默认文本类型
            int inputType = ta.getInt(R.styleable.TxtEditImgLineView_android_inputType, InputType.TYPE_CLASS_TEXT);
            editText.setInputType(inputType);

            //图片是否显示
            boolean isImgVisible = ta.getBoolean(R.styleable.TxtEditImgLineView_permit_m_right_img_visible, false);
            // The clear button stays hidden unless permit_m_right_img_visible is true.
            cleanLayout.setVisibility(isImgVisible ? View.VISIBLE : GONE);

            //右边图片资源
            int imgSrc = ta.getResourceId(R.styleable.TxtEditImgLineView_permit_m_right_img_src, R.drawable.icon_edit_clean);
            // The image is applied only when the button is shown.
            if (isImgVisible) {
                cleanImage.setImageResource(imgSrc);
            }

            ta.recycle();
        }
    }


    public void refreshState() {
        setViewStatus(1);
        // Here the clear button follows the content, even when the XML attribute hid it.
        if (editText.getText().length() > 0) {
            cleanLayout.setVisibility(View.VISIBLE);
        } else {
            cleanLayout.setVisibility(View.GONE);
        }
        rightErrorText.setVisibility(View.GONE);
    }

    public PhoneEditTextView getEtContent() {
        return editText;
    }

    public String getEtContentTxt() {
        return editText.getPhoneText();
    }

    public MyTextView getTvLeft() {
        return leftText;
    }

    public String getTvLeftTxt() {
        return leftText.getText().toString().trim();
    }

    public MyTextView getTvRightError() {
        return rightErrorText;
    }

    @Override
    public void onClick(View v) {
        //过滤连续多次点击事件
        if (!AppUtils.isClickAllowed()) {
            return;
        }

        // Only the clear area is registered with this listener, and after the debounce a tap there
        // empties the input.
        if (v.getId() == R.id.rlCleanEdit) {
            //清除当前值
            editText.setText("");
            return;
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cleanLayout.setOnClickListener(this);
        //设置字体
        leftText.setMyTypeFace(2);
        editText.setMyTypeFace(2);
    }

    //显示错误内容
    public void setErrContent(String content) {
        setViewStatus(2);
        // The clear button is hidden while the error text is shown.
        cleanLayout.setVisibility(View.GONE);
        rightErrorText.setVisibility(VISIBLE);
        rightErrorText.setText(content);
    }

    /**
     * 设置状态颜色
     */
    public void setViewStatus(int status) {
        int redColor = getResources().getColor(R.color.red_E73D4D);
        // Only status 2 selects the error colours; every other value falls to the normal branch.
        if (status == 2) {
            //错误状态显示红色
            editText.setTextColor(redColor);
            leftText.setTextColor(redColor);
            lineView.setBackgroundColor(redColor);
        } else {
            lineView.setBackgroundColor(getResources().getColor(R.color.gray_9FA4A8));
            editText.setTextColor(getResources().getColor(R.color.permit_m_login_txt));
            leftText.setTextColor(getResources().getColor(R.color.permit_m_login_txt));
        }
    }


}
