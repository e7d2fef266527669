/*
 * Hosts the rankings for one season. As soon as its views are bound it sends a small probe request
 * (limit 10, rank type 1) and uses the reply to choose between a no-data panel and a two-tab
 * pager. When the probe returns a non-empty list, setupTabs builds two RankListFragment pages for
 * the same season id with rank types "1" and "2". The first page gets a weekly title that includes
 * the reply's start and end times; the second gets the total title. Each page then loads its own
 * list. A failed probe leaves both layouts as they were; selecting a tab only logs an analytics
 * event.
 */
package com.example.myapplication.main.ranking.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.commonlib.fragment.BaseFragment;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.adapter.FragmentListStatePagerAdapter;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.RankTabBean;
import com.example.myapplication.bean.UserWeekRankInfoBean;
import com.example.myapplication.bean.WeekListBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.market.view.ViewRankNoDataView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class RankTabFragment extends BaseFragment {

    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    LinearLayout hasDataLayout, noDataLayout;

    ViewRankNoDataView noDataView;

    /**
     * Read in onCreate from the "rank_tab_bean" argument; its id is the season id used for the
     * probe and for both child pages.
     */
    RankTabBean tabBean;

    FragmentListStatePagerAdapter pagerAdapter;
    List<Fragment> fragments;
    List<String> titles;
    /**
     * References to the two child pages, replaced each time setupTabs runs.
     */
    RankListFragment weekFragment, totalFragment;

    /**
     * The bean is stored as a Serializable argument so it survives fragment recreation.
     */
    public static RankTabFragment newInstance(RankTabBean tabBean) {
        RankTabFragment fragment = new RankTabFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("rank_tab_bean", tabBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments exist and hold the bean, because requestData calls getId on it without
        // a check.
        tabBean = (RankTabBean) getArguments().getSerializable("rank_tab_bean");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_view_practice_tab, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
    }

    private void bindViews(View view) {
        noDataLayout = view.findViewById(R.id.llNoData);
        hasDataLayout = view.findViewById(R.id.llHasData);
        tabLayout = view.findViewById(R.id.tabPractice);
        viewPager = view.findViewById(R.id.vpTab);
        noDataView = view.findViewById(R.id.vNotData);

        // The probe starts right after the views are found, so every view recreation sends a new
        // probe.
        requestData();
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

    /**
     * The probe only decides which panel is visible and supplies the dates for the weekly title;
     * its rows are never shown here.
     */
    public void requestData() {
        HttpParams params = new HttpParams();
        params.put("seasonId", tabBean.getId());
        params.put("limit", "10");
        // The rank type is sent as an int here, while RankListFragment sends it as a String.
        params.put("rankType", 1);
        StockRequest.getInstance().fetchWithContext(activity, params, new ApiCallback<WeekListBean>() {
            @Override
            public void onFailed(int errorCode, String msg) {
                // On failure neither layout's visibility changes and no tabs are built.
                super.onFailed(errorCode, msg);
            }

            @Override
            public void onSuccess(WeekListBean weekListBean) {
                super.onSuccess(weekListBean);
                setData(weekListBean);
            }
        });
    }

    private void updateView(WeekListBean weekListBean) {
        // A null reply shows the no-data panel without rebinding noDataView, so it keeps its
        // previous content.
        if (weekListBean == null) {
            noDataLayout.setVisibility(View.VISIBLE);
            hasDataLayout.setVisibility(View.GONE);
        } else {
            List<UserWeekRankInfoBean> lst = weekListBean.getUserWeekRankInfoDTOList();
            // Only a non-null, non-empty list builds the tabs. An empty or missing list binds the
            // no-data view with the true flag and the reply.
            if (lst != null && lst.size() > 0) {
                noDataLayout.setVisibility(View.GONE);
                hasDataLayout.setVisibility(View.VISIBLE);

                setupTabs(weekListBean);
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                hasDataLayout.setVisibility(View.GONE);
                noDataView.bindNoData(true, weekListBean);
            }
        }
    }

    /**
     * 配置Tab标签
     */
    private void setupTabs(WeekListBean bean) {
        // The list is cleared and reused when it already exists, but a new pager adapter is
        // created on every call and replaces the old one on the ViewPager.
        if (this.fragments != null) {
            this.fragments.clear();
        } else {
            this.fragments = new ArrayList<>();
        }
        this.pagerAdapter = new FragmentListStatePagerAdapter(getChildFragmentManager());
        this.pagerAdapter.notifyDataSetChanged();
        this.titles = new ArrayList<>();

        // With start time "1" and end time "7" the title becomes the weekly label followed by ":1
        // - 7".
        String finalData = getString(R.string.view_rank_weekly_ranking) + ":"
                + bean.getStartTime() + " - " + bean.getEndTime();

        this.titles.add(finalData);
        this.titles.add(getString(R.string.view_rank_total_ranking));
        // Both pages use the same season id; "1" goes with the weekly title and "2" with the total
        // title, matching the order of titles.
        this.weekFragment = RankListFragment.newInstance("1", tabBean.getId());
        this.totalFragment = RankListFragment.newInstance("2", tabBean.getId());
        this.fragments.add(this.weekFragment);
        this.fragments.add(this.totalFragment);
        this.viewPager.setAdapter(this.pagerAdapter);
        // An offscreen limit equal to the page count (2) keeps both pages alive, so switching tabs
        // does not recreate them or reload their lists.
        this.viewPager.setOffscreenPageLimit(this.fragments.size());
        // Fragments are handed to the adapter after it is attached; the tab layout is bound
        // afterwards so it reads the populated pager.
        this.pagerAdapter.setFragments(this.fragments);
        this.tabLayout.setViewPager(this.viewPager, this.titles.toArray(new String[0]));
        this.tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Logger.info("kaka_tab_cycle_" + position);
                try {
                    // The last tab, index 1 (the total page), logs "views_gainers_season"; any
                    // other index logs "views_gainers_wk". Exceptions are caught so a logging
                    // failure does not reach the tab layout.
                    if (position == fragments.size() - 1) {
                        AnalyticsHelper.getInstance().logEvent("views_gainers_season");
                    } else {
                        AnalyticsHelper.getInstance().logEvent("views_gainers_" + "wk");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    /**
     * Both branches pass the same value to updateView, so a null reply reaches the no-data path.
     */
    public void setData(WeekListBean weekListBean) {
        if (null == weekListBean) {
            updateView(null);
            return;
        }
        updateView(weekListBean);
    }
}
