/*
 * Lists LevelBean items, each shown as a tag icon and a name. setData swaps the list and refreshes
 * every row. Each bind reads one bean by commonPosition and sets both views.
 */
package com.example.myapplication.main.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.LevelBean;
import com.torbelor.westmoney.R;

import java.util.List;

public class LevelAdapter extends BaseRecyclerAdapter<LevelBean> {
    public LevelAdapter(Context context, List<LevelBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_detail_level, parent, false);
        LevelViewHolder holder = new LevelViewHolder(view);
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int commonPosition, int position) {
        LevelBean data = this.data.get(commonPosition);
        ((LevelViewHolder) holder).bind(data, commonPosition);
    }

    /**
     * Stores the given list itself and redraws all rows; a null list shows nothing, since
     * getItemCount then returns 0.
     */
    public void setData(List<LevelBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (data == null)
            return 0;
        else
            return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class LevelViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        ImageView tagView;

        private LevelViewHolder self;
        private int position;

        public LevelViewHolder(View itemView) {
            super(itemView);
            this.self = this;
            tagView = itemView.findViewById(R.id.ivMsgTag);
            nameView = itemView.findViewById(R.id.tvName);
        }

        public void bind(LevelBean data, int position) {
            this.position = position;
            try {
                // getLevelType is used directly as a drawable resource id, so it must name an
                // image resource.
                tagView.setImageResource(data.getLevelType());
                nameView.setText(data.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClick(View view) {
            view.getId();
        }
    }
}
