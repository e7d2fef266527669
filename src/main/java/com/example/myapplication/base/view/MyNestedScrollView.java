/*
 * NestedScrollView that logs fling and nested-scroll events under the tag "MyNestedScrollView" and
 * can tell whether it is still moving. onStartNestedScroll and onStopNestedScroll keep a flag for
 * nested scrolls of type 1. When the flag is off, isStillScrolling falls back to the parent
 * class's scroller, read by reflection and cached.
 */
package com.example.myapplication.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.OverScroller;

import androidx.core.widget.NestedScrollView;

import cn.torsavio.log.MarsLogger;

import java.lang.reflect.Field;

public class MyNestedScrollView extends NestedScrollView {
    private final String logTag;
    private OverScroller scroller;
    private boolean touchScrolling;

    public MyNestedScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.logTag = "MyNestedScrollView";
        this.touchScrolling = false;
    }

    /**
     * Looks one superclass up from the runtime class, so it reaches NestedScrollView's field only
     * when the view is exactly this class. It tries mScroller first, then scroller.
     */
    private Field getScrollerField() throws NoSuchFieldException {
        Field mScroller;

        try {
            mScroller = this.getClass().getSuperclass().getDeclaredField("mScroller");
        } catch (NoSuchFieldException noSuchFieldException) {
            mScroller = this.getClass().getSuperclass().getDeclaredField("scroller");
        }

        return mScroller;
    }

    /**
     * The flag is checked first, then the cached reflected scroller. A null scroller means not
     * moving, and the lookup is retried on the next call.
     */
    public boolean isStillScrolling() {
        if (this.touchScrolling) {
            return true;
        } else {
            if (this.scroller == null) {
                this.scroller = this.getScroller();
            }

            if (this.scroller != null) {
                return this.scroller.computeScrollOffset();
            }
            return false;
        }
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        MarsLogger.debug(this.logTag, "dispatchNestedFling consumed " + consumed);
        return super.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public void fling(int velocityY) {
        MarsLogger.debug(this.logTag, "fling velocityY " + velocityY);
        super.fling(velocityY);
    }

    public OverScroller getScroller() {
        OverScroller overScroller = null;

        try {
            Field field = this.getScrollerField();
            field.setAccessible(true);
            overScroller = (OverScroller) field.get(this);
        } catch (NoSuchFieldException | IllegalAccessException exception) {
            exception.printStackTrace();
        }

        return overScroller;
    }

    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        MarsLogger.debug(this.logTag, "onNestedFling consumed " + consumed);
        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes, int type) {
        MarsLogger.debug(this.logTag, "onStartNestedScroll type " + type);
        // Type 1 sets the flag and any other type clears it, while onStopNestedScroll clears it
        // only for type 1.
        this.touchScrolling = (type == 1);
        return super.onStartNestedScroll(child, target, nestedScrollAxes, type);
    }

    public void onStopNestedScroll(View child, int type) {
        MarsLogger.debug(this.logTag, "onStopNestedScroll type " + type);
        if (type == 1) {
            this.touchScrolling = false;
        }

        super.onStopNestedScroll(child, type);
    }
}
