/*
 * Builds a refreshable ranking home page with a weekly view, a top-gainers view and a list of
 * featured posts. setupContent finds the views, binds clicks and attaches the adapter before
 * calling loadSeasonAndPosts, because that method's callbacks fill those views. The same reload
 * runs on pull-to-refresh and on EventBlockUser. The season number is kept in UserCache under
 * "rank_season_number" and is fetched from the network only while that entry is empty. Posts are
 * requested as the first 20 records. The adapter is reset with them at once, and trade snapshots
 * are loaded separately and trigger a redraw.
 */
package com.example.myapplication.main.market.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.fragment.RefreshFragment;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.DynamicAllBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.SimTradeSnapshotsBean;
import com.example.myapplication.bean.eventbus.EventBlockUser;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.market.view.ViewRankWeeksDataView;
import com.example.myapplication.main.post.activity.EditPostsActivity;
import com.example.myapplication.main.ranking.activity.ViewsRankAllActivity;
import com.example.myapplication.main.ranking.adapter.DynamicPostsAdapter;
import com.example.myapplication.main.ranking.view.ViewsTopTenGainersView;
import com.example.myapplication.view.snapshot.TradeSnapshotLoader;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

public class ViewRankHomeFragment extends RefreshFragment {


    ViewRankWeeksDataView weeksDataView;
    ViewsTopTenGainersView topGainersView;
    RecyclerView listView;
    DynamicPostsAdapter rankAdapter;
    LinearLayout moreLayout;
    ImageView editButton;

    /**
     * Stays -1 when the fragment has no arguments.
     */
    private int rankType = -1;

    public static ViewRankHomeFragment newInstance(int type) {
        Bundle args = new Bundle();
        ViewRankHomeFragment fragment = new ViewRankHomeFragment();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindClicks() {
        moreLayout.setOnClickListener(this);
        editButton.setOnClickListener(this);
        findViewInRoot(R.id.llViewTopBtn).setOnClickListener(this);
    }

    private void initRecycler() {
        // The adapter starts with a null list; loadFeaturedPosts fills it with resetList.
        rankAdapter = new DynamicPostsAdapter(activity2, null);
        rankAdapter.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(RecyclerView.Adapter adapter, int position, DynamicBean model) {
                // The analytics event name uses a 1-based position, so the first row (position 0)
                // logs "featuredviews_click_No1" with the post id.
                AnalyticsHelper.getInstance().logEvent("featuredviews_click_No" + (position + 1), model.getId());
                StockPostsDetailActivity.start(activity2, model.getId());
            }

            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object model) {
                // The generic callback casts the model to DynamicBean and forwards it to
                // onItemClick.
                onItemClick(adapter, position, (DynamicBean) model);
            }
        });
        listView.setAdapter(rankAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity2);
        listView.setLayoutManager(layoutManager);
    }

    private void loadSeasonAndPosts() {
        loadSeasonNumber();
        loadFeaturedPosts();
    }

    /**
     * Once a season number is cached, later loads reuse it and skip the request. The views then
     * receive the cached string.
     */
    private void loadSeasonNumber() {
        String seasonNo = UserCache.getString("rank_season_number");
        if (!TextUtils.isEmpty(seasonNo)) {
            weeksDataView.loadWeeks(seasonNo);
            topGainersView.loadData(seasonNo);
        } else {
            HttpParams params = new HttpParams();
            StockRequest.getInstance().fetchSecondary(getContext(), params, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    Logger.info("getSeasonCurrent=data=" + data);
                    // The fetched value is cached before the two views are told to load it, so the
                    // next load takes the cached branch.
                    UserCache.putString("rank_season_number", data);
                    weeksDataView.loadWeeks(data);
                    topGainersView.loadData(data);
                }
            });
        }
    }

    /**
     * Asks for offset 0 with size 20. Both callbacks stop the refresh indicator; a failure also
     * dismisses any shown dialog.
     */
    private void loadFeaturedPosts() {
        HttpParams params = new HttpParams();
        params.put("offset", 0);
        params.put("size", 20);
        UserApi.getInstance().loadUserArticles(activity2, params, new ApiCallback<DynamicAllBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CommonUtils.dismissDialog();
                stopRefreshing();
            }

            @Override
            public void onSuccess(DynamicAllBean data) {
                super.onSuccess(data);
                stopRefreshing();

                // Empty or missing records leave the list showing whatever it held before.
                if (data.getRecords() != null && data.getRecords().size() > 0) {
                    TradeSnapshotLoader loader = new TradeSnapshotLoader();
                    loader.loadDynamicSnapshots(activity2, data.getRecords(), new TradeSnapshotLoader.LoadCallback() {
                        @Override
                        public void onLineLoaded(SimTradeSnapshotsBean simTradeSnapshotsBean, int position) {

                        }

                        @Override
                        public void onAllLoaded(List<SimTradeSnapshotsBean> data) {
                            rankAdapter.notifyDataSetChanged();
                        }
                    });
                    // The list is reset right after the snapshot loader starts. onAllLoaded then
                    // notifies the adapter again so the loaded snapshots get drawn.
                    rankAdapter.resetList(data.getRecords());
                }
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // A missing argument bundle leaves rankType at -1.
        Bundle bundle = getArguments();
        if (bundle != null) {
            rankType = bundle.getInt("type");
        }
        super.loadData(savedInstanceState);
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_view_rank_home;
    }

    @Override
    public void setupContent() {
        weeksDataView = (ViewRankWeeksDataView) findViewInRoot(R.id.viewWeeks);
        topGainersView = (ViewsTopTenGainersView) findViewInRoot(R.id.viewTTG);
        listView = (RecyclerView) findViewInRoot(R.id.rvList);
        moreLayout = (LinearLayout) findViewInRoot(R.id.llViewFVMore);
        editButton = (ImageView) findViewInRoot(R.id.ivEditPosts);

        // The views must be bound before loadSeasonAndPosts, whose callbacks write into them.
        bindClicks();
        initRecycler();
        loadSeasonAndPosts();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Load-more is off, so the list only ever shows the first page of 20 posts.
        return false;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!SnackBarHelper.canClick()) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.llViewFVMore) {
            AnalyticsHelper.getInstance().logEvent("views_seemore2");
            ViewsRankAllActivity.start(activity2);
        } else if (viewId == R.id.ivEditPosts) {
            EditPostsActivity.startEditPosts(activity2);
        } else if (viewId == R.id.llViewTopBtn) {
            String url = UrlConfig.getUrl(UrlConfig.VIEWS_TOP);
            WebViewNoTitleActivity.startUrl(activity2, url);
        }
    }

    /**
     * Blocking a user reloads both the season views and the post list.
     */
    public void onEvent(EventBlockUser event) {
        loadSeasonAndPosts();
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // A pull-to-refresh repeats the full season and posts load.
        loadSeasonAndPosts();
    }
}
