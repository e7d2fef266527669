/*
 * Forces a frame layout to be square. It runs the normal frame measurement, then replaces the
 * measured height with the measured width, so the width the parent allows decides both sides.
 */
package cn.finalteam.rxgalleryfinal.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children were already measured by super under the original height spec and are not
        // measured again, so only this view's own height changes.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
