/*
 * Hosts the app's main screen: taps on the bottom menu go to showFragment, which adds one of four
 * tab fragments into R.id.main_content the first time it is picked, and afterwards only hides the
 * current fragment and shows the chosen one, tracking it in currentFragment and tabIndex. On setup
 * the activity opens the message and market sockets, routes any push payload or incoming link, and
 * for a logged-in user loads stock groups, stock codes and watched users. Event-bus handlers react
 * to login or logout, group changes, home refresh and time ticks, and the tick handler keeps
 * counters on the MainApp instance that trigger token checks. setupViews relies on fragmentManager
 * and bottomMenu, which only bindListeners assigns, so bindListeners has to run first.
 */
package com.example.myapplication;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calnotra.commonlib.Bean.RefreshTokenBean;
import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.PersonCache;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.BaseActivity2;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.HomeCoinsBean;
import com.example.myapplication.bean.KhTokenBean;
import com.example.myapplication.bean.MsgCategoryBean;
import com.example.myapplication.bean.PrivacyAllBean;
import com.example.myapplication.bean.PrivacyBean;
import com.example.myapplication.bean.PushMesBean;
import com.example.myapplication.bean.StockGroupBean;
import com.example.myapplication.bean.UserLikeBean;
import com.example.myapplication.bean.eventbus.EventAddStockGroupBean;
import com.example.myapplication.bean.eventbus.EventMainHomeRefresh;
import com.example.myapplication.bean.eventbus.EventMainTabIndex;
import com.example.myapplication.bean.eventbus.EventTimeChangeReceiverBean;
import com.example.myapplication.dialog.PandaCoinsGiftDialog;
import com.example.myapplication.dialog.PrivacyAgreementDialog;
import com.example.myapplication.fcm.MyFirebaseMessagingService;
import com.example.myapplication.main.api.EventTracker;
import com.example.myapplication.main.api.KhSessionManager;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.explore.ExploreFragment;
import com.example.myapplication.main.gamecenter.GameCenterFragment;
import com.example.myapplication.main.home.fragment.HomeFragment;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.market.MessageCenterFragment;
import com.example.myapplication.main.me.UserProfileFragment;
import com.example.myapplication.main.me.message.activity.MessageSystemDetailActivity;
import com.example.myapplication.receiver.TimeTickReceiver;
import com.example.myapplication.update.UpdateChecker;
import com.example.myapplication.view.MainButtomMenu;
import com.example.myapplication.ws.message.SocketServiceManager;
import com.example.myapplication.ws.protocol.WebSocketManager;
import com.torbelor.westmoney.R;

import cn.torsavio.log.MarsLogger;

import io.branch.referral.util.BranchEvent;

