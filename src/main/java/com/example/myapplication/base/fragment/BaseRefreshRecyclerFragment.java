/*
 * Paged list fragment: initContent binds a vertical RecyclerView to the subclass adapter and
 * resets pageIndex, and setData takes each page of results. Subclasses advance pageIndex
 * themselves. setData compares it with getStartPageIndex to tell a refresh from a next page, and
 * compares the page length with pageSize to decide whether more data exists.
 */
package com.example.myapplication.base.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.decoration.DividerItemDecoration;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 扩展了上下拉刷新/列表展示的Fragment 集成了SmartRefresh刷新框架和RecyclerView
 */
public abstract class BaseRefreshRecyclerFragment<T> extends BaseRefreshFragment {

    protected RecyclerView recyclerView;  // 列表View
    protected LinearLayoutManager layoutManager;  // 布局方向管理器
    private BaseRecyclerAdapter<T> adapter;  // 列表适配器
    private List<T> dataList;  // 列表适配数据源
    /**
     * setData never changes this; the subclass moves it between requests.
     */
    protected int pageIndex = 0;  // 页码
    protected int pageSize = 20;  // 页容量

    public int getRecyclerViewId() {
        return R.id.rvList;
    }

    protected int getStartPageIndex() {
        return 0;
    }

    public abstract BaseRecyclerAdapter<T> createAdapter();

    public boolean isDividerEnabled() {
        return true;
    }

    public void addData(List<T> data) {
        if (data != null) {
            dataList.addAll(data);
        }
    }

    public void setData(List<T> data) {
        if (adapter == null) {
            return;
        }
        //数据处理
        if (data == null || data.size() <= 0) {
            // An empty first page shows the empty state and clears the list. An empty later page
            // only marks that no more data exists.
            if (pageIndex == getStartPageIndex()) {
                showEmpty();
                clearData();
                adapter.notifyDataSetChanged();
                finishRefreshing();
            } else {
                finishLoading(false);
            }
            return;
        }
        // Example with pageSize 20: a first page of 12 items clears old rows, ends the refresh and
        // marks no more data. A later page of 20 keeps the rows and leaves paging open.
        if (pageIndex == getStartPageIndex()) {
            clearData();
            adapter.notifyDataSetChanged();
            finishRefreshing();
            if(data.size() < pageSize) {
                finishLoading(false);
            } else {
                finishLoading(true);
            }
        } else {
            if( data.size() < pageSize) {
                finishLoading(false);
            } else {
                finishLoading(true);
            }
        }
        // The content state is shown before the rows are appended and the adapter is refreshed.
        showContent();
        addData(data);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void initContent() {
        recyclerView = (RecyclerView) findViewById(getRecyclerViewId());
        pageIndex = getStartPageIndex();
        adapter = createAdapter();
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        if (isDividerEnabled()) {
            recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        }
        recyclerView.setAdapter(adapter);
    }

    public void clearData() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    /**
     * Creates the backing list on the first call; later calls return the same instance.
     */
    public List<T> getData() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        return dataList;
    }
}
