/*
 * Shows one stock's detail screen: a native header over a WebView chart page. The stock code comes
 * from the launch extras, and setupViews reads it, so it must be set before initViewState runs.
 * setupViews picks market badges and a delay tip from the code's suffix, loads the chart page,
 * then calls refreshAll. That fires a detail request, which fills stockBean, decimal, market and
 * the header, then subscribes the code over the WebSocket. It also fires a watchlist lookup that
 * sets the optional flag. The chart page calls back through a JS bridge to show or hide the
 * time-sharing tag, and pull-to-refresh and the refresh icon both rerun refreshAll.
 */
package com.example.myapplication.main.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.CoreActivity;
import com.example.myapplication.base.callback.ActionCallback;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.dsbridgeJsApi.DefaultJsApi;
import com.example.myapplication.base.dsbridgeJsApi.JsApi;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.base.util.H5UrlBuilder;
import com.example.myapplication.base.view.ProgressWebView;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.LevelBean;
import com.example.myapplication.bean.OrderOpenBean;
import com.example.myapplication.bean.RankBean;
import com.example.myapplication.bean.SearchBean;
import com.example.myapplication.bean.SharingTagBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.StockGroupingBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.market.view.TimeSharingTagView;
import com.example.myapplication.main.market.view.TopDetailTitleView;
import com.example.myapplication.main.me.message.activity.MessageCenterActivity;
import com.example.myapplication.main.myoptional.dialog.GroupingEditDialog;
import com.example.myapplication.main.popup.LevelPopup;
import com.example.myapplication.main.ranking.RankingDetailActivity;
import com.example.myapplication.main.ranking.view.RankingLayout;
import com.example.myapplication.main.search.SearchAllActivity;
import com.example.myapplication.view.MainTopView;
import com.example.myapplication.view.TopNoticeView;
import com.example.myapplication.ws.protocol.WebSocketManager;
import com.example.myapplication.ws.protocol.WsMessageType;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.OnReturnValue;

/**
 * 行情详情页 - 原生布局 + WebView 图表
 */
public class StockDetailPageActivity extends CoreActivity {
    private TopNoticeView tipsView;
    private MainTopView topView;
    private TopDetailTitleView titleView;
    LinearLayout topKLineLayout;
    private LinearLayout groupLevelLayout;
    /**
     * Hidden for SH/SZ/CN codes; for HK and US codes it shows a feed badge next to the market
     * badge in level2Icon.
     */
    private ImageView level1Icon;           // ivLevel1
    private ImageView level2Icon;           // ivLevel2
    private TextView stockNameText;
    /**
     * Shows the status string plus the local quote time, and also anchors the level popup.
     */
    private TextView statusText;            // tvStatus
    /**
     * Filled by the bridge's chartMove callback and hidden by its h5Bridge callback.
     */
    private TimeSharingTagView timeSharingTag;
    /**
     * Set to null in onDestroy, which is why callChartData checks it before calling into the page.
     */
    private ProgressWebView webView;

    SlidingTabLayout tabLayout;
    ViewPager viewPager;

    private RankingLayout rankingLayout;
    private View wikiView;
    private TextView wikiTitleText;
    private ImageView refreshIcon;
    private SmartRefreshLayout refreshLayout;
    private Animation refreshAnimation;
    OrderOpenBean orderBean;
    StockBean stockBean;
    /**
     * Exchange name from the last successful detail load; it stays empty until then, and
     * showLevelTags falls back when it is empty.
     */
    protected String market = "";
    /**
     * Set in handleExtras, where each later extra that is present overrides the earlier ones.
     */
    String stockCode;              // 股票代码
    SearchBean searchBean;
    /**
     * Mirrors whether the stock is in any watchlist group; it is changed only through
     * setOptionalState, and onOptionalClick reads it to choose add or remove.
     */
    boolean optional;
    protected LinearLayout optionalStatusLayout;
    private ImageView optionalStatusIcon;
    private TextView optionalStatusText;  // tvOptionalStatus
    /**
     * Replaced by the decimal count of each successful detail load.
     */
    protected int decimal = 3;
    // 按下时的 Y 坐标，用于处理 WebView 与刷新的滑动冲突
    float downY = 0.0F;

