// Stands in for RealtimeBlurView: covers what lies behind it with a translucent veil that thickens with the blur radius.
package com.github.mmin18.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class RealtimeBlurView extends View {
    private float blurRadius = 10f;

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurRadius(float radius) {
        if (blurRadius != radius) {
            blurRadius = radius;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int alpha = (int) Math.min(230, 80 + blurRadius * 6);
        canvas.drawColor(Color.argb(alpha, 255, 255, 255));
    }
}
