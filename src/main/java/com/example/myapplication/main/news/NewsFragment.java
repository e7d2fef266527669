/*
 * Hosts the news section as a tabbed pager that holds one NewsFlashFragment. The LoadSir base
 * drives it: afterViewCreated shows the loading state, and loadData inflates fragment_news, finds
 * the tab layout and pager, then builds the pages and binds the tabs. The order matters because
 * each step uses the views the previous step created.
 */
package com.example.myapplication.main.news;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.myapplication.base.fragment.LoadSirFragment;
import com.example.myapplication.main.business.order.OrderTabPagerAdapter;
import com.example.myapplication.main.news2.NewsFlashFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torbelor.westmoney.R;

import java.util.ArrayList;

public class NewsFragment extends LoadSirFragment implements OnTabSelectListener {
    /**
     * Tab labels, one per fragment added in initTabs.
     */
    private String[] titles = {"图片"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private void initViews() {
        tabLayout = (SlidingTabLayout) findViewInRoot(R.id.tablayout_news);
        viewPager = (ViewPager) findViewInRoot(R.id.viewpager_news);
    }

    private void initTabs() {
        fragments.add(new NewsFlashFragment());

        OrderTabPagerAdapter adapter = new OrderTabPagerAdapter(getChildFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // Keeps every page, here just one, alive off screen instead of recreating it.
        viewPager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(viewPager,titles);
        tabLayout.setOnTabSelectListener(this);
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

    @Override
    protected void reloadData() {}

    @Override
    protected void afterViewCreated() {
        showLoading();
    }

    @Override
    protected void loadData(Bundle bundle) {
        super.loadData(bundle);
        inflateRootView(R.layout.fragment_news);
        initViews();
        initTabs();
    }

    @Override
    public void onTabSelect(int position) {
        // Position 0 gets a blue indicator and any other position a red one; with a single tab
        // only the blue branch is reached.
        if (position == 0){
            tabLayout.setIndicatorColor(getResources().getColor(R.color.blue_2284F6));
        }else {
            tabLayout.setIndicatorColor(getResources().getColor(R.color.red_E73D4D));
        }
    }

    @Override
    public void onTabReselect(int position) {

    }
}
