/*
 * A lazily built container fragment that hosts the flash-news page behind a tab strip. On the
 * first lazy init it inflates the news layout, binds the tab strip and pager, and then wires a
 * child-fragment adapter over the fragments list. setupViewPager depends on initViews having run
 * first, because it uses both views. Tab changes recolor the indicator, and setupViews switches
 * the page to its error state.
 */
package com.example.myapplication.main.news;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.myapplication.base.fragment.BaseLoadFragment;
import com.example.myapplication.base.adapter.FragmentListPagerAdapter;
import com.example.myapplication.main.business.adapter.BusinessPagerAdapter;
import com.example.myapplication.main.news.fragment.NewsFlashFragment;
import com.flyco.tablayout.ext.SlidingTabLayout;
import com.flyco.tablayout.ext.OnTabChangeListener;
import com.torbelor.westmoney.R;

import java.util.ArrayList;

/**
 * desc : 即时资讯
 */
public class TimelyNewsFragment extends BaseLoadFragment implements OnTabChangeListener {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Describes the same tabs as fragments, so keep it the same length when pages are added.
     */
    private String[] titles = new String[]{"图片"};


    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * Stores the value under the "type" argument key; nothing in this class reads it back.
     */
    public static TimelyNewsFragment newInstance(int type) {
        TimelyNewsFragment fragment = new TimelyNewsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        // The super call runs before inflation, and views are looked up only after the layout is
        // inflated.
        super.onLazyInit(savedInstanceState);
        inflateLayout(R.layout.fragment_news);
        initViews();
        setupViewPager();

    }

    private void setupViewPager() {
        fragments.add(new NewsFlashFragment());


        FragmentListPagerAdapter pagerAdapter = new BusinessPagerAdapter(getChildFragmentManager());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays alive while the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());

        tabLayout.setViewPager(viewPager, titles);
        tabLayout.setOnTabChangeListener(this);

    }

    private void initViews() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tablayout_news);
        viewPager = (ViewPager) findViewById(R.id.viewpager_news);
    }

    @Override
    protected void onRetry() {
    }

    /**
     * tablayout 点击监听
     */
    @Override
    public void onTabChange(int position) {
        // Position 0 gets the blue indicator, and any other position gets red.
        if (position == 0) {
            tabLayout.setIndicatorColor(getResources().getColor(R.color.blue_2284F6));
        } else {
            tabLayout.setIndicatorColor(getResources().getColor(R.color.red_E73D4D));
        }
    }

    @Override
    protected void setupViews() {
        // Shows the error state here, while onRetry in this class does nothing.
        showError();
    }


    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

}
