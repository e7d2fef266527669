/*
 * Custom View that plots the prices held in a FenShiDataManager as a stroked curve, with a dashed
 * reference-price line and dot markers at the open and close points. onDraw shifts the origin by
 * the config offsets and maps prices to negative y and indices to x. Every stroke goes through the
 * CanvasDrawer taken from the ProfitLossConfig built in init. A SlideHandler, present only when
 * touch is enabled, takes touch events and draws over the curve.
 */
package ysn.com.stock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calnotra.commonlib.util.Logger;

import java.util.List;

import ysn.com.stock.config.ProfitLossConfig;
import ysn.com.stock.slide.SlideHandler;
import ysn.com.stock.interceptor.UnitInterceptor;
import ysn.com.stock.manager.FenShiDataManager;
import ysn.com.stock.draw.CanvasDrawer;
import ysn.com.stock.utils.DensityUtils;

public class FenShiDetailView extends View {
    protected Context context;
    protected FenShiDataManager dataManager = new FenShiDataManager();
    protected ProfitLossConfig config;
    protected SlideHandler slideHelper;
    protected UnitInterceptor unitInterceptor;

    protected CanvasDrawer canvasDrawer;

    public FenShiDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FenShiDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void drawAxisLine(Canvas canvas, float y) {
        canvasDrawer.drawDashed(canvas, config.centerLineColor, config.strokeWidth, config.dashEffect,
                0, y, config.contentWidth, y);
    }

    /**
     * Changes the given point in place. x is clamped to the range from margin to width minus twice
     * the margin. y, which is negative here, is clamped to between -margin and -(height -
     * 2·margin). With margin 10 and width 400, x 5 becomes 10 and x 390 becomes 378. The fill
     * color -1 is opaque white, which gives a 3-pixel white ring around a lossLineColor centre of
     * radius margin.
     */
    private void drawPointMarker(Canvas canvas, Point point)
    {
        // keep the marker inside the chart bounds
        if (point.x < (int)config.margin)
        {
            point.x = (int)config.margin;
        } else if (point.x > (int) (config.width-2*config.margin)) {
            point.x =(int) (config.width-2*config.margin-2);
        }

        if (Math.abs( point.y )< (int)config.margin)
        {
            point.y = -(int)config.margin;
        } else if (Math.abs( point.y) > (int) (config.height-2*config.margin))
        {
            point.y = -(int) (config.height-2*config.margin);
        }

        canvasDrawer.drawDot(canvas,config.lossLineColor,-1,3.0f,point.x,point.y,config.margin);
    }

    /**
     * Gives 0 at minValue and -contentHeight at the top of the axis. With height 300, min 8.8 and
     * span 2.4, a price of 10 maps to -150.
     */
    public float priceToY(float aPrice) {
        return -config.contentHeight * (aPrice - dataManager.minValue) / dataManager.valueSpan;
    }

    /**
     * Each step is contentWidth/(points-1), where points is the larger of the series size and the
     * selected index. For example, 5 prices over width 400 put index 4 at 400.
     */
    public float indexToX(int index) {
        int points = Math.max(dataManager.size(), dataManager.getSelectedIndex());
        return config.contentWidth / (points - 1) * index;
    }

    protected void init(Context context, AttributeSet attrs) {
        this.context = context;

        config = new ProfitLossConfig(context, attrs);
        // The drawer belongs to the config, so its paint and path state is shared with anything
        // else that uses config.axisHelper.
        canvasDrawer = config.axisHelper;
        if (config.touchEnabled) {
            slideHelper = new SlideHandler(this);
        }
    }

    protected void drawCurve(Canvas canvas) {
        canvasDrawer.moveTo(indexToX(0), indexToY(0));

        for (int i = 1; i < dataManager.size(); i++) {
            canvasDrawer.lineTo(indexToX(i), indexToY(i));
        }

        int sp1_5 = DensityUtils.dpToPx(context, 1.5f);

        // drawDashed and drawDot leave their own width and color on the shared paint, so the
        // stroke is set again here. CanvasDrawer.drawPath keeps the path, so the trailing reset
        // stops the next frame from drawing this curve twice.
        canvasDrawer.strokeWidth(sp1_5)
                .style(Paint.Style.STROKE)
                .strokeColor(config.lossLineColor)
                .drawPath(canvas)
                .reset();

    }

    /**
     * Sets the stored prices to null, so the next onDraw returns before drawing anything.
     */
    public void refreshData() {
        dataManager.setData(null, null);
        invalidate();
    }

    /**
     * prices must be non-null; an empty list keeps the previous data but still triggers a redraw.
     */
    public void setData(List<Float> prices,List<String> xLabels){
        if (!prices.isEmpty()) {
            dataManager.setData(prices, xLabels);
        }

        invalidate();
    }

    /**
     * Same mapping as priceToY, applied to the stored price at index.
     */
    public float indexToY(int index) {
        return -(dataManager.getPrice(index) - dataManager.minValue) / (dataManager.valueSpan / config.contentHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (slideHelper != null) {
            slideHelper.onTouchIntercept(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    public ProfitLossConfig getConfig() {
        return config;
    }

    public FenShiDataManager getDataManager() {
        return dataManager;
    }

    public SlideHandler getSlideHelper() {
        return slideHelper;
    }

    public UnitInterceptor getUnitInterceptor() {
        return unitInterceptor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        if (dataManager.prices == null || dataManager.prices.size() == 0) {
            return;
        }

        canvas.translate(config.offsetX, config.offsetY);


        // A reference price of zero or below, including the default -0, draws no line.
        if (dataManager.getReferencePrice() > 0) {
            drawAxisLine(canvas, priceToY(dataManager.getReferencePrice()));
        }

        if (dataManager.hasData()) {
            drawCurve(canvas);
            if (slideHelper != null) {
                slideHelper.draw(canvas);
            }
        }

        if (dataManager.getOpenPoint() != null) {
            Point selecPoint = new Point();
            int xindex = dataManager.getOpenIndex();
            float yPrice = dataManager.getOpenPoint().getFenShiPrice();
            // The marker sits on the curve's own price at the index found by time. If the lookup
            // gives -1 or an index past the series, the point's own price is used, and a -1 index
            // yields a negative x that drawPointMarker pulls up to margin.
            if (xindex >= 0 && xindex < dataManager.prices.size()) {
                yPrice = dataManager.getPrice(xindex);
            }
            if (dataManager.getClosePoint() != null) {
                indexToX(dataManager.getCloseIndex());
            }
            selecPoint.x = (int) indexToX(xindex);
            selecPoint.y = (int) priceToY(yPrice);
            Logger.info("===getpointviewOpenData===x=" + selecPoint.x + "==y=" + selecPoint.y);
            drawPointMarker(canvas, selecPoint);
        }

        if (dataManager.getClosePoint() != null) {
            Point selecPoint = new Point();
            int xindex = dataManager.getCloseIndex();
            float yPrice = dataManager.getClosePoint().getFenShiPrice();
            if (xindex >= 0 && xindex < dataManager.prices.size()) {
                yPrice = dataManager.getPrice(xindex);
            }
            selecPoint.x = (int) (indexToX(xindex) + config.margin);
            selecPoint.y = (int) priceToY(yPrice);
            Logger.info("===getpointviewCloseData===x=" + selecPoint.x + "==y=" + selecPoint.y);
            drawPointMarker(canvas, selecPoint);
        }

        canvas.restore();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Passes the sizes on to config, from which width, height, offsets and content sizes are
        // read during drawing.
        config.setSize(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return slideHelper != null ? slideHelper.onTouchEvent(event) : super.onTouchEvent(event);
    }
}
