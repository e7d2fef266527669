// Stands in for the zhpan IndicatorView: a row of dots for the pages of a ViewPager2, the current one highlighted.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.zhpan.indicator.utils.IndicatorUtils;

public class IndicatorView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float sliderWidth = IndicatorUtils.dp2px(8f);
    private ViewPager2 viewPager;
    private int pageCount;
    private int currentPage;

    public IndicatorView(Context context) {
        super(context);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The diameter of each dot. */
    public void setSliderWidth(float width) {
        sliderWidth = width;
        requestLayout();
    }

    public void setupWithViewPager(ViewPager2 pager) {
        viewPager = pager;
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                invalidate();
            }
        });
        notifyDataChanged();
    }

    /** Re-reads the page count and current page from the pager. */
    public void notifyDataChanged() {
        if (viewPager != null) {
            pageCount = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getItemCount();
            currentPage = viewPager.getCurrentItem();
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (pageCount * sliderWidth * 2) + getPaddingLeft() + getPaddingRight();
        int height = (int) sliderWidth + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = sliderWidth / 2;
        float totalWidth = pageCount * sliderWidth * 2 - sliderWidth;
        float x = (getWidth() - totalWidth) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < pageCount; i++) {
            // The colours are fixed and the gap equals the dot width in this stub, while the real
            // IndicatorView takes them from setSliderColor and setSliderGap.
            paint.setColor(i == currentPage ? Color.rgb(0x22, 0x84, 0xF6) : Color.rgb(0xCC, 0xCC, 0xCC));
            canvas.drawCircle(x + i * sliderWidth * 2, y, radius, paint);
        }
    }
}
