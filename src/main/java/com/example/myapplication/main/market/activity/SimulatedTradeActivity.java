/*
 * Shows a two-tab simulated-trading screen under a custom top bar whose colors follow the selected
 * tab. Tab 0 is a web fragment loading the "simulated_url" extra, and tab 1 is a ranking fragment.
 * initViewState builds the views and tabs before binding the back and share clicks, and loadData
 * fetches the current season number into UserCache. The share button later reads that cached value
 * to build a ranking link, resolves it through UrlConfig and offers it in a share dialog. tabIndex
 * is the shared state: it is read from the "tab_index" extra for the starting tab and rewritten by
 * both the tab and page listeners before updateTheme restyles the bar.
 */
package com.example.myapplication.main.market.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.BaseLoadSirActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.dialog.ShareLinkDialog;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.business.order.OrderTabPagerAdapter;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.market.fragment.ActWebFragment;
import com.example.myapplication.main.market.fragment.ViewRankHomeFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class SimulatedTradeActivity extends BaseLoadSirActivity {

    private View topBar2;
    private LinearLayout topLayout;
    ImageView backButton;

    ImageView shareButton;

    ViewPager viewPager;

    SlidingTabLayout tabLayout;

    /**
     * Selected page index, 0 or 1. It starts from the extra (default 0) and picks the style branch
     * in updateTheme.
     */
    int tabIndex;
    String url;

    @Override
    protected boolean isTopBarEnabled() {
        return false;
    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return true;
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        tabIndex = bundle.getInt("tab_index", 0);
        url = bundle.getString("simulated_url");
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // initViews must run before bindClickListeners, because it looks up the buttons the
        // listeners are set on.
        setContentView(R.layout.activity_simulated_trade);
        initViews();
        bindClickListeners();
    }

    @Override
    protected void loadData() {
        fetchSeasonNumber();
    }

    public void initViews() {
        applyStatusBarColor(true, R.color.tab_select_color_1);
        topBar2 = findViewById(R.id.viewTopBar);
        topLayout = findViewById(R.id.llTop);
        backButton = findViewById(R.id.ivTopBack);
        shareButton = findViewById(R.id.ivTopShare);
        viewPager = findViewById(R.id.vpTrade);
        tabLayout = findViewById(R.id.stTrade);
        setupTabs();
        onViewsReady();
    }

    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    private void setupTabs() {
        String[] titles = {
                getString(R.string.simulated_trade_title_tab1),
                getString(R.string.simulated_trade_title_tab2)
        };

        OrderTabPagerAdapter pagerAdapter = new OrderTabPagerAdapter(getSupportFragmentManager());
        List<Fragment> fragments = new ArrayList<>();

        Fragment simulatedFragment = ActWebFragment.newInstance(url);
        Fragment rankFragment = ViewRankHomeFragment.newInstance(1);
        fragments.add(simulatedFragment);
        fragments.add(rankFragment);
        // A limit of 2 keeps both fragments in memory, so neither page is torn down while the
        // other is shown.
        viewPager.setOffscreenPageLimit(2);
        pagerAdapter.setFragments(fragments);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, titles);
        // Tab taps and swipes both update tabIndex and the theme. Only the tap path also calls
        // onTabSelected.
        tabLayout.setOnTabSelectListener(new com.flyco.tablayout.listener.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                tabIndex = position;
                onTabSelected();
                updateTheme();
                Logger.debug("setOnTabSelectListener  position: " + position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabIndex = position;
                updateTheme();
            }
        });
        // Selects the starting tab from the extra, then styles the bar for it directly.
        tabLayout.setCurrentTab(tabIndex);
        updateTheme();
    }

    /**
     * Tab 0 puts white icons, text and indicator on a tab_select_color_1 bar and leaves out the
     * light-status-bar flag, so status-bar icons stay light. Any other tab uses a white bar, dark
     * icons and the light flag, so status-bar icons turn dark. Both branches keep
     * LAYOUT_FULLSCREEN, so content is still drawn under the status bar.
     */
    private void updateTheme() {
        if (tabIndex == 0) {
            //设置状态栏文字白
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            topLayout.setBackgroundColor(getColor(R.color.tab_select_color_1));
            topBar2.setBackgroundColor(getColor(R.color.tab_select_color_1));
            backButton.setImageResource(R.drawable.ic_arrow_left_s24_white);
            shareButton.setImageResource(R.drawable.icon_share_white);
            tabLayout.setTextSelectColor(getColor(R.color.white));
            tabLayout.setTextUnselectColor(getColor(R.color.white));
            tabLayout.setIndicatorColor(getColor(R.color.white));
        } else {
            //设置状态栏文字黑
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            topLayout.setBackgroundColor(getColor(R.color.white));
            topBar2.setBackgroundColor(getColor(R.color.white));
            backButton.setImageResource(R.drawable.icon_close_left_arrow);
            shareButton.setImageResource(R.drawable.icon_share_black);
            tabLayout.setTextSelectColor(getColor(R.color.black_242A32));
            tabLayout.setTextUnselectColor(getColor(R.color.black_242A32));
            tabLayout.setIndicatorColor(getColor(R.color.black_242A32));
        }
    }


    private void onTabSelected() {
    }

    private void onViewsReady() {
    }


    /**
     * Stores the raw reply string under "rank_season_number". showShareDialog later builds its
     * link from this cached value.
     */
    private void fetchSeasonNumber() {
        HttpParams params = new HttpParams();
        StockRequest.getInstance().fetchSecondary(context, params, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                Logger.info("getSeasonCurrent=data=" + data);
                UserCache.saveString("rank_season_number", data);
            }
        });
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks rejected by SnackBarHelper's check are dropped before any id is handled.
        if (!SnackBarHelper.isClickAllowed())
            return;
        int id = v.getId();
        if (id == R.id.ivTopBack) {
            finish();
        } else if (id == R.id.ivTopShare) {
            shareIfLoggedIn();
        }
    }

    private void shareIfLoggedIn() {
        // The share link needs the logged-in user's id; without a login the tap does nothing.
        if (LoginRouter.getInstance().isLoggedIn()) {
            showShareDialog();
        }
    }

    private void showShareDialog() {
        UserBean user = UserSession.getUser();
        String currentSeason = UserCache.getString("rank_season_number");
        // For example, season "5" and user id "42" give RANK_SHARE_URL + "?seasonId=5&userId=42".
        String shareUrl = UrlConfig.RANK_SHARE_URL + "?seasonId=" + currentSeason + "&userId=" + user.getUserId();
        // The dialog is built inside the callback from the url it returns. That url, not shareUrl,
        // is what the dialog shows, copies and shares.
        UrlConfig.requestUrl(context, shareUrl, "", new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(String url) {
                // One ShareBean with a fixed title and message plus the resolved url serves every
                // share route below.
                ShareBean item = new ShareBean("Million Traders Wanted",
                        url, "I'm taking simulated tradings on quotebox to improve my stock trading skills" +
                        " and meanwhile battle for Panda coins! Come on with me!", "");
                ShareLinkDialog fragment = ShareLinkDialog.newInstance();
                fragment.setShareContent(url);
                fragment.show(getSupportFragmentManager(), "dialog");
                fragment.setListener(new ShareLinkDialog.LinkShareListener() {


                    @Override
                    public void viewClick(int id) {
                        // Maps the tapped row id to a share route: the two WeChatShareHelper calls
                        // for the chat and timeline rows, a clipboard copy of url for the link
                        // row, ShareHelper.share for the facebook row and
                        // ShareHelper.shareTwitterDefault for the twitter row. Any other id does
                        // nothing.
                        if (R.id.ll_share_wx == id) {
                            WeChatShareHelper.shareLink(context, item);
                        } else if (id == R.id.ll_share_pyq) {
                            WeChatShareHelper.shareLinkToTimeline(context, item);
                        } else if (id == R.id.ll_share_link) {
                            ShareHelper.copyToClipboard(url, context);
                        } else if (id == R.id.ll_share_facebook) {
                            ShareHelper.share(activity, item);
                        } else if (id == R.id.ll_share_twitter) {
                            ShareHelper.shareTwitterDefault(context, item);
                        }
                    }
                });
            }
        });
    }

}
