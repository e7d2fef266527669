/*
 * Draws a vertical strip of 27 characters, "#" followed by A to Z, one in each slot of height
 * itemHeight. Touches are turned into slots: ACTION_DOWN reports the slot under the finger, and
 * ACTION_MOVE reports only when the finger enters a different slot. lastIndex holds the slot last
 * reported, so a move within one slot does not repeat the callback.
 */
package com.calnotra.commonlib.widget.area;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calnotra.commonlib.util.CommonUtils;

public class FastIndexView extends View {
    private float width, itemHeight;
    private int lastIndex = -1;
    private IndexListener listener;
    private Paint paint = new Paint();
    private int textColor;

    public FastIndexView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setTextSize(CommonUtils.sp2px(11));
        paint.setAntiAlias(true);
        textColor = Color.parseColor("#000000");
    }

    @Override
    protected void onDraw(Canvas canvas) {

        for (int index = 0; index < 27; index++) {
            final String text = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ".substring(index, index + 1);
            // The text is centred across the width. The baseline sits half the glyph height below
            // the middle of the slot, which centres the glyph vertically.
            int xPos = (int) (width / 2 - paint.measureText(text) / 2);
            final Rect dstRect = new Rect();
            paint.getTextBounds(text, 0, text.length(), dstRect);
            int yPos = (int) ((itemHeight / 2) + (dstRect.height() / 2f) + index * itemHeight);
            paint.setColor(textColor);
            canvas.drawText(text, xPos, yPos, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = getMeasuredWidth();
        // Each slot is one 27th of the height minus 2sp. For example, a height of 810 gives 30,
        // and if sp2px(2) returns 4 the slot is 26. The letters then fill 702 pixels, and a touch
        // at y 720 gives index 27, which is ignored.
        itemHeight = getMeasuredHeight() * 1f / 27;
        itemHeight = itemHeight - CommonUtils.sp2px(2);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        int index;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The cast truncates toward zero, so a touch slightly above the top, such as y -10
                // with slots of 26, still gives slot 0 ("#").
                index = (int) (event.getY() / itemHeight);
                if (index >= 0 && index < 27) {
                    if (listener != null)
                        listener.onLetterSelected("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".substring(index, index + 1));
                    lastIndex = index;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                index = (int) (event.getY() / itemHeight);
                if (index != lastIndex && index >= 0 && index < 27) {
                    if (listener != null)
                        listener.onLetterSelected("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".substring(index, index + 1));
                    lastIndex = index;
                }
                break;
        }
        invalidate();
        // Returning true keeps the following ACTION_MOVE events coming to this view.
        return true;
    }

    public void setListener(IndexListener listener) {
        this.listener = listener;
    }

    public interface IndexListener {
        void onLetterSelected(String indexName);
    }
}
