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
import com.calnotra.permit.AppResources;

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
        LayoutInflater.from(context).inflate(AppResources.Layouts.permit_m_tv_edit_img_line, this, true);
        cleanImage = (ImageView) findViewById(AppResources.Ids.ivCleanEdit);
        cleanLayout = (RelativeLayout) findViewById(AppResources.Ids.rlCleanEdit);
        editText = (PhoneEditTextView) findViewById(AppResources.Ids.etContent);
        leftText = (MyTextView) findViewById(AppResources.Ids.tvLeft);
        rightErrorText = (MyTextView) findViewById(AppResources.Ids.tvRightError);
        lineView = findViewById(AppResources.Ids.vLine);

        TypedArray ta = context.obtainStyledAttributes(attrs, AppResources.Styleables.TxtEditImgLineView);
        if (ta != null) {
            //TxtEditImgLineView控件参数设置
            float txtSizeFloat = ta.getDimension(AppResources.Styleables.TxtEditImgLineView_permit_m_ed_txt_size, getResources().getDimension(AppResources.Dimens.size_dp_18));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSizeFloat);
            //hint文本
            String hintStr = ta.getString(AppResources.Styleables.TxtEditImgLineView_permit_m_ed_hint);
            if (!TextUtils.isEmpty(hintStr)) {
                editText.setMyHint(hintStr);
            }
            //hint字体颜色
            int hintColor = ta.getColor(AppResources.Styleables.TxtEditImgLineView_permit_m_ed_hint_color, getResources().getColor(AppResources.Colors.permit_m_pwd_grade_color_d));
            editText.setHintTextColor(hintColor);
            //InputType默认文本类型
            int inputType = ta.getInt(AppResources.Styleables.TxtEditImgLineView_android_inputType, InputType.TYPE_CLASS_TEXT);
            editText.setInputType(inputType);

            //图片是否显示
            boolean isImgVisible = ta.getBoolean(AppResources.Styleables.TxtEditImgLineView_permit_m_right_img_visible, false);
            cleanLayout.setVisibility(isImgVisible ? View.VISIBLE : GONE);

            //右边图片资源
            int imgSrc = ta.getResourceId(AppResources.Styleables.TxtEditImgLineView_permit_m_right_img_src, AppResources.Drawables.icon_edit_clean);
            if (isImgVisible) {
                cleanImage.setImageResource(imgSrc);
            }

            ta.recycle();
        }
    }


    public void refreshState() {
        setViewStatus(1);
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

        if (v.getId() == AppResources.Ids.rlCleanEdit) {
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
        cleanLayout.setVisibility(View.GONE);
        rightErrorText.setVisibility(VISIBLE);
        rightErrorText.setText(content);
    }

    /**
     * 设置状态颜色
     */
    public void setViewStatus(int status) {
        int redColor = getResources().getColor(AppResources.Colors.red_E73D4D);
        if (status == 2) {
            //错误状态显示红色
            editText.setTextColor(redColor);
            leftText.setTextColor(redColor);
            lineView.setBackgroundColor(redColor);
        } else {
            lineView.setBackgroundColor(getResources().getColor(AppResources.Colors.gray_9FA4A8));
            editText.setTextColor(getResources().getColor(AppResources.Colors.permit_m_login_txt));
            leftText.setTextColor(getResources().getColor(AppResources.Colors.permit_m_login_txt));
        }
    }


}
