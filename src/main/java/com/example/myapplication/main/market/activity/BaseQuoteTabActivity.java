package com.example.myapplication.main.market.activity;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.ws.protocol.WebSocketManager;
import com.example.myapplication.ws.protocol.WsMessageType;
import com.flyco.tablayout.SlidingTabLayout;
import com.torbelor.westmoney.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Base of a quote screen with tabs (the index detail): it reads the stock from the "stock_bean"
 * extra, builds the views and tabs, loads the quote once and subscribes to its pushes.
 * Subclasses fill the tabs and redraw in refreshBaseData.
 */
public abstract class BaseQuoteTabActivity extends TopBarActivity {
    protected String stockCode;
    protected StockBean stockBean;
    /** Decimals the prices of this stock are shown with. */
    protected int viewType = 2;
    protected ViewPager viewPager;
    protected SlidingTabLayout tabLayout;
    protected View bottomLayout;
    protected View bottomDivider;

    protected abstract int getLayoutId();

    @Override
    public void onRightClick(int type) {
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        readArguments(bundle);
    }

    protected void readArguments(Bundle bundle) {
        stockBean = (StockBean) bundle.getSerializable("stock_bean");
        if (stockBean != null) {
            stockCode = stockBean.getStockCode();
            viewType = stockBean.getDecimal();
        }
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        onViewCreated(savedInstanceState);
    }

    protected void onViewCreated(Bundle savedInstanceState) {
        initViews();
        initTabs();
        initTabListener();
        // The tabs' views exist only once their fragments load: the quote's reply redraws them.
        loadQuote();
    }

    protected void initViews() {
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.vpContent);
        bottomLayout = findViewById(R.id.llBottom);
        bottomDivider = findViewById(R.id.vLine);
        if (stockBean != null) {
            setTopBarTitle(stockBean.getStockName());
        }
    }

    protected void initTabs() {
    }

    protected void initTabListener() {
    }

    /** Redraws what shows the quote; the stock may still be the one passed in. */
    protected void refreshBaseData() {
    }

    /** A pushed quote of this stock, as JSON, before it is applied on the UI thread. */
    protected void updateStockContent(String content) {
    }

    private void loadQuote() {
        if (stockCode == null) {
            return;
        }
        try {
            JSONObject body = new JSONObject();
            body.put("info", new JSONArray().put(stockCode));
            StockRequest.getInstance().postJson(new OkRequest(this), body, new ApiCallback<List<StockBean>>() {
                @Override
                public void onSuccess(List<StockBean> data) {
                    super.onSuccess(data);
                    if (data != null && data.size() > 0) {
                        stockBean = data.get(0);
                        refreshBaseData();
                    }
                }
            });
            JSONObject subscribe = new JSONObject();
            subscribe.put("needlevel", "1");
            subscribe.put("info", new JSONArray().put(stockCode));
            WebSocketManager.getInstance().sendMessage(WsMessageType.CMD_SUBSCRIBE, subscribe.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
