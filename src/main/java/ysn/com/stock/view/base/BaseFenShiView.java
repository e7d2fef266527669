package ysn.com.stock.view.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import ysn.com.stock.data.PriceRange;
import ysn.com.stock.draw.CanvasDrawer;

/**
 * Base of the time-share charts: the table is the view less its padding, x spreads
 * getTotalCount() points over its width and y maps a price range onto its height (top = max).
 */
public abstract class BaseFenShiView extends View {

    /** Points of one trading day, 9:30 to 11:30 and 13:00 to 15:00. */
    private static final int DEFAULT_TOTAL_COUNT = 241;

    protected Context context;
    protected CanvasDrawer canvasDrawer = new CanvasDrawer();

    public BaseFenShiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    protected void init(AttributeSet attrs) {
    }

    public int getTotalCount() {
        return DEFAULT_TOTAL_COUNT;
    }

    public float getTableMinX() {
        return getPaddingLeft();
    }

    public float getTableMaxX() {
        return getWidth() - getPaddingRight();
    }

    public float getTopTableMinY() {
        return getPaddingTop();
    }

    public float getTopTableMaxY() {
        return getHeight() - getPaddingBottom();
    }

    /** x of the first point. */
    public float getCircleX() {
        return indexToX(0);
    }

    public float indexToX(int index) {
        return getTableMinX() + (getTableMaxX() - getTableMinX()) * index / Math.max(1, getTotalCount() - 1);
    }

    /** A flat range puts every value on the middle line. */
    public float valueToY(float value, PriceRange range) {
        float height = getTopTableMaxY() - getTopTableMinY();
        if (range.getRange() == 0) {
            return getTopTableMinY() + height / 2;
        }
        return getTopTableMaxY() - (value - range.getMin()) / range.getRange() * height;
    }

    protected void drawContent(Canvas canvas) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }
}
