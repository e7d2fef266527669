/*
 * Shows the detail page for one market, picked by the "market_type" extra that start() sets: "SH"
 * and "HK" have their own branches, and any other value gets the US codes, title and animation.
 * initViews finds the views and builds three lists: a grouped hot-stock list, a horizontal index
 * strip and an industry list. It then wires their clicks, picks the two hot-list codes and the
 * animation for the market, and calls loadAll. loadAll starts four independent requests. The hot
 * list is the one chained pair: loadMarketHeat calls loadHotLeaders from both its success and
 * failure callbacks, so the traded group lands before the leaders group in the shared list.
 * Pull-to-refresh clears that list and the flag that tracks its first group, then reloads.
 */
package com.example.myapplication.main.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.activity.RefreshActivity;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.bean.LineInfoBean;
import com.example.myapplication.bean.MaketTradeBean;
import com.example.myapplication.bean.MarketDetailHotGroupBean;
import com.example.myapplication.bean.MarketStatusBean;
import com.example.myapplication.bean.MarketTotalUpDownBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.market.adapter.GroupedStockAdapter;
import com.example.myapplication.main.market.adapter.IndexAdapter;
import com.example.myapplication.main.market.adapter.MarketTradeAdapter;
import com.example.myapplication.main.myoptional127.activity.BoardMarketMoreListActivity;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketDetailActivity extends RefreshActivity {
    private LottieAnimationView lottieAnimationView;
    /**
     * Market key from the intent extra. "SH" and "HK" select their own codes and assets, every
     * other value falls to the US branch, and an empty value makes handleExtras call finish().
     */
    String market = "";
    //热门
    List<MarketDetailHotGroupBean> list = new ArrayList<MarketDetailHotGroupBean>();
    GroupedStockAdapter hotGroupAdapter;
    private RecyclerView rvHot;
    IndexAdapter adapter;
    private RecyclerView rvIndex;
    MarketTradeAdapter industryAdapter;
    private RecyclerView allIndustriesRecycler;
    /**
     * Holds the two codes set by initIndexCodes: index 0 drives the traded group and its footer,
     * index 1 the leaders group and its footer. It must be filled before loadAll runs, because
     * loadIndexTrend and loadMarketHeat read it.
     */
    private List<String> strings;
    /** True when the traded group has been added to list and so sits at position 0. */
    private boolean hasTradedGroup;
    private MyTextView tvOpenTips;
    private MyTextView tvTrendTitle;
    private MyTextView tvHotNumber;
    private MyTextView tvOpenTime;

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    protected boolean isTopBarEnabled() {
        return true;
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        // A missing key yields "" through the default, so both an absent extra and an empty one
        // reach the finish() check.
        market = bundle.getString("market_type", "");
        if (TextUtils.isEmpty(market)) {
            finish();
        }
    }

    @Override
    protected void onReload() {

    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        initViews();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
    }

    /**
     * Order matters here. Adapters must exist before setListeners attaches to them, and
     * initIndexCodes must fill strings before loadAll reads strings.get(0) and strings.get(1).
     */
    private void initViews() {
        tvOpenTips = findViewById(R.id.tvOpenTips);
        tvOpenTime = findViewById(R.id.tvOpenTime);
        tvTrendTitle = findViewById(R.id.tvTrendTitle);
        tvHotNumber = findViewById(R.id.tvHotNumber);
        rvHot = findViewById(R.id.rvHot);
        rvIndex = findViewById(R.id.rvIndex);
        allIndustriesRecycler = findViewById(R.id.rvAllIndustries);
        lottieAnimationView = findViewById(R.id.lav);
        initAdapters();
        setListeners();
        initIndexCodes();
        loadAnimation();
        loadAll();
    }

    /**
     * Sets the top-bar title, the trend heading and the two hot-list codes for the market. For
     * example, market "HK" gets the HK title and the codes "all_hk_vol.HK" then "all_hk_chg.HK",
     * in that order.
     */
    private void initIndexCodes() {
        strings = new ArrayList<>();
        if (market.equals("SH")) {
            setTopBarTitleRes(R.string.market_title_sh);
            tvTrendTitle.setText(getString(R.string.market_trend_title_sh));
            strings.add("hsgta_vol.SH");
            strings.add("hsgta_chg.SH");
        } else if (market.equals("HK")) {
            setTopBarTitleRes(R.string.market_title_hk);
            tvTrendTitle.setText(getString(R.string.market_trend_title_hk));
            strings.add("all_hk_vol.HK");
            strings.add("all_hk_chg.HK");
        } else {
            setTopBarTitleRes(R.string.market_title_us);
            tvTrendTitle.setText(getString(R.string.market_trend_title_us));
            strings.add("zgg_us_vol.US");
            strings.add("zgg_us_chg.US");
        }
    }

    /**
     * Picks the Lottie asset under market/ with the same SH/HK/other split as initIndexCodes and
     * starts playing it. Any exception while loading the asset is caught and printed, so the page
     * still opens.
     */
    private synchronized void loadAnimation() {
        try {
            lottieAnimationView.clearAnimation();
            String cn = "market/CN.json";
            String us = "market/US.json";
            String hk = "market/HK.json";
            String animationName;
            if (market.equals("SH")) {
                animationName = cn;
            } else if (market.equals("HK")) {
                animationName = hk;
            } else {
                animationName = us;
            }
            setTitle(R.string.market_title_sh);
            lottieAnimationView.setAnimation(animationName);
            lottieAnimationView.playAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hot groups and industries scroll vertically and the index strip scrolls horizontally. The
     * index and industry adapters start with null data; loadQuotes and loadTradeList fill them
     * later.
     */
    private void initAdapters() {
        // setup stock list
        // rvHot
        hotGroupAdapter = new GroupedStockAdapter(context);
        rvHot.setAdapter(hotGroupAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        rvHot.setHasFixedSize(false);
        rvHot.setLayoutManager(manager);

        // rv 指数
        adapter = new IndexAdapter(context, null);
        rvIndex.setAdapter(adapter);
        LinearLayoutManager indexLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rvIndex.setLayoutManager(indexLayoutManager);

        industryAdapter = new MarketTradeAdapter(context, null);
        allIndustriesRecycler.setAdapter(industryAdapter);
        LinearLayoutManager industryLayoutManager = new LinearLayoutManager(context);
        allIndustriesRecycler.setLayoutManager(industryLayoutManager);

    }

    private void setListeners() {
        // 绑定监听
        hotGroupAdapter.setOnHeaderClickListener(new com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter.OnHeaderClickListener() {
            @Override
            public void onHeaderClick(com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter adapter, com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition) {
                GroupedStockAdapter stockAdapter = (GroupedStockAdapter) adapter;
                if (stockAdapter.isGroupExpanded(groupPosition)) {
                    stockAdapter.collapseGroupSilently(groupPosition);
                } else {
                    stockAdapter.expandGroupSilently(groupPosition);
                }
            }
        });
        hotGroupAdapter.setOnChildClickListener(new com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter adapter, com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition, int childPosition) {
                // groupPosition can index list directly because list is what setGroups received.
                // The guards drop clicks that arrive after a refresh has cleared the list, and
                // clicks on a group with no children.
                if (list == null || list.size() == 0) return;
                MarketDetailHotGroupBean groupBean = list.get(groupPosition);
                if (groupBean == null) return;
                List<StockBean> childList = groupBean.getChildren();
                if (childList == null || childList.size() == 0) return;
                StockBean fundsBean = childList.get(childPosition);
                if (fundsBean != null) {
                    //股票
                    StockDetailActivity.openFromStock(activity, fundsBean);
                }
            }
        });

        // Footer click opens the full list. The traded group, at position 0 when present, uses the
        // first code and type 1; the leaders group uses the second code and type 2.
        hotGroupAdapter.setOnFooterClickListener(new com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter.OnFooterClickListener() {
            @Override
            public void onFooterClick(com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter adapter, com.donkingliang.groupedadapter.holder.BaseViewHolder holder, int groupPosition) {
                if (groupPosition == 0 && hasTradedGroup) {
                    HotTop20ListActivity.start(activity, "", strings.get(0), 1);
                } else {
                    HotTop20ListActivity.start(activity, "", strings.get(1), 2);
                }

            }
        });
        // item 点击
        adapter.setOnItemClickListener(new OnItemClickListener<StockBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, StockBean item) {
                // Index items open the stock page by code alone, while the hot list passes the
                // whole StockBean.
                StockDetailActivity.openBySymbol(activity, item.getStockCode());
            }
        });
        //点击
        industryAdapter.setOnItemClickListener(new OnItemClickListener<MaketTradeBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, MaketTradeBean item) {
                // Only the C value and the element image are copied into a fresh bean for the
                // board list page; no other field of the clicked item is passed on.
                MaketTradeBean bean = new MaketTradeBean();
                bean.setC(item.getC());
                bean.setElementImg(item.getElementImg());
                BoardMarketMoreListActivity.start(activity, bean);
            }
        });
    }

    @Override
    protected boolean isFullscreenStatusBar() {
        return false;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_market_detail;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Clicks are filtered through AppUtils; no view id is handled past this point.
        if (!AppUtils.isClickAllowed())
            return;
        int id = v.getId();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // Clearing list and resetting hasTradedGroup together keeps the footer rule true. Without
        // the reset, a refresh whose traded request returns nothing would leave the leaders group
        // at position 0, and its footer would be treated as the traded group's.
        list.clear();
        hasTradedGroup = false;
        loadAll();
    }

    /**
     * The four requests complete in any order and each updates its own views. Only the hot-list
     * pair depends on sequencing.
     */
    private void loadAll() {
        loadMarketStatus();
        loadIndexTrend();
        loadMarketCodes();
        loadTradeList();
    }

    /**
     * Fills the open-status text and the update time, converted from UTC to a local "HH:mm"
     * string, then ends the refresh indicator. The failure path ends the indicator too, so a
     * failed request does not leave it running.
     */
    private void loadMarketStatus() {
        HttpParams params = new HttpParams();
        params.put("market", market);
        StockRequest.getInstance().fetchParsedSecondary(new OkRequest(context), params, new ApiCallback<MarketStatusBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                finishLoading();
            }

            @Override
            public void onSuccess(MarketStatusBean data) {
                super.onSuccess(data);
                if (data != null) {
                    tvOpenTips.setText(data.getStatusStr(context));
                    String timeMMDD = DateUtils.convertUtcToLocalFormat(data.getUpdateTime(), "HH:mm", Locale.ENGLISH);
                    tvOpenTime.setText(timeMMDD);
                    finishLoading();
                }
            }
        });
    }

    /**
     * Only the first code is requested here. The second is loaded from loadMarketHeat's callbacks,
     * so the two groups are added in a fixed order.
     */
    private void loadIndexTrend() {
        loadMarketHeat(strings.get(0));
    }

    private void loadMarketCodes() {
        //market = SH hk us    cn hk us
        StockRequest.getInstance().fetchDefaultParsed(new OkRequest(context), new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);

            }

            @Override
            public void onSuccess(String datas) {
                super.onSuccess(datas);
                // An empty reply stops here, so neither index quotes nor minute lines are loaded.
                if (TextUtils.isEmpty(datas)) return;
                String jsonString = "";
                if(market.equals("SH")){
                     jsonString = JsonUtils.getJsonString(datas, "cn");
                }else{
                    jsonString = JsonUtils.getJsonString(datas, market.toLowerCase());
                }
                List<String> list = JsonUtils.fromJsonList(jsonString, String.class);
                loadQuotes(list);

            }
        });
    }

    /**
     * Requests the industry rows for the market with num set to 100 and hands the returned list
     * straight to the industry adapter.
     */
    private void loadTradeList() {
        HttpParams params = new HttpParams();
        params.put("market", market);
        params.put("num", 100);
        StockRequest.getInstance().fetchWithParams(new OkRequest(context), params, new ApiCallback<List<MaketTradeBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);

            }

            @Override
            public void onSuccess(List<MaketTradeBean> data) {
                super.onSuccess(data);
                industryAdapter.setData(data);
            }
        });
    }

    /**
     * Entry point for this page: the market string travels as the "market_type" extra that
     * handleExtras reads. A null caller is ignored.
     */
    public static void start(Activity from, String market) {
        if (from == null) return;
        Intent intent = new Intent(from, MarketDetailActivity.class);
        intent.putExtra("market_type", market);
        from.startActivity(intent);
    }

    /**
     * Posts the codes as {"info": [code, ...]}. Once quotes arrive, it fills the index strip and
     * only then requests minute lines for the same codes.
     */
    private void loadQuotes(List<String> codes) {
        try {
            JSONObject body = new JSONObject();
            JSONArray arr = new JSONArray();
            for (int i = 0; i < codes.size(); i++) {
                arr.put(codes.get(i));
            }
            body.put("info", arr);
            StockRequest.getInstance().postJson(new OkRequest(context), body, new ApiCallback<List<StockBean>>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);

                }

                @Override
                public void onSuccess(List<StockBean> data) {
                    super.onSuccess(data);
                    adapter.setData(data);
                    loadLineInfo(codes);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取行情热门成交这一组的
    private void loadMarketHeat(String code) {
        try {
            HttpParams params = new HttpParams();
            params.put("code", code);
            params.put("num", 3);
            StockRequest.getInstance().fetchWithParamsQuaternaryParsed(new OkRequest(context), params, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    loadHotLeaders(strings.get(1));
                }

                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    if (!TextUtils.isEmpty(response)) {
                        List<StockBean> datas = JsonUtils.fromJsonList(JsonUtils.getJsonString(response, "datas"), StockBean.class
                        );
                        if (datas != null && datas.size() > 0) {
                            MarketDetailHotGroupBean marketDetailHotGroupBean = new MarketDetailHotGroupBean(StockConfig.getGroupTitle(context, code), R.drawable.ic_market_detail_hot_cj, datas);
                            list.add(marketDetailHotGroupBean);
                            // Marks position 0 as the traded group for the footer listener. It is
                            // set only when the group is actually added.
                            hasTradedGroup = true;
                            hotGroupAdapter.setGroups(list);
                        }
                        MarketTotalUpDownBean bean = JsonUtils.fromJson(JsonUtils.getJsonString(response, "totalUpDownFlat"), MarketTotalUpDownBean.class);
                        if (bean != null) {
                            //处理市场温度问题：上涨占比换算为华氏度
                            int sum = bean.getUp() + bean.getDown() + bean.getFlat();
                            // The share of rising stocks is mapped from the range 0–100 onto
                            // 32–212. With 60 up, 30 down and 10 flat, sum is 100 and number is
                            // 60.0, so temperatureF is 60·9/5+32 = 140.0, shown as "140°F".
                            double number = ((double) bean.getUp() / sum) * 100;
                            double temperatureF = (number * 9 / 5) + 32;
                            long a = Math.round(temperatureF);
                            tvHotNumber.setText(a + "°F");
                        }
                    }
                    loadHotLeaders(strings.get(1));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the codes with commas and drops the trailing one: ["A","B"] builds "A,B," and sends
     * "A,B". The empty-list guard matters because an empty builder would make substring(0, -1)
     * throw.
     */
    private void loadLineInfo(List<String> codes) {
        if (codes == null || codes.size() == 0) return;
        try {
            StringBuilder temp = new StringBuilder();
            for (int i = 0; i < codes.size(); i++) {
                String code = codes.get(i);
                temp.append(code).append(",");
            }
            String codesStr = temp.substring(0, temp.length() - 1);
            HttpParams params = new HttpParams();
            params.put("code", codesStr);
            StockRequest.getInstance().fetchMinuteLines(new OkRequest(context), params, new ApiCallback<Map<String, LineInfoBean>>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void onSuccess(Map<String, LineInfoBean> response) {
                    super.onSuccess(response);
                    // The returned map goes whole to the index adapter. A null reply skips the
                    // call, so the adapter keeps whatever line data it already had.
                    if (response == null) return;
                    Logger.info("getMinuteLine", "getIndexMinuteline=response.size()=" + response.size());
                    adapter.setLineData(response);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取行情热门领涨这一组的
    private void loadHotLeaders(String code) {
        try {
            HttpParams params = new HttpParams();
            params.put("code", code);
            params.put("num", 3);
            StockRequest.getInstance().fetchWithParamsQuaternary(new OkRequest(context), params, new ApiCallback<List<StockBean>>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void onSuccess(List<StockBean> datas) {
                    super.onSuccess(datas);
                    if (datas != null && datas.size() > 0) {
                        MarketDetailHotGroupBean marketDetailHotGroupBean = new MarketDetailHotGroupBean(StockConfig.getGroupTitle(context, code), R.drawable.ic_market_detail_hot_lz, datas);
                        list.add(marketDetailHotGroupBean);
                        hotGroupAdapter.setGroups(list);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
