/*
 * A RecyclerView adapter that shows a list of StockBean rows, each with a name, a code, a
 * percent-change value and a select icon. onCreateViewHolder hands off to createHolder, which
 * inflates the row layout, and onBindViewHolder casts the holder and hands off to bindStock.
 * Tapping a row flips the bean's selection flag, and getSelectedStocks later collects every
 * flagged bean. setStocks swaps in a new list and redraws every row, while updateStock merges one
 * incoming bean into the matching row and redraws only that row.
 */
package com.example.myapplication.main.myoptional.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class HotStockAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<StockBean> stocks;

    /**
     * The list starts out null, so getItemCount reports 0 until setStocks supplies one.
     */
    public HotStockAdapter(Context context) {
        this(context, null);
    }

    public HotStockAdapter(Context context, List<StockBean> stocks) {
        this.context = context;
        this.stocks = stocks;
    }

    public StockHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_my_optional_hot, parent, false);
        return new StockHolder(itemView);
    }

    /**
     * Returns null when the list is null or empty, but returns an empty list when rows exist and
     * none is selected, so callers must handle both results.
     */
    public List<StockBean> getSelectedStocks() {
        if (stocks == null || stocks.size() == 0)
            return null;
        List<StockBean> selectedStockBeans = new ArrayList<>();
        for (int i = 0; i < stocks.size(); i++) {
            if (stocks.get(i).isSel())
                selectedStockBeans.add(stocks.get(i));
        }

        return selectedStockBeans;
    }


    /**
     * Matches rows by stock code and merges only into the first match, then stops; if no code
     * matches, nothing changes.
     */
    public void updateStock(StockBean stockBean) {
        if (stocks == null || stocks.size() == 0) return;
        for (int i = 0; i < stocks.size(); i++) {
            if (stockBean.getStockCode().equals(stocks.get(i).getStockCode())) {
                stocks.get(i).updateBean(stockBean);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void bindStock(StockHolder holder, int position) {
        StockBean stock = stocks.get(position);
        holder.titleView.setText(stock.getStockName());
        holder.codeView.setText(stock.getStockCode());
        // Both states are set explicitly because holders are recycled, and a reused view would
        // otherwise keep the previous row's selection.
        if (stock.isSel()) {
            holder.selectIcon.setSelected(true);
        } else {
            holder.selectIcon.setSelected(false);
        }
        // The listener captures this row's bean and sets the icon from the flag before flipping
        // the flag, so the icon and the flag both end on the new value.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.selectIcon.setSelected(!stock.isSel());
                stock.setSel(!stock.isSel());
            }
        });
        // Percent change from getLP and getPC, e.g. 10.5 and 10 give 5.0; a zero getPC is shown as
        // 0 instead of being divided.
        double zdf = stock.getPC() == 0 ? 0 : (stock.getLP() - stock.getPC()) / stock.getPC() * 100;
        holder.changeView.setDoubleWithSignAndSuffix(zdf, 2, true, "%");
        holder.changeView.setMyTypeFace(1);
    }

    public void setStocks(List<StockBean> stocks) {
        this.stocks = stocks;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (stocks == null) return 0;
        return stocks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStock((StockHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    class StockHolder extends RecyclerView.ViewHolder {
        SaxoTextView titleView;
        MyTextView codeView;
        MyTextView priceView;
        MyTextView changeView;
        ImageView selectIcon;

        public StockHolder(View itemView) {
            super(itemView);
            selectIcon = itemView.findViewById(R.id.ivStockSel);
            titleView = itemView.findViewById(R.id.tvStockTitle);
            codeView = itemView.findViewById(R.id.tvStockCode);
            priceView = itemView.findViewById(R.id.tvStockSj);
            changeView = itemView.findViewById(R.id.tvStockZdf);
            // Plain typefaces are applied once when the holder is built, while bindStock sets
            // changeView's typeface again on every bind.
            priceView.setPlainTypeface();
            changeView.setPlainTypeface();
        }
    }
}
