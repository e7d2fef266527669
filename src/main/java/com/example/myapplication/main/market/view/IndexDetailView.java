/*
 * Shows a six-cell summary of an index quote taken from a StockBean. The constructor inflates the
 * layout into this FrameLayout and caches each TTView2 cell. bindStock then fills the cells, or
 * puts all six into their error style when the bean is null.
 */
package com.example.myapplication.main.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.example.myapplication.bean.StockBean;
import com.example.myapplication.view.TTView2;
import com.torbelor.westmoney.R;

public class IndexDetailView extends FrameLayout implements View.OnClickListener {
    private LayoutInflater inflater;
    private TTView2 turnoverView;
    private TTView2 highView;
    private TTView2 lowView;
    private TTView2 avgPriceView;
    private TTView2 openView;
    private TTView2 prevCloseView;

    public IndexDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        View.inflate(context, R.layout.layout_index_detail_view, this);
        initViews(context);
    }

    private void afterInit() {

    }

    private void initViews(Context context) {
        turnoverView = (TTView2) findViewById(R.id.ttvCje);
        highView = (TTView2) findViewById(R.id.ttvMaxHeight);
        lowView = (TTView2) findViewById(R.id.ttvMinHeight);
        avgPriceView = (TTView2) findViewById(R.id.ttvPJJ);
        openView = (TTView2) findViewById(R.id.ttvDayOpen);
        prevCloseView = (TTView2) findViewById(R.id.ttvZS);
        afterInit();
    }

    public void bindStock(StockBean stockBean, int scale) {
        // A null bean returns before any getter is called, so every cell keeps its error style.
        if (stockBean == null) {
            turnoverView.setErrorStyle();
            highView.setErrorStyle();
            lowView.setErrorStyle();
            avgPriceView.setErrorStyle();
            openView.setErrorStyle();
            prevCloseView.setErrorStyle();
            return;
        }
        // High, low and open are coloured by their difference from the previous close; for
        // example, a high of 105 against a close of 100 passes +5. The previous close and the last
        // two cells are plain numbers at the given scale; those two cells show the bean's year
        // high and year low.
        highView.getmTvMsg().setColoredDouble(stockBean.getH(), scale, stockBean.getH() - stockBean.getPC());
        lowView.getmTvMsg().setColoredDouble(stockBean.getL(), scale, stockBean.getL() - stockBean.getPC());
        openView.getmTvMsg().setColoredDouble(stockBean.getO(), scale, stockBean.getO() - stockBean.getPC());
        prevCloseView.getmTvMsg().setDoubleText(stockBean.getPC(), scale);
        turnoverView.getmTvMsg().setDoubleText(stockBean.getYearHigh(), scale);
        avgPriceView.getmTvMsg().setDoubleText(stockBean.getYearLow(), scale);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }
}
