/*
 * Paged list screen built on RefreshActivity. initViewState finds the RecyclerView, installs the
 * subclass's adapter with a vertical LinearLayoutManager and an optional divider, and sets
 * pageIndex to the first page. A load-more gesture advances pageIndex through onInitialized, while
 * pull-to-refresh resets it and clears the list. The subclass feeds each fetched page back through
 * setData or setLoadMoreData, which decide whether to replace or append the items and set the
 * footer's no-more state.
 */
package com.example.myapplication.base.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.main.myoptional.decoration.DividerItemDecoration;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerActivity<T> extends RefreshActivity {

    protected RecyclerView recyclerView;
    /**
     * Compared against getFirstPageIndex to decide whether an incoming page replaces the list or
     * is appended to it.
     */
    protected int pageIndex = 0;
    /**
     * setLoadMoreData treats a page with fewer items than this as the last one.
     */
    protected int pageSize = 10;

    private List<T> dataList;
    private BaseRecyclerAdapter<T> adapter;
    private LinearLayoutManager layoutManager;

    public void appendData(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
    }

    public void setData(List<T> data, boolean isNoMore) {
        // Does nothing until initViewState has created the adapter.
        if (null == adapter) return;
        if (data != null && data.size() > 0) {
            showSuccess();
            // A first page clears the old items before appending, so refreshed results replace
            // them instead of following them.
            if (pageIndex == getFirstPageIndex()) { // first page
                clearData();
                adapter.notifyDataSetChanged();
            }
            finishLoading();
            setNoMoreData(isNoMore);
            appendData(data);
            adapter.notifyDataSetChanged();
        } else if (pageIndex == getFirstPageIndex()) { // first page and empty data.
            showEmpty();
            clearData();
            adapter.notifyDataSetChanged();
            finishLoading();
        } else {
            // An empty later page keeps the current items and only stops loading and applies
            // isNoMore.
            finishLoading();
            setNoMoreData(isNoMore);
        }
    }

    public void setLoadMoreData(List<T> data) {
        if (null == adapter) return;
        if (data != null && data.size() > 0) {
            if (pageIndex == getFirstPageIndex()) { // first page
                clearData();
                adapter.notifyDataSetChanged();
                finishLoading();
                // Example with pageSize 10: a page of 10 items keeps load-more open, while a page
                // of 7 marks that no more data follows.
                if (data.size() >= pageSize) {
                    finishRefresh(true);
                } else {
                    finishRefresh(false);
                }
            } else {
                if (data.size() >= pageSize) { // have page
                    finishRefresh(true);
                } else {
                    finishRefresh(false);
                }
            }
            showSuccess();
            appendData(data);
            adapter.notifyDataSetChanged();
        } else {
            if (pageIndex == getFirstPageIndex()) { // first page and empty data.
                showEmpty();
                clearData();
                adapter.notifyDataSetChanged();
                finishLoading();
                return;
            }
            // An empty later page closes load-more with no more data and leaves the list
            // unchanged.
            finishRefresh(false);
        }
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // The parent call sets the content view and refresh layout first, so findViewById below
        // searches that layout.
        super.initViewState(savedInstanceState);
        pageIndex = getFirstPageIndex();
        recyclerView = (RecyclerView) findViewById(getRecyclerViewId());
        adapter = createAdapter();
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        if (hasDivider()) {
            recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * create Recycler adapter
     */
    public abstract BaseRecyclerAdapter<T> createAdapter();

    public List<T> getDataList() {
        if (dataList == null) {
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    /**
     * 是否需要分割线
     */
    public boolean hasDivider() {
        return true;
    }

    /**
     * 列表第一页的index
     */
    public int getFirstPageIndex() {
        return 0;
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // The increment happens after super returns, so an override that calls super first fetches
        // with the advanced index; from page 0, one load-more makes it 1.
        pageIndex++;
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // Resetting to the first page makes the next setData or setLoadMoreData replace the list.
        pageIndex = getFirstPageIndex();
        clearData();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * clear data.
     */
    public void clearData() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    public int getRecyclerViewId() {
        return R.id.rvList;
    }
}
