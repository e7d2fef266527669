/*
 * Shows a season-wide ranked list (rank type 2, up to 30 rows) with a personal ranking header and
 * a no-data panel, inside a pull-to-refresh base fragment. loadData takes the season id from a
 * RankTabBean argument. setupContent then builds an adapter with display type 3 and calls
 * reloadWeekRank. An empty season id skips the network and goes straight to the no-data state.
 * Otherwise the list request and the header's own loadRankData run independently, and the list
 * reply drives setData, which toggles the panels and fills the adapter. The same reload runs on
 * every pull refresh.
 */
package com.example.myapplication.main.ranking.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.fragment.RefreshFragment;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.RankTabBean;
import com.example.myapplication.bean.UserWeekRankInfoBean;
import com.example.myapplication.bean.ViewsBean;
import com.example.myapplication.bean.WeekListBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.market.view.ViewRankMeDataView;
import com.example.myapplication.main.market.view.ViewRankNoDataView;
import com.example.myapplication.main.ranking.adapter.TopGainersAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

public class WeekRankFragment extends RefreshFragment {

    RecyclerView rankList;

    /**
     * Holds the argument bean; only its id is used, copied into seasonId.
     */
    RankTabBean tabBean;

    LinearLayout hasDataLayout, noDataLayout;
    ViewRankNoDataView noDataView;
    private ViewRankMeDataView meDataView;

    private TopGainersAdapter adapter;
    /**
     * Sent with the list request, passed to the header view and to the adapter. When it is empty,
     * no request is made.
     */
    private String seasonId;

    public static WeekRankFragment newInstance(RankTabBean tabBean) {
        WeekRankFragment fragment = new WeekRankFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("rank_tab_bean", tabBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_view_list1;
    }

    @Override
    public void setupContent() {
        rankList = findViewInRoot(R.id.rvList);
        hasDataLayout = findViewInRoot(R.id.llHasData);
        noDataLayout = findViewInRoot(R.id.llNoData);
        noDataView = findViewInRoot(R.id.vNotData);

        meDataView = findViewInRoot(R.id.vRankMeData);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity2);
        rankList.setHasFixedSize(true);
        rankList.setNestedScrollingEnabled(false);
        rankList.setLayoutManager(linearLayoutManager);

        // Display type 3 is used here, while RankListFragment uses 1 or 2. The adapter starts
        // empty and is filled by setData.
        adapter = new TopGainersAdapter(getContext(), null, 3, seasonId);
        rankList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<UserWeekRankInfoBean>(){
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, UserWeekRankInfoBean viewsBean) {
                if (!SnackBarHelper.canClick()) {
                    return;
                }
                // A signed-out user stops here, so only signed-in users reach the author page. The
                // cast requires the host context to be an Activity.
                if (!LoginRouter.getInstance().checkLogin((Activity) WeekRankFragment.this.getContext())) {
                    return;
                }
                // Opens the author page for the tapped row's user id.
                AuthorHomeActivity.startByCode((Activity)WeekRankFragment.this.getContext(), viewsBean.getUserSummary().getUserId());
            }
        });

        // This runs after the adapter is assigned, so setData's null-adapter guard does not skip
        // the first result.
        reloadWeekRank();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (!SnackBarHelper.canClick()) {
            return;
        }
        switch (view.getId()) {
            default:
                break;
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("info","==DataStockFragment=onHiddenChanged=hidden="+hidden+"==null != eventTypeLoginOrLoginOut="
                +(loginEvent == null)+"==");
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        if(bundle != null){
            tabBean = (RankTabBean) bundle.getSerializable("rank_tab_bean");
            // getId is called without a null check, so a bundle without the bean fails here. With
            // no bundle at all, seasonId stays null and reloadWeekRank shows the no-data state.
            seasonId = tabBean.getId();
        }
        super.loadData(savedInstanceState);
    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void refreshData() {
        super.refreshData();
        // A pull refresh repeats the same check and both loads.
        reloadWeekRank();
    }

    public void reloadWeekRank() {
        // TextUtils.isEmpty is true for both null and "", so a missing season shows the no-data
        // panel without any request.
        if (TextUtils.isEmpty(seasonId)) {
            setData(null);
        } else {
            requestRankData(null);
            // The header fetches its own data with the season id and the value 2; its result does
            // not depend on the list request.
            meDataView.loadRankData(seasonId, 2);
        }
    }

    /**
     * The callback is optional. Its onFinish runs before setData and stopRefreshing on both
     * success and failure.
     */
    public void requestRankData(final WeekRankLoadCallback callback) {
        HttpParams params = new HttpParams();
        params.put("seasonId", seasonId);
        params.put("limit", "30");
        // The rank type is sent as an int with a limit of 30; there is no paging.
        params.put("rankType", 2);
        StockRequest.getInstance().fetchWithContext(this.activity2, params, new ApiCallback<WeekListBean>() {
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                WeekRankLoadCallback weekRankLoadCallback = callback;
                if (weekRankLoadCallback != null) {
                    weekRankLoadCallback.onFinish();
                }
                // On failure the panels and rows stay as they were and only the spinner stops.
                WeekRankFragment.this.stopRefreshing();
            }

            public void onSuccess(WeekListBean response) {
                super.onSuccess(response);
                WeekRankLoadCallback weekRankLoadCallback = callback;
                if (weekRankLoadCallback != null) {
                    weekRankLoadCallback.onFinish();
                }
                WeekRankFragment.this.setData(response);
                WeekRankFragment.this.stopRefreshing();
            }
        });
    }

    private void showData(WeekListBean weekListBean) {
        // A null reply binds the no-data view with the false flag and no bean.
        if (weekListBean == null) {
            noDataLayout.setVisibility(View.VISIBLE);
            hasDataLayout.setVisibility(View.GONE);
            noDataView.bindNoData(false, null);
        } else {
            List<UserWeekRankInfoBean> lst = weekListBean.getUserWeekRankInfoDTOList();
            // The list panel is shown only for a non-null, non-empty list. An empty or missing
            // list shows the no-data panel bound with the reply.
            if (lst != null && lst.size() > 0) {
                noDataLayout.setVisibility(View.GONE);
                hasDataLayout.setVisibility(View.VISIBLE);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                noDataView.bindNoData(false, weekListBean);
                hasDataLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setData(WeekListBean weekListBean) {
        // Before setupContent the adapter is null, and the call changes neither panels nor rows.
        if (adapter == null) {
            return;
        }
        if (null == weekListBean) {
            // Panels are switched before the rows change, and a null reply also clears the
            // adapter.
            showData(null);
            adapter.updateList((List) null);
            return;
        }
        showData(weekListBean);
        adapter.updateList(weekListBean.getUserWeekRankInfoDTOList());
    }

    /**
     * Lets a caller of requestRankData learn when one list request has ended, whether it succeeded
     * or failed.
     */
    public interface WeekRankLoadCallback {
        void onFinish();
    }
}
