/*
 * Auto-scrolling banner of recommended stocks built on BaseBannerView, with a ScrollBannerAdapter
 * holding the items. Data arrives through setData, either from a caller such as BottomIndexView or
 * from getList, which requests the list, subscribes the codes over the WebSocket and then calls
 * setData. Each setData stops scrolling, swaps the adapter's items and restarts scrolling;
 * setUpdateOne patches one price in place.
 */
package com.example.myapplication.main.myoptional.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calnotra.commonlib.widget.adapter.BaseBannerView;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.ws.protocol.WebSocketManager;
import com.example.myapplication.ws.protocol.WsMessageType;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自选页面底部推荐股票自动滚动
 */
public class BottomScrollBanner extends BaseBannerView implements View.OnClickListener {

    private ScrollBannerAdapter bannerAdapter;

    /**
     * List last passed to setData; null until then.
     */
    List<StockBean> stocks;

    public BottomScrollBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomScrollBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAdapter(context);
    }


    private void initAdapter(Context context) {
        // stocks is still null at this point, so the adapter starts without items until setData
        // runs.
        bannerAdapter = new ScrollBannerAdapter(stocks);
        setAdapter(bannerAdapter);
        setupEmptyState();
    }


    private void subscribeStockCodes(List<StockBean> list) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                jsonArray.put(list.get(i).getStockCode());
            }
            jsonObject.put("info", jsonArray);
            WebSocketManager.getInstance().sendMessage(WsMessageType.CMD_SUBSCRIBE, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void refresh() {
        // Items are swapped only while scrolling is stopped, then scrolling starts again over the
        // new list.
        stopScroll();
        bannerAdapter.setItems(stocks);
        startScroll();
    }


    private void setupEmptyState() {
    }

    /**
     * Nothing in this class calls this; the owner decides when to fetch.
     */
    public void getList() {
        //推荐股票列表请求
        StockRequest.getInstance().fetchParsed(new OkRequest(getContext()), null, new ApiCallback<List<StockBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(List<StockBean> list) {
                super.onSuccess(list);
                if (list == null) {
                    return;
                }
                // Null results are ignored; an empty list is stored but never shown or subscribed.
                stocks = list;
                if (stocks.size() == 0) {
                    return;
                }
                //订阅股票
                subscribeStockCodes(stocks);
                //刷新 推荐股票
                setData(stocks);
            }
        });
    }

    public ScrollBannerAdapter getVbIndexAdapter() {
        return bannerAdapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void setData(List<StockBean> stocks) {
        this.stocks = stocks;
        refresh();
    }


    public  void setUpdateOne(StockBean bean) {
        // Changes the price inside the adapter's list only; nothing here asks the banner to
        // redraw.
        bannerAdapter.updateLatestPrice(bean);
    }


}
