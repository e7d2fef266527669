/*
 * Gives views one chainable drawing object. Path building, stroke settings, dashed lines and dots
 * go to a ShapeDrawer, whose single Paint and Path persist between calls, while text size and
 * color go to a separate PaintConfig paint. Each call except getPaint returns this, and a stroke
 * color, width or style set once stays in force for later strokes.
 */
package ysn.com.stock.draw;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PathEffect;

public class CanvasDrawer {
    private ShapeDrawer shapeDrawer;
    private PaintConfig paintConfig;

    public CanvasDrawer() {
        paintConfig = new PaintConfig();
        shapeDrawer = new ShapeDrawer();
    }


    /**
     * Clears only the shared path; stroke color, width, style and effect stay as they were set.
     */
    public CanvasDrawer reset() {
        shapeDrawer.reset();
        return this;
    }

    public Paint getPaint() {
        return paintConfig.paint;
    }

    public CanvasDrawer textSize(float textSize) {
        paintConfig.setTextSize(textSize);
        return this;
    }

    public CanvasDrawer textColor(int color) {
        paintConfig.setColor(color);
        return this;
    }

    public CanvasDrawer moveTo(float x, float y) {
        shapeDrawer.moveTo(x, y);
        return this;
    }

    /**
     * Strokes the accumulated path with the shape paint but leaves the path in place, so callers
     * follow with reset(), as drawCurve does, or extend the path further.
     */
    public CanvasDrawer drawPath(Canvas canvas) {
        shapeDrawer.drawCurrent(canvas);
        return this;
    }

    public CanvasDrawer lineAndDraw(Canvas canvas, float x, float y, Paint paint) {
        shapeDrawer.lineAndDraw(canvas, x, y, paint);
        return this;
    }

    public CanvasDrawer drawDashed(Canvas canvas, int color, float strokeWidth, PathEffect pathEffect,
                                   float x1, float y1, float x2, float y2) {
        shapeDrawer.drawDashed(canvas, color, strokeWidth, pathEffect, x1, y1, x2, y2);
        return this;
    }

    public CanvasDrawer drawDot(Canvas canvas, int color, int fillColor, float stroke, float x, float y, float radius) {
        shapeDrawer.drawDot(canvas, color, fillColor, stroke, x, y, radius);
        return this;
    }

    public CanvasDrawer style(Paint.Style style) {
        shapeDrawer.style(style);
        return this;
    }


    public CanvasDrawer pathEffect(PathEffect pathEffect) {
        shapeDrawer.pathEffect(pathEffect);
        return this;
    }


    public CanvasDrawer strokeWidth(float w) {
        shapeDrawer.strokeWidth(w);
        return this;
    }


    public CanvasDrawer lineTo(float x, float y) {
        shapeDrawer.lineTo(x, y);
        return this;
    }

    public CanvasDrawer strokeColor(int color) {
        shapeDrawer.color(color);
        return this;
    }
}
