package com.example.myapplication.base.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.loadsir.EmptyCallback;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged list screen: getLayoutId holds a SmartRefreshLayout (R.id.refreshLayout) around a
 * RecyclerView (R.id.rvList). Pull to refresh calls onRefresh, reaching the end calls onLoadMore
 * (when paging), and onFirstLoad runs once the screen is set up; results come back through
 * showData. Empty, error and loading states show on the list view (loadSir) once setLoadSir has
 * registered it.
 */
public abstract class BaseListActivity<T> extends BaseActivity {

    protected int pageIndex;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    /** The view the state pages cover. */
    protected View loadSir;
    /** The state pages of loadSir, after setLoadSir. */
    protected LoadService stateView;
    private BaseRecyclerAdapter<T> adapter;
    private List<T> dataList;

    public abstract int getLayoutId();

    public abstract BaseRecyclerAdapter<T> createAdapter();

    protected abstract void initListener();

    protected abstract void onRefresh();

    protected void onLoadMore() { }

    protected void onFirstLoad() { }

    public boolean isRefreshEnabled() {
        return true;
    }

    protected boolean isPagingEnabled() {
        return true;
    }

    public int getStartPage() {
        return 1;
    }

    public List<T> getDataList() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(getLayoutId());
        pageIndex = getStartPage();
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rvList);
        loadSir = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setEnableRefresh(isRefreshEnabled());
        refreshLayout.setEnableLoadMore(isPagingEnabled());
        refreshLayout.setOnRefreshListener(layout -> {
            pageIndex = getStartPage();
            onRefresh();
        });
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore());
        initListener();
    }

    @Override
    protected void initDatas() {
        onFirstLoad();
    }

    public void setLoadSir(View view) {
        stateView = LoadSir.getDefault().register(view, v -> onFirstLoad());
    }

    public void showEmpty() {
        if (stateView != null) {
            stateView.showCallback(EmptyCallback.class);
        }
    }

    /** Ends the refresh or load-more animation and shows the list. */
    public void hideLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        if (stateView != null) {
            stateView.showSuccess();
        }
    }

    /** A page of results: the start page replaces the list; an empty page ends paging. */
    public void showData(List<T> list) {
        if (pageIndex == getStartPage()) {
            getDataList().clear();
        }
        if (list != null) {
            getDataList().addAll(list);
        }
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(list == null || list.isEmpty());
        }
        adapter.notifyDataSetChanged();
        if (getDataList().isEmpty()) {
            showEmpty();
        }
    }
}
