/*
 * Paged stock list built on RecyclerListFragment. The "code" argument is read before the base
 * loadData runs. afterViewCreated and refreshData reset pageIndex to the initial page and request
 * it, while loadMore moves to the next page first. Each response's "datas" array is parsed into
 * StockBean items and appended through loadMoreItems. Tapping a row opens StockDetailActivity for
 * that stock.
 */
package com.example.myapplication.main.market.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.JsonUtils;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.fragment.RecyclerListFragment;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.myoptional.adapter.StockListAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * 股票列表， 港股，美股，日股
 */
public class StockListFragment extends RecyclerListFragment<StockBean> {
    /**
     * Sent as the "code" request parameter. Null if the fragment has no arguments.
     */
    private String code;

    private void setupEmptyView() {


    }


    @Override
    protected void onLazyResume() {
        super.onLazyResume();

    }


    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }


    /**
     * This private overload with no parameters is separate from the protected loadData(Bundle)
     * override. It only starts the page request.
     */
    private void loadData() {
        requestStockList();
    }

    /**
     * Sends code, num=pageSize and page=pageIndex. For example, starting from initial index p, two
     * loadMore calls request page p+2. A failure only reaches super.onFailed, and pageIndex is
     * left unchanged here.
     */
    private void requestStockList() {
        HttpParams params = new HttpParams();
        params.put("code", code);
        params.put("num", pageSize);
        params.put("page", pageIndex);
        StockRequest.getInstance().fetchWithParamsTertiary(new OkRequest(activity), params, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void showMessage(String data) {
                super.showMessage(data);
                // Takes the "datas" field of the response, parses it as a StockBean list and
                // appends it to the list.
                data = JsonUtils.getJsonString(data, "datas");
                List<StockBean> stockBeans = JsonUtils.fromJsonList(data, StockBean.class);
                loadMoreItems(stockBeans);
            }
        });
    }

    @Override
    protected void loadData(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {

        // Reads code before delegating to super.loadData. A missing bundle leaves code null.
        Bundle args = getArguments();
        if (args != null){
            code = args.getString("code");
        }

        super.loadData(savedInstanceState);
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void afterViewCreated() {
        // The first page always starts at the index the base class reports as initial.
        pageIndex = getInitialPageIndex();
        loadData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Advances the page before requesting, so each loadMore asks for the next page.
        pageIndex++;
        loadData();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_index_stock;
    }

    @Override
    public int getRefreshLayoutId() {
        return super.getRefreshLayoutId();
    }

    @Override
    public void setupContent() {
        super.setupContent();
        setupEmptyView();

    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Returning true makes the list call loadMore.
        return true;
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (!SnackBarHelper.isClickValid()) return;
        int id = view.getId();


    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * Created in createAdapter over the same list that getItems returns.
     */
    StockListAdapter stockAdapter;

    @Override
    protected void refreshData() {
        // Refreshing requests the initial page again, just like afterViewCreated does.
        pageIndex = getInitialPageIndex();
        loadData();
    }

    @Override
    public boolean isDividerEnabled() {
        return false;
    }

    @Override
    public BaseRecyclerAdapter<StockBean> createAdapter() {
        List<StockBean> items = getItems();
        // StockListAdapter.unsetPosition is passed as its position setting.
        stockAdapter = new StockListAdapter(activity, items, StockListAdapter.unsetPosition);
        stockAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object o) {
                // Clicked items are cast to StockBean, which holds as long as the adapter stays
                // typed to StockBean.
                openStockDetail(adapter, position, (StockBean) o);
            }

            public void openStockDetail(RecyclerView.Adapter adapter, int position, StockBean item) {
                StockDetailActivity.openFromStock(activity, item);
            }
        });
        return stockAdapter;
    }

}
