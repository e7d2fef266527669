/*
 * Reads a MiniFenShiView's styled attributes into public fields and builds the fill paint and the
 * dash and corner path effects from them. The constructor runs readAttributes before initPaint
 * because the paint's alpha comes from areaAlpha. Calling initPaint again later replaces the paint
 * with a new one that takes whatever areaAlpha holds then.
 */
package ysn.com.stock.config;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.Log;

import ysn.com.stock.R;
import ysn.com.stock.utils.DensityUtils;
import ysn.com.stock.utils.ResourceUtil;

public class MiniFenShiConfig {

    public Paint paint;
    public CornerPathEffect cornerEffect;

    public int strokeWidth;
    public int areaAlpha;
    public int upColor;
    public int downColor;
    public int equalColor;
    public int centerLineColor;
    public int gradientBottomColor;
    public boolean enableGradientBottom;
    public PathEffect dashEffect;
    public boolean alwaysShowDottedLine;
    public int extraInt;

    public MiniFenShiConfig(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);
        initPaint();
    }

    public void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(areaAlpha);
    }


    public void readAttributes(Context context, AttributeSet attrs) {
        // The TypedArray must be recycled at the end of this method, so every attribute is read
        // before that.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MiniFenShiView);

        upColor = ta.getColor(R.styleable.MiniFenShiView_upColor, ResourceUtil.getColor(context, R.color.mini_fen_shi_up));

        downColor = ta.getColor(R.styleable.MiniFenShiView_downColor, ResourceUtil.getColor(context, R.color.mini_fen_shi_down));

        equalColor = ta.getColor(R.styleable.MiniFenShiView_equalColor, ResourceUtil.getColor(context, R.color.mini_fen_shi_equal));

        centerLineColor = ta.getColor(R.styleable.MiniFenShiView_centerLineColor, ResourceUtil.getColor(context, R.color.mini_fen_center_line));

        gradientBottomColor = ta.getColor(R.styleable.MiniFenShiView_gradientBottomColor, ResourceUtil.getColor(context, R.color.mini_fen_shi_gradient_bottom));

        // The gradient bottom is on unless the layout sets it to false.
        enableGradientBottom = ta.getBoolean(R.styleable.MiniFenShiView_enableGradientBottom, true);

        // One dp in pixels serves both as the strokeWidth fallback and as the corner radius below.
        int strokeWidthDefValue = DensityUtils.dip2px(context, 1);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.MiniFenShiView_strokeWidth, strokeWidthDefValue);
        Log.i("DensityUtil.dip2px", "===DensityUtil.dip2px=" + DensityUtils.dip2px(context, 1) + "=strokeWidth=" + strokeWidth);
        // Defaults to 150 on the 0 to 255 alpha scale that initPaint applies to the paint.
        areaAlpha = ta.getDimensionPixelSize(R.styleable.MiniFenShiView_areaAlpha, 150);

        int dottedLineWidth = DensityUtils.dip2px(context, 2);
        int dottedLineSpace = DensityUtils.dip2px(context, 4);
        dottedLineWidth = ta.getDimensionPixelSize(R.styleable.MiniFenShiView_dottedLineWidth, dottedLineWidth);
        dottedLineSpace = ta.getDimensionPixelSize(R.styleable.MiniFenShiView_dottedLineSpace, dottedLineSpace);
        // The array gives dash and gap lengths in pixels, and phase 0 starts on a dash; at density
        // 2 the defaults give a 4 px dash and an 8 px gap.
        dashEffect = new DashPathEffect(new float[]{dottedLineWidth, dottedLineSpace}, 0);

        alwaysShowDottedLine = ta.getBoolean(R.styleable.MiniFenShiView_alwaysShowDottedLine, false);

        // The corner radius is always the 1 dp default, even when the strokeWidth attribute is
        // set.
        cornerEffect = new CornerPathEffect(strokeWidthDefValue);

        // Returns the TypedArray to the framework, so nothing may be read from ta after this.
        ta.recycle();
    }
}