    /**
     * 打开股票详情页
     * 如果是默认指数代码，跳转到指数专用详情页
     */
    public static void open(Activity activity, StockBean stockBean) {
        // Codes listed in StockConfig.defaultStockCodes open IndexDetailActivity and all others
        // open StockDetailActivity, both receiving the bean under the "stock_bean" key that
        // handleExtras reads.
        if (activity == null) return;
        Intent intent;
        // 判断是否是默认指数代码
        boolean isIndex = Arrays.asList(StockConfig.defaultStockCodes).contains(stockBean.getStockCode());
        if (isIndex) {
            intent = new Intent(activity, IndexDetailActivity.class);
        } else {
            intent = new Intent(activity, StockDetailActivity.class);
        }
        intent.putExtra("stock_bean", stockBean);
        activity.startActivity(intent);
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // Precedence runs "msg", then orderBean, then search_bean, then stock_bean. With both
        // search_bean and stock_bean present, the stock_bean's code wins. A present bean replaces
        // the code even if its own code is null.
        stockCode = extras.getString("msg");
        orderBean = (OrderOpenBean) extras.getSerializable("orderBean");
        if (orderBean != null) {
            // The order's nested symbol is upper-cased so its suffix matches the "HK"/"US"/"SH"
            // checks in setupViews and showLevelTags.
            stockCode = orderBean.getSymbol().getSymbol().toUpperCase();
        }
        searchBean = (SearchBean) extras.getSerializable("search_bean");
        if (searchBean != null) {
            stockCode = searchBean.getSymbol();
        }
        // 支持直接传入 StockBean
        stockBean = (StockBean) extras.getSerializable("stock_bean");
        if (stockBean != null) {
            stockCode = stockBean.getStockCode();
        }
    }

    protected void onOptionalClick(View v) {
        if (optional) {
            removeFromOptional();
        } else {
            addToOptional();
        }
    }

