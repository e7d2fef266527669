/*
 * Renders sector rows for the market detail screen: a name, a change percentage, and counts of
 * rising and falling stocks, each count with its own icon and container. Rows come from the
 * constructor or from setData, which refreshes the whole list. Each bind fills the views from one
 * MaketTradeBean and only logs an exception, which leaves the views after the failing step as they
 * were.
 */
package com.example.myapplication.main.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.MaketTradeBean;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

import java.util.List;

public class MarketTradeAdapter extends BaseRecyclerAdapter<MaketTradeBean> {
    public MarketTradeAdapter(Context context, List<MaketTradeBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_market_detail_trade, parent, false);
        TradeViewHolder holder = new TradeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int commonPosition, int position) {
        MaketTradeBean data = this.data.get(commonPosition);
        ((TradeViewHolder) holder).bind(data, commonPosition);
    }

    /**
     * Keeps the list itself and refreshes every row; passing null empties the list.
     */
    public void setData(List<MaketTradeBean> data) {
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

    class TradeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameView;
        MyTextView ampView;
        SaxoTextView upView;
        SaxoTextView downView;

        /**
         * Passed to showUpDown together with each count.
         */
        private final LinearLayout upLayout, downLayout;
        private final ImageView upIcon, downIcon;

        private TradeViewHolder self;
        private int position;

        public TradeViewHolder(View itemView) {
            super(itemView);
            this.self = this;
            nameView = itemView.findViewById(R.id.tvGN);
            ampView = itemView.findViewById(R.id.tvAmp);
            upView = itemView.findViewById(R.id.tvUp);
            upLayout = itemView.findViewById(R.id.item_ll_board_up);
            upIcon = itemView.findViewById(R.id.item_iv_board_up);
            downIcon = itemView.findViewById(R.id.item_iv_board_down);
            downView = itemView.findViewById(R.id.tvDown);
            downLayout = itemView.findViewById(R.id.item_ll_board_down);
        }

        public void bind(MaketTradeBean data, int position) {
            this.position = position;
            try {
                nameView.setText(data.getName());
                // QC is a fraction, so 0.0123 becomes 1.23 and is shown to two decimals with a %
                // suffix.
                double amp = data.getQC() * 100D;
                ampView.setDoubleWithSignAndSuffix(amp, 2, true, "%");
                // The boolean selects the rising side (true, U count) or the falling side (false,
                // D count) for each view.
                upView.showUpDown(true, data.getU(), upIcon, upLayout);
                downView.showUpDown(false, data.getD(), downIcon, downLayout);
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
