/*
 * Shows one chart row from a SharingTagBean in a set of title/value cells. setData picks one of
 * two layouts. For type "k" it fills six cells (open, close, high, low, change percent, volume)
 * and shows llEnd. For any other type it fills four cells (price, volume, change amount, change
 * percent) and hides llEnd. A null bean restores the four-cell titles and clears their values; no
 * click listener is registered here.
 */
package com.example.myapplication.main.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.permit.util.NumberFormatter;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.bean.SharingTagBean;
import com.example.myapplication.view.TTView2;
import com.torbelor.westmoney.R;

public class TimeSharingTagView extends FrameLayout implements View.OnClickListener {

    private LayoutInflater inflaterView;

    private TextView tvTime;

    private TTView2 ttv1;

    private TTView2 ttv2;

    private TTView2 ttv3;

    private TTView2 ttv4;

    private TTView2 ttv5;

    private TTView2 ttv6;

    private LinearLayout llEnd;

    public TimeSharingTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeSharingTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflaterView = LayoutInflater.from(context);
        View.inflate(context, R.layout.layout_time_sharing_tag, this);
        findViews(context);
        onPostInflate();
    }

    private void onPostInflate() {

    }

    private void findViews(Context context) {
        tvTime = (TextView) this.findViewById(R.id.tvTime);
        ttv1 = (TTView2) this.findViewById(R.id.ttv1);

        ttv2 = (TTView2) this.findViewById(R.id.ttv2);

        ttv3 = (TTView2) this.findViewById(R.id.ttv3);
        ttv4 = (TTView2) this.findViewById(R.id.ttv4);
        ttv5 = (TTView2) this.findViewById(R.id.ttv5);
        ttv6 = (TTView2) this.findViewById(R.id.ttv6);
        llEnd = (LinearLayout) this.findViewById(R.id.llEnd);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    public void setData(SharingTagBean tagBean) {
        // The null case resets only the first four cells. llEnd, ttv5, ttv6 and this view's own
        // visibility are left as they were.
        if (tagBean == null) {
            tvTime.setText("");
            ttv1.setTitleStr(getContext().getString(R.string.stock_price));
            ttv2.setTitleStr(getContext().getString(R.string.stock_turnover));
            ttv3.setTitleStr(getContext().getString(R.string.stock_rise_and_fall));
            ttv4.setTitleStr(getContext().getString(R.string.stock_chg));
            ttv1.setTvMsgStr("");
            ttv2.setTvMsgStr("");
            ttv3.setTvMsgStr("");
            ttv4.setTvMsgStr("");
        } else {
            // Only GONE is undone; a view that is INVISIBLE stays invisible.
            if (getVisibility() == GONE) {
                setVisibility(VISIBLE);
            }
            tvTime.setText(tagBean.getRow().getTime());
            // equals is called on the type, so the bean's type has to be non-null. Any value other
            // than "k" takes the four-cell branch.
            if (tagBean.getType().equals("k")) {
                llEnd.setVisibility(VISIBLE);
                ttv1.setTitleStr(getContext().getString(R.string.stock_open));
                ttv2.setTitleStr(getContext().getString(R.string.stock_close));
                ttv3.setTitleStr(getContext().getString(R.string.stock_highest));
                ttv4.setTitleStr(getContext().getString(R.string.stock_minimum));
                ttv5.setTitleStr(getContext().getString(R.string.stock_chg));
                ttv6.setTitleStr(getContext().getString(R.string.stock_turnover));

                ttv1.getmTvMsg().setDoubleText(tagBean.getRow().getOpen(), tagBean.getDecimal());
                // The first cell's colour follows the row's change amount: red when positive,
                // green when negative, black at zero.
                if (tagBean.getRow().getCha() > 0) {
                    ttv1.setTvMsgStrColor(R.color.red_E73D4D);
                } else if (tagBean.getRow().getCha() < 0) {
                    ttv1.setTvMsgStrColor(R.color.green_00A000);
                } else {
                    ttv1.setTvMsgStrColor(R.color.black_242A32);
                }
                ttv2.getmTvMsg().setDoubleText(tagBean.getRow().getClose(), tagBean.getDecimal());
                // High and low use the signed formatter with the row's decimal places.
                ttv3.getmTvMsg().setDoubleWithSign(tagBean.getRow().getHigh(), tagBean.getDecimal(), true);
                ttv4.getmTvMsg().setDoubleWithSign(tagBean.getRow().getLow(), tagBean.getDecimal(), true);
                // The percentage uses 2 decimals and a "%" suffix, whatever the row's decimal
                // places are.
                ttv5.getmTvMsg().setDoubleWithSignAndSuffix(tagBean.getRow().getChg(), 2, true, "%");

                // Volume is shortened by NumberFormatter, and StockConfig.isChineseLocale() picks
                // which of its two formats is used.
                String wanText;
                if(StockConfig.isChineseLocale()){
                    wanText = NumberFormatter.toCompactEnDefault(tagBean.getRow().getVolume());
                }else {
                    wanText = NumberFormatter.toCompactCnDefault(tagBean.getRow().getVolume());
                }
                ttv6.setTvMsgStr(wanText);
            } else {
                llEnd.setVisibility(GONE);
                ttv1.setTitleStr(getContext().getString(R.string.stock_price));
                ttv2.setTitleStr(getContext().getString(R.string.stock_turnover));
                ttv3.setTitleStr(getContext().getString(R.string.stock_rise_and_fall));
                ttv4.setTitleStr(getContext().getString(R.string.stock_chg));

                // In this branch the first cell holds the price, and the change amount moves to
                // the third cell.
                ttv1.getmTvMsg().setDoubleText(tagBean.getRow().getPrise(), tagBean.getDecimal());

                if(StockConfig.isChineseLocale()){
                    String text2= NumberFormatter.toCompactEnDefault(tagBean.getRow().getVolume());
                    ttv2.setTvMsgStr(text2);
                }else {
                    String text2= NumberFormatter.toCompactCnDefault(tagBean.getRow().getVolume());
                    ttv2.setTvMsgStr(text2);
                }
                // Same colour rule as the "k" branch, driven by the row's change amount.
                if (tagBean.getRow().getCha() > 0) {
                    ttv1.setTvMsgStrColor(R.color.red_E73D4D);
                } else if (tagBean.getRow().getCha() < 0) {
                    ttv1.setTvMsgStrColor(R.color.green_00A000);
                } else {
                    ttv1.setTvMsgStrColor(R.color.black_242A32);
                }
                ttv3.getmTvMsg().setDoubleWithSign(tagBean.getRow().getCha(), tagBean.getDecimal(), true);
                ttv4.getmTvMsg().setDoubleWithSignAndSuffix(tagBean.getRow().getChg(), 2, true, "%");
            }
        }
    }
}
