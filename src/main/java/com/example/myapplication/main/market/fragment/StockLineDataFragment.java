/*
 * Shows one stock's price header, a line chart that switches between intraday and longer periods
 * by tab, and four menu rows that open posts, wiki, stats and tag-info screens. loadData reads the
 * code and status from the arguments, inflates the layout and wires the views; afterViewCreated
 * then calls loadStockDetail. That call stores the first returned StockBean, fills the header,
 * subscribes to live quotes over the shared WebSocketManager and loads tab 0. Picking a tab calls
 * loadChartData with the tab position. The intraday chart reads stockBean for its colour, so it is
 * loaded only after stockBean has been set.
 */
package com.example.myapplication.main.market.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calnotra.commonlib.color.ColorScheme;
import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.fragment.LoadSirFragment;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.LineDetailBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.StockDetailStatusBean;
import com.example.myapplication.bean.TabEntity;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.market.activity.StockDetailStatsActivity;
import com.example.myapplication.main.market.activity.StockInfoListActivity;
import com.example.myapplication.main.market.activity.StockPostsListActivity;
import com.example.myapplication.main.market.view.StockTopDetailDataView;
import com.example.myapplication.view.TopNoticeView;
import com.example.myapplication.ws.protocol.WebSocketManager;
import com.example.myapplication.ws.protocol.WsMessageType;
import com.flyco.tablayout.ext.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ysn.com.stock.slide.SlideHandler;
import ysn.com.stock.view.FenShiDetailView;

/**
 * 股票信息：图表+Posts+
 */
public class StockLineDataFragment extends LoadSirFragment {

    private TopNoticeView tipsView;
    private StockTopDetailDataView topDetailView;
    private FenShiDetailView lineChartView;
    private CommonTabLayout tabLayout;

    /**
     * Rows llMenu1 to llMenu4 in order; onClick maps each id to the screen it opens.
     */
    private LinearLayout postsMenu, wikiMenu, statsMenu, feedMenu;

    /**
     * Null until loadStockDetail succeeds; the intraday colour and every slide-end listener read
     * it.
     */
    StockBean stockBean;
    String stockCode;
    /**
     * Colour last picked for the chart line, chosen by the same rise/fall/flat test in both
     * loaders.
     */
    private int lineColor;
    /**
     * Taken from the arguments and possibly null; initTabs dims and disables the wiki and feed
     * rows when it is.
     */
    StockDetailStatusBean stockStatus;

