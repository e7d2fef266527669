/*
 * Draws a marker (a vertical line, a dot and a label) for the data point under the finger after a
 * long press on a FenShiDetailView, and reports that point to an OnSlideListener. onTouchEvent
 * starts slide mode once a press has lasted 800 ms without moving more than 20 px, then records
 * positions until the finger lifts. draw maps the stored x to a data index through
 * updateSlidePoint before it paints. onTouchIntercept keeps parent views from taking the gesture
 * while sliding. The config and data manager come from the view once, at construction.
 */
package ysn.com.stock.slide;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;

import ysn.com.stock.R;
import ysn.com.stock.config.ProfitLossConfig;
import ysn.com.stock.draw.CanvasDrawer;
import ysn.com.stock.manager.FenShiDataManager;
import ysn.com.stock.utils.DensityUtils;
import ysn.com.stock.utils.Logger;
import ysn.com.stock.view.FenShiDetailView;

public class SlideHandler {

    /**
     * Index into the data manager's points and labels, always clamped to at most size minus one.
     */
    protected int slideNum;
    /**
     * Touch position relative to config.offsetX and offsetY, so y is negative above the content's
     * bottom edge.
     */
    protected float slideX;
    protected float slideY;
    /**
     * Refreshed from config.width and height on each updateSlidePoint, so a resized view is picked
     * up on the next draw.
     */
    private float limitX;
    private float limitY;

    protected Point point = new Point();

    private Paint linePaint;
    /**
     * True only between the long-press runnable firing and the end of the gesture.
     */
    private boolean isSliding;
    private FenShiDetailView view;
    protected FenShiDataManager dataManager;
    protected ProfitLossConfig config;

    private OnSlideListener listener;

    /**
     * 长按过后开启滑动
     */
    private Runnable showSlideRunnable = this::enableSlide;

    public SlideHandler(FenShiDetailView view) {
        this.config = view.getConfig();
        this.dataManager = view.getDataManager();
        this.view = view;

        initPaint();
    }

    private int getColor(int colorRes) {
        return view.getContext().getResources().getColor(colorRes);
    }

    private void initPaint() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(getColor(R.color.stock_slide_line2));

        int width = DensityUtils.dip2px(view.getContext(), 1);
        linePaint.setStrokeWidth(width);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Maps slideX to an index in proportion to contentWidth. For example, with contentWidth 300
     * and 240 points, slideX 150 gives index 120. A slideX between contentWidth and width can give
     * 240, which the clamp below turns into 239.
     */
    private void updateSlidePoint() {
        limitX = config.width;
        limitY = config.height;

        int length = dataManager.size();
        // If getSelectedIndex is larger than the point count, it becomes the divisor scale
        // instead.
        int size = Math.max(dataManager.size(), dataManager.getSelectedIndex());
        // 更新slideNum
        if (slideX > 0 && slideX < limitX) {
            slideNum = (int) (slideX / config.contentWidth * size);
        } else if (slideX <= 0) {
            slideNum = 0;
        } else if (slideX >= config.width) {
            slideNum = length - 1;
        }

        if (slideNum >= length) {
            slideNum = length - 1;
        }

        // 更新滑点坐标
        point.x = (int) view.indexToX(slideNum);
        point.y = (int) view.indexToY(slideNum);
    }

    private void drawCircle(Canvas canvas) {
        //图标点
        config.axisHelper.drawDot(canvas,
                config.valueCircleColor,
                Color.WHITE, 3f,
                point.x, point.y, config.labelPadding);
    }

    /**
     * 开启滑动
     */
    private void enableSlide() {
        // Posted through postDelayed, so a removeCallbacks on the same field's runnable before 800
        // ms stops this from running.
        isSliding = true;
        view.postInvalidate();
    }

    private void drawVerticalLine(Canvas canvas) {
        // slideX始终不能超过实际绘制的右边
        float slideX = Math.min(point.x, limitX - 0);
        // Spans y from minus contentHeight to 0, which covers the content area above the origin
        // given by the config offsets.
        canvas.drawLine(slideX, -view.getConfig().contentHeight,
                slideX, 0, linePaint);
    }

    private void drawLabel(Canvas canvas) {
        CanvasDrawer axisHelper = config.axisHelper.textColor(config.gridLineColor);

        String text = dataManager.labels.get(slideNum);

        float slideX = Math.min(point.x, limitX - 0);

        Paint paint = axisHelper.getPaint();
        // Aligns the text so it stays inside the view near the edges. With width 600, x above 500
        // aligns right, x below 100 aligns left, and anything else is centred.
        paint.setTextAlign(Math.abs(point.x) > config.width - config.width/6 ? Paint.Align.RIGHT
                : Math.abs(point.x) < config.width/6 ? Paint.Align.LEFT: Paint.Align.CENTER);

        // The label sits 10 px above the top of the vertical line.
        float y = -(view.getConfig().contentHeight + 10);

        canvas.drawText(text, slideX, y, paint);
    }

    public void draw(Canvas canvas) {
        // The hasData check guarantees at least one point, so slideNum minus one clamps can't go
        // below zero for labels.get.
        if (!isSliding || !dataManager.hasData()) {
            return;
        }
        Logger.print("slideX: " + slideX + " slideY" + slideY + " slideNum" + slideNum);

        updateSlidePoint();
        drawVerticalLine(canvas);
        drawCircle(canvas);
        drawLabel(canvas);

        if (listener != null) {
            // Fires on every draw while sliding, not only when the index changes.
            listener.onSlideChanged(slideNum, dataManager.getPrice(slideNum));
        }
    }

    public void onTouchIntercept(MotionEvent event) {
        // While sliding, tells the parent not to intercept, so scrolling containers can't take the
        // drag.
        view.getParent().requestDisallowInterceptTouchEvent(isSliding);
    }

    public void setOnSlideListener(OnSlideListener slideListener) {
        this.listener = slideListener;
    }

    public interface OnSlideListener {
        void onSlideChanged(int position, float price);

        void onSlideEnd();
    }

    /**
     * 处理滑点事件，点击、长按等
     */
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX() - config.offsetX;
        float y = event.getY() - config.offsetY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("kaka", "onTouch: ACTION_DOWN-time="  );
                slideX = x;
                slideY = y;
                // Holding for 800 ms without a cancel turns slide mode on through
                // showSlideRunnable.
                view.postDelayed(showSlideRunnable, 800);
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("kaka", "onTouch: ACTION_MOVE" );
                if (isSliding) {
                    slideX = x;
                    slideY = y;
                } else {
                    // Before slide mode, a move of more than 20 px on either axis cancels the
                    // pending long press; smaller moves are ignored with no redraw.
                    if (Math.abs(slideX - x) > 20 || Math.abs(slideY - y) > 20) {
                        view.removeCallbacks(showSlideRunnable);
                        isSliding = false;
                    } else {
                        break;
                    }
                }
                view.postInvalidate();
                break;
            case MotionEvent.ACTION_OUTSIDE:
            // CANCEL (a parent took the gesture) ends it as UP does: no long press fires later.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Log.d("kaka", "onTouch: ACTION_UP || ACTION_OUTSIDE" );
                view.removeCallbacks(showSlideRunnable);
                isSliding = false;
                view.postInvalidate();
                if (listener != null) {
                    listener.onSlideEnd();
                }
                break;
        }
        // Always consumes the event so the view keeps getting the rest of the gesture.
        return true;
    }
}
