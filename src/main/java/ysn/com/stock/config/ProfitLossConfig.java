/*
 * Holds a ProfitLossView's styled attributes, its paint, a CanvasDrawer and its layout measures as
 * public fields, which SlideHandler reads too. The constructor reads the attributes before
 * building the paint, because the paint takes paintColor. The layout fields (margins, content
 * size, offsets, text size, scales) stay zero until setSize is called with the view size.
 */
package ysn.com.stock.config;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;

import ysn.com.stock.R;
import ysn.com.stock.draw.CanvasDrawer;
import ysn.com.stock.utils.DensityUtils;
import ysn.com.stock.utils.ResourceUtil;

public class ProfitLossConfig {

    public float topMargin;
    public float gridMargin;

    public Paint paint;

    public CanvasDrawer axisHelper;

    public RectF rect = new RectF();

    public float leftMargin;
    /**
     * This initialiser and the one on margin are replaced by pixel values in readAttributes before
     * the constructor returns.
     */
    public float labelPadding = 6.66f;
    public float margin = 3f;

    public float textSize;
    public int textColor;
    public int subTextColor;

    public int lossLineColor;
    public int valueCircleColor;
    public int gridLineColor;
    public int paintColor;

    public PathEffect dashEffect;
    public int centerLineColor;


    public int strokeWidth;

    public int offsetX;
    public int offsetY;

    public float contentWidth;
    public float contentHeight;

    public int width;
    public int height;

    public float xScale;
    public float yScale;

    //是否响应触摸
    public boolean touchEnabled = true;

    public ProfitLossConfig(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initPaint();
    }

    public void initPaint() {
        axisHelper = new CanvasDrawer();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(paintColor);
    }

    /**
     * Derives the whole layout from the view height. For h = 400 both margins are 28,
     * contentHeight is 344, offsetY is 372 and textSize is 18.2.
     */
    public void setSize(int w, int h, int min, int max) {
        this.width = w;
        this.height = h;
        leftMargin = margin;
        gridMargin = h * 0.07f;
        topMargin = h * 0.07f;

        // Only the left margin is taken off the width, so the content reaches the right edge.
        contentWidth = w - margin ;
        contentHeight = h - topMargin - gridMargin;

        // The content's bottom-left corner becomes the origin; SlideHandler subtracts these
        // offsets from touch coordinates.
        offsetX = (int) leftMargin;
        offsetY = (int) (height - gridMargin);

        float textBase = gridMargin;
        // Text is sized from the bottom margin, so it grows with the view height, and the
        // CanvasDrawer receives the same size.
        textSize = textBase * 0.65f;
        axisHelper.textSize(textSize);

        xScale = topMargin - contentHeight;
        yScale = contentHeight / 1.0f;
    }


    public void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ProfitLossView);

        textColor = ta.getColor(R.styleable.ProfitLossView_plv_text_color, Color.parseColor("#aaaaaa"));

        subTextColor = ta.getColor(R.styleable.ProfitLossView_plv_text_color, Color.parseColor("#666666"));

        lossLineColor = ta.getColor(R.styleable.ProfitLossView_plv_value_line_color, Color.parseColor("#FA316D"));

        valueCircleColor = ta.getColor(R.styleable.ProfitLossView_plv_value_circle_color, Color.parseColor("#6A79FF"));

        gridLineColor = ta.getColor(R.styleable.ProfitLossView_plv_value_line_color, Color.parseColor("#A4ABB4"));

        paintColor = ta.getColor(R.styleable.ProfitLossView_plv_value_line_color, Color.parseColor("#5439FF"));

        // One dp in pixels when plv_strokeWidth is absent.
        int strokeWidthDefValue = DensityUtils.dip2px(context, 1);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.ProfitLossView_plv_strokeWidth, strokeWidthDefValue);


        centerLineColor = ta.getColor(R.styleable.ProfitLossView_plv_centerLineColor, ResourceUtil.getColor(context, R.color.mini_fen_center_line2));

        int dottedLineWidth = DensityUtils.dip2px(context, 2);
        int dottedLineSpace = DensityUtils.dip2px(context, 4);
        dottedLineWidth = ta.getDimensionPixelSize(R.styleable.ProfitLossView_plv_dottedLineWidth, dottedLineWidth);
        dottedLineSpace = ta.getDimensionPixelSize(R.styleable.ProfitLossView_plv_dottedLineSpace, dottedLineSpace);

        // Padding and margin are set in pixels for the current density, not read from attributes.
        labelPadding = DensityUtils.dip2px(context, 4);

        margin = DensityUtils.dip2px(context, 3);

        // The dash array holds dash and gap lengths in pixels, and phase 0 starts on a dash.
        dashEffect = new DashPathEffect(new float[]{dottedLineWidth, dottedLineSpace}, 0);

        // Touch handling stays on unless plv_isHasTouch is false.
        touchEnabled = ta.getBoolean(R.styleable.ProfitLossView_plv_isHasTouch, true);

        ta.recycle();
    }
}
