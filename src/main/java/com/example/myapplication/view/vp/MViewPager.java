package com.example.myapplication.view.vp;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that takes a page transformer through applyPageTransformer.
 */
public class MViewPager extends ViewPager {

    public MViewPager(Context context) {
        super(context);
    }

    public MViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** reverseDrawingOrder draws the later page first, as ViewPager.setPageTransformer does. */
    public void applyPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        setPageTransformer(reverseDrawingOrder, transformer);
    }

    /** Keeps follower on the same page as this pager (set both ways to pair two pagers). */
    public void setFollowViewPager(ViewPager follower) {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (follower.getCurrentItem() != position) {
                    follower.setCurrentItem(position);
                }
            }
        });
    }
}
