/*
 * Shows a price string in an overlay that hides itself five seconds after the latest call to show.
 * show and hide share one CountDownTimer, created on the first show and reused afterwards; its
 * ticks only log, and its onFinish sets the view GONE.
 */
package com.example.myapplication.main.business.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.widget.MyTextView;
import com.torbelor.westmoney.R;

public class PricePopView extends FrameLayout implements View.OnClickListener {

    MyTextView priceText;
    private CountDownTimer hideTimer;

    private LayoutInflater inflater;

    public PricePopView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PricePopView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.inflater = LayoutInflater.from(context);
        View.inflate(context, R.layout.popwindow_business_price, this);
        initView(context);
    }

    private void initView(Context context) {
        priceText = findViewById(R.id.tvPrice);
    }

    private void setTextContent(String symbol) {
        priceText.setText(symbol);
    }

    public void hide() {
        // Cancelling first stops a pending countdown from firing onFinish after an explicit hide.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        }
    }

    public void show(String content) {
        priceText.setText(content);
        // Only a GONE view is made visible; an INVISIBLE one stays hidden while its text still
        // changes.
        if (View.GONE == getVisibility()) {
            setVisibility(View.VISIBLE);
        }
        // Cancelling and restarting the same timer makes each call count the full 5000 ms again,
        // so repeated shows keep the popup up.
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        if (hideTimer == null) {
            hideTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Logger.info("===countDownTimer=" + millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    Logger.info("===countDownTimer=onFinish==");
                    setVisibility(View.GONE);
                }
            };
        }
        hideTimer.start();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }
}
