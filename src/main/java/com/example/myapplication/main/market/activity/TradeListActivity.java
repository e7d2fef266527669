/*
 * Shows a paged, sortable list of stocks for one market, fetched from the server one page at a
 * time. The query key comes either from a serialized market bean passed by start() or from "code"
 * and "title" extras. requestData takes the bean path whenever the bean is non-null and the code
 * path otherwise. Tapping the change column flips sortDirection, which resets paging and
 * refetches. The adapter's mode callback switches that column between a sortable change header and
 * a fixed price header.
 */
package com.example.myapplication.main.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.example.myapplication.base.activity.RecyclerActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.MaketTradeBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.myoptional.adapter.StockListAdapter;
import com.example.myapplication.view.TopNoticeView;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * 交易所列表activity
 */
public class TradeListActivity extends RecyclerActivity<StockBean> {

    /**
     * Kept in a field so the code-based request can hand it to loadMinuteLines after each page
     * arrives.
     */
    StockListAdapter adapter;
    private MaketTradeBean tradeBean;
    String title;
    String code;
    private LinearLayout zdfLayout;
    private ImageView zdfArrow;
    /**
     * 0 shows the up arrow and -1 the down arrow; the value is sent unchanged as the "sort"
     * request parameter.
     */
    private int sortDirection = 0;
    private TopNoticeView noticeView;

    private TextView zdfTitle;

