/*
 * Shows one ranked list of users for a season, with a statistics header view above it, inside a
 * pull-to-refresh base fragment. loadData copies the arguments into rankType and seasonId before
 * the base class continues, and setupContent uses them to build the adapter and start the first
 * load. Each load, whether the first or a pull refresh, sends two independent requests. One
 * fetches up to 100 list rows, feeds the adapter and stops the refresh spinner. The other fetches
 * statistics for the header. A rankType of "1" selects display type 1 and the true header flag;
 * any other value selects type 2 and false.
 */
package com.example.myapplication.main.ranking.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.fragment.RefreshFragment;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.UserWeekRankInfoBean;
import com.example.myapplication.bean.ViewsBean;
import com.example.myapplication.bean.WeekListBean;
import com.example.myapplication.bean.WeekStatisticBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.market.view.ViewRankMeDataView;
import com.example.myapplication.main.ranking.adapter.TopGainersAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

public class RankListFragment extends RefreshFragment {

    RecyclerView rankList;

    /**
     * Read from the "rank_type" argument and compared with equals in setupContent and
     * loadStatistic, so it must be non-null by then. It is also sent as the rankType request
     * parameter and appended to the click analytics event name.
     */
    String rankType;

    private ViewRankMeDataView meDataView;
    private TopGainersAdapter adapter;
    /**
     * Read from the "season_id" argument, sent with both requests and handed to the adapter.
     */
    private String seasonId;

    /**
     * Values travel in the arguments Bundle under the keys loadData reads back, so a fragment
     * recreated by the framework gets the same rank type and season.
     */
    public static RankListFragment newInstance(String rankType, String rankSeasonId) {
        RankListFragment fragment = new RankListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("rank_type", rankType);
        bundle.putString("season_id", rankSeasonId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_view_list0;
    }

    @Override
    public void setupContent() {

        meDataView = findViewInRoot(R.id.vPracticeTop);
        rankList = findViewInRoot(R.id.rvList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity2);

        rankList.setHasFixedSize(true);
        rankList.setNestedScrollingEnabled(false);
        rankList.setLayoutManager(linearLayoutManager);

        // Any value other than "1", including "2", maps to display type 2.
        int showType = rankType.equals("1") ? 1 : 2;
        // The adapter starts with no rows; rows arrive later through setData once the list request
        // returns.
        adapter = new TopGainersAdapter(getContext(), null, showType, seasonId);
        rankList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<UserWeekRankInfoBean>(){
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, UserWeekRankInfoBean viewsBean) {
                if (!SnackBarHelper.canClick()) {
                    return;
                }
                // The login check runs before the analytics call, so a tap by a signed-out user
                // logs nothing and opens nothing. The cast requires the host context to be an
                // Activity.
                if (!LoginRouter.getInstance().checkLogin((Activity) RankListFragment.this.getContext())) {
                    return;
                }
                try {
                    // rankType and the 1-based row number are joined with no separator, so
                    // rankType "1" at position 2 gives "gainers_wk_click_No_13". Exceptions are
                    // caught here so a logging failure still opens the author page.
                    AnalyticsHelper.getInstance().logEvent("gainers_wk_click_No_" + rankType + (position + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Opens the author page for the user id of the tapped row's summary.
                AuthorHomeActivity.startByCode((Activity)RankListFragment.this.getContext(), viewsBean.getUserSummary().getUserId());
            }
        });

        // The first load starts as soon as the views and adapter exist.
        reloadRankList();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Paging is off because the whole list comes back in one request of at most 100 rows.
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
        // With no arguments both fields stay null.
        Bundle bundle = this.getArguments();
        if(bundle != null){
            rankType = bundle.getString("rank_type");
            seasonId = bundle.getString("season_id");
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
        // A pull refresh repeats the full two-request load; the spinner is stopped only by the
        // list request's callback.
        reloadRankList();
    }

    public void reloadRankList() {
        // A null callback means only setData and the spinner stop follow the list response. The
        // two requests have no set order between them.
        requestRankData(null);
        loadStatistic();
    }

    /**
     * The callback is optional. Its onFinish runs first on both success and failure, before
     * setData and stopRefreshing.
     */
    public void requestRankData(final RankLoadCallback callback) {
        HttpParams params = new HttpParams();
        params.put("seasonId", seasonId);
        params.put("limit", "100");
        params.put("rankType", rankType);
        StockRequest.getInstance().fetchWithContext(this.activity2, params, new ApiCallback<WeekListBean>() {
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                RankLoadCallback rankLoadCallback = callback;
                if (rankLoadCallback != null) {
                    rankLoadCallback.onFinish();
                }
                // On failure the list keeps its previous rows and only the spinner stops.
                RankListFragment.this.stopRefreshing();
            }

            public void onSuccess(WeekListBean response) {
                super.onSuccess(response);
                RankLoadCallback rankLoadCallback = callback;
                if (rankLoadCallback != null) {
                    rankLoadCallback.onFinish();
                }
                RankListFragment.this.setData(response);
                RankListFragment.this.stopRefreshing();
            }
        });
    }

    public void setData(WeekListBean weekListBean) {
        // Nothing changes if this is called before setupContent has created the adapter.
        if (adapter == null) {
            return;
        }
        if (null == weekListBean) {
            // A null response clears the list by passing a null list to the adapter.
            adapter.updateList((List) null);
            return;
        }
        adapter.updateList(weekListBean.getUserWeekRankInfoDTOList());
    }

    /**
     * Lets a caller of requestRankData learn when one list request has ended, whether it succeeded
     * or failed.
     */
    public interface RankLoadCallback {
        void onFinish();
    }

    public void loadStatistic() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("seasonId", seasonId);
        httpParams.put("rankType", rankType);

        StockRequest.getInstance().fetchTertiary(this.getContext(), httpParams,
                new ApiCallback<WeekStatisticBean>() {
                    @Override
                    public void onFailed(int errorCode, String msg) {
                        // A failed statistics call is only passed to the base callback, so the
                        // header keeps whatever it showed before.
                        super.onFailed(errorCode, msg);
                    }

                    @Override
                    public void onSuccess(WeekStatisticBean bean) {
                        super.onSuccess(bean);
                        // rankType "1" binds with the true flag; every other value binds with
                        // false.
                        if (rankType.equals("1")) {
                            meDataView.bindStatistic(bean, true, "");
                        } else {
                            meDataView.bindStatistic(bean, false, "");
                        }
                    }
                });
    }
}
