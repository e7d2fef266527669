/*
 * Binds one row per recommended stock, used as the nested list inside each daily recommendation
 * card. Each row shows the stock's name, its symbol without the market suffix, a type icon from
 * the symbol, and the quote change with a state icon. A stock with an empty name blanks every
 * view. A missing symbol blanks only the code and icon, and a missing quote or empty PC value
 * shows the flat "--" placeholder.
 */
package com.example.myapplication.main.market.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.color.ColorScheme;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.bean.MarketRecommentBean;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

import java.util.List;

public class RecommendStockAdapter extends BaseRecyclerAdapter<MarketRecommentBean.DailyBean.StocklistBean> {

    public RecommendStockAdapter(Context context, List<MarketRecommentBean.DailyBean.StocklistBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new StockViewHolder(inflater.inflate(R.layout.item_market_recomment_stock, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        StockViewHolder viewHolder = (StockViewHolder) holder;
        MarketRecommentBean.DailyBean.StocklistBean dailyBean = data.get(position);
        viewHolder.bind(dailyBean, position);
    }

    class StockViewHolder extends RecyclerView.ViewHolder {
        private final SaxoTextView valueText;
        private final ImageView stateIcon;
        private final TextView nameText;
        private final TextView codeText;
        private final ImageView typeIcon;

        public StockViewHolder(View itemView) {
            super(itemView);
            valueText = itemView.findViewById(R.id.item_tv_stock_value);
            stateIcon = itemView.findViewById(R.id.item_iv_stock_state);
            nameText = itemView.findViewById(R.id.item_tv_stock_name);
            codeText = itemView.findViewById(R.id.tvStockCode);
            typeIcon = itemView.findViewById(R.id.ivStockType);
        }

        /**
         * This is the neutral state: a "--" text in the scheme's flat colour with the flat icon.
         */
        private void showPlaceholder() {
            valueText.setText("--");
            valueText.setTextColor(ColorScheme.getInstance().getFlatColor());
            stateIcon.setImageResource(R.drawable.icon_stock_flat);
        }

        public void bind(MarketRecommentBean.DailyBean.StocklistBean beanStock, int position) {
            // Each view is cleared before returning, because a recycled holder would otherwise
            // keep the previous stock's name, code, icons and value.
            if (TextUtils.isEmpty(beanStock.getName())) {
                nameText.setText("");
                codeText.setText("");
                typeIcon.setImageDrawable(null);
                valueText.setText("");
                stateIcon.setImageDrawable(null);
                return;
            }
            nameText.setText(beanStock.getName());

            String stockCode = beanStock.getSymbol();
            if(!TextUtils.isEmpty(stockCode)){
                // The type icon is set from the full symbol, suffix included, before the suffix is
                // cut for display.
                StockConfig.setStockTypeIcon(typeIcon, stockCode);
                // With the last dot as the cut point, "00700.HK" shows "00700", and a symbol with
                // no dot is shown whole.
                int dotIndex =  stockCode.lastIndexOf(".");
                String code = dotIndex >= 0 ? stockCode.substring(0, dotIndex) : stockCode;
                codeText.setText(code);
            } else {
                codeText.setText("");
                typeIcon.setImageDrawable(null);
            }

            MarketRecommentBean.DailyBean.StocklistBean.QuoteBean quoteBean = beanStock.getQuote();
            // PC is checked as text, so a null or empty string counts as no quote, the same as a
            // missing quote bean.
            if (null == quoteBean || TextUtils.isEmpty(quoteBean.getPC())) {
                showPlaceholder();
            } else {
                // The value text and state icon are both filled from the quote bean by
                // SaxoTextView.
                valueText.showQuoteChange(quoteBean, stateIcon);
            }
        }
    }

}
