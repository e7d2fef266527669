/*
 * Lists trade groups for the market passed under "mkt", paged by the inherited pageSize and
 * pageIndex and sortable by tapping a header. loadTrades sends market, num, page and sort, and
 * hands each result to setLoadMoreData. It runs from loadData, from onInitialized after pageIndex
 * is advanced, and from onRefreshData after pageIndex is reset. Tapping a row opens
 * TradeListActivity for that item.
 */
package com.example.myapplication.main.market.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.AppUtils;
import com.example.myapplication.base.activity.RecyclerActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.MaketTradeBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.market.adapter.HotTradeAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

public class HotTradeActivity extends RecyclerActivity<MaketTradeBean> {
    /**
     * Starts as an empty string, but handleExtras overwrites it with getString, which gives null
     * when the "mkt" extra is missing.
     */
    private String market = "";
    HotTradeAdapter tradeAdapter;
    private int sortOrder = 0;
    private LinearLayout zdfLayout;
    private ImageView zdfArrow;

    @Override
    protected void handleExtras(Bundle bundle) {
        market = bundle.getString("mkt");
    }

    @Override
    protected void initViewState(Bundle bundle) {
        super.initViewState(bundle);
        setTopBarTitle(getString(R.string.market_hot_trade_title));
        initViews();
        setLoadSir(recyclerView);
    }

    @Override
    protected void loadData() {
        loadTrades();
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Advances pageIndex by one before loading, so this request asks for the page after the
        // current one.
        pageIndex++;
        loadTrades();
    }

    private void initViews() {
        zdfLayout = (LinearLayout) findViewById(R.id.llZdf);
        zdfArrow = (ImageView) findViewById(R.id.ivZdf);
        zdfLayout.setOnClickListener(this);
    }

    @Override
    public BaseRecyclerAdapter<MaketTradeBean> createAdapter() {
        tradeAdapter = new HotTradeAdapter(activity, getDataList());
        // Each row click casts the item to MaketTradeBean and passes it to
        // TradeListActivity.start.
        tradeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object item) {
                openTradeList(adapter, position, (MaketTradeBean) item);
            }

            public void openTradeList(RecyclerView.Adapter adapter, int position, MaketTradeBean item) {
                TradeListActivity.start(activity, item);
            }
        });
        return tradeAdapter;
    }

    @Override
    public boolean hasDivider() {
        return false;
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // Going back to the first page means a changed sort reloads from the top rather than
        // continuing at the current page.
        pageIndex = getFirstPageIndex();
        loadTrades();
    }

    private void toggleSort() {
        // Flips between 0 and -1. In this screen 0 shows the up arrow and -1 the down arrow.
        sortOrder = (sortOrder == 0) ? -1 : 0;
        zdfArrow.setImageResource(sortOrder == 0 ? R.drawable.icon_arrow_zdf_up : R.drawable.icon_arrow_zdf_down);
        onRefreshData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        int id = v.getId();
        // Only the sort header is handled here. The click is dropped when AppUtils.isClickAllowed
        // returns false.
        if (id == R.id.llZdf) {
            toggleSort();
        }
    }

    private void loadTrades() {
        HttpParams params = new HttpParams();
        params.put("market", market, new boolean[0]);
        // The page size and index come from the base class, so this request tracks whatever paging
        // state onInitialized or onRefreshData last set.
        params.put("num", pageSize, new boolean[0]);
        params.put("page", pageIndex, new boolean[0]);
        params.put("sort", sortOrder, new boolean[0]);

        StockRequest.getInstance().fetchWithParams(new OkRequest(activity), params, new ApiCallback<List<MaketTradeBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(List<MaketTradeBean> data) {
                super.onSuccess(data);
                // Failures only run the base callback. A successful page goes to setLoadMoreData,
                // which owns how it joins the existing list.
                setLoadMoreData(data);
            }
        });
    }

    @Override
    public void onRightClick(int id) {

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_market_hot_trade;
    }
}
