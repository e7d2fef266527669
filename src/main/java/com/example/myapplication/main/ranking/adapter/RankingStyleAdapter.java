/*
 * Reuses StockListAdapter for ranking lists with its own row layout and its own change column. The
 * two-argument constructor passes StockListAdapter.unsetPosition as the source page. Both
 * constructors pass StockConfig.isGoodStudent() as the last flag. bindChangeView shows either a
 * percent change or the last price, depending on displayMode.
 */
package com.example.myapplication.main.ranking.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.myoptional.adapter.StockListAdapter;
import com.torbelor.westmoney.R;

import java.util.List;

public class RankingStyleAdapter extends StockListAdapter {

    public RankingStyleAdapter(Context context, List list) {
        this(context, list, StockListAdapter.unsetPosition);
    }

    public RankingStyleAdapter(Context context, List list, int sourcePage) {
        super(context, list, sourcePage, StockConfig.isGoodStudent());
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Rows use the item_ranking_style1 layout but keep the parent's StockViewHolder, so
        // changeView must exist in that layout.
        return new StockViewHolder(inflater.inflate(R.layout.item_ranking_style1,
                parent, false));
    }

    @Override
    public void bindChangeView(StockViewHolder holder, StockBean stockBean) {
        try {
            // Percent change from PC to LP: LP 11, PC 10 gives 10.0. A zero PC has no defined
            // percent change, so it is treated as flat.
            double changePercent = stockBean.getPC() == 0 ? 0 : (stockBean.getLP() - stockBean.getPC()) / stockBean.getPC() * 100.0;
            // Mode 1 shows the percent with two decimals and a % suffix; any other mode shows LP
            // with the stock's own decimal count.
            if (displayMode == 1) {
                holder.changeView.setValue(changePercent, 2, true, "%");
            } else {
                holder.changeView.setValue(stockBean.getLP(), stockBean.getDecimal(), false);
            }
        } catch (Exception e) {
            // On failure the change view keeps whatever it last showed.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
