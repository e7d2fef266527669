/*
 * Keeps one Paint, which starts as an anti-aliased stroke, and one Path, and offers chainable
 * steps that build the path, change the paint and draw. The draw methods differ in whether they
 * clear the path afterward: drawPath, drawAndReset and closeAndDraw reset it, while drawCurrent
 * and drawWithPaint leave it for further use.
 */
package ysn.com.stock.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

public class ShapeDrawer {
    public Paint paint;
    public Path path;

    public ShapeDrawer() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokeStyle();
        paint.setAntiAlias(true);
        path = new Path();
    }

    public ShapeDrawer strokeStyle() {
        return style(Paint.Style.STROKE);
    }

    public ShapeDrawer strokeWidth(float w) {
        paint.setStrokeWidth(w);
        return this;
    }

    public ShapeDrawer moveTo(float x, float y) {
        path.moveTo(x, y);
        return this;
    }

    public ShapeDrawer color(int color) {
        paint.setColor(color);
        return this;
    }

    public ShapeDrawer drawPath(Canvas canvas) {
        return drawCurrent(canvas)
                .reset();
    }

    public ShapeDrawer lineToAndDraw(Canvas canvas, float x, float y) {
        return lineTo(x, y).drawPath(canvas);
    }

    public ShapeDrawer moveLineAndDraw(Canvas canvas, float x1, float y1, float x2, float y2) {
        return moveTo(x1, y1).lineToAndDraw(canvas, x2, y2);
    }

    public ShapeDrawer lineAndDraw(Canvas canvas, float x, float y, Paint paint) {
        return lineTo(x, y).closeAndDraw(canvas, paint);
    }

    /**
     * The line is added to whatever the path already holds, so any pending contours are also drawn
     * dashed and then cleared. Only the path effect is undone afterward; the color and width stay
     * as given.
     */
    public ShapeDrawer drawDashed(Canvas canvas, int color, float strokeWidth, PathEffect pathEffect,
                                  float x1, float y1, float x2, float y2) {
        return color(color)
                .strokeWidth(strokeWidth)
                .pathEffect(pathEffect)
                .moveLineAndDraw(canvas, x1, y1, x2, y2)
                .pathEffect(null);
    }

    /**
     * Paints two filled circles: the outer one, with radius plus stroke, in fillColor, then the
     * inner one in color, which leaves a ring of width stroke. For example, radius 10 and stroke 3
     * give a 3-pixel fillColor ring around a dot of radius 10. The style returns to STROKE, but
     * the paint color stays as the inner color.
     */
    public ShapeDrawer drawDot(Canvas canvas, int color, int fillColor, float stroke, float x, float y, float radius) {
        style(Paint.Style.FILL).color(fillColor);
        canvas.drawCircle(x, y, radius + stroke, paint);
        color(color);
        canvas.drawCircle(x, y, radius, paint);
        return strokeStyle();
    }

    public ShapeDrawer drawWithPaint(Canvas canvas, Paint paint) {
        canvas.drawPath(path, paint);
        return this;
    }

    public ShapeDrawer style(Paint.Style style) {
        paint.setStyle(style);
        return this;
    }

    public ShapeDrawer pathEffect(PathEffect pathEffect) {
        paint.setPathEffect(pathEffect);
        return this;
    }

    public ShapeDrawer reset() {
        path.reset();
        return this;
    }

    public ShapeDrawer lineTo(float x, float y) {
        path.lineTo(x, y);
        return this;
    }

    public ShapeDrawer drawCurrent(Canvas canvas) {
        return drawWithPaint(canvas, paint);
    }

    public ShapeDrawer drawAndReset(Canvas canvas, Paint paint) {
        return drawWithPaint(canvas, paint).reset();
    }

    public ShapeDrawer close() {
        path.close();
        return this;
    }

    public ShapeDrawer closeAndDraw(Canvas canvas, Paint paint) {
        return close().drawAndReset(canvas, paint);
    }
}
