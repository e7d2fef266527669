/*
 * Shows a ranked list of top stocks, each row with a follow toggle. Binding fills the name, the
 * code without its suffix, the type icon, a rank badge for the first three rows and a count text.
 * Tapping the follow area sends a follow or unfollow request and changes the row's flag and count
 * locally without waiting for the reply. It then rebinds that row and posts a StockGroup event on
 * the default EventBus. A listType of 10001 switches on a compact style, and updateData swaps in a
 * new list.
 */
package com.example.myapplication.main.myoptional127.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.BitmapUtils;
import com.example.myapplication.bean.TopStockBean;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.market.event.StockGroup;
import com.example.myapplication.view.SaxoTextView;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class TopStockAdapter extends BaseRecyclerAdapter<TopStockBean.TopStockSymbolBean> {

    private int listType;
    boolean showRank;
    private boolean showFollow;

    /**
     * Rank badges are on by default with this constructor.
     */
    public TopStockAdapter(Context context, List<TopStockBean.TopStockSymbolBean> data,
                           boolean showFollow) {
        this(context, data, true, showFollow);
    }

    public TopStockAdapter(Context context, List<TopStockBean.TopStockSymbolBean> data,
                           boolean showRank, boolean showFollow) {
        super(context, data);
        this.showRank = showRank;
        this.showFollow = showFollow;
    }

    /**
     * Builds a one-stock StockGroup event holding the row's follow flag and its symbol code as the
     * name. The row's count goes into the position field. It must run after the click handler has
     * updated both the flag and the count. It returns early, posting nothing, when the symbol is
     * missing.
     */
    private void postFollowEvent(TopStockBean.TopStockSymbolBean stockBean) {
        StockGroup stockGroup = new StockGroup();
        List<StockGroup.Stock> items = new ArrayList<>();

        if (stockBean.getSymbol() == null) {
            return;
        }
        StockGroup.Stock stock = new StockGroup.Stock();
        stock.setSelected(stockBean.isFollow());
        stock.setPosition(stockBean.getNumber());
        stock.setName(stockBean.getSymbol().getSymbol());

        items.add(stock);
        stockGroup.setItems(items);
        //  更新点赞数量
        EventBus.getDefault().post(stockGroup);
    }

    /**
     * 关注股票操作
     *
     * @param stockBean
     */
    private void followStock(final TopStockBean.TopStockSymbolBean stockBean) {
        // Sends the single code as a "stockList" JSON array. A null bean shows a toast instead.
        // Any exception while building the request, such as from a missing symbol, is printed and
        // swallowed. The callback only defers to ApiCallback's own handling.
        try {
            if (null == stockBean) {
                CustomToastUtils.showShortToast(context, context.getString(R.string.m_optional_sel_stock));
            } else {
                JSONObject paramsJson = new JSONObject();
                JSONArray stockList = new JSONArray();
                stockList.put(stockBean.getSymbol().getSymbol());
                paramsJson.put("stockList", stockList);
                StockGroupRequest.getInstance().sortStockGroupAfterLogin(
                        new OkRequest(context),
                        paramsJson, 0, new ApiCallback<String>() {
                            @Override
                            public void onFailed(int code, String message) {
                                super.onFailed(code, message);
                            }

                            @Override
                            public void showMessage(String message) {
                                super.showMessage(message);
                            }
                        });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 取消关注股票操作
     *
     * @param stockBean
     */
    private void unfollowStock(final TopStockBean.TopStockSymbolBean stockBean) {
        // Same request shape as followStock, sent to the delete call. There is no null check, so a
        // null bean or symbol throws inside the try and is only printed.
        try {
            JSONObject paramsJson = new JSONObject();
            JSONArray stockList = new JSONArray();
            stockList.put(stockBean.getSymbol().getSymbol());
            paramsJson.put("stockList", stockList);
            StockGroupRequest.getInstance().deleteStockGroupAfterLogin(
                    new OkRequest(context),
                    paramsJson, 0,
                    new ApiCallback<String>() {
                        @Override
                        public void onFailed(int code, String message) {
                            super.onFailed(code, message);
                        }

                        @Override
                        public void showMessage(String message) {
                            super.showMessage(message);
                        }
                    });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_top_stock, parent, false);
        return new TopStockViewHolder(view);
    }

    /**
     * Takes effect at the next bind only, because it does not notify.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }


    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder viewHolder, final int position, int viewType) {
        final TopStockBean.TopStockSymbolBean topStock = data.get(position);
        final TopStockViewHolder holder = (TopStockViewHolder) viewHolder;
        TopStockBean.TopStockSymbolBean.SymbolBean symbol = topStock.getSymbol();
        if (symbol != null) {
            String code = symbol.getSymbol();
            holder.titleView.setText(symbol.getName());
            StockConfig.setStockTypeIcon(holder.logoView, symbol.getSymbol());
            if (!TextUtils.isEmpty(code)) {
                // Cuts the code at its last dot, so "1234.HK" shows "1234"; a code without a dot
                // is shown whole.
                code = code.lastIndexOf(".") >= 0 ? code.substring(0, code.lastIndexOf(".")) : code;
                holder.codeView.setText(code);
            }
        }

        // Badges for positions 0 to 2 are looked up by name, so position 0 asks for
        // "icon_stock_top_1". When no resource is found, the id is 0 or less and the badge is
        // hidden.
        if (showRank && position < 3) {
            int resId = BitmapUtils.getResourceId("icon_stock_top_" + (position + 1));
            if (resId > 0) {
                holder.rankView.setVisibility(View.VISIBLE);
                holder.rankView.setImageResource(resId);
            } else {
                holder.rankView.setVisibility(View.GONE);
            }
        } else {
            holder.rankView.setVisibility(View.GONE);
        }

        // The same number fills either the follow or the discuss string depending on showFollow.
        holder.countView.setText(context.getString(showFollow ?
                R.string.market_top_stock_follow : R.string.market_top_stock_discuss, topStock.getNumber()));

        if (topStock.isFollow()) {
            holder.selectView.setSelected(true);
        } else {
            holder.selectView.setSelected(false);
        }

        holder.followLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Updates are optimistic: the flag and count change whether or not the request
                // succeeds. Unfollowing clamps the count, so 0 stays 0 instead of becoming -1. The
                // flag flips only after the request, so the request is chosen by the old state.
                if (topStock.isFollow()) {
                    unfollowStock(topStock);
                    topStock.setNumber(topStock.getNumber() >= 1 ?topStock.getNumber() - 1 : 0);
                } else {
                    followStock(topStock);
                    topStock.setNumber(topStock.getNumber() + 1);
                }
                topStock.setFollow(!topStock.isFollow());
                notifyItemChanged(position);
                // Posted last so the event carries the new flag and the new count.
                postFollowEvent(topStock);
            }
        });

        // Compact style for listType 10001: lineView hidden, a 14dp title in typeface 2, and a
        // minimum row height of 60 converted with sp2px.
        if (listType == 10001) {
            holder.lineView.setVisibility(View.GONE);
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            holder.titleView.setMyTypeFace(2);
            holder.parentLayout.setMinimumHeight(CommonUtils.sp2px(60));
        }
    }

    /**
     * Finds each row view once when the holder is created, so binding only sets values.
     */
    class TopStockViewHolder extends RecyclerView.ViewHolder {
        ImageView rankView;
        ImageView logoView;
        SaxoTextView titleView;
        MyTextView codeView;
        MyTextView countView;
        ImageView selectView;
        LinearLayout followLayout;
        private View lineView;
        private final LinearLayout parentLayout;

        public TopStockViewHolder(View itemView) {
            super(itemView);
            rankView = (ImageView) itemView.findViewById(R.id.ivTopNumber);
            logoView = (ImageView) itemView.findViewById(R.id.ivStockType);
            titleView = (SaxoTextView) itemView.findViewById(R.id.tvStockTitle);
            codeView = (MyTextView) itemView.findViewById(R.id.tvStockCode);
            countView = (MyTextView) itemView.findViewById(R.id.tvNumberCount);
            selectView = (ImageView) itemView.findViewById(R.id.ivStockSel);
            followLayout = (LinearLayout) itemView.findViewById(R.id.llStockSel);
            lineView = itemView.findViewById(R.id.item_view_stock_line);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.item_ll_parent);
        }
    }


    /**
     * Keeps the given list itself as data rather than copying it, then rebinds every row.
     */
    public void updateData(List<TopStockBean.TopStockSymbolBean> topStockSymbol) {
        this.data = topStockSymbol;
        notifyDataSetChanged();
    }


}
