/*
 * Shows one stock's detail screen. The static open methods either start StockDetailShActivity with
 * a code, when StockConfig.isGoodStudent() is true, or start this activity with a code or bean in
 * the intent, and handleExtras turns those extras into stockCode. initViewState logs an
 * impression, inflates and wires the views, then applyLayoutSizes starts loadData. loadData
 * fetches the stock status, which builds the ViewPager2 pages, starts loadStockInfo for the title
 * and sets the watchlist icon; it also fetches the bottom-button ad. The fields watching,
 * stockBean and adBean are set by these callbacks and read later by clicks, posting and WebSocket
 * pushes in onEvent.
 */
package com.example.myapplication.main.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.activity.CoreActivity;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.adapter.FragmentListStateAdapter;
import com.example.myapplication.base.config.AdsTracker;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.MuteStateChecker;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.bean.AdsBean;
import com.example.myapplication.bean.OrderOpenBean;
import com.example.myapplication.bean.SearchBean;
import com.example.myapplication.bean.SpaceBannerBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.StockDetailStatusBean;
import com.example.myapplication.bean.eventbus.EventWSBean;
import com.example.myapplication.dialog.EditPostDialog;
import com.example.myapplication.main.api.ContentApi;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.market.event.StockGroup;
import com.example.myapplication.main.market.fragment.HomeCoverFragment;
import com.example.myapplication.main.market.fragment.StockLineDataFragment;
import com.example.myapplication.main.market.fragment.StockStatsFragment;
import com.example.myapplication.main.market.fragment.StockWikiFragment;
import com.example.myapplication.main.market.view.RiseOrFallView;
import com.example.myapplication.main.market.view.TopDetailTitleView;
import com.example.myapplication.main.post.activity.EditPostsActivity;
import com.example.myapplication.view.MainTopView;
import com.example.myapplication.ws.protocol.WsMessageType;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.common.ui.ClassicsHeader;
import com.torbelor.refresh.footer.ClassicsFooter;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhpan.indicator.IndicatorView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockDetailActivity extends CoreActivity {

    /**
     * A null activity starts nothing. Otherwise the upper-cased nested symbol goes to
     * StockDetailShActivity, or the whole bean travels under "orderBean" and handleExtras later
     * upper-cases its symbol the same way.
     */
    public static void openFromOrder(Activity activity, OrderOpenBean orderBean) {
        if (activity != null) {
            if (StockConfig.isGoodStudent()) {
                StockDetailShActivity.start(activity, orderBean.getSymbol().getSymbol().toUpperCase());
            } else {
                Intent intent = new Intent(activity, StockDetailActivity.class);
                intent.putExtra("orderBean", orderBean);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Same branching as openFromOrder; this activity receives the bean under "search_bean", and
     * handleExtras reads its symbol as the stock code.
     */
    public static void openFromSearch(Activity activity, SearchBean searchBean) {
        if (activity != null) {
            if (StockConfig.isGoodStudent()) {
                StockDetailShActivity.start(activity, searchBean.getSymbol());
            } else {
                Intent intent = new Intent(activity, StockDetailActivity.class);
                intent.putExtra("search_bean", searchBean);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Same branching; here the bean goes under "stock_bean" and also seeds stockBean, so the title
     * and post actions have data before loadStockInfo answers.
     */
    public static void openFromStock(Activity activity, StockBean stockBean) {
        if (activity != null) {
            if (StockConfig.isGoodStudent()) {
                StockDetailShActivity.start(activity, stockBean.getStockCode());
            } else {
                Intent intent = new Intent(activity, StockDetailActivity.class);
                intent.putExtra("stock_bean", stockBean);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * The raw symbol goes under "msg", the key handleExtras reads first and any bean extra
     * overrides.
     */
    public static void openBySymbol(Activity activity, String symbol) {
        if (activity != null) {
            if (StockConfig.isGoodStudent()) {
                StockDetailShActivity.start(activity, symbol);
            } else {
                Intent intent = new Intent(activity, StockDetailActivity.class);
                intent.putExtra("msg", symbol);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * The "cm" and "seasonId" fields are read from the JSON before the null check. Only the branch
     * that starts this activity carries the season id; StockDetailShActivity gets the code alone.
     */
    public static void openWithSeason(Activity activity, String seasonJson) {
        String stockCode = JsonUtils.getJsonString(seasonJson, "cm");
        String seasonId = JsonUtils.getJsonString(seasonJson, "seasonId");
        if (activity != null) {
            if (StockConfig.isGoodStudent()) {
                StockDetailShActivity.start(activity, stockCode);
            } else {
                Intent intent = new Intent(activity, StockDetailActivity.class);
                intent.putExtra("msg", stockCode);
                intent.putExtra("season_id", seasonId);
                activity.startActivity(intent);
            }
        }
    }

    private ViewPager2 viewPager;
    IndicatorView indicator;

    private RiseOrFallView riseOrFallView;
    /**
     * The code sent with every request and URL on this screen; set only in handleExtras.
     */
    String stockCode;
    String seasonId;
    /**
     * Quote data shown in the title. It may come from the intent, is replaced by the first result
     * of loadStockInfo, and is updated in place by volume pushes in onEvent.
     */
    StockBean stockBean;
    SearchBean searchBean;
    OrderOpenBean orderBean;
    /**
     * Whether the stock is in the watchlist. It is set from the status response and by
     * updateOptionalIcon, and onOptionalClick reads it to choose between adding and removing.
     */
    boolean watching;
    private MainTopView mainTopView;

    private TopDetailTitleView titleView;
    private MyTextView openAccountView, millionTraderView;
    private ImageView addOptionalIcon;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout bottomMenu;
    private LinearLayout bottomCpLayout;
    private LinearLayout errorStockLayout;
    /**
     * First material of the "stockdetail_bottom_btn" ad space, or null when the request fails or
     * returns no materials. When it is null, openAccountPage falls back to the affiliate URL.
     */
    private AdsBean adBean;

    private void setErrorStockVisible(boolean visible) {
        errorStockLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * When visible, the bottom menu is dimmed to 30% alpha behind the shown overlay layout; when
     * hidden, the menu returns to full opacity.
     */
    private void setBottomCpVisible(boolean visible) {
        bottomMenu.setAlpha(visible ? 0.3f : 1f);
        bottomCpLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomCpLayout.setOnClickListener(this);
    }

    /**
     * Must run after setContentView, because every field here comes from findViewById.
     * bindListeners is called last because it dereferences these fields.
     */
    private void initViews() {
        mainTopView = findViewById(R.id.mTopView);
        titleView = findViewById(R.id.thMsg);
        millionTraderView = findViewById(R.id.tvMillionTrader);
        openAccountView = findViewById(R.id.tvOpenAccount);
        viewPager = findViewById(R.id.vpContent);
        indicator = findViewById(R.id.vp2Iv);
        addOptionalIcon = findViewById(R.id.iv_add_optional);
        riseOrFallView = findViewById(R.id.view_edit_post_state);
        refreshLayout = findViewById(R.id.refreshLayout);
        bottomMenu = findViewById(R.id.llBottomMenu);
        bottomCpLayout = findViewById(R.id.llBottomCP);
        errorStockLayout = findViewById(R.id.llErrorStock);

        // Only pull-to-refresh is used, so load-more stays off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        indicator.setSliderWidth(com.zhpan.indicator.utils.IndicatorUtils.dp2px(8f));
        // The indicator is bound before any adapter exists; loadStockStatus calls
        // notifyDataChanged once the pages are set.
        indicator.setupWithViewPager(viewPager);
        bindListeners();
    }

    // 数据加载
    private void loadData() {
        // The two requests run independently, so their callbacks may arrive in either order. Both
        // run again on each pull-to-refresh.
        loadStockStatus();
        loadAds();
    }

    private void loadAds() {
        ContentApi.getInstance().requestFormatted(activity, new HttpParams(), "stockdetail_bottom_btn", new ApiCallback<SpaceBannerBean>() {
            @Override
            public void onFailed(int errCode, String msg) {
                super.onFailed(errCode, msg);
                adBean = null;
            }

            @Override
            public void onSuccess(SpaceBannerBean result) {
                super.onSuccess(result);
                List<AdsBean> list = result.getMaterials();
                if (null != list && list.size() > 0) {
                    adBean = list.get(0);
                } else {
                    adBean = null;
                }
            }
        });
    }

    /**
     * A loaded ad takes priority and is routed with page-from tag "9". Otherwise the affiliate URL
     * gets a cmpid parameter only when it has none. For example, "a/b" becomes "a/b?cmpid=…" and
     * "a/b?x=1" becomes "a/b?x=1&cmpid=…". Because the check is lastIndexOf("?") > 0, a '?' at
     * index 0 is treated as absent.
     */
    private void openAccountPage() {
        if (adBean != null) {
            AdsTracker.applyPageFrom(adBean, "9");
            UrlRouter.routeAd(activity, adBean);
            return;
        }

        String targetUrl = UrlConfig.resolveUrl(UrlConfig.affiliateUrl);
        if (targetUrl.lastIndexOf("cmpid=") < 0) {
            if (targetUrl.lastIndexOf("?") > 0) {
                targetUrl = targetUrl + "&" + "cmpid=affi_DemoApp_112";
            } else {
                targetUrl = targetUrl + "?" + "cmpid=affi_DemoApp_112";
            }
        }
        // Both paths carry the same page-from tag "9": the ad through applyPageFrom, the URL
        // through appendPageFrom.
        targetUrl = AdsTracker.appendPageFrom(targetUrl, "9");
        WebViewNoTitleActivity.startWithUrl(activity, targetUrl);
    }

    /**
     * Loading the status is the gate for the rest of the screen. On failure, the error layout is
     * shown and the refresh ends here. On success, loadStockInfo is what later ends the refresh.
     */
    private void loadStockStatus() {

        StockGroupRequest.getInstance().loadStockStatus(new OkRequest(activity), new HttpParams(), stockCode, new ApiCallback<StockDetailStatusBean>() {

            @Override
            public void onFailed(int errCode, String msg) {
                super.onFailed(errCode, msg);
                setErrorStockVisible(true);
                stopRefresh();
            }

            @Override
            public void onSuccess(StockDetailStatusBean stockDetailStatusBean) {
                super.onSuccess(stockDetailStatusBean);
                // Any exception while building the pages shows the error layout instead of a
                // partial pager.
                try {
                    setErrorStockVisible(false);
                    loadStockInfo();
                    // Page order is fixed: line data first, then wiki if present, stats, then
                    // cover if present. For example, a status with a wiki but no feed cover gives
                    // three pages: line data, wiki and stats. A null status gives line data and
                    // stats, and watching is reset to false.
                    List<Fragment> fragments = new ArrayList<>();
                    fragments.add(StockLineDataFragment.newInstance(stockCode, stockDetailStatusBean));
                    if (stockDetailStatusBean != null) {
                        watching = stockDetailStatusBean.isWatching();
                        if (stockDetailStatusBean.getWiki() != null) {
                            fragments.add(StockWikiFragment.newInstance(stockDetailStatusBean));
                        }
                        fragments.add(StockStatsFragment.newInstance(stockCode));
                        if (stockDetailStatusBean.getFeedCover() != null) {
                            fragments.add(HomeCoverFragment.newInstance(stockDetailStatusBean));
                        }
                        // The overlay shows for stocks the status reports as not listed.
                        setBottomCpVisible(!stockDetailStatusBean.isListing());
                    } else {
                        watching = false;
                        fragments.add(StockStatsFragment.newInstance(stockCode));
                    }

                    // A new adapter is built on every load, so a refresh replaces the whole page
                    // set, whose count can differ between loads.
                    FragmentListStateAdapter pagerAdapter = new FragmentListStateAdapter(StockDetailActivity.this);
                    pagerAdapter.setFragments(fragments);
                    viewPager.setAdapter(pagerAdapter);
                    indicator.notifyDataChanged();
                    // Makes the icon visible and matches it to the server's watch state.
                    updateOptionalIcon(watching);
                } catch (Exception e) {
                    e.printStackTrace();
                    setErrorStockVisible(true);
                }
            }
        });
    }

    /**
     * Sends {"info":[stockCode]} and takes the first returned bean as the title data. Exceptions
     * while building the JSON are caught and logged, and no request is sent in that case.
     */
    private void loadStockInfo() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(stockCode);
            jsonObject.put("info", jsonArray);
            StockRequest.getInstance().postJson(new OkRequest(activity), jsonObject, new ApiCallback<List<StockBean>>() {

                @Override
                public void onFailed(int errCode, String msg) {
                    super.onFailed(errCode, msg);
                    stopRefresh();
                }

                @Override
                public void onSuccess(List<StockBean> stockBeans) {
                    super.onSuccess(stockBeans);
                    // An empty or null result keeps the previous stockBean and only ends the
                    // refresh indicator.
                    if (null == stockBeans || stockBeans.size() <= 0) {
                        stopRefresh();
                        return;
                    }
                    try {
                        stockBean = stockBeans.get(0);
                        titleView.setData(stockBean);
                        stopRefresh();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 添加到自选列表
    private void addToWatchlist() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(stockCode);
            jsonObject.put("stockList", jsonArray);
            StockGroupRequest.getInstance().sortStockGroupAfterLogin(new OkRequest(activity), jsonObject, 0, new ApiCallback<String>() {
                @Override
                public void onFailed(int errCode, String msg) {
                    super.onFailed(errCode, msg);
                    CustomToastUtils.showShortToast(activity, msg);
                }

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    StockGroupRequest.getInstance().addSearchKeyword(stockCode);
                    updateOptionalIcon(true);
                    StockGroup group = new StockGroup();
                    List<StockGroup.Stock> list = new ArrayList<>();
                    StockGroup.Stock stock = new StockGroup.Stock();
                    stock.setSelected(true);
                    stock.setName(stockCode);
                    list.add(stock);
                    group.setItems(list);
                    EventBus.getDefault().post(group);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 从自选列表中移除
    private void removeFromWatchlist() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("stockId", stockCode);
            DialogManagerImpl.create(activity).show();
            StockGroupRequest.getInstance().putStockGroup(new OkRequest(activity), jsonObject, new ApiCallback<String>() {
                @Override
                public void onFailed(int errCode, String msg) {
                    super.onFailed(errCode, msg);
                    DialogManagerImpl.dismissCurrent();
                    CustomToastUtils.showShortToast(activity, msg);
                }

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    DialogManagerImpl.dismissCurrent();
                    StockGroupRequest.getInstance().removeSearchKeyword(stockCode);
                    updateOptionalIcon(false);
                    StockGroup group = new StockGroup();
                    List<StockGroup.Stock> list = new ArrayList<>();
                    StockGroup.Stock stock = new StockGroup.Stock();
                    stock.setSelected(false);
                    stock.setName(stockCode);
                    list.add(stock);
                    group.setItems(list);
                    EventBus.getDefault().post(group);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleExtras(Bundle extras) {
        stockCode = extras.getString("msg");
        seasonId = extras.getString("season_id");
        orderBean = (OrderOpenBean) extras.getSerializable("orderBean");
        if (orderBean != null) {
            stockCode = orderBean.getSymbol().getSymbol().toUpperCase();
        }

        searchBean = (SearchBean) extras.getSerializable("search_bean");
        if (searchBean != null) {
            stockCode = searchBean.getSymbol();
        }
        stockBean = (StockBean) extras.getSerializable("stock_bean");
        if (stockBean != null) {
            stockCode = stockBean.getStockCode();
        }
    }

    /**
     * Keeps watching and the icon in step; every watch change on this screen goes through here.
     */
    protected void updateOptionalIcon(boolean isWatching) {
        watching = isWatching;
        addOptionalIcon.setVisibility(View.VISIBLE);
        if (isWatching) {
            addOptionalIcon.setImageResource(R.drawable.icon_add_option_stock);
        } else {
            addOptionalIcon.setImageResource(R.drawable.icon_un_add_option_stock);
        }
    }

    /**
     * The text size is 14dp under a Chinese locale and 16dp otherwise, applied to both bottom
     * buttons. Data loading starts only at the end of this method.
     */
    protected void applyLayoutSizes() {
        mainTopView.setRigthMsgShow(false);
        float textSize = StockConfig.isChineseLocale() ? 14 : 16;
        millionTraderView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        openAccountView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        loadData();
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        AnalyticsHelper.getInstance().logEvent("stock_detail_impressions", "stockcode", stockCode);
        // The layout must be set before initViews looks up views, and applyLayoutSizes needs those
        // views, so these three steps cannot be reordered.
        setContentView(R.layout.activity_stock_detail_new);
        initViews();
        applyLayoutSizes();
    }

    /**
     * The null check lets callbacks call this safely even if refreshLayout was never found.
     * Resetting no-more-data keeps the footer state clean, even though load-more is disabled.
     */
    protected void stopRefresh() {
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }
    }

    protected void bindListeners() {
        openAccountView.setOnClickListener(this);
        millionTraderView.setOnClickListener(this);
        addOptionalIcon.setOnClickListener(this);
        // Index 1 of the top bar closes the screen; other indexes do nothing.
        mainTopView.setMyClick(new MainTopView.OnTopViewClickListener() {
            @Override
            public void onCallClick(int index) {
                if (index == 1) {
                    finish();
                }
            }
        });

        // A pull reruns both the status and ad loads, which rebuilds the pages and the title.
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                loadData();
            }
        });

        // The scroll callbacks only log. Page selection hides the title on the first page, the
        // line-data page, and shows it on all others.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                Logger.info("registerOnPageChangeCallback", "==onPageScrollStateChanged=" + state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                Logger.info("registerOnPageChangeCallback", "==onPageScrolled=");
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Logger.info("registerOnPageChangeCallback", "==onPageSelected=");
                titleView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }
        });

        // Muted users get no action. Otherwise the current stockBean and the chosen type go either
        // to a post dialog or to EditPostsActivity, depending on StockConfig.postArticleEnabled.
        riseOrFallView.setOnEditPostClickListener(new RiseOrFallView.RiseFallClickListener() {
            @Override
            public void onTypeSelected(int type) {
                if (MuteStateChecker.getInstance().isUserMuted()) {
                    return;
                }
                if (StockConfig.postArticleEnabled) {
                    EditPostDialog editPostDialog = EditPostDialog.newInstance();
                    editPostDialog.setStockAndSource(stockBean, type);
                    editPostDialog.show(getSupportFragmentManager(), "PostDialog");
                } else {
                    EditPostsActivity.startWithState(activity, type, stockBean);
                }
            }
        });
    }

    /**
     * Toggles membership based on the watching flag. The flag only changes when a request
     * succeeds, so a failed call leaves the next tap doing the same action.
     */
    protected void onOptionalClick() {
        if (watching) {
            removeFromWatchlist();
        } else {
            addToWatchlist();
        }
    }

    // 刷新title
    protected void refreshTitle() {
        // Skipped while no quote has been received, either from the intent or from loadStockInfo.
        if (null != stockBean) {
            titleView.setData(stockBean);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();
        if (id == R.id.iv_add_optional) {
            onOptionalClick();
        } else if (id == R.id.tvMillionTrader) {
            LoginRouter.getInstance().requireLogin(activity, new LoginRouter.LoginSuccessListener() {
                @Override
                public void onLoginSuccess() {
                    String seasonIdUrl = "";
                    if (!TextUtils.isEmpty(seasonId)) {
                        seasonIdUrl = "&seasonId=" + seasonId;
                    } else if (!TextUtils.isEmpty(MainApp.getInstance().getPageName())) {
                        seasonIdUrl = "&seasonId=" + MainApp.getInstance().getPageName();
                    }

                    String targetUrl = UrlConfig.buildUrl(UrlConfig.stockDetailUrl + stockCode + seasonIdUrl);
                    targetUrl = AdsTracker.appendPageFrom(targetUrl, "9");
                    WebViewNoTitleActivity.startWithUrl(activity, targetUrl);
                }
            });

        } else if (id == R.id.tvOpenAccount) {
            LoginRouter.getInstance().requireLogin(activity, new LoginRouter.LoginSuccessListener() {
                @Override
                public void onLoginSuccess() {
                    openAccountPage();
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (seasonId != null) {
            seasonId = "";
        }
    }

    /**
     * Heartbeats and codes other than the volume push are ignored. A push that fails to parse, or
     * that carries another stock's code, is dropped. A matching push is merged into stockBean and
     * the title is refreshed on the UI thread, because the event may arrive on another thread, as
     * the logged thread name shows. Exceptions are caught and logged.
     */
    public void onEvent(EventWSBean e) {
        Logger.info("StockDetailActivity", "onEvent(EventWSBean)=" + "threadName=" + Thread.currentThread().getName());
        try {
            if (e.getCode() == WsMessageType.CMD_HEARTBEAT) {
                return;
            }
            if (e.getCode() == WsMessageType.CMD_VOLUME_PUSH) {
                final StockBean temp = JsonUtils.fromJson(e.getContent(), StockBean.class);
                if (null == temp) {
                    return;
                }
                if (!stockBean.getStockCode().equals(temp.getStockCode())) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stockBean.updateBean(temp);
                        refreshTitle();
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
