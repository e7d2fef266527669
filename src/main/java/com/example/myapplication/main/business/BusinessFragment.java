/*
 * Trading page that shows either a login prompt or, once a session token exists, the account
 * summary, a row of shortcut menus and a pager with a positions page and an orders page.
 * refreshLoginState picks between the two states on lazy resume, on becoming unhidden and on
 * logout events, and when logged in calls refreshAll. refreshAll loads the account totals, posts a
 * refresh event with the selected tab and restarts a ten-second countdown whose finish calls
 * refreshAll again. Data therefore reloads periodically until the timer is cancelled on lazy pause
 * or when the fragment is hidden. Position events are summed into the profit/loss figure of the
 * summary view.
 */
package com.example.myapplication.main.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.statusbar.StatusBarUtils;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.WebViewActivity;
import com.example.myapplication.base.activity.WebViewBusinessActivity;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.fragment.RefreshFragment;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.PositionsBean;
import com.example.myapplication.bean.UserTotalBean;
import com.example.myapplication.bean.eventbus.EventBusinessLogoutBean;
import com.example.myapplication.bean.eventbus.EventBusinessPositionBean;
import com.example.myapplication.bean.eventbus.EventBusinessRefreshBean;
import com.example.myapplication.dialog.TwoBtnTitleContentAltDialog;
import com.example.myapplication.dialog.UserBusinessDialog;
import com.example.myapplication.main.api.KhSessionManager;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.business.activity.BusinessActivity;
import com.example.myapplication.main.business.activity.BusinessHistoryActivity;
import com.example.myapplication.main.business.order.OrderTabPagerAdapter;
import com.example.myapplication.main.business.orders.EntrustFragment;
import com.example.myapplication.main.business.orders.MyPositionFragment;
import com.example.myapplication.main.business.view.UserTotalView;
import com.example.myapplication.main.login.activity.LoginGuideActivity;
import com.example.myapplication.main.me.message.activity.MessageCenterActivity;
import com.example.myapplication.view.MainTopView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NonConstantResourceId")
public class BusinessFragment extends RefreshFragment {

    MainTopView topMainView;
    AppCompatButton loginButton, registerButton;
    View layoutLogin;
    UserTotalView userTotalView;
    TextView menuItem1, menuItem2, menuItem3, menuItem4;
    RelativeLayout topMenu5Layout;
    AppBarLayout appBarLayout;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Last account totals returned by fetchUserTotal; null until the first successful response.
     */
    UserTotalBean userTotal;

    /**
     * Stays -1 unless an arguments bundle exists; Bundle.getInt then yields 0 when the "type" key
     * is absent.
     */
    private int businessType = -1;
    private CountDownTimer countDownTimer;
    /**
     * Index of the tab the user last chose, sent with each refresh event; starts at 0, the
     * positions page.
     */
    int selectedTab = 0;

    /**
     * Order matters: request the totals, post a refresh event carrying selectedTab, then restart
     * the ten-second timer whose finish calls this method again.
     */
    private void refreshAll() {
        fetchUserTotal();
        EventBus.getDefault().post(new EventBusinessRefreshBean(selectedTab));
        startCountDown();
    }

    private void refreshLoginState() {
        // A non-null token bean counts as logged in; only then is data refreshed and the top view
        // shown, otherwise the login layout is shown and the status bar mode switched back.
        if (KhSessionManager.getInstance().getTokenBean() != null) {
            refreshAll();
            layoutLogin.setVisibility(View.GONE);
            StatusBarUtils.setStatusBarDarkMode(activity2, true, true);
            setTopViewVisible(true);
        } else {
            StatusBarUtils.setStatusBarDarkMode(activity2, false, true);
            layoutLogin.setVisibility(View.VISIBLE);
            setTopViewVisible(false);
        }
    }


    private void openWebPage(String url, String title) {
        // Users who are not logged in are sent to the login guide instead of the requested page,
        // so url and title are dropped in that case.
        if (!UserSession.isLoggedIn(activity2)) {
            LoginGuideActivity.start((Context) activity2);
        } else {
            WebViewBusinessActivity.launch(activity2, url, title);
        }
    }

