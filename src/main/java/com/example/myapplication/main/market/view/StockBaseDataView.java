/*
 * Shows a stock's last price, its change and its change percent. bindStock computes the change as
 * last price minus previous close, and the percent as that change divided by previous close times
 * 100. A null bean shows gray placeholders instead.
 */
package com.example.myapplication.main.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.bean.StockBean;
import com.torbelor.westmoney.R;

public class StockBaseDataView extends FrameLayout implements View.OnClickListener {
    private LayoutInflater inflater;
    private MyTextView priceText;
    private MyTextView changeText;
    private MyTextView changePercentText;

    public StockBaseDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockBaseDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        View.inflate(context, R.layout.layout_stock_detail_base_view, this);
        initViews(context);
    }

    private void afterInit() {

    }

    private void initViews(Context context) {
        priceText = (MyTextView) findViewById(R.id.tvPrice1);
        changeText = (MyTextView) findViewById(R.id.tvZDE);
        changePercentText = (MyTextView) findViewById(R.id.tvZDF);
        afterInit();
    }

    public void bindStock(StockBean stockBean, int scale) {
        if (stockBean == null) {
            // Placeholder path: the price shows "--", the two change fields take the error text,
            // and all three use the same gray colour.
            priceText.setText("--");
            priceText.setTextColor(getResources().getColor(R.color.gray_5E656C));
            changeText.setErrorTxt(R.color.gray_5E656C);
            changePercentText.setErrorTxt(R.color.gray_5E656C);
            priceText.setTextColor(getResources().getColor(R.color.gray_5E656C));
            return;
        }
        double changeValue = stockBean.getLP() - stockBean.getPC();
        changeText.setDoubleWithSign(changeValue, scale, true);
        // For example, LP 110 and PC 100 give a change of +10 and a percent of 10.0. The price is
        // then coloured by the sign of that percent.
        double changePercent = (changeValue / stockBean.getPC()) * 100;
        // The percent is always shown with 2 decimals, whatever scale is passed in.
        changePercentText.setDoubleWithSignAndSuffix(changePercent, 2, true, "%");
        priceText.setColoredDouble(stockBean.getLP(), scale, changePercent);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
    }
}
