/*
 * Hosts a three-page market screen: a tab strip bound to a ViewPager whose pages are one
 * HomeOptionalFragment and two MarketTabFragment instances, all built in setupTabs. Layout
 * inflation and view wiring wait until onLazyInit, which calls initViews and so setupTabs and
 * setupSearchClick; the view and page fields stay null before that. A tab change stores the new
 * position in currentTabIndex, tells a hosting MainActivity whether the first page is selected,
 * and reloads a page through refreshCurrentTabData, which also runs each time the fragment is
 * shown again. The search label opens SearchAllActivity with a mode that depends on which page is
 * showing.
 */
package com.example.myapplication.main.market;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.Logger;

import com.example.myapplication.MainActivity;
import com.example.myapplication.base.fragment.BaseLoadFragment;
import com.example.myapplication.base.adapter.FragmentListPagerAdapter;
import com.example.myapplication.main.business.order.OrderTabPagerAdapter;
import com.example.myapplication.main.market.fragment.MarketTabFragment;
import com.example.myapplication.main.myoptional.fragment.HomeOptionalFragment;
import com.example.myapplication.main.search.SearchAllActivity;
import com.flyco.tablayout.ext.SlidingTabLayout;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

public class MarketFragment extends BaseLoadFragment {

    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Holds the last tab position reported by the tab listener; before any tab change it starts at
     * MarketTabFragment.marketTypeHk from the initializer below, and refreshCurrentTabData
     * compares it with that same constant.
     */
    private int currentTabIndex;

    /**
     * Both stay null until setupTabs runs, which is why refreshCurrentTabData checks them before
     * loading.
     */
    MarketTabFragment hkConnectFragment, chineseAdrFragment;
    HomeOptionalFragment homeOptionalFragment;

    {
        currentTabIndex = MarketTabFragment.marketTypeHk;
    }

    /**
     * Stores type under the "type" key of the arguments Bundle, which onLazyInit reads back.
     */
    public static MarketFragment newInstance(int type) {
        MarketFragment fragment = new MarketFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void onRetry() {

    }

    /**
     * Wraps this fragment as the click listener; onClick below handles the R.id.tvMarketSearch id.
     */
    private void setupSearchClick() {
        findViewById(R.id.tvMarketSearch).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    }

    private void setupTabs() {
        // Titles are matched to pages by index, so this array must keep the same order as the
        // pagers list built below.
        String[] titles = {"自选", "沪深港通", "中概股"};

        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        FragmentListPagerAdapter adapter = new OrderTabPagerAdapter(this.getChildFragmentManager());
        List<Fragment> pagers = new ArrayList<>();

        homeOptionalFragment = HomeOptionalFragment.newInstance(-1);
        hkConnectFragment = MarketTabFragment.newInstance(MarketTabFragment.marketTypeHk);
        chineseAdrFragment = MarketTabFragment.newInstance(MarketTabFragment.marketTypeUs);

        pagers.add(homeOptionalFragment);
        pagers.add(hkConnectFragment);
        pagers.add(chineseAdrFragment);

        adapter.setFragments(pagers);

        viewPager.setAdapter(adapter);

        tabLayout.setViewPager(viewPager, titles);

        tabLayout.setOnTabChangeListener(new com.flyco.tablayout.ext.OnTabChangeListener() {
            @Override
            public void onTabChange(int position) {

                currentTabIndex = position;

                // Only a MainActivity host is told anything: position 0, the first page, sets its
                // optional-tab flag to true and every other position sets it to false.
                if (!(activity instanceof MainActivity)) {
                    // The market screen also stands in its own activity, which is no MainActivity.
                } else if (position == 0) {
                    ((MainActivity) activity).setOptionalTabSelected(true);
                } else {
                    ((MainActivity) activity).setOptionalTabSelected(false);
                }

                // Each tab switch reloads a page at once instead of waiting for the fragment to
                // resume.
                refreshCurrentTabData();
            }
        });
    }


    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        super.onLazyInit(savedInstanceState);
        // Views exist only after this inflation, so initViews must follow it for findViewById to
        // find vpContent and stlMarket.
        inflateLayout(R.layout.fragment_market);

        Bundle args = getArguments();
        if (args != null) {

            int type = args.getInt("type");

        }

        initViews();
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();

        Logger.log("MarketFragment==onResumeLazy=count=" );
    }

    /**
     * Picks the page by comparing currentTabIndex with marketTypeHk: an equal value reloads
     * hkConnectFragment and any other value reloads chineseAdrFragment; this method does not
     * reload homeOptionalFragment. The null checks cover calls made before setupTabs has built the
     * pages.
     */
    private void refreshCurrentTabData() {
        if (currentTabIndex == MarketTabFragment.marketTypeHk) {
            if (hkConnectFragment == null) {
                return;
            }

            hkConnectFragment.loadData();
        } else {
            if (chineseAdrFragment == null) {
                return;
            }

            chineseAdrFragment.loadData();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (!AppUtils.isValidClick()) return;

        if (view.getId() == R.id.tvMarketSearch) {
            // Mode 2 is passed when the first page is showing and mode 1 for either of the other
            // two pages.
            SearchAllActivity.start(activity, viewPager.getCurrentItem() == 0 ? 2 : 1);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            //显示时去请求数据
            refreshCurrentTabData();
        }

        // Logs the hidden flag and whether the base class's loginEvent is null.
        Logger.log("info", "==MarketFragment=onHiddenChanged=hidden=" + hidden + "==null != eventTypeLoginOrLoginOut=" + (null == loginEvent) + "==");
    }

    /**
     * Called from onLazyInit after inflation; each call to setupTabs builds three new page
     * fragments and a new adapter.
     */
    public void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vpContent);
        tabLayout = (SlidingTabLayout) findViewById(R.id.stlMarket);
        setupTabs();

        setupSearchClick();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
