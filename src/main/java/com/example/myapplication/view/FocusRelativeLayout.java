/*
 * A layout that scales itself with view animations when it gains or loses focus. onFocusChanged
 * calls zoomIn on gain and zoomOut on loss. Each of these loads its animation resource on first
 * use and reuses it on later calls.
 */
package com.example.myapplication.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.torbelor.westmoney.R;

public class FocusRelativeLayout extends RelativeLayout {

    private Animation smallAnim;
    private Animation largeAnim;

    public FocusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 缩小
    public void zoomOut() {
        if (smallAnim == null) {
            smallAnim = AnimationUtils.loadAnimation(getContext(), R.anim.view_medal_level_to_small);
        }
        // startAnimation replaces any animation still running on this view, so a quick focus
        // change cuts the previous zoom short.
        startAnimation(smallAnim);
    }


    // 放大
    public void zoomIn() {
        if (largeAnim == null) {
            largeAnim = AnimationUtils.loadAnimation(getContext(), R.anim.view_medal_level_to_large);
        }
        startAnimation(largeAnim);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // Invalidates the whole view hierarchy, not only this layout, before the grow
            // animation starts.
            getRootView().invalidate();
            zoomIn();
        } else {
            zoomOut();
        }
    }
}
