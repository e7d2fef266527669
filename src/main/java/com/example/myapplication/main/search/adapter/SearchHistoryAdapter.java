/*
 * Shows past search keys as a list of one-line text rows, one row per SearchBean key.
 */
package com.example.myapplication.main.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.SearchBean;
import com.torbelor.westmoney.R;

import java.util.List;

public class SearchHistoryAdapter extends BaseRecyclerAdapter<SearchBean> {

    private int viewType;

    public SearchHistoryAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(inflater.inflate(R.layout.item_my_search_history, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {
        // Only the bean's key is shown; a reused row has its text replaced on each bind.
        SearchBean bean = data.get(position);
        ((HistoryViewHolder) holder).name.setText(bean.getKey());
    }

    /**
     * Each row reports the same view type, so every row uses the single history layout.
     */
    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvHistoryName);
        }
    }
}