    /**
     * 使用 JSBridge 调用 JS，传 timeSharing 数据到图表
     */
    protected void callChartData(String data) {
        // Nothing is sent before the first detail load sets stockBean, or after onDestroy clears
        // webView.
        if (webView == null || TextUtils.isEmpty(data) || stockBean == null) return;
        try {
            JSONObject json = new JSONObject(data);
            Object lp = json.opt("LP");
            // opt returns null only when the key is absent, so the current LP from stockBean is
            // added only then. For example, {"t":1} is sent as {"t":1,"LP":<stockBean LP>}. A JSON
            // null LP is kept as it is.
            if (lp == null) {
                json.put("LP", stockBean.getLP());
            }
            Logger.info("callJScontent", "jsonObject.toString()=" + json.toString());
            // The JS handler's return value is only logged. Malformed input JSON throws in the
            // constructor above and is swallowed by the catch, so nothing reaches the page.
            webView.callHandler("callChartTimeData", new Object[]{json.toString()}, new OnReturnValue<Integer>() {
                @Override
                public void onValue(Integer retValue) {
                    Log.d("jsbridge", "call succeed,return value is " + retValue);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setOptionalState(boolean optional) {
        this.optional = optional;
        // The icon and label both follow the flag, so every watchlist change should go through
        // here to keep them in step.
        if (optional) {
            optionalStatusIcon.setImageResource(R.drawable.icon_my_optional_sel_on);
            optionalStatusText.setText(getString(R.string.optional_add_success));
        } else {
            optionalStatusIcon.setImageResource(R.drawable.icon_my_optional_sel_off);
            optionalStatusText.setText(getString(R.string.optional_add_success_list));
        }
    }

    protected int getLayoutId() {
        return R.layout.activity_stock_detail;  // 使用原生布局 + WebView
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // The layout must be inflated before bindViews looks up views, and views must be bound
        // before setupViews uses them.
        setContentView(getLayoutId());
        bindViews();
        setupViews();
    }

    protected void bindViews() {
        tipsView = findViewById(R.id.tnvTips);
        topView = findViewById(R.id.mTopView);
        titleView = findViewById(R.id.thMsg);  // 对应布局中的 id
        topKLineLayout = findViewById(R.id.llTopKLine);
        groupLevelLayout = findViewById(R.id.llGroupLevel);
        level1Icon = findViewById(R.id.ivLevel1);
        level2Icon = findViewById(R.id.ivLevel2);
        stockNameText = findViewById(R.id.tvStockName);
        statusText = findViewById(R.id.tvStatus);
        timeSharingTag = findViewById(R.id.timeSharingTag);//分时标签
        webView = findViewById(R.id.wbDetail);
        tabLayout = findViewById(R.id.stlDetail);
        viewPager = findViewById(R.id.vpContent);
        optionalStatusLayout = findViewById(R.id.llOptionalStatus);
        optionalStatusIcon = findViewById(R.id.ivOptionalStatus);
        optionalStatusText = findViewById(R.id.tvOptionalStatus);  // 对应布局 tvOptionalStatus
        rankingLayout = findViewById(R.id.ranking);
        wikiView = findViewById(R.id.vWiki);
        wikiTitleText = findViewById(R.id.tvWikiTitle);
        refreshIcon = findViewById(R.id.ivRefresh);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-down refresh is used; the refresh listener itself is installed in
        // setListeners.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setRefreshHeader(new com.torbelor.common.ui.ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new com.torbelor.refresh.footer.ClassicsFooter(context));
        // Listeners come after every lookup because they reference refreshIcon, webView, topView
        // and the layouts. The rotate animation is created here, before any click that starts it
        // can arrive.
        setListeners();
        initRotateAnimation();
    }

    protected void setupViews() {
        // lastIndexOf > 0 means the suffix appears after the first character. For example,
        // "00700.HK" gives 6 and takes the HK branch. The branches are tested HK, then US, then
        // the mainland suffixes, and a code matching none leaves the layout's default badges and
        // tip.
        if (stockCode.lastIndexOf("HK") > 0) {
            level1Icon.setVisibility(View.VISIBLE);
            level1Icon.setImageResource(R.drawable.icon_stock_detail_type_bmp);
            level2Icon.setImageResource(R.drawable.icon_stock_detail_type_hk);
            if (tipsView != null) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setContent(getString(R.string.market_delayed_tip2));
            }
        } else if (stockCode.lastIndexOf("US") > 0) {
            level1Icon.setVisibility(View.VISIBLE);
            level1Icon.setImageResource(R.drawable.icon_stock_detail_type_delay_s24);
            level2Icon.setImageResource(R.drawable.icon_stock_detail_type_us);
            if (tipsView != null) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setContent(getString(R.string.market_delayed_tip3));
            }
        } else if (stockCode.lastIndexOf("SH") > 0 || stockCode.lastIndexOf("SZ") > 0 || stockCode.lastIndexOf("CN") > 0) {
            level1Icon.setVisibility(View.GONE);
            level2Icon.setImageResource(R.drawable.icon_stock_detail_type_cn);
            if (tipsView != null) {
                tipsView.setVisibility(View.GONE);
            }
        }
        // 构建 WebView URL（使用 H5UrlBuilder 方案）
        String webViewUrl = H5UrlBuilder.buildWebUrl(stockCode);

        webView.loadUrl(webViewUrl);

        // Does the first load. The same call serves the refresh icon and pull-to-refresh.
        refreshAll();

        if (rankingLayout != null) {
            // The ranking list loads for the same code, and tapping an entry opens its ranking
            // detail.
            rankingLayout.refresh(stockCode);
            rankingLayout.setmOnRvItemClickListener(new RankingLayout.OnRankItemClickListener() {
                @Override
                public void onRankItemClick(RankBean item, int position) {
                    RankingDetailActivity.start(activity, item);
                }
            });
        }
        if (wikiView != null) {
            wikiView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            wikiTitleText.setText(getString(R.string.wiki_default));
        }
    }

    protected void setListeners() {
        topView.setMyClick(new MainTopView.OnTopViewClickListener() {
            @Override
            public void onCallClick(int position) {
                // Position 1 closes the screen, 2 opens search, 3 opens the message center; any
                // other position is ignored.
                switch (position) {
                    case 1:
                        finish();
                        break;
                    case 2:
                        SearchAllActivity.start(activity, 6);
                        break;
                    case 3:
                        MessageCenterActivity.start(context);
                        break;
                }
            }
        });
        bindAppBarListener();
        // These three views route to onClick below, which switches on their ids.
        optionalStatusLayout.setOnClickListener(this);
        groupLevelLayout.setOnClickListener(this);
        refreshIcon.setOnClickListener(this);
        //解决web事件和刷新事件之间的冲突
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getRawY();
                        Logger.info("Touch=ACTION_DOWN=downY=" + downY);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float nowY = event.getRawY();
                        Logger.info("Touch=ACTION_MOVE=downY=" + downY + "=nowY=" + nowY + "==" + (Math.abs(nowY - downY) > 50F));
                        if (Math.abs(nowY - downY) > 20) {
                            webView.requestDisallowInterceptTouchEvent(false);
                        } else {
                            webView.requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the WebView still handle every event itself.
                return false;
            }
        });
        // Bridge callbacks arrive off the UI thread, so each one posts its view change through
        // runOnUiThread. The null second argument registers the object without a namespace.
        webView.addJavascriptObject(new JsApi(new DefaultJsApi() {
            @Override
            public void h5Bridge(Object jsonContent) {
                super.h5Bridge(jsonContent);
                StockDetailPageActivity.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeSharingTag.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void chartMove(String jsonContent) {
                super.chartMove(jsonContent);
                // The JSON is parsed on the bridge thread, and only the finished bean is handed to
                // the UI thread.
                SharingTagBean optionBean = JsonUtils.fromJson(jsonContent, SharingTagBean.class);
                StockDetailPageActivity.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timeSharingTag.setData(optionBean);
                    }
                });
            }
        }), null);
        // Pull-to-refresh is ended by stopRefresh in the detail request's callbacks, not here.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                refreshAll();
            }
        });
    }

    private void bindAppBarListener() {
        AppBarLayout appBarLayout = findViewById(R.id.ablTop);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when the app bar is fully expanded and grows more negative as it
                // collapses. At -30 the ZDF display turns on; at -10 it turns off.
                if (verticalOffset < -20) {
                    titleView.setShowZDF(true);
                } else {
                    titleView.setShowZDF(false);
                }
            }
        });
    }

    //停止刷新动画
    private void stopRefreshAnimation() {
        // Posting to the main looper lets this run from network callbacks. The 300 ms delay, one
        // rotation's length, keeps a very fast response from cutting the spin off at once.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshAnimation != null && refreshIcon != null) {
                    refreshAnimation.cancel();
                    refreshIcon.clearAnimation();
                }
            }
        }, 300);
    }

    private void initRotateAnimation() {
        // Rotates a full turn about the icon's centre. The linear interpolator with infinite
        // repeats gives a steady spin that only ends when stopRefreshAnimation cancels it.
        refreshAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, .5F);
        refreshAnimation.setFillAfter(true);
        refreshAnimation.setDuration(300);
        LinearInterpolator interpolator = new LinearInterpolator();
        refreshAnimation.setInterpolator(interpolator);
        refreshAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Both requests run independently. The detail request ends the spinning icon and the
     * pull-to-refresh state, whether it succeeds, returns nothing or fails.
     */
    private void refreshAll() {
        loadStockDetail();
        checkOptionalStatus();

    }

    protected void updatePriceInfo() {
        if (stockBean != null) {
            // The quote's UTC time is shown in local time as "MM-dd HH:mm" after the status text,
            // separated by a space.
            String time = DateUtils.convertUtcToLocalCurrent(stockBean.getTime(), "MM-dd HH:mm");
            statusText.setText(stockBean.getStatusStr(context) + " " + time);
            titleView.setData(stockBean);
        }
    }

    protected void stopRefresh() {
        if (refreshLayout != null) {
            // finishRefresh closes the pull header, and resetNoMoreData clears any no-more-data
            // flag on the footer.
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Destroying the WebView releases its page, and nulling the field makes later
            // callChartData calls return early.
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees each click first; ids not listed here are left to it.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.llGroupLevel://显示提示标签
                showLevelTags();
                break;
            case R.id.ivRefresh://刷新
                // The icon keeps spinning until the detail load ends.
                refreshIcon.startAnimation(refreshAnimation);
                refreshAll();
                break;
            case R.id.llOptionalStatus:
                // Adds when not in a watchlist and removes when already in one.
                onOptionalClick(optionalStatusLayout);
                break;
        }
    }

    private void showLevelTags() {
        // Builds the badge list shown under statusText. HK gives a market badge, named from market
        // or the default string, plus the delayed-quote badge. US gives a market badge, named from
        // market or left empty, plus the delayed badge. Any other code gives a single mainland
        // badge labelled with the market name.
        LevelPopup popup = new LevelPopup(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        List<LevelBean> datas = new ArrayList<>();
        LevelBean delay;
        String marketName;
        String defaultMarket = getString(R.string.optional_gjs);

        if (stockCode.lastIndexOf("HK") > 0) {
            // Before the first detail load market is empty, so an HK stock shows the default label
            // here.
            marketName = !TextUtils.isEmpty(market) ? market : defaultMarket;
            datas.add(new LevelBean(R.drawable.icon_stock_detail_type_hk, marketName));
            delay = new LevelBean(R.drawable.icon_stock_detail_type_delay_s24, getString(R.string.optional_market_delayed_bmp));
        } else if (stockCode.lastIndexOf("US") > 0) {
            marketName = !TextUtils.isEmpty(market) ? market : "";
            datas.add(new LevelBean(R.drawable.icon_stock_detail_type_us, marketName));
            delay = new LevelBean(R.drawable.icon_stock_detail_type_delay_s24, getString(R.string.optional_market_delayed));
        } else {
            //国内
            marketName = !TextUtils.isEmpty(market) ? market : "";
            delay = new LevelBean(R.drawable.icon_stock_detail_type_cn, marketName);
        }
        datas.add(delay);
        popup.showWithLevels(statusText, datas);
    }

    private void checkOptionalStatus() {
        // Looks up which groups hold this code. Errors leave the flag and icon unchanged.
        StockGroupRequest.getInstance().loadStocksByCode(new OkRequest(context), null, stockCode,
                new ApiCallback<List<StockGroupingBean>>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                    }

                    @Override
                    public void onSuccess(List<StockGroupingBean> stockGroup) {
                        super.onSuccess(stockGroup);
                        boolean optional = false;
                        //查询自选
                        if (stockGroup != null) {
                            for (int i = 0; i < stockGroup.size(); i++) {
                                // One group reporting the stock is enough; a null or empty list
                                // leaves the flag false.
                                if (stockGroup.get(i).isIsIncluded()) {
                                    optional = true;
                                    break;
                                }

                            }
                        }
                        StockDetailPageActivity.this.setOptionalState(optional);
                    }
                });
    }

    private void addToOptional() {
        try {
            // Sends {"stockList":[code]}. The loading dialog opened below is dismissed in both
            // callbacks, and an error shows the server message as a toast.
            JSONObject jsonObject = new JSONObject();
            JSONArray sortArray = new JSONArray();
            sortArray.put(stockCode);
            jsonObject.put("stockList", sortArray);
            DialogManagerImpl.create(context).show();
            StockGroupRequest.getInstance().sortStockGroupAfterLogin(new OkRequest(context), jsonObject, 0
                    , new ApiCallback<String>() {
                        @Override
                        public void onError(int code, String msg) {
                            super.onError(code, msg);
                            DialogManagerImpl.dismissCurrent();
                            CustomToastUtils.showShortToast(context, msg);
                        }

                        @Override
                        public void onSuccess(String data) {
                            super.onSuccess(data);
                            DialogManagerImpl.dismissCurrent();
                            // On success the code is recorded with the keyword store, the flag and
                            // icon switch on, and the snackbar's action opens the grouping editor
                            // for the current stockBean.
                            StockGroupRequest.getInstance().addSearchKeyword(stockCode);
                            StockDetailPageActivity.this.setOptionalState(true);
                            SnackBarHelper.showSnackBar(optionalStatusLayout, new ActionCallback() {
                                @Override
                                public void onAction() {
                                    GroupingEditDialog
                                            .newInstance(stockBean)
                                            .show(getSupportFragmentManager(), "dialog");
                                }
                            });
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void removeFromOptional() {
        try {
            // Sends {"stockId": code}. The dialog is handled as in addToOptional, and success
            // clears the keyword and switches the flag and icon off.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("stockId", stockCode);
            DialogManagerImpl.create(context).show();
            StockGroupRequest.getInstance().putStockGroup(new OkRequest(context), jsonObject, new ApiCallback<String>() {
                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                    DialogManagerImpl.dismissCurrent();
                    CustomToastUtils.showShortToast(context, msg);
                }

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    DialogManagerImpl.dismissCurrent();
                    StockGroupRequest.getInstance().removeSearchKeyword(stockCode);
                    StockDetailPageActivity.this.setOptionalState(false);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载股票详情
     */
    private void loadStockDetail() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray stockArray = new JSONArray();
            stockArray.put(stockCode);
            // Sends {"needlevel":1,"info":[code]} and uses only the first bean of the response
            // list.
            jsonObject.put("needlevel", 1);
            jsonObject.put("info", stockArray);
            StockRequest.getInstance().postJson(new OkRequest(context), jsonObject, new ApiCallback<List<StockBean>>() {

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                }

                @Override
                public void onRequestEnd() {
                    super.onRequestEnd();
                    stopRefreshAnimation();
                    stopRefresh();
                }

                @Override
                public void onSuccess(List<StockBean> data) {
                    super.onSuccess(data);
                    stopRefreshAnimation();
                    stopRefresh();
                    // A null or empty list leaves all views and the stock bean unchanged.
                    if (data != null && data.size() > 0) {
                        try {
                            stockBean = data.get(0);

                            // decimal, market and stockBean are set before the name is built, so
                            // they keep the new values even if the later steps throw.
                            decimal = stockBean.getDecimal();
                            market = StockConfig.getExchangeName(stockBean.getM());
                            // The display name drops the suffix after the last dot. For example,
                            // "00700.HK" with name N shows "00700 N". A code with no dot gives -1,
                            // substring throws, and the catch skips the name, price views and
                            // subscription.
                            int index = stockBean.getStockCode().lastIndexOf(".");
                            String prStr = stockBean.getStockCode().substring(0, index);
                            String name = prStr + " " + stockBean.getStockName();
                            stockNameText.setText(name);
                            updatePriceInfo();
                            // Subscribing comes last, after the header shows the fetched values.
                            subscribeStock(stockBean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送订阅命令到服务器
     */
    private void subscribeStock(StockBean stockBean) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Uses the same body shape as the detail request, but needlevel goes as the string
            // "1". The body is sent as text with the subscribe command type.
            jsonObject.put("needlevel", "1");
            JSONArray infoArray = new JSONArray();
            infoArray.put(stockBean.getStockCode());
            jsonObject.put("info", infoArray);
            //subscribeData
            WebSocketManager.getInstance().sendMessage(WsMessageType.CMD_SUBSCRIBE, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
