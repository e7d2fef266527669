/*
 * Shows an image inside a colored circular ring. A mutated copy of a circle shape drawable is
 * tinted with the border color and set as the background, and equal padding on all sides lets that
 * background show around the image as the border. The constructor reads the color and width from
 * attributes, then applyStyle pushes both onto the view. The two public setters later change only
 * the background color or only the padding.
 */
package com.example.myapplication.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.calnotra.commonlib.util.CommonUtils;
import com.torbelor.westmoney.R;

public class AvatarImageView extends AppCompatImageView {
    private int borderColor;
    private int borderWidth;
    private GradientDrawable backgroundDrawable;

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageView, defStyleAttr, 0);
        // Indices 0 and 1 are positions within R.styleable.AvatarImageView, so they must match
        // that styleable's attribute order.
        borderColor = a.getColor(0, Color.parseColor("#f6f8fa"));   //默认色值
        borderWidth = a.getDimensionPixelSize(1, CommonUtils.sp2px(1));      //默认宽度1sp
        Context ctx = getContext();//改变shape颜色
        Drawable drawable = ctx.getDrawable(R.drawable.shape_circle_gray_f6f8fa);
        // mutate后再改色，避免影响共用同一资源的其他实例
        backgroundDrawable = drawable != null ? (GradientDrawable) drawable.mutate() : null;

        applyStyle();
        a.recycle();
    }

    private void applyStyle() {
        if (backgroundDrawable != null) {
            backgroundDrawable.setColor(borderColor);//设置背景色
            setBackground(backgroundDrawable);
        }
        // Padding equals the border width, so a width of 3 px leaves a 3 px ring of background
        // visible around the image.
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
    }

    /**
     * 设置边框颜色
     */
    public void setBorderColor(int borderColor) {
        // An argument of -1, which is also the int value of opaque white, leaves the color
        // unchanged. The new color goes straight onto the drawable, and the borderColor field
        // keeps the constructor value.
        if (borderColor != -1 && backgroundDrawable != null) {
            backgroundDrawable.setColor(borderColor);
            setBackground(backgroundDrawable);
        }

    }

    public void setBorderWidth(int borderWidth) {
        // Changes only the ring thickness through padding; the borderWidth field keeps the value
        // read from attributes.
        setPadding(borderWidth, borderWidth, borderWidth, borderWidth);
    }
}
