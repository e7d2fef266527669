/*
 * A button whose text, text color and background follow a status code. Statuses 1 and 2 each have
 * their own style and text, and any other value gets the default text with the white style.
 * onFinishInflate applies the starting status of 0, so an inflated button shows that style before
 * any call to setStatus.
 */
package com.example.myapplication.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.torbelor.westmoney.R;

public class MedalWearBtnView extends AppCompatButton {
    private int status = 0;    //0 获取，1，佩戴，2 已经佩戴



    public MedalWearBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getStatus() {
        return status;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setStatus(status);
    }

    /**
     * resId starts as the btn_0 text and is replaced only for status 1 or 2. For example, status 5
     * looks the same as status 0, but getStatus still returns 5.
     */
    public void setStatus(int status) {
        this.status = status;
        int resId = R.string.me_medal_detail_wear_btn_0;
        if (status == 1) {
            this.setTextColor(getContext().getResources().getColor(R.color.black_242A32));
            this.setBackgroundResource(R.drawable.shape_corner_yellow_36);
            resId = R.string.me_medal_detail_wear_btn_1;
        } else if (status == 2) {
            this.setTextColor(getContext().getResources().getColor(R.color.blue_5439FF));
            this.setBackgroundResource(R.drawable.shape_corner_blue_e5e5fd_36);
            resId = R.string.me_medal_detail_wear_btn_2;
        } else {
            this.setTextColor(getContext().getResources().getColor(R.color.white_50));
            this.setBackgroundResource(R.drawable.shape_corner_white_36_t30);
        }
        setText(resId);

    }

}
