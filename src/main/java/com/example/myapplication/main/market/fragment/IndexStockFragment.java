/*
 * Shows a paged list of stocks for one code, fetched through RequestManager.getIndexStocks and
 * drawn by a StockCardAdapter. setupViews and onRefresh reset pageIndex to the start page and
 * onLoadMore advances it, and each path calls loadStockList with the current code, pageSize and
 * pageIndex. A successful response's "datas" array is parsed and passed to setData. A failed
 * load-more steps pageIndex back, so the next load-more asks for the same page again.
 */
package com.example.myapplication.main.market.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.example.myapplication.base.fragment.BaseRefreshRecyclerFragment;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.core.listener.OnItemClickListener;
import com.example.myapplication.main.api.RequestManager;
import com.example.myapplication.main.quote.adapter.StockCardAdapter;
import com.example.myapplication.main.market.activity.StockDetailLauncher;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

public class IndexStockFragment extends BaseRefreshRecyclerFragment<StockBean> {

    private StockCardAdapter adapter;
    /**
     * Taken from the "code" argument in onLazyInit, before the base init runs.
     */
    private String stockCode;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_index_stock;
    }

    @Override
    public int getRefreshViewId() {
        return super.getRefreshViewId();
    }

    @Override
    public BaseRecyclerAdapter<StockBean> createAdapter() {
        // Built over the list returned by getData(); every item click opens the detail screen for
        // that stock.
        adapter = new StockCardAdapter(activity, getData(), StockCardAdapter.STYLE_DEFAULT);
        adapter.setOnItemClickListener(new OnItemClickListener<StockBean>() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position, StockBean data) {

                StockDetailLauncher.start(activity, data);
            }
        });

        return adapter;
    }

    @Override
    public boolean isDividerEnabled() {
        return false;
    }

    @Override
    public void initContent()
    {
        super.initContent();

        setupEmptyState();
    }

    private void setupEmptyState() {
    }

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {

        // Arguments are read before super.onLazyInit, so stockCode is already set if the base init
        // triggers the first load.
        Bundle args = getArguments();
        if (args != null) {

            stockCode = args.getString("code");

        }

        super.onLazyInit(savedInstanceState);
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
    }

    @Override
    protected void setupViews()
    {
        // The first load starts from the start page index, the same reset that onRefresh uses.
        pageIndex = getStartPageIndex();

        refreshData();
    }


    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void onRefresh() {
        pageIndex = getStartPageIndex();

        refreshData();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();

        // The page is advanced before the request; onFailure in loadStockList undoes this step if
        // that page fails.
        pageIndex++;

        refreshData();
    }

    private void refreshData()
    {
        loadStockList();
    }

    @Override
    protected void onRetry() {

    }

    private void loadStockList() {

        HttpParams params = new HttpParams();

        params.put("code", stockCode, new boolean[0]);
        params.put("num", pageSize, new boolean[0]);
        params.put("page", pageIndex, new boolean[0]);
        // The page number is captured so the callback can tell whether pageIndex has moved since
        // this request was sent.
        final int requestedPage = pageIndex;

        RequestManager.getInstance().getIndexStocks(new OkRequest(activity), params, new ApiCallback<String>() {

            @Override
            public void onFailure(int code, String responseJson) {
                super.onFailure(code, responseJson);
                // Rolls back only a failed load-more whose page is still current. For example, if
                // pageIndex was 3 when the request was sent and is still 3 on failure, it drops to
                // 2, so the next load-more asks for page 3 again. A failed start page is left
                // alone, and so is a request overtaken by a refresh that reset pageIndex.
                if (requestedPage > getStartPageIndex() && pageIndex == requestedPage) {
                    pageIndex--;
                }
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                // The stock array sits under the "datas" key of the response; it is parsed into
                // StockBean objects and handed to the base class through setData.
                String json = JsonUtils.getString(response, "datas");
                List<StockBean> models = JsonUtils.parseArray(json, StockBean.class);
                setData(models);
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (!AppUtils.isValidClick()) return;


        view.getId();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
