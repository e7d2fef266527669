package com.example.myapplication.main.myoptional127.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calnotra.commonlib.color.ColorScheme;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.bean.LineInfoBean;
import com.example.myapplication.bean.StockBean;
import com.github.mmin18.widget.RealtimeBlurView;
import com.torbelor.westmoney.R;

import ysn.com.stock.view.MiniFenShiView;

/**
 * A stock row drawn over a RealtimeBlurView. bind fills it, and setItemView moves only the inner
 * row.
 */
public class BlurStockItemView extends FrameLayout {
    private Context context;
    private LayoutInflater inflater;

    RealtimeBlurView blurView;
    RelativeLayout itemLayout;
    TextView nameView;
    MyTextView codeView;
    MiniFenShiView minuteChartView;

    MyTextView changeView;
    ImageView typeIcon;

    public BlurStockItemView(@NonNull Context context) {
        this(context, null);
    }

    public BlurStockItemView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BlurStockItemView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initView();
    }

    private void initView() {
        View inflate = inflater.inflate(R.layout.view_item_in_blur, this);
        blurView = inflate.findViewById(R.id.blurView);
        itemLayout = inflate.findViewById(R.id.rlItemView);
        // 10dp is converted to pixels for the current screen, e.g. 30px at density 3.0.
        blurView.setBlurRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        nameView = inflate.findViewById(R.id.tvStockName);
        codeView = inflate.findViewById(R.id.tvStockCode);
        minuteChartView = inflate.findViewById(R.id.fsV);

        changeView = inflate.findViewById(R.id.tvStockZdf);
        typeIcon = inflate.findViewById(R.id.ivStockType);
    }


    /**
     * 设置涨跌显示
     *
     * @param stock      股票
     * @param changeType 1 追加涨跌幅，其他 显示最新价
     */
    private void setChangeStyle(StockBean stock, int changeType) {
        try {
            // Percent change of the last price against the previous close, e.g. LP 10.5 and PC 10
            // give 5.0. A zero PC has no defined percent change, so it is treated as flat.
            double zhangfu = stock.getPC() == 0 ? 0 : ((stock.getLP() - stock.getPC()) / stock.getPC()) * 100;
            // In the green-rise scheme the two shapes swap, so redId always means rising and
            // greenId always means falling, whatever their names say.
            int redId = ColorScheme.getInstance().isGreenRise() ? R.drawable.shape_circle_corner_green : R.drawable.shape_circle_corner_red;
            int greenId = ColorScheme.getInstance().isGreenRise() ? R.drawable.shape_circle_corner_red : R.drawable.shape_circle_corner_green;
            // Only positive changes get an explicit "+" prefix.
            String s = "";
            if (zhangfu > 0) {
                s = "+";
                changeView.setBackgroundResource(redId);
            } else if (zhangfu < 0) {
                changeView.setBackgroundResource(greenId);
            } else {
                changeView.setBackgroundResource(R.drawable.shape_circle_corner_gray_stock);
            }
            // The background follows the percent change in both modes; only the text differs. Mode
            // 1 shows the percent with 2 decimals, any other mode shows the last price with the
            // stock's own decimals.
            if (changeType == 1) {
                changeView.setSignedDouble(zhangfu, 2, false, s, "%");
            } else {
                changeView.setDoubleWithSign(stock.getLP(), stock.getDecimal(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    //绑定股票数据
    public void bind(StockBean stockBean, LineInfoBean lineInfo, int changeType) {
        try {
            nameView.setText(stockBean.getStockName());
            StockConfig.setStockTypeIcon(typeIcon,stockBean.getStockCode());
            //查找最后一次出现的字符位置
            if (!TextUtils.isEmpty(stockBean.getStockCode())) {
                // The code is shown without its suffix, e.g. "600519.SH" becomes "600519". A code
                // with no "." is shown whole.
                int dotIndex = stockBean.getStockCode().lastIndexOf(".");
                String substring = dotIndex >= 0 ? stockBean.getStockCode().substring(0, dotIndex) : stockBean.getStockCode();
                codeView.setText(substring);
            }
            setChangeStyle(stockBean, changeType);
            if (lineInfo != null) {
                minuteChartView.setVisibility(VISIBLE);
                minuteChartView.setNewData(lineInfo);
            } else {
                // INVISIBLE rather than GONE keeps the chart's space, so rows without line data
                // keep the same layout.
                minuteChartView.setVisibility(INVISIBLE);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Finalize inflating a view from XML.  This is called as the last phase
     * of inflation, after all child views have been added.
     * <p>
     * <p>Even if the subclass overrides onFinishInflate, they should always be
     * sure to call the super method, so that we get called.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    //设置y坐标
    public void setItemView(int y) {
        // Moves only the inner row, in pixels; the blur layer stays where it is.
        itemLayout.setY(y);
    }


}