    /**
     * The keys "code" and "stock_detail_status" must match the ones loadData reads back.
     */
    public static StockLineDataFragment newInstance(String stockCode, StockDetailStatusBean stockStatus) {
        Bundle args = new Bundle();
        StockLineDataFragment fragment = new StockLineDataFragment();
        args.putString("code", stockCode);
        args.putSerializable("stock_detail_status", stockStatus);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Sends {"needlevel":"1","info":[code]} as a CMD_SUBSCRIBE message; a JSON error is only
     * printed and nothing is sent.
     */
    private void subscribeQuote(StockBean bean) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("needlevel", "1");
            JSONArray array = new JSONArray();
            array.put(bean.getStockCode());
            jsonObject.put("info", array);

            WebSocketManager.getInstance().sendMessage(WsMessageType.CMD_SUBSCRIBE, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * index is the tab position. Only 0 is handled here, as the intraday KLINE_1D request whose
     * rows are [price, timestamp]; every other index goes to loadKlineData.
     */
    private void loadChartData(int index) {
        String kline_url = ApiUrls.KLINE_1D;
        if (index == 0) {
            kline_url = ApiUrls.KLINE_1D;
            HttpParams params = new HttpParams();
            params.put("code", stockCode);
            StockRequest.getInstance().fetchByName(new OkRequest(activity2), kline_url, params, new ApiCallback<LineDetailBean>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void onSuccess(LineDetailBean bean) {
                    super.onSuccess(bean);
                    if (bean != null) {
                        Logger.info("info", "==count=" + bean.getExt().getCount());
                        // A null or empty kline calls the no-argument lineChartView.refreshData() and skips
                        // parsing.
                        if (bean.getKline() == null || bean.getKline().size() == 0) {
                            lineChartView.refreshData();
                        } else {
                            try {
                                List<List<String>> kline = bean.getKline();
                                List<Float> dataList = new ArrayList<>();
                                List<String> labelsList = new ArrayList<>();
                                for (int i = 0; i < kline.size(); i++) {
                                    List<String> item = kline.get(i);
                                    //k[0] 价格   d[1] 时间戳
                                    dataList.add(Float.valueOf(item.get(0)));
                                    // Each UTC timestamp becomes a local 12-hour label in English,
                                    // in the form "02:30 PM".
                                    labelsList.add(DateUtils.convertUtcToLocalFormat(item.get(1), "hh:mm a", Locale.ENGLISH));
                                }
                                // The intraday colour follows the sign of stockBean.getQC(), not
                                // the drawn points, so stockBean must already be loaded. A failure
                                // here, or a bad number in a row, ends in the catch, which clears
                                // the chart.
                                if (stockBean.getQC() > 0) {
                                    lineColor = ColorScheme.getInstance().getRiseColor();
                                } else if (stockBean.getQC() < 0) {
                                    lineColor = ColorScheme.getInstance().getFallColor();
                                } else {
                                    lineColor = ColorScheme.getInstance().getFlatColor();
                                }
                                lineChartView.getConfig().lossLineColor = lineColor;
                                // The ext count is passed as the data manager's selected index.
                                lineChartView.getDataManager().setSelectedIndex(bean.getExt().getCount());
                                // The ext PC string is the reference price here and is parsed
                                // again as a double for every slide update below.
                                lineChartView.getDataManager().setReferencePrice(Float.valueOf(bean.getExt().getPC()));

                                // Replaces any listener from an earlier load. Sliding shows the
                                // change of the touched price x against PC, and ending the slide
                                // restores the header from stockBean.
                                lineChartView.getSlideHelper().setOnSlideListener(new SlideHandler.OnSlideListener() {
                                    @Override
                                    public void onSlideEnd() {
                                        topDetailView.setData(stockBean);
                                    }

                                    @Override
                                    public void onSlideChanged(int index, float x) {
                                        topDetailView.updatePriceChange(x, Double.parseDouble(bean.getExt().getPC()));
                                    }
                                });

                                // The colour, index and reference price are set before the points
                                // and labels are handed to the chart.
                                lineChartView.setData(dataList, labelsList);
                            } catch (Exception e) {
                                e.printStackTrace();
                                lineChartView.refreshData();
                            }
                        }

                    }
                }
            });
        } else {
            loadKlineData(index);
        }

    }

    /**
     * Index 1 to 4 picks 1W, 1M, 3M or 1Y; any other value keeps the 1W default. Rows here are
     * [price, close, date].
     */
    private void loadKlineData(int index) {
        String kline_url = ApiUrls.KLINE_1W;
        if (index == 1) {
            kline_url = ApiUrls.KLINE_1W;
        } else if (index == 2) {
            kline_url = ApiUrls.KLINE_1M;
        } else if (index == 3) {
            kline_url = ApiUrls.KLINE_3M;
        } else if (index == 4) {
            kline_url = ApiUrls.KLINE_1Y;
        }

        HttpParams params = new HttpParams();
        params.put("code", stockCode);
        StockRequest.getInstance().fetchByName(new OkRequest(activity2), kline_url, params, new ApiCallback<LineDetailBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(LineDetailBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    Logger.info("info", "==count=" + bean.getExt().getCount());
                    if (bean.getKline() == null || bean.getKline().size() == 0) {
                        lineChartView.refreshData();
                    } else {
                        try {
                            List<List<String>> kline = bean.getKline();
                            List<Float> dataList = new ArrayList<>();
                            List<Float> closeList = new ArrayList<>();
                            List<String> labelsList = new ArrayList<>();
                            List<String> dateList = new ArrayList<>();
                            for (int i = 0; i < kline.size(); i++) {
                                List<String> item = kline.get(i);
                                //k[0] 价格   k[1] 收盘价格  d[2] 时间戳
                                dataList.add(Float.valueOf(item.get(0)));
                                closeList.add(Float.valueOf(item.get(1)));

                                dateList.add(item.get(2));
                                // The 1W tab turns a UTC timestamp into a date-and-time label,
                                // while the other tabs reformat a yyyy-MM-dd date into month, day
                                // and year.
                                labelsList.add(index == 1 ? DateUtils.convertUtcToLocalFormat(item.get(2), "MMM d  hh:mm a", Locale.ENGLISH) : DateUtils.reformatDateEnglish(item.get(2), "yyyy-MM-dd", "MMM d  yyyy"));
                            }

                            // The colour follows the whole period's move, last price minus first.
                            // For example, 10.0 then 12.5 gives 2.5 and the rise colour. A single
                            // row gives 0 and the flat colour.
                            float diff = dataList.get(dataList.size() - 1) - dataList.get(0);
                            if (diff > 0) {
                                lineColor = ColorScheme.getInstance().getRiseColor();
                            } else if (diff < 0) {
                                lineColor = ColorScheme.getInstance().getFallColor();
                            } else {
                                lineColor = ColorScheme.getInstance().getFlatColor();
                            }
                            lineChartView.getConfig().lossLineColor = lineColor;
                            lineChartView.getDataManager().setSelectedIndex(bean.getExt().getCount());
                            // Unlike the intraday chart, these periods get a reference price of 0.
                            lineChartView.getDataManager().setReferencePrice(0f);

                            lineChartView.getSlideHelper().setOnSlideListener(new SlideHandler.OnSlideListener() {
                                @Override
                                public void onSlideEnd() {
                                    topDetailView.setData(stockBean);
                                }

                                @Override
                                public void onSlideChanged(int index, float x) {
                                    // The change is measured against the close in the row at the
                                    // slid-to index, so closeList and dataList are filled one row
                                    // at a time, in the same order.
                                    topDetailView.updatePriceChange(x, closeList.get(index));
                                }
                            });

                            lineChartView.setData(dataList, labelsList);
                        } catch (Exception e) {
                            e.printStackTrace();
                            lineChartView.refreshData();
                        }
                    }

                }
            }
        });
    }

    /**
     * bindListeners must run before initTabs: initTabs removes the click listeners that
     * bindListeners set on rows that should not respond.
     */
    private void initViews() {
        tipsView = (TopNoticeView) findViewInRoot(R.id.tnvTips);
        topDetailView = (StockTopDetailDataView) findViewInRoot(R.id.stDetail);
        lineChartView = (FenShiDetailView) findViewInRoot(R.id.fsdV);
        tabLayout = (CommonTabLayout) findViewInRoot(R.id.tabLayout);

        postsMenu = (LinearLayout) findViewInRoot(R.id.llMenu1);
        wikiMenu = (LinearLayout) findViewInRoot(R.id.llMenu2);
        statsMenu = (LinearLayout) findViewInRoot(R.id.llMenu3);
        feedMenu = (LinearLayout) findViewInRoot(R.id.llMenu4);

        initChartHeight();
        bindListeners();
        initPlaceholder();

        initTabs();
    }

    private void initChartHeight() {
        try {
            int height = DeviceUtils.getScreenHeightPx();
            // The chart gets a fixed share of the screen height; on a 2030 px screen that is 2030
            // × 0.32019705 = 650 px. The dpToPx(260) value is only logged.
            int lineViewHeight = (int) (height * 0.32019705f);
            int t = DeviceUtils.dpToPx(260);
            Logger.info("info", "===height=" + height + "=lineViewHeight=" + lineViewHeight);
            Logger.info("info", "===height==t" + t);
            // The height is written into the view's existing LayoutParams object; setLayoutParams
            // is not called.
            ViewGroup.LayoutParams params = lineChartView.getLayoutParams();
            params.height = lineViewHeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPlaceholder() {

    }

    /**
     * The five titles are in the same order as the indexes loadChartData and loadKlineData accept,
     * so a tab position can be passed straight through.
     */
    private void initTabs() {
        String[] mTitles = {"1D", "1W", "1M", "3M", "1Y"};
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            tabs.add(new TabEntity(mTitles[i]));
        }
        tabLayout.setTypeface(Typeface.createFromAsset(activity2.getAssets(), "fonts/Exo-Regular.ttf"));
        tabLayout.setTabData(tabs);

        // With no status, the wiki and feed rows are dimmed to 0.3 alpha. Wiki loses its listener
        // here, and feed loses it at the end of the method.
        if (stockStatus == null) {
            wikiMenu.setAlpha(0.3f);
            feedMenu.setAlpha(0.3f);
            wikiMenu.setOnClickListener(null);
        } else {
            if (stockStatus.getWiki() == null) {
                wikiMenu.setAlpha(0.3f);
                wikiMenu.setOnClickListener(null);
            } else {
                wikiMenu.setAlpha(1f);
            }
            // A feed cover keeps the feed row fully opaque, and the early return skips the line
            // that removes its click listener. Every other path reaches that line.
            if (stockStatus.getFeedCover() == null) {
                feedMenu.setAlpha(0.3f);
            } else {
                feedMenu.setAlpha(1f);
                return;
            }
        }
        feedMenu.setOnClickListener(null);
    }

    /**
     * The fragment handles all four row clicks in onClick. Only a newly selected tab reloads the
     * chart; reselecting the current tab just logs.
     */
    private void bindListeners() {
        postsMenu.setOnClickListener(this);
        wikiMenu.setOnClickListener(this);
        statsMenu.setOnClickListener(this);
        feedMenu.setOnClickListener(this);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                Logger.info("setOnTabSelectListener--onTabSelect-position=" + position);
                loadChartData(position);
            }

            @Override
            public void onTabReselect(int position) {
                Logger.info("setOnTabSelectListener--onTabReselect-position=" + position);
            }
        });
        tipsView.setViewClick(new TopNoticeView.CloseListener() {
            @Override
            public void onClose() {
                // Closing the tips banner clears the app-wide isReady flag.
                MainApp.getInstance().isReady = false;
            }
        });
    }

    /**
     * 用于刷新价格/涨跌幅
     */
    private void loadStockDetail() {
        // Posts {"needlevel":1,"info":[code]} and uses only the first StockBean returned. An empty
        // or null list leaves the header and chart unloaded.
        try {
            JSONObject params = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(stockCode);
            params.put("needlevel", 1);
            params.put("info", array);
            StockRequest.getInstance().postJson(new OkRequest(activity2), params, new ApiCallback<List<StockBean>>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void onSuccess(List<StockBean> data) {
                    super.onSuccess(data);
                    if (data != null && data.size() > 0) {
                        try {
                            stockBean = data.get(0);

                            if (stockStatus != null) {
                                // A stock that is not listing is flagged as gone private before
                                // the header shows it.
                                stockBean.setGoPrivateStatus(!stockStatus.isListing());
                            }
                            // The header and quote subscription come before loadChartData(0)
                            // because the intraday colour reads stockBean. An exception anywhere
                            // in this block is only printed.
                            topDetailView.setData(stockBean);
                            subscribeQuote(stockBean);
                            loadChartData(0);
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
     * 初始化参数
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
        // The arguments must be read before initViews, because initTabs reads stockStatus.
        super.loadData(savedInstanceState);
        Bundle bundle = getArguments();
        stockCode = bundle.getString("code");
        stockStatus = (StockDetailStatusBean) bundle.getSerializable("stock_detail_status");
        inflateRootView(R.layout.fragment_stock_line_data);
        initViews();
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void afterViewCreated() {
        // The first network load starts only once the views exist, since its callbacks write into
        // them.
        loadStockDetail();
    }

    /**
     * Opens the tag's info list only when the status carries a tag; otherwise nothing happens.
     */
    void openStockInfoList() {
        if (stockStatus.getTag() != null) {
            String tagID = stockStatus.getTag().getId();
            String tagName = stockStatus.getTag().getName();
            StockInfoListActivity.start(activity2, tagID, tagName);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Returns without acting when SnackBarHelper.canClick() reports false.
        if (!SnackBarHelper.canClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.llMenu1:
                StockPostsListActivity.start(activity2, stockStatus);
                break;
            case R.id.llMenu2://Wikis
                // The wiki page address is built from the WIKI template and the stock code, and
                // the code is also passed as the page's second argument.
                String dkUrl = UrlConfig.buildUrl(UrlConfig.WIKI, stockCode);
                WebViewNoTitleActivity.start(getContext(), dkUrl, stockCode);
                break;
            case R.id.llMenu3:
                StockDetailStatsActivity.start(activity2, stockCode);
                break;
            case R.id.llMenu4:
                openStockInfoList();
                break;
        }
    }

    @Override
    public void onEvent(LoginOrLogoutEvent event) {
        super.onEvent(event);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("info", "==DataStockFragment=onHiddenChanged=hidden=" + hidden + "==null != eventTypeLoginOrLoginOut=" + (loginEvent == null) + "==");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
