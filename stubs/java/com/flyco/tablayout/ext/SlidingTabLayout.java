// Stands in for the FlycoTabLayout fork's SlidingTabLayout: the served one plus the fork-only members.
package com.flyco.tablayout.ext;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends com.flyco.tablayout.SlidingTabLayout {
    private OnTabChangeListener tabChangeListener;
    private boolean bgIndicator;

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Called with the new position whenever the selected page changes (swipe or tab click). */
    public void setOnTabChangeListener(OnTabChangeListener listener) {
        tabChangeListener = listener;
    }

    /** When on, the selected tab gets a rounded background in a light tint of the indicator colour. */
    public void setBgIndicator(boolean bgIndicator) {
        this.bgIndicator = bgIndicator;
        updateTabBackgrounds(getCurrentTab());
    }

    @Override
    public void setViewPager(ViewPager vp, String[] titles) {
        super.setViewPager(vp, titles);
        updateTabBackgrounds(getCurrentTab());
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        updateTabBackgrounds(position);
        if (tabChangeListener != null) {
            tabChangeListener.onTabChange(position);
        }
    }

    private void updateTabBackgrounds(int selected) {
        for (int i = 0; i < getTabCount(); i++) {
            TextView title = getTitleView(i);
            if (title == null) continue;
            if (bgIndicator && i == selected) {
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(getIndicatorColor() & 0x00FFFFFF | 0x26000000); // light, so the title stays readable
                bg.setCornerRadius(getIndicatorCornerRadius());
                title.setBackground(bg);
            } else if (bgIndicator) {
                title.setBackground(null);
            }
        }
    }
}
