/*
 * Wraps a DWebView so that its vertical touch scrolling takes part in Android's nested-scrolling
 * protocol through a NestedScrollingChildHelper. On a down event, onTouchEvent starts a vertical
 * nested scroll. On each move it first offers the drag to the parent with dispatchNestedPreScroll,
 * then lets the WebView scroll what is left, then reports its own scroll and the remainder with
 * dispatchNestedScroll. Any other action stops the nested scroll. lastY and offsetY carry the
 * finger position and the view's accumulated window shift between the events of one gesture.
 */
package com.example.myapplication.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import wendu.dsbridge.DWebView;

/**
 * A bridge WebView that takes part in nested scrolling, so an enclosing CoordinatorLayout or
 * NestedScrollView scrolls with it: vertical drags are offered to the parent first.
 */
public class NestedWebView extends DWebView implements NestedScrollingChild {

    private final NestedScrollingChildHelper helper = new NestedScrollingChildHelper(this);
    /**
     * Out-arrays reused on every event and filled by the helper: consumed[1] is how much of dy the
     * parent took, and offset[1] is how far this view moved in the window during the dispatch.
     */
    private final int[] consumed = new int[2];
    private final int[] offset = new int[2];
    /**
     * lastY is the previous touch y, adjusted for window shifts. offsetY is the total shift since
     * ACTION_DOWN; it is added to every copied event so the WebView sees steady coordinates while
     * the view itself moves.
     */
    private int lastY;
    private int offsetY;

    public NestedWebView(Context context) {
        this(context, null);
    }

    public NestedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The WebView receives an offset copy rather than the original, whose y drifts as the
        // parent moves this view. The copy is recycled at the end.
        MotionEvent copy = MotionEvent.obtain(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            offsetY = 0;
        }
        copy.offsetLocation(0, offsetY);
        int y = (int) event.getY();
        boolean handled;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                handled = super.onTouchEvent(copy);
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger moved up: lastY 500 and y 480 give dy 20.
                int dy = lastY - y;
                if (dispatchNestedPreScroll(0, dy, consumed, offset)) {
                    // If the parent consumes 12 of those 20 px, only 8 remain for the WebView and
                    // for the final unconsumed report.
                    dy -= consumed[1];
                    copy.offsetLocation(0, offset[1]);
                    offsetY += offset[1];
                }
                // Subtracting the window shift keeps the next move's dy measured against the
                // finger's position relative to the moved view.
                lastY = y - offset[1];
                int oldY = getScrollY();
                handled = super.onTouchEvent(copy);
                // The WebView's real scroll is taken from getScrollY before and after, and dy
                // minus that scroll goes to the parent as unconsumed: with 8 left and 5 scrolled,
                // the parent is offered 3.
                int scrolled = getScrollY() - oldY;
                if (dispatchNestedScroll(0, scrolled, 0, dy - scrolled, offset)) {
                    lastY -= offset[1];
                    offsetY += offset[1];
                }
                break;
            // Every other action, including up, cancel and extra pointers, is passed through and
            // ends the nested scroll.
            default:
                handled = super.onTouchEvent(copy);
                stopNestedScroll();
                break;
        }
        copy.recycle();
        return handled;
    }

    /**
     * Each NestedScrollingChild method below forwards to helper, which tracks the enabled flag and
     * the current nested-scroll parent.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        helper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return helper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return helper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        helper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return helper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return helper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return helper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return helper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return helper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
