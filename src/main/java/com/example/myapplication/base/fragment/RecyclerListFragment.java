/*
 * Drives a paged vertical list inside the refresh layout. setupContent finds the RecyclerView and
 * installs a LinearLayoutManager, an optional divider and the subclass adapter, then resets the
 * page index. refreshData moves pageIndex back to the first page and loadMore moves it forward by
 * one. Subclasses pass each page's result to refreshItems or loadMoreItems. These clear the list
 * on the first page and append on later ones, switch between content and empty status pages, and
 * settle the refresh and load-more footers.
 */
package com.example.myapplication.base.fragment;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.main.myoptional.decoration.DividerItemDecoration;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerListFragment<T> extends RefreshFragment {

    protected int pageIndex = 0;        //页数
    protected int pageSize = 20;        //展示条数
    protected RecyclerView recyclerView;
    private BaseRecyclerAdapter<T> adapter;     //recycler 对应的adpter
    protected LinearLayoutManager layoutManager;
    private List<T> items;      //数据源


    public List<T> getItems() {
        // The list is created on first request; clearItems leaves a null list as it is.
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    /**
     * 清空
     */
    public void clearItems(){

        if (this.items != null){
            this.items.clear();
        }

    }


    /**
     * recycler 佛如指定数据
     * @param array  指定的数据
     */

    public void addItems(List<T> array) {
        if (array != null) {
            items.addAll(array);
        }
    }



    protected int getInitialPageIndex() {
        return 0;
    }


    /**
     * 获取recyclerView id
     */
    @IdRes
    public int getRecyclerViewId() {
        return R.id.rvList;
    }


    /**
     * 是否分割线显示
     */
    public boolean isDividerEnabled() {
        return true;
    }

    /**
     * 获取适配器
     */
    public abstract BaseRecyclerAdapter<T> createAdapter();

    /**
     * 刷新/加载  调用
     */
    public void refreshItems(List<T> array, boolean flag) {

        // Nothing happens before setupContent has created the adapter.
        if (adapter == null){
            return;
        }

        if (array != null && array.size() > 0) {
            //1.显示内容成功
            showContent();
            //2.如果是需要重刷 则清空列表
            if (pageIndex == getInitialPageIndex()){
                // On the first page the earlier results are replaced rather than appended.
                clearItems();
            }
            //3.结束刷新
            stopRefreshing();
            // Must follow stopRefreshing, which resets the no-more-data state; flag true ends
            // paging.
            completeLoad(flag);
            //4.添加数据
            addItems(array);
            adapter.notifyDataSetChanged();

        } else {

            // An empty first page shows the empty status page, while an empty later page only
            // settles the footer with flag.
            if (pageIndex == getInitialPageIndex()) {
                showEmpty();
                clearItems();
                adapter.notifyDataSetChanged();
                //停止刷新
                stopRefreshing();
            } else {
                stopRefreshing();
                completeLoad(flag);
            }
        }

    }

    /**
     * 刷新/加载  调用  刷新时候需要判断是否是最后一页
     */
    public void loadMoreItems(List<T> array) {

        if (adapter == null){
            return;
        }

        //1.刷新试图
        if (array != null && array.size() > 0) {

            if (pageIndex == getInitialPageIndex()) {
                //1.如果刷新 则刷新列表
                clearItems();
                adapter.notifyDataSetChanged();
                //2.停止刷新
                stopRefreshing();
                // More data is expected only after a full page: with pageSize 20, a page of 20
                // keeps load-more on, while a page of 13 marks no more data.
                if (array.size() >= pageSize) {
                    updateLoadMoreState(true);
                } else {
                    updateLoadMoreState(false);
                }
            } else {
                if (array.size() >= pageSize) {
                    updateLoadMoreState(true);
                } else {
                    updateLoadMoreState(false);
                }
            }

            showContent();
            addItems(array);
            adapter.notifyDataSetChanged();

        }else {
            if (pageIndex == getInitialPageIndex()){
                showEmpty();
                clearItems();
                adapter.notifyDataSetChanged();
                //停止刷新
                stopRefreshing();
            }else {
                // An empty later page ends paging.
                updateLoadMoreState(false);
            }
        }

    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // The index is advanced after the superclass hook, so a subclass that calls super first
        // reads the next page: 0 becomes 1 on the first load-more.
        pageIndex++;
    }

    @Override
    public void setupContent() {

        //1.初始化recycler
        recyclerView = (RecyclerView) findViewInRoot(getRecyclerViewId());
        // Reset on each setup, because loadData, and so this method, runs again for each new view.
        pageIndex = getInitialPageIndex();
        //2. 初始化adapter
        adapter = createAdapter();
        layoutManager = new LinearLayoutManager(activity2);
        recyclerView.setLayoutManager(layoutManager);
        if (isDividerEnabled()){
            recyclerView.addItemDecoration(new DividerItemDecoration(activity2, LinearLayoutManager.VERTICAL));
        }
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // Pull-to-refresh restarts from the first page with an empty list, so the next
        // refreshItems or loadMoreItems call takes its first-page branch.
        pageIndex = getInitialPageIndex();
        clearItems();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