    private void setTopViewVisible(boolean visible) {
        // topMainView is null until setupContent has run.
        if (topMainView != null) {
            topMainView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void initTabs() {
        // Titles and fragments must stay in the same order: index 0 is the positions page and
        // index 1 the orders page.
        String[] titles = {getString(R.string.business_view_tab1), getString(R.string.business_view_tab2)};
        OrderTabPagerAdapter pagerAdapter = new OrderTabPagerAdapter(getChildFragmentManager());
        List<Fragment> fragments = new ArrayList<>();
        MyPositionFragment myPositionFragment = MyPositionFragment.newInstance(0);
        fragments.add(myPositionFragment);
        EntrustFragment entrustFragment = EntrustFragment.newInstance(1, false);
        fragments.add(entrustFragment);
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, titles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // This listener is the only writer of selectedTab; reselecting the current tab
                // changes nothing.
                selectedTab = position;
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    private void fetchUserTotal() {
        try {
            // Without an authorization string no request is made, so stopRefreshing is not called
            // on this path.
            if (TextUtils.isEmpty(KhSessionManager.getInstance().getAuthorization())) {
                return;
            }
            HttpParams httpParams = new HttpParams();
            KhSessionManager.getInstance().requestAccountList(presenter, httpParams, new ApiCallback<UserTotalBean>() {
                @Override
                public void onFailed(int code, String err) {
                    // Both outcomes end the pull-to-refresh indicator.
                    super.onFailed(code, err);
                    stopRefreshing();
                }

                @Override
                public void onSuccess(UserTotalBean data) {
                    super.onSuccess(data);
                    // The response is kept for later use and pushed straight into the summary
                    // view.
                    userTotal = data;
                    userTotalView.setData(userTotal);
                    stopRefreshing();
                }
            });
        } catch (Exception e) {
            // Exceptions raised while building or sending the request are printed and otherwise
            // ignored.
            e.printStackTrace();
        }
    }

    private void bindListeners() {
        topMainView.setMyClick(new MainTopView.OnTopViewClickListener() {
            @Override
            public void onCallClick(int type) {
                // Type 1 asks to log out and type 3 opens the message center; any other type is
                // ignored.
                switch (type) {
                    case 1:
                        showLogoutDialog();
                        break;
                    case 3:
                        MessageCenterActivity.start(activity2);
                        break;
                }
            }
        });
        // Menu items and buttons share the fragment's onClick, which dispatches by view id.
        menuItem1.setOnClickListener(this);
        menuItem2.setOnClickListener(this);
        menuItem3.setOnClickListener(this);
        menuItem4.setOnClickListener(this);
        topMenu5Layout.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    private void showLogoutDialog() {
        TwoBtnTitleContentAltDialog dialog = TwoBtnTitleContentAltDialog.newInstance(getString(R.string.business_is_logout_tips));
        dialog.setListener(new TwoBtnTitleContentAltDialog.OnDialogClickListener() {
            @Override
            public void onRightClick() {
            }

            @Override
            public void onLeftClick() {
                // Only the left button logs out, by clearing the session in KhSessionManager; the
                // right button has no action.
                KhSessionManager.getInstance().clear();
            }
        });
        dialog.show(getChildFragmentManager(), "dialog");
    }

    private void checkLoginThenGo() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("channel", "0");
        UserApi.getInstance().loadUserNotes(getContext(), httpParams, new ApiCallback<Boolean>() {
            @Override
            public void onFailed(int code, String err) {
                super.onFailed(code, err);
            }

            @Override
            public void onSuccess(Boolean notLogin) {
                super.onSuccess(notLogin);
                // A true result opens the login page directly; otherwise a dialog is shown first,
                // and the page opens only if its submit button was the one pressed.
                if (notLogin) {
                    openWebPage(UrlConfig.BUSINESS_LOGIN_URL, getString(R.string.business_login_title));
                } else {
                    UserBusinessDialog dialog = UserBusinessDialog.newInstance("");
                    dialog.show(getChildFragmentManager(), "dialog");
                    dialog.setListener(new UserBusinessDialog.UserBusinessListener() {
                        @Override
                        public void onSubmitted(int res) {
                            if (res == R.id.btnSubmit) {
                                openWebPage(UrlConfig.BUSINESS_LOGIN_URL, getString(R.string.business_login_title));
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        Logger.info("=BusinessFragment==onResumeLazy=count=");
        // Each lazy resume re-checks the session, which also restarts the refresh timer when
        // logged in.
        refreshLoginState();
    }

    @Override
    protected void reloadData() {
    }

    @Override
    protected void afterViewCreated() {
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
        // Cancelling stops the periodic refresh while the page is not in front.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Logger.info("=BusinessFragment==onPauseLazy=count=");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_business;
    }

    @Override
    public void setupContent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            businessType = bundle.getInt("type");
        }
        topMainView = findViewInRoot(R.id.mainTopView);
        loginButton = findViewInRoot(R.id.btnBusinessLogin);
        registerButton = findViewInRoot(R.id.btnBusinessRes);
        layoutLogin = findViewInRoot(R.id.layoutLogin);
        if (StockConfig.isChineseLocale()) {
            loginButton.setTypeface(FontHelper.loadSemiBold(activity2));
            registerButton.setTypeface(FontHelper.loadSemiBold(activity2));
        }
        userTotalView = findViewInRoot(R.id.utView);
        menuItem1 = findViewInRoot(R.id.tvBusTopMenu1);
        menuItem2 = findViewInRoot(R.id.tvBusTopMenu2);
        menuItem3 = findViewInRoot(R.id.tvBusTopMenu3);
        menuItem4 = findViewInRoot(R.id.tvBusTopMenu4);
        topMenu5Layout = findViewInRoot(R.id.rlBusTop5);
        findViewInRoot(R.id.btnTest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserCache.clearUserCache();
            }
        });
        appBarLayout = findViewInRoot(R.id.ablTop);
        viewPager = findViewInRoot(R.id.vpContent);
        tabLayout = findViewInRoot(R.id.stlBusiness);
        // initTabs needs viewPager and tabLayout, and bindListeners needs all the views looked up
        // above, so both run last.
        initTabs();
        bindListeners();

        if (StockConfig.isGoodStudent()) {
            topMainView.setVisibility(View.GONE);
        }

        int status = DeviceUtils.getStatusBarHeightRes();
        Logger.info("info", "====statusBarHeight2=" + status);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topMainView.getLayoutParams();
        // The top margin equals the status bar height, falling back to 25dp when the height reads
        // 0; the cast needs topMainView's parent to be a LinearLayout.
        params.topMargin = status == 0 ? DeviceUtils.dpToPx(25f) : status;

        topMenu5Layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Clicks are dropped whenever SnackBarHelper.canProceed() returns false.
        if (!SnackBarHelper.canProceed()){
            return;
        }
        Activity activity;
        int resId;
        String url;
        // Each id opens a different screen; ids with no case are ignored.
        switch (view.getId()) {
            case R.id.btnBusinessLogin:
                checkLoginThenGo();
                break;
            case R.id.btnBusinessRes:
                openWebPage("https://open-account.example/accounts/additional/sc-open-account?cmpid=ref_JV_miniprogram666", getString(R.string.business_register_title));
                break;
            case R.id.tvBusTopMenu1:
                BusinessActivity.start(activity2, "");
                break;
            case R.id.tvBusTopMenu2:
                BusinessHistoryActivity.start(activity2, getString(R.string.business_history_title));
                break;
            case R.id.tvBusTopMenu3:
                activity = activity2;
                url = UrlConfig.BUSINESS_MENU_TYPE3_URL;
                resId = R.string.business_menu_type3_title;
                WebViewActivity.start(activity, url, getString(resId));
                break;
            case R.id.tvBusTopMenu4:
                activity = activity2;
                url = UrlConfig.BUSINESS_MENU_TYPE4_URL;
                resId = R.string.business_menu_type4_title;
                WebViewActivity.start(activity, url, getString(resId));
                break;
            case R.id.rlBusTop5:
                activity = activity2;
                url = UrlConfig.BUSINESS_MENU_TYPE5_URL;
                resId = R.string.business_menu_type5_title;
                WebViewActivity.start(activity, url, getString(resId));
                break;
        }
    }

    /**
     * A logout event re-runs refreshLoginState so the page matches the current session.
     */
    public void onEvent(EventBusinessLogoutBean positionsBean) {
        refreshLoginState();
    }

    public void onEvent(EventBusinessPositionBean bean) {
        List<PositionsBean> positionsBeans = bean.getPositionsBeans();
        // Sums profit/loss in base currency over all positions; for example, 12.5 and -3.0 give
        // 9.5, and a null or empty list gives 0.
        double ccykTotal = 0;
        if (positionsBeans != null && positionsBeans.size() > 0) {
            for (int i = 0; i < positionsBeans.size(); i++) {
                ccykTotal += positionsBeans.get(i).getProfitLossInBaseCurrency();
            }
        }
        userTotalView.setDataCcyk(ccykTotal);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible re-checks login and restarts refreshing.
        if (!hidden) {
            refreshLoginState();
        } else {
            // 交易页，切换到其他tab页时，停止倒计时刷新
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
        Logger.info("info", "==BusinessFragment=onHiddenChanged=hidden=" + hidden + "==null != eventTypeLoginOrLoginOut=" + (loginEvent == null) + "==");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Pull-to-refresh runs the same full refresh as the timer.
     */
    @Override
    protected void refreshData() {
        refreshAll();
    }

    /**
     * 开始刷新
     */
    public void startCountDown() {
        // No timer runs without a session token.
        if (KhSessionManager.getInstance().getTokenBean() == null) {
            return;
        }
        // The single timer is cancelled before restarting, so ticks from an earlier start do not
        // overlap.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (countDownTimer == null) {
            // Created once and then reused: 10,000 ms in total with 1,000 ms ticks, so onFinish
            // fires about ten seconds after each start.
            countDownTimer = new CountDownTimer(10 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    Logger.info("======BusinessFragment=countDownTimer=onTick=" + millisUntilFinished + "threadname=" + Thread.currentThread().getName());
                }

                @Override
                public void onFinish() {
                    Logger.info("======BusinessFragment=countDownTimer=onFinish=");
                    // Calling refreshAll here restarts the countdown, closing the refresh loop.
                    refreshAll();
                }
            };
        }
        countDownTimer.start();
    }


}
