/*
 * Shows past orders in a RecyclerView, one fixed layout per order. Each bind fills in symbol,
 * side, status, price and amount, and splits the activity time into a local day and a local clock
 * time. The side colour, side label and status label come from KhSessionManager. Unlike the order
 * list there is no expand panel and no tab switch.
 */
package com.example.myapplication.main.business.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.bean.OrderOpenBean;
import com.example.myapplication.main.api.KhSessionManager;
import com.torbelor.westmoney.R;

import java.util.List;

public class OrderHistoryAdapter extends BaseRecyclerAdapter<OrderOpenBean> {
    public OrderHistoryAdapter(Context context, List<OrderOpenBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_business_history, parent, false);
        return new OrderHistoryViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int dataPosition) {
        OrderOpenBean order = data.get(position);
        OrderHistoryViewHolder orderHistoryViewHolder = ((OrderHistoryViewHolder) holder);
        orderHistoryViewHolder.bind(order, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so a RecyclerView set up before any data arrives shows no
        // rows instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class OrderHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OrderHistoryViewHolder holder = this;
        TextView sideText;
        TextView statusText;
        TextView stockNameText;
        TextView stockCodeText;
        MyTextView priceText;
        MyTextView amountText;

        /**
         * Day and time of the same activity timestamp are shown in two separate views.
         */
        MyTextView dayText;
        MyTextView timeText;

        ImageView stockIcon;

        private OrderOpenBean order;
        private int position;

        public OrderHistoryViewHolder(View itemView) {
            super(itemView);
            sideText = itemView.findViewById(R.id.tvSide);
            statusText = itemView.findViewById(R.id.tvStatus);
            stockNameText = itemView.findViewById(R.id.tvStockName);
            stockCodeText = itemView.findViewById(R.id.tvStockCode);
            priceText = itemView.findViewById(R.id.tvStockPrice);
            amountText = itemView.findViewById(R.id.tvAmount);
            dayText = itemView.findViewById(R.id.tvTimeDay);
            timeText = itemView.findViewById(R.id.tvTimeMinute);
            stockIcon = itemView.findViewById(R.id.ivStockIcon);
        }

        public void bind(OrderOpenBean order, int position) {
            this.order = order;
            this.position = position;
            // With no symbol, the name and code are emptied and the icon is hidden.
            if (order.getSymbol() != null) {
                StockConfig.setBusinessTagIcon(stockIcon, order.getSymbol().getSymbol());
                stockNameText.setText(order.getSymbol().getName());
                stockCodeText.setText(order.getSymbol().getSymbol().toUpperCase());
            } else {
                stockNameText.setText("");
                stockCodeText.setText("");
                stockIcon.setVisibility(View.INVISIBLE);
            }

            if (KhSessionManager.getInstance().isBuy(order.getSide())) {
                // context here is the base-class field; buy sides are red, every other side is
                // blue.
                sideText.setTextColor(context.getResources().getColor(R.color.red_FF7D45));// 买入-涨
            } else {
                sideText.setTextColor(context.getResources().getColor(R.color.blue_2284F6)); // 卖出-跌
            }

            sideText.setText(KhSessionManager.getInstance().getTabTitle(order.getSide()));
            statusText.setText(KhSessionManager.getInstance().getStatusLabel(order.getStatus()));

            // Only the exact string "Market" gets the fixed label; any other type, null included,
            // shows the price with a fixed three decimals rather than the symbol's own decimals.
            if (order.getOrderType() != null && order.getOrderType().equals("Market")) {
                priceText.setText(context.getString(R.string.business_order_type_1_1));
            } else {
                priceText.setDoubleText(order.getPrice(), 3);
            }

            // The amount is shown with no decimals.
            amountText.setDoubleText(order.getAmount(), 0);
            String dayString = "MM/dd";
            // Both views convert the same UTC activity time to local time: "MM/dd" gives month and
            // day, and "HH:mm:ss" gives a 24-hour clock time.
            dayText.setText(DateUtils.convertUtcToLocalDefault(order.getActivityTime(), dayString));
            String timeString = "HH:mm:ss";
            timeText.setText(DateUtils.convertUtcToLocalDefault(order.getActivityTime(), timeString));
        }

        @Override
        public void onClick(View view) {
            view.getId();
        }
    }
}
