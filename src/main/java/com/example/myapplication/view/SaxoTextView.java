/*
 * Adds formatting for market data to a shared text view: percent changes, signed amounts and
 * up/down markers with matching icons. The icon and background choices depend on
 * ColorScheme.isGreenRise(), which swaps the green and red drawables between rising and falling.
 * Percent values go to setSignedTextWithAffixes with two decimals and a "%" suffix.
 */
package com.example.myapplication.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnotra.commonlib.color.ColorScheme;
import com.calnotra.commonlib.widget.SaxoCommonTextView;
import com.example.myapplication.bean.MarketBoardBean;
import com.example.myapplication.bean.MarketRecommentBean;
import com.example.myapplication.bean.StockBean;
import com.torbelor.westmoney.R;

public class SaxoTextView extends SaxoCommonTextView {

    public SaxoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * For example, topPrice 11 and lastPrice 10 give (11-10)/10*100 = 10.0, which selects the rise
     * icon and is shown with two decimals and a "%" suffix.
     */
    public void showChangeRate(double topPrice, double lastPrice, ImageView imageView) {
        boolean isGreenRise = ColorScheme.getInstance().isGreenRise();
        // A lastPrice of 0 has no defined change rate, so it is treated as flat.
        double showValue = lastPrice == 0 ? 0 : ((topPrice - lastPrice) / lastPrice)  *100;
        // When green means rise, a rise uses the green icon and a fall the red one. Otherwise the
        // pair is swapped. Exactly 0 uses the flat icon.
        if (showValue > 0) {
            imageView.setImageResource(isGreenRise ? R.drawable.icon_stock_green_rise : R.drawable.icon_stock_red_rise);
        } else if (showValue < 0) {
            imageView.setImageResource(isGreenRise ? R.drawable.icon_stock_red_fall : R.drawable.icon_stock_green_fall);
        } else {
            imageView.setImageResource(R.drawable.icon_stock_flat);
        }
        setSignedTextWithAffixes(showValue,2,true,"","%");
    }

    public void showQuoteChange(MarketRecommentBean.DailyBean.StocklistBean.QuoteBean quoteBean, ImageView imageView){
        // A null quoteBean leaves both the text and the image as they were.
        if(quoteBean != null){
            boolean isGreenRise = ColorScheme.getInstance().isGreenRise();
            // Percent change of LP against PC. For example, LP "10.5" and PC "10" give 5.00%. A
            // null or non-numeric string throws. A PC of 0 is treated as flat.
            double pc = Double.parseDouble(quoteBean.getPC());
            double showValue = pc == 0 ? 0 : ((Double.parseDouble(quoteBean.getLP()) - pc)  / pc)  *100;
            if (showValue > 0) {
                imageView.setImageResource(isGreenRise ? R.drawable.icon_stock_green_rise : R.drawable.icon_stock_red_rise);
            } else if (showValue < 0) {
                imageView.setImageResource(isGreenRise ? R.drawable.icon_stock_red_fall : R.drawable.icon_stock_green_fall);
            } else {
                imageView.setImageResource(R.drawable.icon_stock_flat);
            }
            setSignedTextWithAffixes(showValue,2,true,"","%");
        }

    }

    /**
     * Empty or null input leaves the text unchanged, and non-numeric input throws
     * NumberFormatException. The number is shown with the given decimal count and no suffix.
     */
    public void showAmount(String amountStr,int decimal){
        if (!TextUtils.isEmpty(amountStr))
            setSignedTextWithAffixes(Double.parseDouble(amountStr),decimal,true,"","");
    }

    /**
     * Converts the int to its decimal string and uses the four-argument overload.
     */
    public void showUpDown(boolean isRise, int value, ImageView imageView,   LinearLayout linearLayout) {
        showUpDown(isRise,String.valueOf(value),imageView,linearLayout);
    }
    public void showUpDown(boolean isRise, String value, ImageView imageView) {
        showUpDown(isRise,value,imageView,null);
    }

    /**
     * The text shows value exactly as given, colored with the scheme's rise or fall color. The
     * optional background swaps its two drawables with isGreenRise in the same way the icons do,
     * and a null layout skips it.
     */
    public void showUpDown(boolean isRise, String value, ImageView imageView,  LinearLayout linearLayout) {
        boolean isGreenRise = ColorScheme.getInstance().isGreenRise();
        if (isRise) {
            setTextColor(ColorScheme.getInstance().getRiseColor());
            imageView.setImageResource(isGreenRise ? R.drawable.icon_up_green : R.drawable.icon_up_red);
            if(linearLayout != null){
                linearLayout.setBackgroundResource(isGreenRise? R.drawable.shape_corner_e8ffd6_36 : R.drawable.shape_corner_ffd5e1_36 );
            }
        } else {
            setTextColor(ColorScheme.getInstance().getFallColor());
            imageView.setImageResource(isGreenRise ? R.drawable.icon_down_red : R.drawable.icon_down_green);
            if(linearLayout != null){
                linearLayout.setBackgroundResource(isGreenRise ? R.drawable.shape_corner_ffd5e1_36 :R.drawable.shape_corner_e8ffd6_36);
            }
        }
        setText(value);
    }

    /**
     * QC is multiplied by 100 before formatting. For example, "0.0523" shows as 5.23%. A null bean
     * does nothing, and non-numeric QC throws.
     */
    public void setTxtBoardStockAMP(MarketBoardBean bean) {
        if (bean != null) {
            setSignedTextWithAffixes(Double.parseDouble(bean.getQC()) * 100, 2, true, "", "%");
        }
    }

    public void setTxtStockPrice(StockBean bean) {
        if (bean != null) {
            // The bean's own decimal count controls how many digits the price shows.
            setColoredDouble(bean.getLP(),bean.getDecimal(),false);
        }
    }

    public void setTxtStockValue(StockBean bean) {
        if (bean != null) {
            // Same formula as showChangeRate, using the bean's LP and PC. A zero PC shows as flat.
            setSignedTextWithAffixes(bean.getPC() == 0 ? 0 : ((bean.getLP() - bean.getPC()) / bean.getPC()) * 100, 2, true, "", "%");
        }
    }
}
