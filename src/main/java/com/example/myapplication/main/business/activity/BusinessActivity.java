/*
 * Shows a five-tab trading screen. Callers launch it through start or startWithIndex, which put a
 * message and a starting tab index into the intent extras. handleExtras copies those extras into
 * fields. initViewState then inflates the layout, binds the tab strip and pager, and builds the
 * pages. The message reaches the two order-entry pages, the stored index picks the tab shown
 * first, and switching tabs hides the soft keyboard.
 */
package com.example.myapplication.main.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.main.business.order.OrderTabPagerAdapter;
import com.example.myapplication.main.business.orders.EntrustFragment;
import com.example.myapplication.main.business.orders.MyPositionFragment;
import com.example.myapplication.main.business.orders.OrderEntryFragment;
import com.example.myapplication.main.business.orders.OrderHistoryFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class BusinessActivity extends TopBarActivity {
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    private String message;
    private int index;
    /**
     * Opens on the first tab, index 0.
     */
    public static void start(Activity context, String msg) {
        startWithIndex(context, msg, 0);
    }

    /**
     * A null context starts nothing. The index is a tab position in the pages built by initTabs,
     * where 0 is the first of five.
     */
    public static void startWithIndex(Activity context, String msg, int index) {
        if(context!=null){
            Intent intent = new Intent(context, BusinessActivity.class);
            intent.putExtra("msg", msg);
            intent.putExtra("index", index);
            context.startActivity(intent);
        }

    }

    @Override
    public void onRightClick(int type) {

    }

    @Override
    protected void handleExtras(Bundle bundle) {
        // A missing "msg" yields null and a missing "index" yields 0, the Bundle defaults, so a
        // launch without extras opens the first tab.
        message = bundle.getString("msg");
        index = bundle.getInt("index");
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_business);
        setStatusBarColorRes(R.color.tab_select_color_1);
        topBar.applyWhiteTheme();
        setTopBarTitle(getString(R.string.business_menu_type1_title));
        // initViews must run after setContentView and before initTabs, because initTabs uses the
        // views it finds.
        initViews();
        initTabs();
    }

    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    private void initViews() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.stlBusiness);
        viewPager = (ViewPager) findViewById(R.id.vpContent);
    }

    private void initTabs() {
        // The titles are listed in the same order as the fragments below. Keep both lists the same
        // length and order so each tab label names its own page.
        String[] tabTitles = new String[]{getString(R.string.business_activity_tab_1),
                getString(R.string.business_activity_tab_2),
                getString(R.string.business_activity_tab_3),
                getString(R.string.business_activity_tab_4),
                getString(R.string.business_activity_tab_5)};
        OrderTabPagerAdapter adapter = new OrderTabPagerAdapter(getSupportFragmentManager());
        List<Fragment> fragments = new ArrayList<>();

        OrderEntryFragment tab1 = OrderEntryFragment.newInstance(3, message);
        OrderEntryFragment tab2 = OrderEntryFragment.newInstance(4, message);
        EntrustFragment tab3 = EntrustFragment.newInstance(2, true);
        MyPositionFragment tab4 = MyPositionFragment.newInstance(3);
        OrderHistoryFragment tab5 = OrderHistoryFragment.newInstance(4);

        fragments.add(tab1);
        fragments.add(tab2);
        fragments.add(tab3);
        fragments.add(tab4);
        fragments.add(tab5);

        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);
        // The pager needs its adapter before the tab strip is attached. The tab strip needs the
        // pager before setCurrentTab can move to the saved index.
        tabLayout.setViewPager(viewPager, tabTitles);
        tabLayout.setCurrentTab(index);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                hideKeyboard();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }
}
