/*
 * Shows a pull-to-refresh list of concept entries under a ranking title. initViewState inflates
 * the layout, binds the views and refresh listeners, then calls initPage, which sets the title and
 * starts the first load. Every load, first or pulled, sends two independent requests. The feed
 * request only toasts its failures. The user history request fills the list view when its result
 * is non-empty. Only the history callbacks end the refresh animation, and load-more never fetches;
 * it just closes the footer and marks the list complete.
 */
package com.example.myapplication.main.ranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calnotra.commonlib.util.CustomToastUtils;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.ExploreConceptsBean;
import com.example.myapplication.bean.RankBean;
import com.example.myapplication.main.api.FeedRequest;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.explore.view.ExploreConceptsListView;
import com.torbelor.refresh.footer.ClassicsFooter;
import com.torbelor.common.ui.ClassicsHeader;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class RankAllListActivity extends TopBarActivity {

    private SmartRefreshLayout refreshLayout;
    private ExploreConceptsListView conceptsListView;

    /**
     * A null activity starts nothing.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, RankAllListActivity.class);
            activity.startActivity(intent);
        }
    }


    private void initViews() {

        conceptsListView = findViewById(R.id.explore_concept_list);
        refreshLayout = findViewById(R.id.explore_refreshLayout);
        initRefresh();

    }

    /**
     * Must run after initViews has found refreshLayout, because every call here uses it; header
     * and footer are built with the base class's activity context.
     */
    private void initRefresh() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadConcepts();
            }

        });
        // Load-more sends no request: finishLoading(true) ends the footer animation and flags that
        // no more data exists, so auto load-more stays off until stopRefreshing calls
        // resetNoMoreData.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                finishLoading(true);
            }
        });
    }

    /**
     * The rank request is sent first but is not waited on; the two requests run on their own and
     * only the history callbacks stop the refresh.
     */
    private void loadConcepts() {

        loadRanks();
        UserApi.getInstance().loadUserHistory(activity, new ApiCallback<List<ExploreConceptsBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                stopRefreshing();
            }

            @Override
            public void onSuccess(List<ExploreConceptsBean> response) {
                super.onSuccess(response);
                // A null or empty list keeps whatever the list view already shows, and
                // stopRefreshing still runs on every outcome.
                if (response != null && response.size() != 0) {
                    conceptsListView.setConceptsListData(response);
                }
                stopRefreshing();
            }
        });
    }

    private void loadRanks() {
        // A failure shows the server message as a toast; a success leaves the screen unchanged.
        FeedRequest.getInstance().loadDefaultFeed(new OkRequest(activity), new ApiCallback<List<RankBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CustomToastUtils.showAppToast(msg);
            }

            @Override
            public void onSuccess(List<RankBean> response) {
                super.onSuccess(response);
                if (response != null) {
                    response.size();
                }
            }
        });
    }


    @Override
    protected void handleExtras(Bundle extras) {

    }


    private void initExtras() {

    }

    private void initPage() {
        setTopBarTitle(getString(R.string.ranking_title));
        loadConcepts();
    }

    /**
     * Order matters: initViews must assign the views before initPage starts loading, because the
     * callbacks use conceptsListView and refreshLayout.
     */
    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_all_ranking_list);
        initViews();
        initPage();
        initExtras();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!SnackBarHelper.isClickAllowed()) {
            return;
        }
    }


    @Override
    public void onRightClick(int btnId) {

    }


    /**
     * 结束加载更多
     */
    protected void finishLoading(boolean isNoMoreData) {
        // Returns quietly when called before initViews has assigned the layout.
        if (refreshLayout == null)
            return;
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(isNoMoreData);
    }

    /**
     * 关闭所有的刷新动画
     */
    protected void stopRefreshing() {
        // Also clears the no-more-data flag that load-more sets, so a later pull can load again.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }
    }
}
