/*
 * Binds MaketTradeBean rows for a hot-trade list, showing each sector's name and AMP together with
 * its leading stock's name, price and change. Data comes only through the constructor.
 * onBindItemViewHolder passes each bean to the holder's bind. bind fills five text views and
 * blanks the four leader and change views if any step throws.
 */
package com.example.myapplication.main.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.MaketTradeBean;
import com.torbelor.westmoney.R;

import java.util.List;

public class HotTradeAdapter extends BaseRecyclerAdapter<MaketTradeBean> {
    public HotTradeAdapter(Context context, List<MaketTradeBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_market_hot_trade, parent, false);
        HotTradeViewHolder holder = new HotTradeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int commonPosition, int position) {
        // commonPosition, not position, indexes the data list and is what bind receives.
        MaketTradeBean data = this.data.get(commonPosition);
        ((HotTradeViewHolder) holder).bind(data, commonPosition);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (data == null)
            return 0;
        else
            return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class HotTradeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        TextView leaderNameView;
        MyTextView ampView;
        MyTextView leaderPriceView;
        MyTextView leaderQcView;

        private HotTradeViewHolder self;
        private int position;

        public HotTradeViewHolder(View itemView) {
            super(itemView);
            this.self = this;
            nameView = itemView.findViewById(R.id.tvGN);
            leaderNameView = itemView.findViewById(R.id.tvLeaderN);
            ampView = itemView.findViewById(R.id.tvAmp);
            leaderPriceView = itemView.findViewById(R.id.tvLeaderLp);
            leaderQcView = itemView.findViewById(R.id.tvLeaderQc);
        }

        public void bind(MaketTradeBean data, int position) {
            this.position = position;
            try {
                nameView.setText(data.getN());
                // A null leader throws here; the catch below clears the leader and change views
                // so they do not show the recycled row's values.
                leaderNameView.setText(data.getLeader().getStockName());

                // AMP is scaled by 100 and shown to two decimals with a % suffix, so 0.0345
                // becomes 3.45 followed by %.
                ampView.setDoubleWithSignAndSuffix(data.getAMP() * 100, 2, true, "%");

                // The price is colored using the leader's QC; a value Double.valueOf cannot parse
                // throws and ends in the catch, which blanks the leader views.
                double price = Double.valueOf(data.getLeader().getLP());
                leaderPriceView.setColoredDouble(price, 2, data.getLeader().getQC());
                // QC is scaled the same way as AMP, so -0.012 becomes -1.20 followed by %.
                leaderQcView.setDoubleWithSignAndSuffix(data.getLeader().getQC() * 100, 2, true, "%");

            } catch (Exception e) {
                e.printStackTrace();
                // nameView is not cleared because it is set before the first call that can throw.
                leaderNameView.setText("");
                ampView.setText("");
                leaderPriceView.setText("");
                leaderQcView.setText("");
            }
        }

        @Override
        public void onClick(View view) {
            view.getId();
        }
    }
}
