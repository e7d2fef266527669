/*
 * Draws a compact intraday line on top of BaseFenShiView: a dashed line at the previous close,
 * then the price curve, optionally filled below with a vertical gradient. setNewData refreshes the
 * rise, fall and flat colors and loads the source into a MiniFenShiDataManager. That manager
 * shares this view's config and writes the trend color into config.extraInt, which drawContent
 * uses for both the stroke and the gradient.
 */
package ysn.com.stock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.calnotra.commonlib.color.ColorScheme;

import ysn.com.stock.data.FenShiDataSource;
import ysn.com.stock.config.MiniFenShiConfig;
import ysn.com.stock.manager.MiniFenShiDataManager;
import ysn.com.stock.view.base.BaseFenShiView;

/**
 * 迷你分时线
 */

public class MiniFenShiView extends BaseFenShiView {
    private MiniFenShiDataManager dataManager;
    private MiniFenShiConfig config;

    public MiniFenShiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawAxisLine(Canvas canvas, float y) {
        canvasDrawer.drawDashed(canvas, config.centerLineColor, config.strokeWidth, config.dashEffect,
                getTableMinX(), y, getTableMaxX(), y);
    }

    /**
     * One path is reused. It is stroked first; when the gradient is on, it is extended down to the
     * bottom at the last x and back to the start x, then closed and drawn with config.paint, which
     * resets it. Otherwise it is reset directly, so the next frame starts empty.
     */
    private void drawMiniCurve(Canvas canvas) {
        float bottom = getTopTableMaxY();

        canvasDrawer.strokeColor(config.extraInt)
                .strokeWidth(config.strokeWidth)
                .pathEffect(config.cornerEffect);

        // getPriceAt returns 0 for indices outside the loaded points, so with no data the path
        // starts at price 0.
        canvasDrawer.moveTo(getCircleX(), priceToY(dataManager.getPriceAt(0)));
        for (int i = 1; i < dataManager.getPointCount(); i++) {
            canvasDrawer.lineTo(indexToX(i), priceToY(dataManager.getPriceAt(i)));
        }

        canvasDrawer.drawPath(canvas);

        if (config.enableGradientBottom) {
            canvasDrawer.lineTo(indexToX(dataManager.getLastIndex()), bottom)
                    .lineAndDraw(canvas, getCircleX(), bottom, config.paint);
        } else {
            canvasDrawer.reset();
        }
    }

    public float priceToY(float price) {
        return valueToY(price, dataManager.axisRange);
    }

    /**
     * Skipped while config is null, that is, before init has built it.
     */
    public void loadColors() {
        if (config != null) {
            config.upColor = ColorScheme.getInstance().getRiseColor();
            config.downColor = ColorScheme.getInstance().getFallColor();
            config.equalColor = ColorScheme.getInstance().getFlatColor();
        }
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);

        if (config.enableGradientBottom) {
            // The shader runs from gradientBottomColor at the table's max y to the trend color at
            // its min y, and clamps outside that span.
            Shader shader = new LinearGradient(0, getTopTableMaxY(), 0, getTopTableMinY(),
                    config.gradientBottomColor, config.extraInt,
                    Shader.TileMode.CLAMP);
            config.paint.setShader(shader);
        }

        drawAxisLine(canvas, priceToY(dataManager.lastClose));
        drawMiniCurve(canvas);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);

        config = new MiniFenShiConfig(context, attrs);
        config.upColor = ColorScheme.getInstance().getRiseColor();
        config.downColor = ColorScheme.getInstance().getFallColor();
        config.equalColor = ColorScheme.getInstance().getFlatColor();
        // The manager gets the same config object, so the trend color it computes lands where
        // drawContent reads it.
        dataManager = new MiniFenShiDataManager(config);
    }

    /**
     * the configuration
     *
     * @return the configuration
     */
    public MiniFenShiConfig getConfig() {
        return config;
    }

    /**
     * the data manager
     *
     * @return the data manager
     */
    public MiniFenShiDataManager getDataManager() {
        return dataManager;
    }

    @Override
    public int getTotalCount() {
        //only used when data has not been loaded
        if (dataManager.totalCount == 0) {
            return super.getTotalCount();
        }

        return dataManager.totalCount;
    }

    public <T extends FenShiDataSource> void setNewData(T fenShiDataSource) {

        // A null source is ignored without a redraw. A source must hold at least one point,
        // because load seeds the range from the first point.
        if (fenShiDataSource == null) {
            return;
        }

        loadColors();
        dataManager.load(fenShiDataSource);

        invalidate();
    }
}
