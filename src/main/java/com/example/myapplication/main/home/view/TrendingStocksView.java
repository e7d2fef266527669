/*
 * Horizontal strip of trending stocks built on a RecyclerView and a TrendingStockAdapter. The
 * constructors inflate the layout, set up the list and adapter, and attach a click handler that
 * opens the stock detail screen for the tapped symbol. setData passes a new list to the adapter,
 * and clearData empties the current list and refreshes the adapter.
 */
package com.example.myapplication.main.home.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.TopStockBean;
import com.example.myapplication.main.home.adapter.TrendingStockAdapter;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class TrendingStocksView extends LinearLayout {
    private RecyclerView stockList;
    private List<TopStockBean.TopStockSymbolBean> stocks = new ArrayList<>();
    private TrendingStockAdapter stockAdapter;
    private LayoutInflater inflater;
    private Context context;

    public TrendingStocksView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendingStocksView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        this.context = context;

        initViews();
        setupClickListener();
    }

    private void initViews() {
        View view = inflater.inflate(R.layout.view_trending_stocks_list, this);
        stockList = view.findViewById(R.id.rvList);
        // Horizontal and not reversed, so the first stock sits at the start edge.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, HORIZONTAL, false);

        // Fixed size and no nested scrolling, so the strip does not resize as items change and
        // scrolls only sideways inside its parent.
        stockList.setHasFixedSize(true);
        stockList.setNestedScrollingEnabled(false);
        stockList.setLayoutManager(linearLayoutManager);
        stockAdapter = new TrendingStockAdapter(getContext(), this.stocks);
        stockList.setAdapter(stockAdapter);
    }

    private void setupClickListener() {
        stockAdapter.setOnItemClickListener(new OnItemClickListener<TopStockBean.TopStockSymbolBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, TopStockBean.TopStockSymbolBean item) {
                // Taps are dropped whenever SnackBarHelper.isClickAllowed returns false.
                if (!SnackBarHelper.isClickAllowed()) {
                    return;
                }
                // Opens the detail screen using the symbol string nested in the item's symbol
                // bean. The context is cast to Activity, so the view must be hosted by one.
                StockDetailActivity.openBySymbol((Activity) getContext(), item.getSymbol().getSymbol());
            }
        });
    }

    /**
     * After setData, the field points to the caller's list, so this call empties that list itself
     * before notifying the adapter.
     */
    public void clearData(){
        if (stocks != null){
            stocks.clear();
        }

        stockAdapter.notifyDataSetChanged();
    }

    /**
     * A null or empty list is ignored, so the strip keeps showing the previous stocks; use
     * clearData to empty it.
     */
    public void setData(List<TopStockBean.TopStockSymbolBean> stocks) {
        if (stocks == null || stocks.size() == 0){
            return;
        }

        this.stocks = stocks;
        stockAdapter.setStocks(stocks);
    }
}
