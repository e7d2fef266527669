/*
 * Send-code label that, once startCountDown is called, counts down 60 seconds in 1-second ticks.
 * Each tick disables the label, greys it and shows the resend text with the seconds left. On
 * finish the label is re-enabled, turned red and given back its first text.
 */
package com.calnotra.permit.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.R;

/**
 * 发送验证码
 */
public class SendCodeView extends LinearLayout {

    private TextView codeText;
    /**
     * Created on the first startCountDown call and reused by later calls.
     */
    private CodeCountDownTimer timer;

    public SendCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //把布局加载进View中
        LayoutInflater.from(context).inflate(R.layout.permit_m_send_code, this, true);
        codeText = (TextView) findViewById(R.id.permit_s_get_code);
        Logger.info("-------进入---->");
        codeText.setText(context.getResources().getString(R.string.permit_s_get_code));
    }

    public void startCountDown() {
        if (timer == null) {
            timer = new CodeCountDownTimer(60000, 1000);
        }
        timer.start();
    }

    public TextView getTvGetCode() {
        return codeText;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * 设置验证码修改状态
     */
    public void setTvCode(String vaildTxt) {
        // A running countdown overwrites this text on its next tick.
        codeText.setText(vaildTxt);
    }

    /**
     * 验证码倒计时
     */
    class CodeCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            //倒计时时间结束重新启用点击
            if (codeText != null) {
                // Re-enabled only here; onTick keeps the label disabled for the whole countdown.
                codeText.setEnabled(true);
            }

            if (codeText != null) {
                codeText.setTextColor(Color.parseColor("#E73D4D"));
                codeText.setText(getContext().getResources().getString(R.string.permit_s_get_code));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (codeText != null) {
                codeText.setEnabled(false);
            }

            if (codeText != null) {
                String msg = getContext().getResources().getString(R.string.permit_m_user_send_code_again);
                codeText.setTextColor(Color.parseColor("#9FA4A8"));
                // Integer division truncates, so 59,400 ms remaining shows as (59).
                codeText.setText(msg + "(" + millisUntilFinished / 1000 + ")");
            }
        }
    }
}
