/*
 * AppBarLayout whose behavior can report whether the bar is still moving. The constructor creates
 * one MyBehavior and getBehavior hands out that same instance, so its state belongs to this bar.
 * MyBehavior tracks whether a nested scroll of type 1 is in progress, set in onStartNestedScroll
 * and cleared in onStopNestedScroll. It also reads a scroller field from a class above it by
 * reflection, and isStillScrolling combines the two. Its other overrides pass straight to
 * BaseBehavior; the View-typed callbacks cast the child to AppBarLayout, and the touch and fling
 * callbacks are routed through handle methods that can log.
 */
package com.example.myapplication.base.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import cn.torsavio.log.MarsLogger;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class MyAppBarLayout extends AppBarLayout {
    /**
     * Created in the constructor and returned by getBehavior. CoordinatorLayout obtains it through
     * that method when the layout params name no behavior.
     */
    public MyBehavior behavior;

    public MyAppBarLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        behavior = new MyBehavior();
    }

    public CoordinatorLayout.Behavior<AppBarLayout> getBehavior() {
        return this.behavior;
    }

    public static class MyBehavior extends BaseBehavior {
        OverScroller scroller;
        private boolean debugLog = false;
        private boolean touchScrolling = false;

        /**
         * Used by MyAppBarLayout's constructor. The two-argument form serves creation from layout
         * attributes.
         */
        public MyBehavior() {
        }

        public MyBehavior(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        /**
         * Starts from the runtime class and goes two superclasses up, trying the field name
         * mScroller and then scroller, so a subclass of MyBehavior would shift the starting point.
         * If both names are missing, the NoSuchFieldException goes to the caller.
         */
        private Field getScrollerField() throws NoSuchFieldException {
            Field mScroller;

            try {
                mScroller = this.getClass().getSuperclass().getSuperclass().getDeclaredField("mScroller");
            } catch (NoSuchFieldException noSuchFieldException) {
                mScroller = this.getClass().getSuperclass().getSuperclass().getDeclaredField("scroller");
            }

            return mScroller;
        }

        /**
         * Returns the superclass's scroller read by reflection. It returns null, after printing
         * the exception, when the field is missing or unreadable.
         */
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

        public boolean handleTouchEvent(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, MotionEvent motionEvent) {
            return super.onTouchEvent(coordinatorLayout, appBarLayout, motionEvent);
        }

        public boolean handleNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, View target, float velocityX, float velocityY) {
            // debugLog is false and nothing here changes it, so these log lines stay off.
            if (this.debugLog) {
                MarsLogger.debug("onNestedPreFling velocityY " + velocityY + " velocityX " + velocityX);
            }

            return super.onNestedPreFling(coordinatorLayout, appBarLayout, target, velocityX, velocityY);
        }

        public boolean handleNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
            if (this.debugLog) {
                MarsLogger.debug("onNestedFling velocityY " + velocityY + " velocityX " + velocityX);
            }

            return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        }

        /**
         * An active type-1 nested scroll counts as moving. Otherwise the reflected scroller is
         * fetched once and cached; if the lookup yields null, it is retried on the next call.
         */
        public boolean isStillScrolling() {
            if (this.touchScrolling) {
                return true;
            } else {
                if (this.scroller == null) {
                    this.scroller = this.getScroller();
                }
                if (this.scroller != null) {
                    // computeScrollOffset returns true while the scroller's animation is
                    // unfinished, and it also advances that scroller's current position.
                    return this.scroller.computeScrollOffset();
                }
                return false;
            }
        }

        public int getLeftAndRightOffset() {
            return super.getLeftAndRightOffset();
        }

        public int getTopAndBottomOffset() {
            return super.getTopAndBottomOffset();
        }

        public boolean isHorizontalOffsetEnabled() {
            return super.isHorizontalOffsetEnabled();
        }

        public boolean isVerticalOffsetEnabled() {
            return super.isVerticalOffsetEnabled();
        }

        public boolean onInterceptTouchEvent(CoordinatorLayout coordinatorLayout, View child, MotionEvent motionEvent) {
            return super.onInterceptTouchEvent(coordinatorLayout, child, motionEvent);
        }

        public boolean onLayoutChild(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout, int layoutDirection) {
            return super.onLayoutChild(coordinatorLayout, appBarLayout, layoutDirection);
        }

        public boolean onMeasureChild(CoordinatorLayout coordinatorLayout, AppBarLayout child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
            return super.onMeasureChild(coordinatorLayout, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
        }

        /**
         * CoordinatorLayout calls the View-typed overloads. They cast the child, so this behavior
         * must only be attached to an AppBarLayout.
         */
        public boolean onNestedFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY, boolean consumed) {
            return this.handleNestedFling(coordinatorLayout, (AppBarLayout)child, target, velocityX, velocityY, consumed);
        }

        public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, View child, View target, float velocityX, float velocityY) {
            return this.handleNestedPreFling(coordinatorLayout, (AppBarLayout)child, target, velocityX, velocityY);
        }

        public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }

        public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, int[] consumed) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
        }

        public void onRestoreInstanceState(CoordinatorLayout parent, AppBarLayout abl, Parcelable state) {
            super.onRestoreInstanceState(parent, abl, state);
        }

        public Parcelable onSaveInstanceState(CoordinatorLayout parent, AppBarLayout abl) {
            return super.onSaveInstanceState(parent, abl);
        }

        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int axes, int type) {
            // The cast argument makes Java pick the AppBarLayout overload below, so this method
            // does not call itself.
            return this.onStartNestedScroll(coordinatorLayout, (AppBarLayout)child, directTargetChild, target, axes, type);
        }

        public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
            if (this.debugLog) {
                MarsLogger.debug("onStartNestedScroll type " + type);
            }

            // Type 1 is the non-touch (fling) type in the androidx nested-scroll API, and any
            // other type resets the flag. Example: a fling starting gives true, and a finger drag
            // starting with type 0 gives false.
            this.touchScrolling = (type == 1);
            return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes, type);
        }

        public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int type) {
            // Same overload selection as onStartNestedScroll: the cast routes to the AppBarLayout
            // version.
            this.onStopNestedScroll(coordinatorLayout, (AppBarLayout)child, target, type);
        }

        public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int type) {
            if (this.debugLog) {
                MarsLogger.debug("onStopNestedScroll type " + type);
            }

            // Only a stop of type 1 clears the flag; a type-0 stop leaves it as it was.
            if (type == 1) {
                this.touchScrolling = false;
            }

            super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        }

        public boolean onTouchEvent(CoordinatorLayout coordinatorLayout, View child, MotionEvent motionEvent) {
            return this.handleTouchEvent(coordinatorLayout, (AppBarLayout)child, motionEvent);
        }

        public void setDragCallback(BaseDragCallback callback) {
            super.setDragCallback(callback);
        }

        public void setHorizontalOffsetEnabled(boolean horizontalOffsetEnabled) {
            super.setHorizontalOffsetEnabled(horizontalOffsetEnabled);
        }

        public boolean setLeftAndRightOffset(int offset) {
            return super.setLeftAndRightOffset(offset);
        }

        public boolean setTopAndBottomOffset(int offset) {
            return super.setTopAndBottomOffset(offset);
        }

        public void setVerticalOffsetEnabled(boolean verticalOffsetEnabled) {
            super.setVerticalOffsetEnabled(verticalOffsetEnabled);
        }
    }
}
