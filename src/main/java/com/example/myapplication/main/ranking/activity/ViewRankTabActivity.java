/*
 * Hosts a two-tab ranking screen whose tab data comes from the server. initViewState inflates the
 * layout, finds the views and creates the pager adapter. loadData fetches the tab list, and on
 * success setupTabs builds a RankTabFragment and a WeekRankFragment from the entries of type 1 and
 * type 2. The seasonId field follows the selected tab and feeds the share URL. A code passed at
 * start seeds it, but setupTabs overwrites it with the type 1 id once the tabs load. Back closes
 * the screen; share builds a link, resolves it through UrlConfig and opens the share dialog.
 */
package com.example.myapplication.main.ranking.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.BaseLoadSirActivity;
import com.example.myapplication.base.adapter.FragmentListStatePagerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.bean.RankTabBean;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.dialog.ShareLinkDialog;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.ranking.fragment.RankTabFragment;
import com.example.myapplication.main.ranking.fragment.WeekRankFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

//排行榜
public class ViewRankTabActivity extends BaseLoadSirActivity {

    FragmentListStatePagerAdapter pagerAdapter;
    List<Fragment> fragments;
    List<String> titles;

    RankTabFragment rankFragment;
    WeekRankFragment featuredFragment;

    RankTabBean type1Bean;
    RankTabBean type2Bean;
    List<RankTabBean> tabBeans;

    private ImageView backButton, shareButton;
    private SlidingTabLayout tabLayout;

    private ViewPager viewPager;
    /**
     * Holds the tab id sent as the seasonId parameter of the share URL; it starts empty.
     */
    private String seasonId = "";

    public static void start(Activity activity) {
        // An empty code is ignored by handleExtras, so seasonId stays empty until the tabs load.
        startWithCode(activity, "");
    }


    public static void startWithCode(Activity activity, String code) {
        if (activity != null) {
            Intent intent = new Intent(activity, ViewRankTabActivity.class);
            intent.putExtra("code", code);
            activity.startActivity(intent);
        }
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.ivTopBack);
        shareButton = (ImageView) findViewById(R.id.ivTopShare);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tabCycle);
        viewPager = (ViewPager) findViewById(R.id.vpRank);
        pagerAdapter = new FragmentListStatePagerAdapter(getSupportFragmentManager());

    }

    /**
     * Rebuilds the tabs from tabBeans on each successful fetch: the old fragment list is cleared
     * and the adapter notified before new fragments are added.
     */
    private void setupTabs() {

        if (fragments != null) {
            fragments.clear();
        } else {
            fragments = new ArrayList<>();
        }
        pagerAdapter.notifyDataSetChanged();

        titles = new ArrayList<>();
        titles.add(getString(R.string.view_rank_tab_title_1));
        titles.add(getString(R.string.view_rank_tab_title_2));

        // Fresh empty beans are the fallback when the list holds no entry of that type, so both
        // fragments always receive a bean.
        type1Bean = new RankTabBean();
        type2Bean = new RankTabBean();

        // A later entry of the same type replaces an earlier one, and types other than 1 and 2 are
        // skipped. For example, types [2, 1, 1] leave type2Bean at index 0 and type1Bean at index
        // 2.
        for (int i = 0; i < tabBeans.size(); i++) {
            if (tabBeans.get(i).getType() == 1) {
                type1Bean = tabBeans.get(i);
            } else if (tabBeans.get(i).getType() == 2) {
                type2Bean = tabBeans.get(i);
            }

        }
        // Overwrites any code set earlier by handleExtras.
        this.seasonId = type1Bean.getId();

        rankFragment = RankTabFragment.newInstance(type1Bean);
        featuredFragment = WeekRankFragment.newInstance(type2Bean);

        fragments.add(rankFragment);
        fragments.add(featuredFragment);

        viewPager.setAdapter(pagerAdapter);
        // The limit equals the fragment count (2), so both pages stay alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(fragments.size());
        pagerAdapter.setFragments(fragments);
        // Titles pair with pages by index, so titles and fragments must be added in the same
        // order.
        tabLayout.setViewPager(viewPager, titles.toArray(new String[0]));
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                if (position == 0) {
                    seasonId = type1Bean.getId();
                } else {
                    // When the second tab has no id, seasonId keeps the previous tab's value, and
                    // a share then uses that id.
                    if (type2Bean == null || TextUtils.isEmpty(type2Bean.getId())) {
                        return;
                    }
                    seasonId = type2Bean.getId();
                }
            }

            @Override
            public void onTabReselect(int position) {// tablayout 重复选中

            }
        });


    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void share() {

        UserBean user = UserSession.getUser();

        // seasonId and the cached "rank_season_number" go in parameters of their own: seasonId "A"
        // and number "5" give "?seasonId=A&seasonNumber=5&userId=…". All values are concatenated
        // as they are.
        String url = UrlConfig.RANK_SHARE_URL + "?seasonId=" + seasonId + "&seasonNumber=" + UserCache.getString("rank_season_number")
                + "&userId=" + user.getUserId();
        // The dialog opens only once requestShareUrl returns, and every channel shares that
        // returned URL rather than the url built above.
        UrlConfig.requestShareUrl(activity, url, "", new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(String newUrl) {

                final ShareBean bean = new ShareBean("Million Traders Wanted",
                        newUrl,
                        "I'm taking simulated tradings on Marketly to improve my stock trading skills and meanwhile battle for Panda coins! Come on with me!",
                        "");
                final ShareLinkDialog shareDialog = ShareLinkDialog.newInstance();
                shareDialog.setShareContent(newUrl);
                shareDialog.show(getSupportFragmentManager(), "dialog");
                shareDialog.setListener(new ShareLinkDialog.LinkShareListener() {
                    @Override
                    public void viewClick(int type) {
                        if (type == R.id.ll_share_wx) {
                            WeChatShareHelper.shareLink(activity, bean);
                        } else if (type == R.id.ll_share_pyq) {
                            WeChatShareHelper.shareLinkToTimeline(activity, bean);
                        } else if (type == R.id.ll_share_link) {
                            ShareHelper.copyToClipboard(newUrl, activity);
                        } else if (type == R.id.ll_share_facebook) {
                            ShareHelper.share(activity, bean);
                        } else if (type == R.id.ll_share_twitter) {
                            ShareHelper.shareTwitterDefault(activity, bean);
                        }
                    }
                });

            }
        });
    }

    private void loadTabs() {
        fetchTabs();
    }

    private void fetchTabs() {
        HttpParams params = new HttpParams();
        // The tab request is sent with empty parameters; a failure runs only the base callback and
        // leaves the pager without tabs.
        StockRequest.getInstance().fetchQuaternary(activity, params, new ApiCallback<List<RankTabBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(final List<RankTabBean> response) {
                super.onSuccess(response);
                // The response is stored first because setupTabs reads tabBeans directly.
                tabBeans = response;
                setupTabs();

            }
        });

    }

    @Override
    protected boolean isTopBarEnabled() {
        return false;
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // Reads the code extra set by startWithCode, defaulting to empty when it is absent.
        String code = extras.getString("code", "");
        if (!TextUtils.isEmpty(code)) {
            seasonId = code;
        }

    }

    @Override
    protected void onReload() {
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_view_rank_tab);
        initViews();
        setListeners();
    }

    @Override
    protected void loadData() {
        loadTabs();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks that AppUtils refuses are dropped before the switch.
        if (!AppUtils.isClickAllowed())
            return;
        switch (v.getId()) {
            case R.id.ivTopBack:
                finish();
                break;
            case R.id.ivTopShare:
                share();

                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return true;
    }
}