import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseActivity2 {

    private Fragment exploreFragment;
    private HomeFragment homeFragment;//首页
    private Fragment marketFragment;
    private Fragment meFragment;//我的
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    private MainButtomMenu bottomMenu;//底部菜单
    /**
     * Selected tab, 1 to 4 as handled by showFragment; showFragment stores the new index before
     * building the market fragment, so showMarketTab always passes the current index, normally 3,
     * to the factory.
     */
    private int tabIndex = 3;
    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Registered in registerTimeTickReceiver; onDestroy unregisters it only when it was created.
     */
    TimeTickReceiver timeTickReceiver;
    private MainApp app;

    private String logTag = "kaka-Scheme";
    private PushMesBean pushBean;
    /**
     * Set when the privacy policy request fails; onResume clears it and retries the request once
     * for each resume that finds it set.
     */
    private boolean privacyPolicyPending;



    private void initPlaceholder() {
    }

    /**
     * Reached from setupViews through startStartupFlow; its only work is the update check in
     * initStartupHelper.
     */
    private void runStartupChecks() {
        initStartupHelper();
    }

    private void initStartupHelper() {
        UpdateChecker.checkUpdate(activity);
    }

    /**
     * Stores "login_first_status" from the response body; a failed request stores nothing and only
     * logs the code and message.
     */
    private void loadLoginPermission() {
        UserApi.getInstance().loadUserRelation(activity, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                Logger.error("loadUserLoginPermission onCodeError code: " + code + " msg: " + msg);
            }

            @Override
            public void onSuccess(String bean) {
                super.onSuccess(bean);
                // Comparing from the literal means a null body counts as false instead of
                // throwing, and any body other than exactly "true" stores false.
                boolean isLoginFirst = "true".equals(bean);
                UserSession.putBoolean("login_first_status", isLoginFirst);
            }
        });
    }

    /**
     * Decides between dropping the session and refreshing it. The session is cleared only when the
     * time since getTokenTime exceeds both the access and refresh lifetimes. Example: expiresIn
     * 7200 and refreshTokenExpiresIn 604800 seconds, checked 3 hours after the token was saved:
     * diff is 10,800,000 ms, above 7,200,000 but below 604,800,000, so refreshAccessToken runs.
     */
    private void checkTokenExpiry() {
        //过期的判断逻辑
        if (KhSessionManager.getInstance().getTokenBean() == null) {
            return;
        }

        KhTokenBean bean = KhSessionManager.getInstance().getTokenBean();
        long diffTime = System.currentTimeMillis() - KhSessionManager.getInstance().getTokenTime();
        // The lifetimes are in seconds and the difference is in milliseconds, hence the factor;
        // the long literal keeps the product in long arithmetic so large lifetimes do not overflow
        // int.
        if (diffTime > bean.getExpiresIn() * 1000L && diffTime > bean.getRefreshTokenExpiresIn() * 1000L) {
            KhSessionManager.getInstance().clear();
        } else {
            refreshAccessToken();
        }
    }

    /**
     * 更新access_token
     */

    private void refreshAccessToken() {
        try {
            // The message socket is brought up before the refresh-token check, so it connects even
            // when there is no refresh token to send.
            connectMessageSocket();
            String refreshToken = KhSessionManager.getInstance().getRefreshToken();
            if (TextUtils.isEmpty(refreshToken)) {
                return;
            }

            // The request body is {"refreshToken": <token>}; JSONObject.put can throw
            // JSONException, which the surrounding catch absorbs together with anything thrown by
            // the request call.
            JSONObject object = new JSONObject();
            object.put("refreshToken", refreshToken);
            KhSessionManager.getInstance().refreshToken(new OkRequest(activity),
                    object, new ApiCallback<String>() {
                        @Override
                        public void onFailed(int code, String msg) {
                            super.onFailed(code, msg);
                        }

                        @Override
                        public void onSuccess(String strData) {
                            super.onSuccess(strData);
                            // An empty response keeps the stored token as it is; a failed request
                            // likewise changes nothing, since onFailed only defers to the base
                            // callback.
                            if (!TextUtils.isEmpty(strData)) {
                                KhSessionManager.getInstance().saveToken(strData);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 连接系统消息socket
     */
    private void connectMessageSocket() {
        // Without an authorization value the service is never started; isConnected prevents a
        // second start when this is called again from setupViews or a refresh.
        if (TextUtils.isEmpty(KhSessionManager.getInstance().getAuthorization())) {
            return;
        }
        if (!SocketServiceManager.getInstance(getApplicationContext()).isConnected()) {
            SocketServiceManager.getInstance(getApplicationContext()).startService();
        }
    }

    /**
     * 连接行情socket
     */
    private void connectWebSocket() {
        // Called from both setupViews and every onResume; the isConnected guard makes repeated
        // calls cheap and keeps an open connection untouched.
        if (!WebSocketManager.getInstance().isConnected()) {
            WebSocketManager.getInstance().connect(null, ApiUrls.marketPriceWsUrl);
        }
    }

    /**
     * Applies only to logged-out users. A failed request leaves privacyPolicyPending set for a
     * retry in onResume, while an empty body, JSON that does not parse, or a response without data
     * ends quietly and is not retried.
     */
    private void showPrivacyPolicy() {
        if (UserSession.isLogin(activity)) {
            return;
        }

        MainApi.getInstance().loadPrivacyPolicy(activity, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                privacyPolicyPending = true;
                Logger.debug("隐私协议  onCodeError code: " + code + "  msg: " + msg);
            }

            @Override
            public void onSuccess(String bean) {
                super.onSuccess(bean);
                if (TextUtils.isEmpty(bean)) {
                    return;
                }

                PrivacyAllBean allBean = (PrivacyAllBean) JsonUtils.fromJsonType(bean, PrivacyAllBean.class);
                if (allBean == null) {
                    return;
                }

                PrivacyBean privacyBean = allBean.getData();
                if (privacyBean != null) {
                    PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(activity, new PrivacyAgreementDialog.OnAgreeListener() {
                        @Override
                        public void onAgree() {

                        }
                    });
                    // The dialog is shown first and filled with the policy data afterwards.
                    dialog.show();
                    dialog.setPrivacyData(privacyBean);
                    Logger.debug("隐私协议  onResponse id: " + privacyBean.getPolicyId());
                }
            }
        });
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        // NEW_TASK lets callers that are not activities start this screen, and together with
        // CLEAR_TASK it removes every activity already in the task, so MainActivity becomes its
        // root.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }

    /**
     * Routing priority: with no push bean the intent itself goes to UrlRouter.openIntent;
     * otherwise an ad bean wins, then a non-empty URL, and only when both are missing is the JSON
     * content parsed as a message and opened in the detail screen.
     */
    private void handlePushIntent(Intent intent) {
        if (pushBean == null) {
            //url router
            UrlRouter.openIntent(activity, intent);
            return;
        }

        if (pushBean.getAdsBean() != null) {
            //广告路由
            UrlRouter.routeAd(activity, pushBean.getAdsBean());
        } else if (!TextUtils.isEmpty(pushBean.getUrl())) {
            //链接路由
            UrlRouter.routeUri(activity, Uri.parse(pushBean.getUrl()));
        } else {
            //消息详情
            MsgCategoryBean.DataBeanX.DataBean bean = JsonUtils.fromJson(pushBean.getJsonContent(), MsgCategoryBean.DataBeanX.DataBean.class);
            MessageSystemDetailActivity.start(activity, bean);
            Logger.debug("getJsonContent: " + pushBean.getJsonContent());
        }
    }

    /**
     * currentFragment is null before the first tab is shown, so the first transaction only adds a
     * fragment.
     */
    private void hideCurrentFragment(FragmentTransaction transaction) {
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
    }

    /**
     * The action button requires login first, and the task center route opens only from the
     * login-success callback, so a cancelled login leaves the user where they were.
     */
    private void showCoinsDialog(HomeCoinsBean bean) {
        PandaCoinsGiftDialog dialog = PandaCoinsGiftDialog.newInstance(bean);
        dialog.setListener(new PandaCoinsGiftDialog.OnGiftActionListener() {
            @Override
            public void onGoClick() {
                LoginRouter.getInstance().requireLogin(activity, new LoginRouter.LoginSuccessListener() {
                    @Override
                    public void onLoginSuccess() {
                        ARouter.getInstance().build("/westmoneyapp/ACT_TASK_CENTER").navigation();
                    }
                });
            }
        });
        dialog.show(getSupportFragmentManager(), "tag");
    }

    /**
     * 展示首页fragment
     */
    private void showHomeTab() {
        // The home fragment is created once and then only toggled. commitAllowingStateLoss lets
        // the switch go through even after the activity state has been saved, where a plain commit
        // would throw, and currentFragment is updated so the next switch hides this fragment.
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            hideCurrentFragment(transaction);
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
                Logger.debug("showHomeFragment--add");
                transaction.add(R.id.main_content, homeFragment);
            } else {
                transaction.show(homeFragment);
            }
            transaction.commitAllowingStateLoss();
            currentFragment = homeFragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示explore fragment
     */
    private void showExploreTab() {
        try {
            AnalyticsHelper.getInstance().logEvent("explore_tab_click");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            hideCurrentFragment(transaction);
            if (exploreFragment == null) {
                exploreFragment = ExploreFragment.newInstance();
                Logger.debug("showExploreFragment--add");
                transaction.add(R.id.main_content, exploreFragment);
            } else {
                transaction.show(exploreFragment);
            }
            transaction.commitAllowingStateLoss();
            currentFragment = exploreFragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 展示行情fragment
     */
    private void showMarketTab() {
        // Unlike the other tab methods this one has no try block, so an exception here reaches the
        // caller.
        AnalyticsHelper.getInstance().logEvent("stock_tab_click");
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideCurrentFragment(transaction);
        if (marketFragment == null) {
            // The fragment type is chosen once, when it is first created: the message center when
            // StockConfig.isGoodStudent is true, the game center otherwise; a later change of the
            // flag does not replace an existing instance.
            boolean isDemo = StockConfig.isGoodStudent();
            marketFragment = isDemo ? MessageCenterFragment.newInstance(tabIndex) : GameCenterFragment.newInstance(tabIndex);
            Logger.debug("showMarketFragment--add");
            transaction.add(R.id.main_content, marketFragment);
        } else {
            transaction.show(marketFragment);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = marketFragment;
    }

    /**
     * 展示“我的”fragment
     */
    private void showMeTab() {
        try {
            AnalyticsHelper.getInstance().logEvent("me_tab_click");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            hideCurrentFragment(transaction);
            if (meFragment == null) {
                meFragment = UserProfileFragment.newInstance();
                Logger.debug("showMeFragment--add");
                transaction.add(R.id.main_content, meFragment);
            } else {
                transaction.show(meFragment);
            }
            transaction.commitAllowingStateLoss();
            currentFragment = meFragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only moves tabIndex and the menu highlight; the visible fragment does not change.
     */
    private void selectTab(int index) {
        tabIndex = index;
        bottomMenu.setTextViewSelector(tabIndex);
    }

    /**
     * 展示切换后 相应的fragment
     *
     * @param index 显示fragment的索引
     */
    private void showFragment(int index) {
        // Maps the tab index to the reported position: 1 to "0", 2 to "1", 3 to "2", 4 to "13".
        // Any other index shows nothing yet still sets tabIndex and reports position "0". The
        // click report is sent for programmatic calls such as selectHomeTab as well as for taps.
        tabIndex = index;
        String pos = "0";
        switch (index) {
            case 1://首页
                showHomeTab();
                break;
            case 2://探索
                showExploreTab();
                pos = "1";
                break;
            case 3:
                showMarketTab();
                pos = "2";
                break;
            case 4:
                showMeTab();
                pos = "13";
                break;
        }
        EventTracker.getInstance().reportClickTab(activity, pos);
        Logger.debug("---------showFragment   index: " + tabIndex);
    }
/**
 * 选中首页 tab
 */
public void selectHomeTab() {
    // Used at setup and after logout; it sets the highlight and then shows the home fragment, and
    // showFragment sends a tab-click report.
    tabIndex = 1;
    bottomMenu.setTextViewSelector(tabIndex);
    showFragment(tabIndex);
}


    private void loadUserIpRegion() {
        // Only runs outside production and for logged-in users; a non-empty IP region from the
        // response is saved under "user_ip_address".
        if (StockConfig.isProduction()) {
            return;
        }

        if (!UserSession.isLogin(activity)) {
            return;
        }

        UserApi.getInstance().fetchUserPosts(new OkRequest(activity), new ApiCallback<AuthorBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(AuthorBean bean) {
                super.onSuccess(bean);
                if (bean != null && !TextUtils.isEmpty(bean.getIpRegion())) {
                    UserSession.putString("user_ip_address", bean.getIpRegion());
                }
            }
        });
    }

    private void loadHomeCoins() {
        if (StockConfig.isGoodStudent()) {
            return;
        }

        // Three gates run before any request: no request in the isGoodStudent configuration, none
        // once the "get_panda_coins_show" flag is set, and none for logged-in users, so only
        // logged-out users can see the gift dialog.
        if (UserCache.getBoolean("get_panda_coins_show")) {
            //获取赠送币的弹框已经弹出过了
            return;
        }

        if (UserSession.isLogin(activity)) {
            return;
        }

        //获取赠送币信息
        MainApi.getInstance().fetchRelated(activity, null, new ApiCallback<HomeCoinsBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(HomeCoinsBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    showCoinsDialog(bean);
                }
            }
        });
    }

    private void reportHomeOpen() {
        // Logs a Branch "open_home" event whose custom property holds the current time in
        // milliseconds as a string.
        new BranchEvent("open_home").addCustomDataProperty("Custom_Event_open_home_time", System.currentTimeMillis() + "").logEvent(activity);
    }

    private void subscribeUserLikes() {
        // Each user id in the returned list is passed to addWatchedUser; a null or empty list
        // changes nothing.
        UserApi.getInstance().loadBlockedUsers(activity, null, new ApiCallback<List<UserLikeBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(List<UserLikeBean> list) {
                super.onSuccess(list);
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        UserApi.getInstance().addWatchedUser(list.get(i).getUserId());
                    }
                }
            }
        });
    }

    private void loadStockGroups() {
        StockGroupRequest.getInstance().loadStockList(new OkRequest(activity),
                null, new ApiCallback<List<StockGroupBean>>() {
                    @Override
                    public void onFailed(int code, String msg) {
                        super.onFailed(code, msg);
                    }

                    @Override
                    public void onSuccess(List<StockGroupBean> list) {
                        super.onSuccess(list);
                        // The received list is stored as it is, without a null check, replacing
                        // the previous groups.
                        StockGroupRequest.getInstance().setStockGroups(list);
                    }
                });
    }

    private void loadStockCodes() {
        // Requests the codes for group 0 and stores the result as search keywords.
        StockGroupRequest.getInstance().loadStocksByGroup(new OkRequest(this), null, 0, new ApiCallback<List<String>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(List<String> list) {
                super.onSuccess(list);
                StockGroupRequest.getInstance().setSearchKeywords(list);
            }
        });
    }

    private void reportLaunch() {
        // Its only step is asking MainApi to load the host list.
        MainApi.getInstance().loadHostList(activity);
    }

    private void registerTimeTickReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // ACTION_TIME_TICK is sent by the system once a minute and only reaches receivers
        // registered at runtime, which is why it is registered here instead of in the manifest.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        timeTickReceiver = new TimeTickReceiver();
        registerReceiver(timeTickReceiver, intentFilter);
    }

    private void startStartupFlow() {
        runStartupChecks();
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // pushBean becomes null when the extra is missing, which sends handlePushIntent down the
        // plain intent-routing path.
        pushBean = (PushMesBean) extras.getSerializable("push_bean");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        DateUtils.runConversionTest();
        // Needs fragmentManager and bottomMenu from bindListeners; it also makes home the first
        // fragment added.
        selectHomeTab();
        initPlaceholder();
        connectMessageSocket();
        connectWebSocket();
        setSwipeBackEnabled(false);
        // app is assigned before the time-tick receiver is registered; the tick event handler
        // reads and updates counters on it.
        app = (MainApp) activity.getApplication();
        startStartupFlow();// startupCheck
        registerTimeTickReceiver();
        handlePushIntent(getIntent());
        reportLaunch();
        // Stock groups, codes and watched users are loaded here only for a logged-in user; a later
        // login reloads groups and codes through onEvent(LoginOrLogoutEvent).
        if (UserSession.isLogin(activity)) {
            loadStockGroups();
            loadStockCodes();
            subscribeUserLikes();
        }
        MainApp.enabled = true;
        new MyFirebaseMessagingService().init();
        loadLoginPermission();
    }

    @Override
    protected boolean needsStatusBarTint() {
        return true;
    }


    @Override
    protected void bindListeners() {
        // These two fields are read by every tab-switching method and menu callback, so they must
        // be set before setupViews or loadData use them.
        fragmentManager = getSupportFragmentManager();
        bottomMenu = findViewById(R.id.layout_menu);

        reportHomeOpen();

        loadHomeCoins();

        showPrivacyPolicy();

        loadUserIpRegion();
    }

    @Override
    protected void loadData() {
        super.loadData();

        bottomMenu.setOnMainMenuClick(new MainButtomMenu.OnMainMenuClickListener() {
            @Override
            public void onMenuSelected(int position) {
                // tabIndex is compared before showFragment overwrites it, so this branch catches a
                // repeated tap on the home tab: the menu icon starts rotating and the home app bar
                // is reset, and the fragment switch still runs.
                if (position == 1 && tabIndex == position && bottomMenu != null && homeFragment != null) {
                    bottomMenu.startRotate();
                    homeFragment.resetAppBarOffset();
                }
                showFragment(position);
            }
        });
    }

    /**
     * Stops the menu rotation 300 ms later through a Handler bound to the calling thread's Looper;
     * onDestroy also calls it, and the null check covers a menu that was never found.
     */
    public void setupStatusBar() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (bottomMenu != null) {
                    bottomMenu.stopRotate();
                }
            }
        }, 300);
    }

    public void refreshBottomMenu() {
        if (bottomMenu != null) {
            bottomMenu.updateUserAvatar();
        }
    }

    /**
     * Only for logged-in users. On success the user id, refresh token and token are stored and
     * "login_first_status" is set to true; codes 4016 and 402 open the login page, and every
     * failure is logged.
     */
    public void refreshLoginToken() {
        if (!UserSession.isLogin(activity)) {
            return;
        }

        UserApi.getInstance().loadUserCount(activity, new ApiCallback<RefreshTokenBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                if (code == 4016) {
                    LoginRouter.getInstance().startLoginPage();
                } else if (402 == code) {
                    LoginRouter.getInstance().startLoginPage();
                    Logger.debug("refreshToken  block  onCodeError code: " + code);
                }
                Logger.error("refereshToken main  onCodeError: " + code + " msg: " + msg);
            }

            @Override
            public void onSuccess(RefreshTokenBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    UserSession.putString("bind_uid", bean.getUserId());
                    PersonCache.setRefreshToken(bean.getRefreshToken());
                    UserSession.setToken(bean.getToken());
                    UserSession.putBoolean("login_first_status", true);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A first press shows the toast and records the time; a second press within 2000 ms exits.
        // Example: toast at t=10,000, next press at 11,500 gives 1,500, so the app exits; a press
        // at 12,500 gives 2,500 and only shows the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            CustomToastUtils.showAppToast(getString(R.string.app_exit_tips));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            MarsLogger.debug("强制退出APP");
            // The app-exit event is reported with the session id before the default back handling
            // closes the activity.
            MainApp.getInstance().getEventTracker().onAppExit(MainApp.getInstance().getSessionId());
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers a destroy that happens before setupViews registered the receiver.
        if (timeTickReceiver != null) {
            unregisterReceiver(timeTickReceiver);
        }
        setupStatusBar();
        // Both sockets are shut down here, so the next creation of this activity reconnects them
        // in setupViews.
        SocketServiceManager.getInstance(getApplicationContext()).stop();
        WebSocketManager.getInstance().disconnect();
        if (homeFragment != null) {
            homeFragment.stopDynamicPlayback();
        }
    }

    @Override
    public void onEvent(LoginOrLogoutEvent event) {
        super.onEvent(event);
        // Login reloads groups and codes; logout clears the cached groups, returns to the home tab
        // and resets the menu's user icon.
        if (event.isLogin()) {
            loadStockGroups();
            loadStockCodes();
        } else {
            StockGroupRequest.getInstance().setStockGroups(null);
            //当用户未登入时候，默认跳转到首页页面
            selectHomeTab();
            bottomMenu.resetUserIcon();
        }
    }

    public void onEvent(EventAddStockGroupBean bean) {
        loadStockGroups();
    }

    public void onEvent(EventMainHomeRefresh bean) {
        if (bean != null && bottomMenu != null) {
            // runOnUiThread keeps the view call on the main thread whichever thread delivers the
            // event.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bottomMenu.stopRotate();
                }
            });
        }
    }

    /**
     * While the app is in the foreground, every fifth tick runs checkTokenExpiry, sets the
     * "business_token_refresh_first" key that onResume checks, and restarts the count. retryCount
     * also counts ticks in the background, and when it reaches MainApp.defaultLimit the login
     * token is refreshed and the count restarts. Example: five foreground ticks take launchCount
     * 1, 2, 3, 4, 5, and the check runs on the fifth.
     */
    public void onEvent(EventTimeChangeReceiverBean bean) {
        Logger.info("kaka", "=====MainActivity=onEvent=" + app.launchCount);
        try {
            if (!app.isBackground()) {
                app.launchCount++;
                if (app.launchCount == 5) {
                    checkTokenExpiry();
                    UserCache.putBoolean("business_token_refresh_first", true);
                    app.launchCount = 0;
                }
            }

            app.retryCount++;
            if (app.retryCount == MainApp.defaultLimit) {
                refreshLoginToken();
                app.retryCount = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(EventMainTabIndex bean) {
        Logger.info("onEventMainThread", "====" + bean.getTabIndex());
        if (bean != null) {
            // Only the highlight changes here; selectTab does not switch the fragment.
            selectTab(bean.getTabIndex());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.error(logTag, "onNewIntent : " + (intent == null));
        if (intent != null) {
            // The new intent's extra replaces the old push bean, null when it is absent, so an
            // earlier push is not routed again.
            pushBean = (PushMesBean) intent.getSerializableExtra("push_bean");
            handlePushIntent(intent);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The avatar is refreshed after every resume, but only for a logged-in user.
        if(UserSession.isLogin(this)){
            bottomMenu.updateUserAvatar();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The token check runs on resume only after the tick handler has set this key; the market
        // socket is then reconnected if it dropped.
        if (UserCache.getFlag("business_token_refresh_first")) {
            checkTokenExpiry();
        }
        connectWebSocket();
        if (privacyPolicyPending) {
            // The flag is cleared before the retry, so a new failure sets it again and the request
            // is tried once more on the next resume instead of repeatedly.
            privacyPolicyPending = false;
            showPrivacyPolicy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Dropping the fragment state saved under this key means a recreated activity starts with
        // no restored fragments, matching its fragment fields, which start null, so showFragment
        // adds fresh instances instead of stacking them over restored ones.
        outState.remove("android:support:fragments");
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /** Whether the market screen's watchlist tab is the one shown. */
    public void setOptionalTabSelected(boolean selected) {
        optionalTabSelected = selected;
    }

    private boolean optionalTabSelected;
}
