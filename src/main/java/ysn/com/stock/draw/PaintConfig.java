/*
 * Holds a text Paint that is anti-aliased, filled and left-aligned, plus a Rect. Both are public
 * fields that callers read directly, and CanvasDrawer routes text size and color here.
 */
package ysn.com.stock.draw;

import android.graphics.Paint;
import android.graphics.Rect;

public class PaintConfig {

    public PaintConfig()
    {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        bounds = new Rect();
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
    }

    public PaintConfig setColor(int color) {
        paint.setColor(color);
        return this;
    }

    public Paint paint;
    public Rect bounds;
}
