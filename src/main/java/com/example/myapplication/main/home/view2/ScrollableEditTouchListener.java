/*
 * Lets a multi-line EditText scroll its own text inside a scrolling parent: while the text can
 * scroll, touches on it ask the parent not to intercept, and lifting the finger releases that
 * request.
 */
package com.example.myapplication.main.home.view2;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class ScrollableEditTouchListener implements View.OnTouchListener{

    private EditText editText;

    public ScrollableEditTouchListener(EditText editText) {
        this.editText = editText;
    }

    private boolean canScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        // The range is the text layout height minus the height left for text inside the compound
        // padding; e.g. layout 300, view 120 and padding 10 and 10 give 200.
        int scrollRange = editText.getLayout().getHeight()
            - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if(scrollRange == 0){
            return false;
        }

        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == editText.getId() && canScroll(editText)) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        // Returning false leaves the event to the EditText's own handling.
        return false;
    }
}
