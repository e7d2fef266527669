/*
 * Builds the SmartRefreshLayout screen once the lazy parent calls loadData. It inflates
 * getLayoutResId, finds the refresh layout by getRefreshLayoutId, sets header, footer and
 * listeners, then calls setupContent. Pull-to-refresh and load-more run refreshData or loadMore
 * only when the network is available, and otherwise finish the gesture as failed. The helper
 * methods end the refresh or load-more animation and set or clear the no-more-data state, each
 * doing nothing while refreshLayout is null.
 */
package com.example.myapplication.base.fragment;

import android.os.Bundle;

import androidx.annotation.LayoutRes;

import com.calnotra.commonlib.util.CommonUtils;
import com.torbelor.refresh.footer.ClassicsFooter;
import com.torbelor.common.ui.ClassicsHeader;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public abstract class RefreshFragment extends LoadSirFragment {


    protected SmartRefreshLayout refreshLayout;


    protected void updateLoadMoreState(boolean flag) {

        if (refreshLayout == null){
            return;
        }
        refreshLayout.finishLoadMore();
        // true leaves the no-more-data state as it was; only false sets it.
        if (!flag) {
            refreshLayout.setNoMoreData(true);
        }

    }

    @Override
    protected void loadData(Bundle params) {
        super.loadData(params);


        inflateRootView(getLayoutResId());
        // The chosen layout must contain a SmartRefreshLayout with this id. The search starts at
        // the root, which may be the lazy container.
        refreshLayout = (SmartRefreshLayout) findViewInRoot(getRefreshLayoutId());
        //2.刷新控件设置
        refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity2));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity2));
        //3.绑定 listener
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (CommonUtils.isNetworkAvailable()) {
                    refreshData();
                } else {
                    finishRefreshFailed();
                }

            }
        });
        // With load-more disabled, no listener is installed, so the footer never reaches loadMore.
        if (isLoadMoreEnabled()) {
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    if (CommonUtils.isNetworkAvailable()) {
                        loadMore();
                    } else {
                        finishLoadMoreFailed();
                    }

                }
            });
        }
        // Called last so subclasses find refreshLayout already configured.
        setupContent();
    }

    protected void refreshData() {

    }

    protected void completeLoad(boolean flag) {

        if (refreshLayout == null){
            return;
        }
        // stopRefreshing resets no-more-data first, so the flag set below is what remains: true
        // stops further loading.
        stopRefreshing();
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(flag);

    }


    @LayoutRes
    public int getLayoutResId() {
        return R.layout.layout_refresh_recycler;
    }


    public int getRefreshLayoutId() {
        return R.id.refreshLayout;
    }


    /**
     * setup listen 和content
     */
    public abstract void setupContent();


    protected boolean isLoadMoreEnabled() {
        return false;
    }


    /**
     * 结束刷新
     */
    protected void stopRefreshing() {
        if (refreshLayout!=null){
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }
    }

    protected void finishRefreshFailed() {
        if (refreshLayout!=null){
            refreshLayout.finishRefresh(false);
            refreshLayout.resetNoMoreData();
        }
    }

    protected void finishLoadMoreFailed() {
        if (refreshLayout!=null){
            refreshLayout.finishLoadMore(false);
        }

    }


}
