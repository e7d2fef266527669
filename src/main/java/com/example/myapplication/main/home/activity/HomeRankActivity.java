/*
 * Shows a ranking list fetched through FeedRequest.loadDefaultFeed and opens RankingDetailActivity
 * for a tapped entry. Both loadData and onReload use the same request. Refresh resets pageIndex to
 * the first page before reloading, while onInitialized only advances pageIndex and ends the
 * refresh indicator as unsuccessful without requesting anything. The request carries no page
 * parameters of its own.
 */
package com.example.myapplication.main.home.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CustomToastUtils;
import com.example.myapplication.base.activity.RecyclerActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.RankBean;
import com.example.myapplication.main.api.FeedRequest;
import com.example.myapplication.main.home.adapter.RankAdapter;
import com.example.myapplication.main.ranking.RankingDetailActivity;
import com.torbelor.westmoney.R;

import java.util.List;

public class HomeRankActivity extends RecyclerActivity<RankBean> {
    private RankAdapter rankAdapter;

    @Override
    protected void handleExtras(Bundle extras) {
    }

    @Override
    protected void onReload() {
        loadRanks();
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        initTitle();
        // Registers the list view as the target for the load/empty/error states used by showEmpty.
        setLoadSir(recyclerView);
    }

    @Override
    protected void loadData() {
        loadRanks();
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        pageIndex++;
        finishRefresh(false);
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_home_rank;
    }


    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // Moves the counter back to the base class's first page before fetching again.
        pageIndex = getFirstPageIndex();
        loadRanks();
    }

    @Override
    public boolean hasDivider() {
        return false;
    }

    @Override
    public BaseRecyclerAdapter<RankBean> createAdapter() {
        // The adapter shares the base class data list, so appended results are drawn directly.
        rankAdapter = new RankAdapter(activity,getDataList());
        rankAdapter.setOnItemClickListener(new OnItemClickListener<RankBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, RankBean feedDto) {
                // The clicked bean itself is handed to the detail screen; the position is not
                // used.
                RankingDetailActivity.start(HomeRankActivity.this, feedDto);
            }
        });
        return rankAdapter;

    }

    private void initTitle() {
        setTopBarTitle(getString(R.string.ranking_title));
    }

    private void loadRanks() {
        // On failure the server message is toasted and, if the list holds nothing, the empty view
        // shown. A null or empty
        // success also shows the empty view, and non-empty results are appended.
        FeedRequest.getInstance().loadDefaultFeed(new OkRequest(activity), new ApiCallback<List<RankBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CustomToastUtils.showAppToast(msg);
                if (getDataList().isEmpty()) {
                    showEmpty();
                }
            }

            @Override
            public void onSuccess(List<RankBean> dataList) {
                super.onSuccess(dataList);
                if (dataList != null && dataList.size() > 0) {
                    setLoadMoreData(dataList);
                } else {
                    showEmpty();
                }
            }
        });
    }
}
