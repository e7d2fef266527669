/*
 * Shows the name of each RankBean in its own text row, built on BaseRecyclerAdapter, which
 * supplies the data list and the inflater. setData swaps the list and redraws, and getItemCount
 * reports zero for a null list.
 */
package com.example.myapplication.main.ranking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.RankBean;
import com.torbelor.westmoney.R;

import java.util.List;

public class RankDetailAdapter extends BaseRecyclerAdapter<RankBean> {
    private Context context;

    public RankDetailAdapter(Context context, List<RankBean> data) {
        super(context, data);
        this.context = context;

    }


    /**
     * Replaces the list held in data and redraws every row; null is accepted and yields zero rows.
     */
    public void setData(List<RankBean> newData) {
        this.data = newData;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RankNameHolder(inflater.inflate(R.layout.item_rank_stock_detail,
                parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {

        // The row is bound from the list entry at this position, and only its name is shown.
        RankBean rankBean = data.get(position);
        ((RankNameHolder) holder).bindName(rankBean, position);
    }

    @Override
    public int getItemCount() {
        if (data == null) return 0;
        return data.size();
    }

    class RankNameHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public RankNameHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvRankingName);
        }

        public void bindName(RankBean rankBean, int position) {
            nameView.setText(rankBean.getName());
        }

    }
}
