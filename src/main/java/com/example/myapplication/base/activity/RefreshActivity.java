/*
 * Sets up a SmartRefreshLayout for list screens. initViewState sets the content layout and
 * attaches the classic header and footer. When CommonUtils.isPhone() is true, pull-to-refresh goes
 * to onRefreshData and load-more goes to onInitialized; otherwise both go to the onNoNetwork
 * handlers. Subclasses call finishLoading, finishRefresh and setNoMoreData when their data
 * arrives, to end the animations and set whether more pages remain.
 */
package com.example.myapplication.base.activity;

import android.os.Bundle;

import com.calnotra.commonlib.util.CommonUtils;
import com.torbelor.refresh.footer.ClassicsFooter;
import com.torbelor.common.ui.ClassicsHeader;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public abstract class RefreshActivity extends BaseLoadSirActivity {

    protected SmartRefreshLayout refreshLayout;

    /**
     * This only ever sets no-more to true; reopening load-more takes setNoMoreData(false) or
     * finishLoading.
     */
    protected void finishRefresh(boolean hasMore) {
        if (refreshLayout == null) return;
        refreshLayout.finishLoadMore();
        if (!hasMore) {
            refreshLayout.setNoMoreData(true);
        }
    }

    protected void setNoMoreData(boolean noMore) {
        if (refreshLayout == null) return;
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(noMore);
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(getContentLayoutId());
        refreshLayout = (SmartRefreshLayout) findViewById(getRefreshLayoutId());
        // The same flag drives auto load-more, load-more itself and whether the listener below is
        // registered, so with the default false the footer never loads.
        refreshLayout.setEnableAutoLoadMore(isLoadMoreEnabled());
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (CommonUtils.isPhone()) {
                    onRefreshData();
                } else {
                    onNoNetworkRefresh();
                }
            }
        });

        refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
        if (isLoadMoreEnabled()) {
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    if (CommonUtils.isPhone()) {
                        onInitialized();
                    } else {
                        onNoNetworkLoadMore();
                    }
                }
            });
        }
    }

    /**
     * 默认的刷新列表布局
     */
    public int getContentLayoutId() {
        return R.layout.layout_refresh_recycler;
    }

    /**
     * 如果使用默认的 R.layout.layout_refresh_recycler，则使用默认的值即可
     */
    public int getRefreshLayoutId() {
        return R.id.refreshLayout;
    }

    /**
     * 默认不需要上下拉
     */
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * 结束
     */
    protected void finishLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // Clearing the no-more state lets a refreshed first page load further pages again.
            refreshLayout.resetNoMoreData();
        }
    }

    /**
     * 刷新动作
     */
    protected void onRefreshData() { }

    protected void onNoNetworkRefresh() {
        if (null != refreshLayout) {
            // Passing false ends the refresh as failed rather than successful.
            refreshLayout.finishRefresh(false);
            refreshLayout.resetNoMoreData();
        }
    }

    protected void onNoNetworkLoadMore() {
        if (null != refreshLayout) {
            refreshLayout.finishLoadMore(false);
        }
    }
}
