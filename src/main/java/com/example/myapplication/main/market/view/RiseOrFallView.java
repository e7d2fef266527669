/*
 * A two-option rise or fall selector. It inflates a layout with two text views, tints each one's
 * background icon according to the app's colour scheme, and reports taps to a listener as a
 * numeric type code. The listener is optional: taps made before setOnEditPostClickListener are
 * ignored.
 */
package com.example.myapplication.main.market.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.calnotra.commonlib.color.ColorScheme;
import com.torbelor.westmoney.R;

public class RiseOrFallView extends LinearLayout {
    public interface RiseFallClickListener {
        void onTypeSelected(int type);
    }
    private TextView riseText;
    private TextView fallText;

    private RiseFallClickListener clickListener;

    public RiseOrFallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RiseOrFallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.layout_rise_or_fall, this);
        riseText = (TextView) view.findViewById(R.id.layout_tv_stock_rise);
        fallText = (TextView) view.findViewById(R.id.layout_tv_stock_fall);
        tintIcon(riseText, true);
        tintIcon(fallText, false);
        // Each click reads clickListener at tap time, so a listener set after construction still
        // receives the taps.
        riseText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // 上涨
                    clickListener.onTypeSelected(10001);
                }
            }
        });
        fallText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // 下跌
                    clickListener.onTypeSelected(10002);
                }
            }
        });
    }

    /**
     * 根据涨跌色色板设置涨跌图标颜色
     *
     * @param isRise true 上涨，false 下跌
     */
    public void tintIcon(TextView tv, boolean isRise) {
        // isGreenRise decides which of the two fixed colours marks a rise. When it is true, the
        // rise icon gets the first colour and the fall icon the second; when it is false, the
        // colours swap.
        boolean riseGreen = ColorScheme.getInstance().isGreenRise();
        Drawable drawable = ContextCompat.getDrawable(tv.getContext(),
                isRise ? R.drawable.icon_stock_rise : R.drawable.icon_stock_fall);
        // If the drawable resource is missing, the text view's background is left unchanged.
        if (drawable == null) return;

        // mutate gives this drawable its own state, so the tint does not spread to other users of
        // the same resource drawable.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        int color = Color.parseColor(
                (isRise ? riseGreen : !riseGreen) ?
                        "#5465FF" :
                        "#FA316D"
        );
        wrapped.setTint(color);
        // 显示到目标 TextView
        tv.setBackground(wrapped);
    }

    public void setOnEditPostClickListener(RiseFallClickListener listener) {
        this.clickListener = listener;
    }
}
