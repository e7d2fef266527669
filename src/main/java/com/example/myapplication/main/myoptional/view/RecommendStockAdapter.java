/*
 * RecyclerView adapter for the recommended-stock grid, binding each StockBean's name, last price
 * and percent change into a row. The list is replaced as a whole by setStocks and patched one
 * stock at a time by updateStock when a live price arrives. A null list counts as zero rows, so
 * the adapter can exist before any data is set.
 */
package com.example.myapplication.main.myoptional.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.StockBean;
import com.torbelor.westmoney.R;

import java.util.List;

public class RecommendStockAdapter extends BaseRecyclerAdapter<StockBean> {

    public RecommendStockAdapter(Context context, List<StockBean> stocks) {
        super(context, stocks);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.view_recommend_stock_item, parent, false);
        RecommendStockViewHolder holder = new RecommendStockViewHolder(view);
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        // data is the list last passed to setStocks or the constructor; getItemCount keeps
        // position within its size.
        StockBean stockBean = data.get(position);
        ((RecommendStockViewHolder) holder).bind(stockBean, position);
    }

    /**
     * desc:更新股票价格变动信息
     *
     * @param stock Stock
     */
    public void updateStock(StockBean stock) {
        // Returns without work while no list has been set.
        List<StockBean> localStocks = getStocks();
        if (localStocks == null) {
            return;
        }
        int itemCount= localStocks.size();
        for (int i = 0; i < itemCount; i++) {
            StockBean stockNow = localStocks.get(i);
            // Only the first row with the same code is patched; the loop stops there whether or
            // not the price changed.
            if (stockNow.getStockCode().equals(stock.getStockCode())) {
                // A zero price in the update is ignored, keeping the old value rather than showing
                // zero.
                if (stock.getLP() != 0x0) {
                    stockNow.setLP(stock.getLP());
                    // Rebinds just this row, so bind recomputes its price and percent change.
                    notifyItemChanged(i);
                }
                break;
            }
        }
    }

    public void setStocks(List<StockBean> stocks) {
        // Stores the caller's list itself, so later changes to it, or to the list a subList was
        // taken from, show through on the next bind.
        this.data = stocks;
        notifyDataSetChanged();
    }

    public List<StockBean> getStocks() {
        return data;
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        }
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    class RecommendStockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        MyTextView priceView;
        MyTextView changeView;

        private RecommendStockViewHolder self = this;
        private int position;

        public RecommendStockViewHolder(View itemView) {
            super(itemView);
            this.nameView = (TextView) itemView.findViewById(R.id.tvName);
            this.priceView = (MyTextView) itemView.findViewById(R.id.tvPrice);
            this.changeView = (MyTextView) itemView.findViewById(R.id.tvZDF);
        }

        public void bind(StockBean stock, int position) {
            this.position = position;
            nameView.setText(stock.getStockName());
            try {
                // Percent change from the previous close: (last price - previous close) / previous
                // close * 100; the same value is also passed to the price view along with the
                // price and its decimal count.
                double zhangfu = (stock.getLP() - stock.getPC()) / stock.getPC() * 100.0;
                priceView.setColoredDouble(stock.getLP(), stock.getDecimal(), zhangfu);
                // Shown with two decimals, a sign and a percent suffix.
                changeView.setDoubleWithSignAndSuffix(zhangfu, 2, true, "%");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View v) {
            v.getId();
        }
    }
}
