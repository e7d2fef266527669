/*
 * Shows one row per PostCloseListBean with the stock name and symbol, and fills the rest of the
 * row according to the displayMode fixed in the constructor. In mode 10001 the quantity, cost and
 * percentage views are hidden, and the row shows the traded quantity, traded price and profit
 * percent. In mode 10002 every view is shown, with market value, quantity, price, cost and profit,
 * plus a rise, fall or flat color from ColorScheme. setData swaps in a new list and keyword and
 * redraws every row.
 */
package com.example.myapplication.main.post.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.color.ColorScheme;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.PostCloseListBean;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * Describe: 平仓列表
 */
public class PostCloseListAdapter extends BaseRecyclerAdapter<PostCloseListBean> {
    public Context context;
    private String keyword;
    /**
     * Set only in the constructor, so one adapter instance always renders a single mode.
     */
    private int displayMode;//显示模式

    public PostCloseListAdapter(Context context, List<PostCloseListBean> data, int displayMode) {
        super(context, data);
        this.context = context;
        this.displayMode = displayMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new PostCloseViewHolder(inflater.inflate(R.layout.item_edit_stock_state, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        PostCloseListBean postCloseListBean = data.get(position);
        ((PostCloseViewHolder) holder).bind(postCloseListBean,position);
    }

    public void setData(List<PostCloseListBean> list, String keyWord) {
        // Keeps the caller's list reference instead of copying it, so later changes to that list
        // appear on the next redraw; a null list gives 0 rows.
        data = list;
        keyword = keyWord;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    //股票列表holder
    class PostCloseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the bean last bound; bind overwrites it each time the row is reused.
         */
        private PostCloseListBean bean;
        private final SaxoTextView stockNameView;//股票名称
        private final SaxoTextView stockCodeView;//股票代码
        private final SaxoTextView qtyView; //数量
        private final SaxoTextView costView; //成本
        private final SaxoTextView plView;   //盈亏百分比
        private final SaxoTextView marketPriceView; //市值、成交数量
        private final SaxoTextView nowPriceView; //价格、成交价格
        private final SaxoTextView plPriceView;  //盈亏、盈亏百分比

        PostCloseViewHolder(View itemView) {
            super(itemView);
            stockNameView = itemView.findViewById(R.id.item_tv_stock_name);
            stockCodeView = itemView.findViewById(R.id.tvStockCode);
            qtyView = itemView.findViewById(R.id.item_tv_stock_qty);
            costView = itemView.findViewById(R.id.item_tv_stock_cost);
            plView = itemView.findViewById(R.id.item_tv_stock_pl);
            marketPriceView = itemView.findViewById(R.id.item_tv_market_price);
            nowPriceView = itemView.findViewById(R.id.item_tv_now_price);
            plPriceView = itemView.findViewById(R.id.item_tv_stock_pl_price);
        }

        public void bind(PostCloseListBean postCloseListBean,int position) {
            bean = postCloseListBean;
            stockNameView.setText(bean.getStockName());
            stockCodeView.setText(bean.getSymbol());

            // Holders are reused across rows, so each mode sets the visibility of every view it
            // relies on; a mode other than 10001 or 10002 refreshes only the name and code.
            if (displayMode == 10001) { //已平仓
                qtyView.setVisibility(View.GONE);
                costView.setVisibility(View.GONE);
                plView.setVisibility(View.GONE);
                marketPriceView.setText(bean.getTradedQuantity());
                nowPriceView.setText(String.valueOf(bean.getTradedPrice()));
                // Here the percentage goes in as a number through setTxtPostDouble, while the
                // other views get plain strings.
                plPriceView.setTxtPostDouble(bean.getProfitPercent());

            } else if (displayMode == 10002) { //待平仓
                qtyView.setVisibility(View.VISIBLE);
                costView.setVisibility(View.VISIBLE);
                plView.setVisibility(View.VISIBLE);
                marketPriceView.setText(String.valueOf(bean.getMarketValue()));
                qtyView.setText(String.valueOf(bean.getQuantity()));
                nowPriceView.setText(String.valueOf(bean.getPrice()));
                costView.setText(String.valueOf(bean.getCostPrice()));
                // Comparing the boxed Double unboxes it, so getProfitPercent must not return null
                // in this mode or bind throws NullPointerException; e.g. -2.5 takes the fall color
                // and exactly 0 the flat one.
                Double proPercent = bean.getProfitPercent();
                //根据涨跌标记显示配色  > 0为涨, < 0为跌 ，0为不变
                if (proPercent > 0d) {

                    plPriceView.setTextColor(ColorScheme.getInstance().getRiseColor());
                }else if (proPercent < 0d) {
                    plPriceView.setTextColor(ColorScheme.getInstance().getFallColor());
                }else {
                    plPriceView.setTextColor(ColorScheme.getInstance().getFlatColor());
                }
                // The sign color set above goes on the profit amount view, while the percentage
                // view receives the number through setTxtPostDouble.
                plPriceView.setText(String.valueOf(bean.getProfit()));
                plView.setTxtPostDouble(proPercent);
            }
        }
    }
}
