/*
 * Shows each StockBean as a tile with a name and a percent change, and colors the tile by whether
 * the stock rose, fell or stayed flat. The list lives in the base adapter's data field. setData
 * can swap it as a whole and redraws every row.
 */
package com.example.myapplication.main.author.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.color.ColorScheme;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

import java.util.List;

public class StockAdapter extends BaseRecyclerAdapter<StockBean> {

    public StockAdapter(Context context, List<StockBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new StockViewHolder(inflater.inflate(R.layout.item_related_stock_detail, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        StockBean item = data.get(position);
        ((StockViewHolder) holder).bind(item, position);
    }

    public void setData(List<StockBean> list) {
        // The list is kept by reference, not copied, so later edits to it show only after another
        // notify call.
        this.data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    class StockViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout background;
        private SaxoTextView nameView;
        private SaxoTextView changeView;


        public StockViewHolder(View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.llStockBg);
            nameView = itemView.findViewById(R.id.tvStockName);
            changeView = itemView.findViewById(R.id.tvZdf);
        }

        public void bind(StockBean item, int position) {
            // In the Chinese locale the tile shows the stock code; in any other locale it shows
            // the stock name.
            String stockName = StockConfig.isChineseLocale()
                    ? item.getStockCode()
                    : item.getStockName();
            nameView.setText(stockName);

            // Percent change from PC to LP. For example, LP 10.50 and PC 10.00 give (10.50 -
            // 10.00) / 10.00 * 100 = 5.0.
            // A zero PC has no defined percent change, so it is treated as flat.
            double zdf = item.getPC() == 0 ? 0 : (item.getLP() - item.getPC()) / item.getPC() * 100;
            // Only the sign of zdf picks the scheme. For example, 5.0 gives the rise background
            // and text color, -0.3 the fall ones, and exactly 0, including the zero-PC case, the
            // flat ones.
            if (zdf > 0) {
                background.setBackgroundResource(ColorScheme.getInstance().getRiseBackground());
                nameView.setTextColor(ColorScheme.getInstance().getRiseColor());
            } else if (zdf < 0) {
                background.setBackgroundResource(ColorScheme.getInstance().getFallBackground());
                nameView.setTextColor(ColorScheme.getInstance().getFallColor());
            } else {
                background.setBackgroundResource(ColorScheme.getInstance().getFlatBackground());
                nameView.setTextColor(ColorScheme.getInstance().getFlatColor());
            }
            // The change text comes from the same zdf with a "%" suffix, so the text and the tile
            // color always agree in sign.
            changeView.setSignedTextWithSuffix(zdf, 2, true, "%");

        }
    }
}
