/*
 * A ViewPager that sizes its height to one registered page. Pages are registered by position with
 * addPageView, and setPosition picks which one counts. onMeasure measures that page with unbounded
 * height, then measures the pager at exactly that height. When no page is registered for the
 * position, the last measured height, initially 0, is reused.
 */
package com.example.myapplication.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.LinkedHashMap;

// 按当前页面内容的高度测量自身高度的ViewPager
public class CustomViewPager extends ViewPager {
    /**
     * Keyed by page position; putting a second view at the same position replaces the first.
     */
    private HashMap<Integer, View> pageViews = new LinkedHashMap<>();
    private int pageHeight = 0;
    private int position;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(int position) {
        this.position = position;
        if (pageViews.size() > position) {
            // Applies the height from the previous measure pass, not the new page's height.
            // setLayoutParams requests a new layout, and in that pass onMeasure measures the newly
            // chosen page.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight);
            } else {
                layoutParams.height = pageHeight;
            }
            this.setLayoutParams(layoutParams);
        }
    }


    public void addPageView(View pageView, int position) {
        pageViews.put(position, pageView);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (pageViews.size() > position) {
            View view = pageViews.get(position);
            if (view != null) {
                // UNSPECIFIED lets the page report its full content height, for example 900 px
                // even inside a 600 px pager.
                view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                pageHeight = view.getMeasuredHeight();
            }
        }

        // EXACTLY forces the pager to the page height whatever height spec it was given.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));
    }
}
