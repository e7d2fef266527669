/*
 * Marks when a second finger touches down, and while that lasts stops this RecyclerView from
 * intercepting touches, so child views receive multi-finger gestures instead of the list
 * scrolling. Both touch methods update the same flag.
 */
package com.example.myapplication.main.post.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class PreviewRecyclerView extends RecyclerView {

    /**
     * True from a second pointer going down until the gesture ends with ACTION_UP or
     * ACTION_CANCEL.
     */
    private boolean multiTouch;

    public PreviewRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The flag is tracked here, before super dispatches, because this method sees every event
        // of the gesture, including cancel.
        int action = event.getActionMasked();
        switch (action) {
            // The flag clears only when the last finger lifts or the gesture is cancelled. Lifting
            // one of two fingers keeps interception off.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                multiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            // Only ACTION_UP resets the flag here; cancel is handled in dispatchTouchEvent.
            case MotionEvent.ACTION_UP:
                multiTouch = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
            default:
                break;
        }
        // While the flag is set this returns false, so the gesture stays with the child; otherwise
        // the normal RecyclerView interception applies.
        return multiTouch ? false : super.onInterceptTouchEvent(event);
    }

}
