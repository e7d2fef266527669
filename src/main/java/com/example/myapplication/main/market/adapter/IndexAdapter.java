/*
 * Shows a row of market indices. Each shows its name, latest price, a percentage change computed
 * from LP and PC, and an optional mini intraday chart. Stock rows come from the constructor or
 * setData. Chart data arrives separately through setLineData and is matched to rows by stock code,
 * so either may come first, and both trigger a full refresh. The first row gets its own margins;
 * every other row gets back the margins its layout was inflated with.
 */
package com.example.myapplication.main.market.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.LineInfoBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ysn.com.stock.view.MiniFenShiView;

public class IndexAdapter extends BaseRecyclerAdapter<StockBean> {

    /**
     * Chart data keyed by stock code; it is null until the first setLineData call and never
     * cleared, so entries from earlier calls stay.
     */
    private Map<String, LineInfoBean> lineDataMap;

    public IndexAdapter(Context context, List<StockBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_market_detail_index, parent, false);
        IndexViewHolder viewHolder = new IndexViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int commonPosition, int position) {
        StockBean data = this.data.get(commonPosition);
        ((IndexViewHolder) holder).bind(data, commonPosition);
    }

    /**
     * Merges into the existing map: a code present in m replaces its old entry, and other codes
     * are kept.
     */
    public void setLineData(Map<String, LineInfoBean> m) {
        if (lineDataMap == null) {
            lineDataMap = new HashMap<>();
        }

        lineDataMap.putAll(m);
        notifyDataSetChanged();
    }

    public void setData(List<StockBean> data) {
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

    class IndexViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleView;
        SaxoTextView priceView;
        SaxoTextView qcView;
        private MiniFenShiView chartView;

        private IndexViewHolder self;
        private int position;
        /**
         * Read once from the inflated layout so that bind can restore them on rows recycled from
         * position 0.
         */
        private final int[] defaultMargins;

        public IndexViewHolder(View itemView) {
            super(itemView);
            this.self = this;
            RecyclerView.LayoutParams inflatedParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            defaultMargins = new int[]{inflatedParams.leftMargin, inflatedParams.topMargin,
                    inflatedParams.rightMargin, inflatedParams.bottomMargin};
            titleView = itemView.findViewById(R.id.tvIndexTitle);
            priceView = itemView.findViewById(R.id.tvPrice);
            qcView = itemView.findViewById(R.id.tvQc);
            chartView = itemView.findViewById(R.id.fsV);
        }

        public void bind(StockBean data, int position) {
            this.position = position;
            RecyclerView.LayoutParams layoutParams =
                    (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Position 0 gets a 10sp left inset and no other margins.
            if (position == 0)
                layoutParams.setMargins(CommonUtils.sp2px(10), 0, CommonUtils.sp2px(0), 0);
            else
                layoutParams.setMargins(defaultMargins[0], defaultMargins[1], defaultMargins[2], defaultMargins[3]);

            titleView.setText(data.getStockName());
            try {
                // The change is computed here rather than read from the bean: LP 105 and PC 100
                // give 5.0, shown as 5.00 with a % suffix. A PC of 0 makes the double division
                // yield Infinity or NaN rather than throw.
                double qc = ((data.getLP() - data.getPC()) / data.getPC()) * 100;
                qcView.setSignedTextWithSuffix(qc, 2, true, "%");
                priceView.setFormattedText(data.getLP(), data.getDecimal(), qc);
                // Rows with no chart entry use INVISIBLE, which keeps the chart's space, so the
                // row's layout stays the same.
                if (lineDataMap != null) {
                    LineInfoBean lineInfoBean = lineDataMap.get(data.getStockCode());
                    if (lineInfoBean != null) {
                        chartView.setVisibility(View.VISIBLE);
                        chartView.setNewData(lineInfoBean);
                    } else {
                        chartView.setVisibility(View.INVISIBLE);

                    }
                } else {
                    chartView.setVisibility(View.INVISIBLE);

                }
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
