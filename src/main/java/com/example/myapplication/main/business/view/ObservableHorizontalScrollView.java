/*
 * Extends the platform horizontal scroll view so that one registered listener hears about every
 * scroll change. The framework's new and old scroll offsets are passed through to it unchanged.
 */
package com.example.myapplication.main.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ObservableHorizontalScrollView extends HorizontalScrollView {
    private ScrollViewListener scrollListener = null;

    public ObservableHorizontalScrollView(Context context) {
        super(context);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The framework update runs first. The listener, if one is set, then gets this view and
        // the same four offsets. With no listener, nothing is notified.
        if (scrollListener != null) scrollListener.onScrolled(this, x, y, oldx, oldy);
    }

    /**
     * Holds at most one listener. A later call replaces the earlier one, and passing null stops
     * notifications.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollListener = scrollViewListener;
    }

    public interface ScrollViewListener {
        void onScrolled(ObservableHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
