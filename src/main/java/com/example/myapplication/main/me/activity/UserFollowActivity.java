/*
 * Shows one user's follower and following lists as two pager pages under a sliding tab strip. The
 * static launchers put userId, title and tab_index into the Intent, and handleExtras copies them
 * into fields. initViewState then inflates the layout, binds views in initViews and builds the
 * pages in setupContent. setupContent reads those fields, so they must be filled first. Launchers
 * for the signed-in user take the id and account number from UserSession.
 */
package com.example.myapplication.main.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.commonlib.activity.ActivityStack;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.CoreActivity;
import com.example.myapplication.base.adapter.FragmentListPagerAdapter;
import com.example.myapplication.main.me.creator.UserFollowFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注 粉丝
 */
public class UserFollowActivity extends CoreActivity {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleView;


   String userId;
   String title;
   /**
    * Index of the page shown first; 0 is the first page, whose title is explore_follower.
    */
   private int tabIndex = 0;

    /**
     * 自己的关注/粉丝
      */
    public static void start(Activity activity) {
        startAtTab(activity, 0);
    }

    /** My following list (the second tab), as the focus_page link opens it. */
    public static void startMyFollow(Activity activity) {
        startAtTab(activity, 1);
    }

    /**
     * 自己的关注/粉丝
     */
    public static void startAtTab(Activity activity, int tabIndex) {
        if (activity != null) {
            UserBean user = UserSession.getUser();
            // The account number becomes the heading text that setupContent shows.
            startWithTab(activity, tabIndex, user.getUserId(), user.getAccountNo());
        }
    }

    /**
     * These extra keys must match the ones read in handleExtras, or the fields stay null and the
     * tab falls back to 0.
     */
    public static void startWithTab(Activity activity, int tabIndex, String userId, String userName) {
        if (activity != null) {
            Intent intent = new Intent(activity, UserFollowActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("title", userName);
            intent.putExtra("tab_index", tabIndex);
            activity.startActivity(intent);
        }
    }

    /**
     * 指定用户的关注/粉丝
     */
    public static void start(Activity activity, String userId, String userName) {
        if (activity != null) {
            // Always opens the first page for the given user.
            startWithTab(activity, 0, userId, userName);
        }
    }

    private void initViews(){
        tabLayout = findViewById(R.id.tab_layout_follow);
        viewPager = findViewById(R.id.viewpager_follow);
        titleView = findViewById(R.id.tv_user_follow_title);
        findViewById(R.id.tv_follow_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStack.getInstance().finishActivity(UserFollowActivity.class);
            }
        });
    }

    private void setupContent(){
        titleView.setText(title);
        String[] mTitles =  {context.getString(R.string.explore_follower), context.getString(R.string.explore_following)};
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager());
        List<Fragment> fragmentList = new ArrayList<>();
        // Pages pair with mTitles by position, so reordering these two lines without reordering
        // the titles mislabels the tabs.
        fragmentList.add(UserFollowFragment.newInstance(10001, userId));
        fragmentList.add(UserFollowFragment.newInstance(10002, userId));
        pagerAdapter.setFragments(fragmentList);
        viewPager.setAdapter(pagerAdapter);
        // The limit is 2 and there are only two pages, so both stay attached while either one is
        // shown.
        viewPager.setOffscreenPageLimit(fragmentList.size()); //避免重复加载
        // The adapter must already be set on the pager, because the tab strip builds its tabs from
        // the pager and the given titles.
        tabLayout.setViewPager(viewPager, mTitles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        //设置初始tab
        if (tabIndex < pagerAdapter.getCount()) {
            // The index is applied only when it is below the page count. A value of 1 opens the
            // second page, while 2 or more is ignored and the first page stays.
            tabLayout.setCurrentTab(tabIndex);
        }
    }

    @Override
    protected void handleExtras(Bundle extras) {
        userId = extras.getString("userId");
        title=extras.getString("title");
        // An Intent without tab_index opens the first page.
        tabIndex = extras.getInt("tab_index", 0);
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_follow);
        initViews();
        setupContent();
    }

}
