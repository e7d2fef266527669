/*
 * Fills a grid of twelve TTView2 cells with quote and valuation figures for a stock. The
 * constructor inflates the layout and caches the cells. bindStock either puts all twelve into
 * their error style and returns when the bean is null, or formats each figure. Prices use the
 * given scale, volume and market cap use a compact form chosen by locale, turnover is a
 * percentage, and the two ratio cells show placeholders when their divisor is zero or negative.
 */
package com.example.myapplication.main.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calnotra.permit.util.NumberFormatter;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.view.TTView2;
import com.torbelor.westmoney.R;

public class StockDetailView extends FrameLayout implements View.OnClickListener {
    private LayoutInflater inflater;
    private TTView2 maxHeightView;
    private TTView2 minHeightView;
    private TTView2 openView;

    private TTView2 prevCloseView;
    private TTView2 volumeView;

    private TTView2 marketCapView;
    private TTView2 turnoverRateView;
    private TTView2 high52View;
    private TTView2 low52View;
    private TTView2 peTtmView;
    private TTView2 pbView;

    private TTView2 lotView;

    public StockDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        View.inflate(context, R.layout.layout_stock_detail_view, this);
        initViews(context);
    }

    private void afterInit() {

    }

    private void initViews(Context context) {
        maxHeightView = (TTView2) findViewById(R.id.ttvMaxHeight);
        minHeightView = (TTView2) findViewById(R.id.ttvMinHeight);
        marketCapView = (TTView2) findViewById(R.id.ttvZSZ);
        openView = (TTView2) findViewById(R.id.ttvDayOpen);
        prevCloseView = (TTView2) findViewById(R.id.ttvZS);
        peTtmView = (TTView2) findViewById(R.id.ttvTTM);
        volumeView = (TTView2) findViewById(R.id.ttvCJL);
        turnoverRateView = (TTView2) findViewById(R.id.ttvHSL);
        high52View = (TTView2) findViewById(R.id.ttv52H);
        low52View = (TTView2) findViewById(R.id.ttv52D);
        pbView = (TTView2) findViewById(R.id.ttvSJL);
        lotView = (TTView2) findViewById(R.id.ttvMSGS);
        afterInit();
    }

    public void bindStock(StockBean stockBean, int scale) {
        if (stockBean == null) {
            maxHeightView.setErrorStyle();
            minHeightView.setErrorStyle();
            marketCapView.setErrorStyle();
            openView.setErrorStyle();
            prevCloseView.setErrorStyle();
            peTtmView.setErrorStyle();
            volumeView.setErrorStyle();
            turnoverRateView.setErrorStyle();
            high52View.setErrorStyle();
            low52View.setErrorStyle();
            pbView.setErrorStyle();
            lotView.setErrorStyle();
            return;
        }
        maxHeightView.getmTvMsg().setDoubleText(stockBean.getH(), scale);
        minHeightView.getmTvMsg().setDoubleText(stockBean.getL(), scale);
        openView.getmTvMsg().setDoubleText(stockBean.getO(), scale);
        prevCloseView.getmTvMsg().setDoubleText(stockBean.getPC(), scale);
        // Market cap is computed as LP × ZG and volume comes from VL. The locale check picks the
        // compact formatter, and only the second branch adds the optional_gu unit string to the
        // volume.
        String leftV1 = "";
        String leftV2 = "";
        if (StockConfig.isChineseLocale()) {
            leftV1 = NumberFormatter.toCompactEnDefault(stockBean.getVL());
            leftV2 = NumberFormatter.toCompactEnDefault(stockBean.getLP() * stockBean.getZG());
        } else {
            leftV2 = NumberFormatter.toCompactCnDefault(stockBean.getLP() * stockBean.getZG());
            leftV1 = NumberFormatter.toCompactCnDefault(stockBean.getVL()) + getContext().getString(R.string.optional_gu);
        }
        volumeView.setTvMsgStr(leftV1);
        marketCapView.setTvMsgStr(leftV2);
        // For example, VL 2,000,000 over LG 100,000,000 gives 2.00%, shown with 2 decimals and no
        // sign.
        double hsl = (stockBean.getVL() / stockBean.getLG()) * 100;
        turnoverRateView.getmTvMsg().setDoubleWithSignAndSuffix(hsl, 2, false, "%");
        high52View.getmTvMsg().setDoubleText(stockBean.getYearHigh(), scale);
        low52View.getmTvMsg().setDoubleText(stockBean.getYearLow(), scale);
        // A zero divisor shows "--", so nothing is divided by zero, and a negative one shows the
        // loss string. A positive one gives LP / PETTM; for example, 50 / 2.5 gives 20.00.
        if (stockBean.getPETTM() == 0) {
            peTtmView.setTvMsgStr("--");
        } else {
            if (stockBean.getPETTM() < 0) {
                peTtmView.setTvMsgStr(getContext().getString(R.string.optional_loss));
            } else {
                double peTtmVal = stockBean.getLP() / stockBean.getPETTM();
                peTtmView.getmTvMsg().setDoubleText(peTtmVal, 2);
            }
        }
        // The same three-way rule as the cell above, using JZC as the divisor: LP / JZC at 2
        // decimals.
        if (stockBean.getJZC() == 0) {
            pbView.setTvMsgStr("--");
        } else {
            if (stockBean.getJZC() < 0) {
                pbView.setTvMsgStr(getContext().getString(R.string.optional_loss));
            } else {
                double pbViewVal = stockBean.getLP() / stockBean.getJZC();
                pbView.getmTvMsg().setDoubleText(pbViewVal, 2);
            }
        }

        // The lot value is shown exactly as the bean returns it, with no formatting.
        lotView.setTvMsgStr(stockBean.getLOT());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }
}
