/*
 * Shows a card of discussed stocks that it fetches itself on every bind, not from the bean. bind
 * either collapses the card at once, when StockConfig.isGoodStudent holds or the bean is null, or
 * starts a request. The response then either fills TrendingStocksView and restores wrap-content
 * height on a posted runnable, or clears the view and collapses the card. Collapsing always does
 * three things together: clears the data, sets GONE and sets the height to 0.
 */
package com.example.myapplication.main.feeds.dynamic;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.TopStockBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.feeds.holder.FeedViewHolder;
import com.example.myapplication.main.home.view.TrendingStocksView;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

public class TrendingStocksViewHolder extends FeedViewHolder {
    private final TrendingStocksView stocksView;
    private final LinearLayout stocksLayout;

    public TrendingStocksViewHolder(View itemView, Context context, DynamicAdapter actionListener) {
        super(itemView, context, actionListener);
        stocksView = itemView.findViewById(R.id.tsv);
        stocksLayout = itemView.findViewById(R.id.item_stock_parent);
    }

    /**
     * The cast requires stocksLayout's params to be RecyclerView.LayoutParams, which means the
     * layout sits directly in the RecyclerView.
     */
    private void setCardHeight(int height) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) stocksLayout.getLayoutParams();
        layoutParams.height = height;
        stocksLayout.setLayoutParams(layoutParams);
    }

    private void currentAuthor(){
        // Asks for the "discuss" list with "MarketPrice" fields, at most 7 entries. The empty
        // boolean array fills the varargs flag, so the library's default applies.
        HttpParams params = new HttpParams();
        params.put("includes", "discuss", new boolean[0]);//包含股票
        params.put("fields", "MarketPrice", new boolean[0]);//包含股票行情数据
        params.put("size", "7", new boolean[0]);
        StockRequest.getInstance().requestCz(new OkRequest(context), params, new ApiCallback<TopStockBean>() {
            @Override
            public void onFailed(int code, String msg) {
                // On failure the card keeps whatever state it had before.
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(TopStockBean data) {
                super.onSuccess(data);
                // A null payload, a null discuss list or an empty one leads to the same collapse.
                if (data != null) {
                    List<TopStockBean.TopStockSymbolBean> discuss = data.getDiscuss();
                    if (discuss!=null && discuss.size()!=0){
                        stocksView.setData(discuss);
                        // The height is restored to wrap the content and the card shown from a
                        // posted runnable.
                        stocksLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                setCardHeight(RecyclerView.LayoutParams.WRAP_CONTENT);
                                stocksLayout.setVisibility(View.VISIBLE);
                            }
                        });
                    }else{
                        stocksView.clearData();
                        stocksLayout.setVisibility(View.GONE);
                        setCardHeight(0);
                    }
                }else{
                    stocksView.clearData();
                    stocksLayout.setVisibility(View.GONE);
                    setCardHeight(0);
                }
            }
        });
    }

    public void bind(DynamicBean bean, int position) {
        // This check comes first, so while it holds no request is sent at all.
        if (StockConfig.isGoodStudent()){
            stocksView.clearData();
            stocksLayout.setVisibility(View.GONE);
            setCardHeight(0);
            return;
        }
        // The bean's contents are never read. Only whether it is null decides between requesting
        // and collapsing.
        if (bean != null) {
            currentAuthor();
        } else {
            stocksView.clearData();
            stocksLayout.setVisibility(View.GONE);
            setCardHeight(0);
        }
    }
}
