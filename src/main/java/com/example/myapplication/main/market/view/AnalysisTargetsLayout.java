/*
 * Draws a price-target bar: low and high labels at its ends, and markers with labels for the
 * current price and the average target, placed by linear interpolation. The four-argument
 * setPriceData hides the whole view when min equals max, because that span would be zero, and
 * otherwise delegates to the five-argument version that does the layout. Positions are measured
 * against the screen width minus 106dp. A side line extends the bar when the current price falls
 * outside the target range.
 */
package com.example.myapplication.main.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.widget.MyTextView;
import com.torbelor.westmoney.R;

public class AnalysisTargetsLayout extends LinearLayout {
    private LayoutInflater inflater;
    private ItemClickListener itemClickListener;

    private Context context;
    MyTextView lawText;
    MyTextView highText;
    MyTextView currentText;
    MyTextView averageText;
    RelativeLayout currentLayout;
    RelativeLayout averageLayout;

    View lineLeft;
    View lineRight;


    public AnalysisTargetsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnalysisTargetsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        this.context = context;

        initViews();
        initListeners();
        initAttributes(attrs);
    }

    private void initViews() {

        View view = inflater.inflate(R.layout.layout_analysis_price_targets, this);
        lawText = (MyTextView) view.findViewById(R.id.tvLaw);
        highText = (MyTextView) view.findViewById(R.id.tvHigh);
        currentText = (MyTextView) view.findViewById(R.id.tvCurrent);
        averageText = (MyTextView) view.findViewById(R.id.tvAverage);
        currentLayout = (RelativeLayout) view.findViewById(R.id.rlCurrent);
        averageLayout = (RelativeLayout) view.findViewById(R.id.rlAverage);
        lineLeft = view.findViewById(R.id.vLL);
        lineRight = view.findViewById(R.id.vRL);
    }


    private void initAttributes(AttributeSet attrs) {
    }

    private void initListeners() {
    }

    /**
     * Callers that use the five-argument overload directly must make sure the scale span is not
     * zero themselves.
     */
    public void setPriceData(double min, double max, double current, double average) {
        if (min == max) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        setPriceData(min, max, current, average, 2);
    }

    public void setPriceData(double min, double max, double current, double average, int scale) {
        lawText.setText(getContext().getString(R.string.stock_detail_stats_analysis_low) + " " + min);
        highText.setText(getContext().getString(R.string.stock_detail_stats_analysis_high) + " " + max);
        currentText.setText(getContext().getString(R.string.stock_detail_stats_analysis_current) + " " + current);
        // A negative average hides its label and marker. averageIndex is still computed below, but
        // nothing visible uses it.
        if (average < 0) {
            averageText.setVisibility(GONE);
            averageLayout.setVisibility(GONE);
        } else {
            averageLayout.setVisibility(VISIBLE);
            averageText.setVisibility(VISIBLE);
            averageText.setText(getContext().getString(R.string.stock_detail_stats_analysis_average) + " " + average);
        }

        int width = DeviceUtils.getScreenWidthPx();
        width -= DeviceUtils.dpToPx(106);

        // The scale covers both [min, max] and the current price, so the current price always
        // lands between 0 and width. For example, min 10, max 20, current 25 and width 900 give
        // laws 10 and diff 15. The current price then sits at 900 and an average of 16 at 360.
        double laws = Math.min(min, current);
        double diff = Math.max(max, current) - laws;

        double currentIndex = ((current - laws) * width) / diff;
        double averageIndex = ((average - laws) * width) / diff;
        Logger.info("=setPriceData=width=" + width + "==diff=" + diff);
        Logger.info("=setPriceData=currentIndex=" + currentIndex + "==averageIndex=" + averageIndex);


        // Measuring with UNSPECIFIED gives each label its natural width before layout, which the
        // clamping below needs.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        currentText.measure(w, h);
        averageText.measure(w, h);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) currentText.getLayoutParams();
        // Centres the label on its point, then clamps it to [0, width − labelWidth]. For example,
        // a 100 px label at index 900 would start at 850, which is over 800, so it is set to 800.
        // The half width uses integer division.
        params1.leftMargin = currentIndex - currentText.getMeasuredWidth() / 2 < 0 ? 0
                : (currentIndex - currentText.getMeasuredWidth() / 2 > (width - currentText.getMeasuredWidth()))
                ? width - currentText.getMeasuredWidth() : (int) (currentIndex - currentText.getMeasuredWidth() / 2);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) averageText.getLayoutParams();
        params2.leftMargin = averageIndex - averageText.getMeasuredWidth() / 2 < 0 ? 0
                : (averageIndex - averageText.getMeasuredWidth() / 2 > (width - averageText.getMeasuredWidth()))
                ? width - averageText.getMeasuredWidth() : (int) (averageIndex - averageText.getMeasuredWidth() / 2);

        // The marker containers take the raw index, without centring or clamping, unlike the
        // labels above.
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) currentLayout.getLayoutParams();
        Logger.info("=setPriceData=params1.left=" + params3.leftMargin);
        params3.leftMargin = (int) currentIndex;

        RelativeLayout.LayoutParams params4 = (RelativeLayout.LayoutParams) averageLayout.getLayoutParams();
        params4.leftMargin = (int) averageIndex;

        // The extension line runs from current to the nearer range end. Example: current 25, max
        // 20, width 900, diff 15 give a right line of 300px. When current lies within [min, max],
        // both lines are hidden.
        if (current < min) {
            lineRight.setVisibility(GONE);
            lineLeft.setVisibility(VISIBLE);
            lineLeft.getLayoutParams().width = (int) ((min - current) * width / diff);
        }
        if (current > max) {
            lineRight.setVisibility(VISIBLE);
            lineLeft.setVisibility(GONE);
            lineRight.getLayoutParams().width = (int) ((current - max) * width / diff);
        }
        // Values equal to min or max fall into this branch, so no extension line is drawn for
        // them.
        if (current >= min && current <= max) {
            lineRight.setVisibility(GONE);
            lineLeft.setVisibility(GONE);
        }

        invalidate();
    }

    public void setmOnRvItemClickListener(ItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    public interface ItemClickListener {

    }
}
