/*
 * Game rank screen. One request fetches the game list. For each game it appends a background
 * color, a tab title built from the logo URL and a GameRankListFragment for the game's rank group,
 * so index i of the three lists refers to the same game. Tabs and pager are created only after a
 * non-empty response. The background color then follows the selected tab or page. setupViews reads
 * view_spacing_top, which bindListeners assigns, so bindListeners has to run first.
 */
package com.example.myapplication.main.gamecenter.act;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.commonlib.activity.ActivityStack;
import com.calnotra.commonlib.util.statusbar.StatusBarUtils;
import com.example.myapplication.base.activity.BaseActivity2;
import com.example.myapplication.base.adapter.FragmentListStatePagerAdapter;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.GameGuideItemBean;
import com.example.myapplication.dialog.RankHelpDialog;
import com.example.myapplication.main.api.ContentApi;
import com.example.myapplication.main.gamecenter.frag.GameRankListFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class RankListActivity extends BaseActivity2 {
    /**
     * Holds full logo URLs, not text, and they are given to the tab layout as titles.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentListStatePagerAdapter pagerAdapter;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private LinearLayout rankBgLayout;

    private View view_spacing_top;
    /**
     * Parallel to titles and fragments: one color string per game, in response order.
     */
    private List<String> bgColors = new ArrayList<>();

    /**
     * Example: games StockBattle, Quiz and Chess give colors #DBDDFF, #D1E6FF and #FFE6E6, and the
     * first background is #DBDDFF. A failed request leaves the screen with no tabs.
     */
    private void setupStatusBar() {
        ContentApi.getInstance().requestDefault(new ApiCallback<List<GameGuideItemBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(List<GameGuideItemBean> dataList) {
                super.onSuccess(dataList);
                // A null or empty list creates no tabs and leaves the pager without an adapter.
                if (dataList != null && dataList.size() != 0) {
                    for (GameGuideItemBean data : dataList) {
                        // Game codes are matched case-insensitively; any unknown code gets the
                        // default pink.
                        if ("PandaBounce".equalsIgnoreCase(data.getGameCode())) {
                            bgColors.add("#CDEFD6");
                        } else if ("StockBattle".equalsIgnoreCase(data.getGameCode())) {
                            bgColors.add("#DBDDFF");
                        } else if ("Quiz".equalsIgnoreCase(data.getGameCode())) {
                            bgColors.add("#D1E6FF");
                        } else {
                            bgColors.add("#FFE6E6");
                        }

                        titles.add(ApiUrls.getFullUrl(data.getGameLogo()));
                        fragments.add(GameRankListFragment.newInstance(data.getRankGroupCode()));
                    }

                    if (bgColors != null && bgColors.size() != 0) {
                        rankBgLayout.setBackgroundColor(Color.parseColor(bgColors.get(0)));
                    }
                    setupTabs();
                }
            }
        });
    }

    private void setupTabs() {
        pagerAdapter = new FragmentListStatePagerAdapter(getSupportFragmentManager());
        // A limit equal to the page count keeps every rank fragment alive once created, so
        // switching tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setViewPager(viewPager, titles.toArray(new String[0]));
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                // Tab taps set the color here. The page listener below also covers swipes, so a
                // tap may set the same color twice.
                if (bgColors != null && bgColors.size() != 0) {
                    rankBgLayout.setBackgroundColor(Color.parseColor(bgColors.get(position)));
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Bounds-checked, so a page without a matching color keeps the current background.
                if (bgColors != null && position < bgColors.size()) {
                    rankBgLayout.setBackgroundColor(Color.parseColor(bgColors.get(position)));
                }
            }
        });
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The parent must be a RelativeLayout or the cast throws. The spacer takes the status
        // bar's height because the status bar is transparent and the content is drawn under it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_spacing_top.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight((Context) this);
        view_spacing_top.setLayoutParams(layoutParams);
        setupStatusBar();
    }

    @Override
    protected boolean needsStatusBarTint() {
        return true;
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_rank;
    }

    @Override
    protected void bindListeners() {
        view_spacing_top = findViewById(R.id.view_spacing_top);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_game_rank);
        viewPager = (ViewPager) findViewById(R.id.viewpager_game_rank);
        rankBgLayout = (LinearLayout) findViewById(R.id.ll_rank_bg);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Both buttons go to onClick below.
        findViewById(R.id.iv_rank_back).setOnClickListener(this);
        findViewById(R.id.iv_rank_help).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Drops taps that come too quickly after the last allowed one.
        if (!SnackBarHelper.isClickAllowed()) return;
        switch (v.getId()) {
            case R.id.iv_rank_back:
                // Closed through ActivityStack rather than by calling finish() directly.
                ActivityStack.getInstance().finishActivity(RankListActivity.class);
                break;
            case R.id.iv_rank_help: // 帮助
                RankHelpDialog.newInstance().show(getSupportFragmentManager(), "");
                break;
            default:
                break;
        }
    }
}
