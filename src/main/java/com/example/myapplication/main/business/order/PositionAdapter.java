/*
 * Lists held positions in a RecyclerView, each row showing the symbol, the market value and the
 * floating profit or loss as both an amount and a percentage. updatePositions swaps in a new list
 * and redraws every row. bind computes the percentage from the profit, the average open price and
 * the amount, with a guard for zero.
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
import com.example.myapplication.bean.PositionsBean;
import com.torbelor.westmoney.R;

import java.util.List;

public class PositionAdapter extends BaseRecyclerAdapter<PositionsBean> {
    public PositionAdapter(Context context, List<PositionsBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_business_my_position_right, parent, false);
        return new PositionViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int dataPosition) {
        PositionsBean combinationBean = data.get(position);
        ((PositionViewHolder) holder).bind(combinationBean);
    }

    /**
     * Replaces the list reference, not its contents, so the caller's list is then shared with the
     * adapter; notifyDataSetChanged rebinds all rows.
     */
    public void updatePositions(List<PositionsBean> positions) {
        this.data = positions;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class PositionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private PositionViewHolder self = this;
        MyTextView marketValueText;
        MyTextView sizeText;
        MyTextView floatingPnlText;
        MyTextView floatingPnlPercentText;
        TextView stockNameText;
        TextView stockCodeText;
        ImageView stockTypeIcon;

        public PositionViewHolder(View itemView) {
            super(itemView);
            marketValueText = itemView.findViewById(R.id.tvCc);
            sizeText = itemView.findViewById(R.id.tvCcSz);
            floatingPnlText = itemView.findViewById(R.id.tvFdyk);
            floatingPnlPercentText = itemView.findViewById(R.id.tvFdykBfb);
            stockNameText = itemView.findViewById(R.id.tvStockName);
            stockCodeText = itemView.findViewById(R.id.tvStockCode);
            stockTypeIcon = itemView.findViewById(R.id.ivStockType);
        }

        /**
         * Any exception is printed and the whole row is shown empty, so a recycled row does not
         * keep values from the position it held before.
         */
        public void bind(PositionsBean positionsBean) {
            // A null getStockSymbol throws here and sends the row to the catch block, which
            // empties it.
            try {
                stockNameText.setText(positionsBean.getStockSymbol().getName());
                stockCodeText.setText(positionsBean.getStockSymbol().getCode());
                StockConfig.setStockTypeIcon(stockTypeIcon, positionsBean.getStockSymbol().getSymbol());

                //市值;字段：Amount
                marketValueText.setOlnySplit(positionsBean.getAmount());

                // The size view is hidden on both paths, so no position size is ever shown.
                sizeText.setVisibility(View.GONE);

                //浮动盈亏;字段：ProfitLossInBaseCurrency
                floatingPnlText.setDoubleWithSign(positionsBean.getProfitLossInBaseCurrency(), 2, true);

                //浮动盈亏%=(ProfitLoss/(AverageOpenPrice*Amount))*100%
                if (positionsBean.getAverageOpenPrice() == 0 || positionsBean.getAmount() == 0) {
                    floatingPnlPercentText.setEmptyValue();
                } else {
                    // Example: profit 50, average price 10 and amount 20 give 50 / (10 * 20) * 100
                    // = 25, shown with two decimals and a % suffix.
                    double floatingPnlPercent = positionsBean.getProfitLoss() / (positionsBean.getAverageOpenPrice() * positionsBean.getAmount()) * 100;
                    floatingPnlPercentText.setDoubleWithSignAndSuffix(floatingPnlPercent, 2, true, "%");
                }
            } catch (Exception e) {
                e.printStackTrace();
                stockNameText.setText("");
                stockCodeText.setText("");
                // Clearing the drawable removes the icon set for an earlier position.
                stockTypeIcon.setImageDrawable(null);
                marketValueText.setEmptyValue();
                sizeText.setVisibility(View.GONE);
                floatingPnlText.setEmptyValue();
                floatingPnlPercentText.setEmptyValue();
            }
        }

        @Override
        public void onClick(View view) {
            view.getId();
        }
    }
}
