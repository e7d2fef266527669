/*
 * Lazy fragment with a SmartRefreshLayout. On first load, onLazyInit inflates the layout,
 * configures the header, footer and listeners, calls initContent, then registers a network
 * listener that onLazyDestroyView removes. Pull-to-refresh and load-more call onRefresh or
 * onLoadMore only with a connection; otherwise they end in a failed state. Subclasses report
 * results through the finish methods.
 */
package com.example.myapplication.base.fragment;

import com.calnotra.commonlib.AppContext;
import com.example.myapplication.base.util.NetworkUtils;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.torbelor.common.ui.ClassicsHeader;
import com.torbelor.refresh.footer.ClassicsFooter;

import com.example.myapplication.core.listener.NetworkChangeListener;
import com.example.myapplication.receiver.NetBroadcastReceiver;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * 扩展了上下拉刷新的Fragment 集成了SmartRefresh刷新框架
 */
public abstract class BaseRefreshFragment extends BaseLoadFragment {

    protected SmartRefreshLayout refreshLayout;  // 下拉刷新组件
    protected NetworkChangeListener networkListener = null;

    /**
     * 获取布局ID
     */
    public int getLayoutResId() {
        return R.layout.layout_refresh_recycler;
    }

    /**
     * 获取布局View ID
     */
    public int getRefreshViewId() {
        return R.id.refreshLayout;
    }

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        // Inflation must come first, since the refresh view is looked up in the new root. A layout
        // without that ID gives null here, and the next line throws.
        inflateLayout(getLayoutResId());
        refreshLayout = (SmartRefreshLayout) findViewById(getRefreshViewId());
        // Paging follows isLoadMoreEnabled, which is false unless overridden.
        refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
        refreshLayout.setEnableAutoLoadMore(true);
        // Header
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        // Footer
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        // 绑定监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                    BaseRefreshFragment.this.onRefresh();
                } else {
                    // Ends the refresh as failed so it does not stay pending while offline.
                    BaseRefreshFragment.this.finishRefreshFailed();
                }
            }
        });
        // The load-more listener is attached only when paging is enabled.
        if (isLoadMoreEnabled()) {
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                    if (NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                        BaseRefreshFragment.this.onLoadMore();
                    } else {
                        BaseRefreshFragment.this.finishLoadMoreFailed();
                    }
                }
            });
        }
        // Called after the refresh view is set up, so initContent may use it.
        initContent();

        //注册网络监听广播
        networkListener = new NetworkChangeListener() {
            @Override
            public void onChanged(boolean isConnected) {
                BaseRefreshFragment.this.onNetworkChanged(isConnected);
            }
        };
        NetBroadcastReceiver.addListener(networkListener);

    }

    /**
     * LazyFragment calls this only when the page was loaded, which matches the registration in
     * onLazyInit.
     */
    @Override
    protected void onLazyDestroyView() {
        super.onLazyDestroyView();
        NetBroadcastReceiver.removeListener(networkListener);
    }


    /**
     * NetBroadcastReceiver回调
     * @param isConnected 是否已联网
     */
    protected void onNetworkChanged(boolean isConnected) {
    }

    /**
     * 是否启用分页加载
     */
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * 数据初始化接口
     */
    public abstract void initContent();

    /**
     * 列表刷新
     */
    protected void onRefresh() {
    }


    /**
     * 结束刷新
     */
    protected void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // Clearing the no-more-data flag lets paging start again after a refresh.
            refreshLayout.resetNoMoreData();
        }
    }

    /**
     * 刷新失败
     */
    protected void finishRefreshFailed() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(false);
            refreshLayout.resetNoMoreData();
        }
    }

    /**
     * 加载完成
     */
    protected void finishLoading(boolean haveMore) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishLoadMore();
        // haveMore false marks the end of the data, so further load-more is blocked until a
        // refresh resets it.
        if (!haveMore) {
            refreshLayout.setNoMoreData(true);
        }
    }

    /**
     * 加载更多失败
     */
    protected void finishLoadMoreFailed() {
        if (refreshLayout != null) {
            // Passing false ends the load-more as failed.
            refreshLayout.finishLoadMore(false);
        }
    }


}