    /**
     * Only the bean is put in the intent, so handleExtras reads null for title and code and 0 for
     * direction on this route.
     */
    public static void start(Activity activity, MaketTradeBean bean) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, TradeListActivity.class);
        intent.putExtra("maket_trade_bean", bean);
        activity.startActivity(intent);
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // Callers may supply either the bean or a title/code pair; direction falls back to 0 when
        // the extra is missing.
        tradeBean = (MaketTradeBean) extras.getSerializable("maket_trade_bean");
        title = extras.getString("title");
        code = extras.getString("code");
        sortDirection = extras.getInt("direction", 0);
    }

    @Override
    protected void onReload() {
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        String title;
        // The bean's name takes precedence over the "title" extra whenever a bean was passed.
        if (tradeBean != null) {
            title = tradeBean.getN();
        } else {
            title = this.title;
        }
        setTopBarTitle(title);
        initViews();
        setLoadSir(recyclerView);
    }

    @Override
    protected void loadData() {
        requestData();
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Advances pageIndex from its starting value before the first request is sent.
        pageIndex++;
        requestData();
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_market_trade_list;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /////////////////////////////////////////////////////////////////////////
    // V层回调方法
    /////////////////////////////////////////////////////////////////////////

    //点击事件
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        // Only the change column reacts to clicks; any other view id does nothing after the base
        // class handling.
        if (view.getId() == R.id.llZdf) {
            toggleSort();
        }
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // A refresh always restarts from the first page index, so the request fetches page one in
        // the current sort order.
        pageIndex = getFirstPageIndex();
        requestData();
    }

    //是否有divider
    @Override
    public boolean hasDivider() {
        return false;
    }

    @Override
    public void onRightClick(int rightBarId) {

    }

    /////////////////////////////////////////////////////////////////////////
    // 网络请求层
    /////////////////////////////////////////////////////////////////////////
    private void initViews() {
        //涨跌幅
        zdfLayout = findViewById(R.id.llZdf);
        zdfArrow = findViewById(R.id.ivZdf);
        zdfLayout.setOnClickListener(this);

        noticeView = findViewById(R.id.topNotice);
        zdfTitle = findViewById(R.id.tvZdfTitle);
        // The initial arrow follows the direction extra: 0 gives the up icon and any other value
        // gives the down icon.
        zdfArrow.setImageResource(sortDirection == 0 ? R.drawable.icon_arrow_zdf_up: R.drawable.icon_arrow_zdf_down);
        // When code is null, updateDelayedNotice falls back to the bean's code.
        updateDelayedNotice();
    }

    private void updateDelayedNotice() {
        // Example: code "600000.sz" becomes "600000.SZ", so the notice is hidden; "00700.hk"
        // matches ".HK" and shows tip2; a code with no suffix, or "" when both code and bean are
        // null, shows tip3. The test is "> 0", so a suffix at index 0 does not count as a match.
        String upper = (code != null ? code : tradeBean != null ? String.valueOf(tradeBean.getC()) : "").toUpperCase();
        if (upper.lastIndexOf(".HK") > 0) {
            noticeView.setVisibility(View.VISIBLE);
            noticeView.setContent(getString(R.string.market_delayed_tip2));
        } else if (upper.lastIndexOf(".SH") > 0 || upper.lastIndexOf(".SZ") > 0) {
            noticeView.setVisibility(View.GONE);
        } else {
            noticeView.setVisibility(View.VISIBLE);
            noticeView.setContent(getString(R.string.market_delayed_tip3));
        }
    }

    private void toggleSort() {
        // Switches between 0 and -1; a direction extra of any other value, such as 1, becomes 0 on
        // the first tap.
        sortDirection = sortDirection == 0 ? -1 : 0;
        zdfArrow.setImageResource(sortDirection == 0 ? R.drawable.icon_arrow_zdf_up: R.drawable.icon_arrow_zdf_down);
        // Goes through onRefreshData so the re-sorted list is requested again from the first page.
        onRefreshData();
    }

    private void requestData() {
        if (tradeBean != null) {
            requestByBean();
        } else {
            requestByCode();
        }
    }

    private void requestByBean() {
        HttpParams params = new HttpParams();
        // Uses the bean's C value as the market code; page size, page index and sort direction
        // match the code-based request.
        params.put("code", tradeBean.getC(), new boolean[0]);
        params.put("num", pageSize, new boolean[0]);
        params.put("page", pageIndex, new boolean[0]);
        params.put("sort", sortDirection, new boolean[0]);
        StockRequest.getInstance().fetchWithParamsTertiary(new OkRequest(activity), params, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);

            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                // The bean request reads its rows from the "stocklist" key, while the code request
                // reads them from "datas".
                List<StockBean> indexStockBeans = JsonUtils.fromJsonList(JsonUtils.getJsonString(response, "stocklist"), StockBean.class);
                setLoadMoreData(indexStockBeans);
            }
        });
    }

    private void requestByCode() {
        HttpParams params = new HttpParams();
        params.put("code", code, new boolean[0]);
        params.put("num", pageSize, new boolean[0]);
        params.put("page", pageIndex, new boolean[0]);
        params.put("sort", sortDirection, new boolean[0]);
        StockRequest.getInstance().fetchWithParamsTertiary(new OkRequest(activity), params, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // Rows for the code-based request come from the "datas" key of the response.
                List<StockBean> data = JsonUtils.fromJsonList(JsonUtils.getJsonString(response, "datas"), StockBean.class);
                setLoadMoreData(data);
                recyclerView.post(new Runnable() {

                    @Override
                    public void run() {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;

                            int first = manager.findFirstVisibleItemPosition();

                            int last = manager.findLastVisibleItemPosition();
                            if (last == 0 && 10 >= recyclerView.getAdapter().getItemCount()) {
                                final int itemCount = recyclerView.getAdapter().getItemCount();
                            }
                        }
                    }
                });
                // Minute lines are requested only for the rows of this page, and only on the code
                // path; the adapter receives them.
                StockRequest.getInstance().loadMinuteLines(new OkRequest(activity), adapter, data);
            }
        });
    }

    /////////////////////////////////////////////////////////////////////////
    // adapter
    /////////////////////////////////////////////////////////////////////////


    @Override
    public BaseRecyclerAdapter<StockBean> createAdapter() {
        // Assigned to the field so the code path and the mode callback can reach the same adapter.
        adapter = new StockListAdapter(activity, getDataList(), StockListAdapter.unsetPosition);
        adapter.setOnItemClickListener(new OnItemClickListener<StockBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int pos, StockBean stockBean) {
                StockDetailActivity.openFromStock(activity, stockBean);
            }
        });
        adapter.setListener(new StockListAdapter.ModeChangeListener() {
            @Override
            public void onModeChanged(int mode) {
                // Mode 1 restores the change header, shows the arrow and re-attaches the click
                // listener. Mode 2 shows the price header, hides the arrow and detaches the
                // listener so sorting cannot be toggled. Any other mode leaves the header
                // unchanged.
                if (mode == 1) {
                    zdfTitle.setText(getString(R.string.optional_zdf));
                    zdfArrow.setVisibility(View.VISIBLE);
                    zdfLayout.setOnClickListener(TradeListActivity.this);
                } else if (mode == 2) {
                    zdfTitle.setText(getString(R.string.optional_new_price));
                    zdfArrow.setVisibility(View.INVISIBLE);
                    zdfLayout.setOnClickListener(null);
                }
            }
        });
        return adapter;
    }
}
