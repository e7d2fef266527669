/*
 * Builds a market tab page of daily recommendations, hot boards and two collapsible top-stock
 * lists, all fed by StockRequest calls. setupContent binds the views, wires clicks, sets up four
 * lists and calls loadRecommend. The recommend reply fills the daily and hot-board lists, then
 * fetchSnapshot requests quotes for comma-joined codes and applyBoardSnapshot attaches each
 * returned board to the entries with a matching code. The favor and discuss lists start collapsed
 * and load only when their arrow expands them; refreshData, reached from pull-to-refresh or
 * loadData, collapses them again and reloads the recommendations. onEvent copies follow state and
 * position from a StockGroup into whichever open list shows a matching symbol.
 */
package com.example.myapplication.main.market.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.fragment.RefreshFragment;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.MaketTradeBean;
import com.example.myapplication.bean.MarketBoardBean;
import com.example.myapplication.bean.MarketRecommentBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.TopStockBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.market.activity.MarketDetailActivity;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.market.adapter.RecommendAdapter;
import com.example.myapplication.main.market.adapter.DailyRecommendAdapter;
import com.example.myapplication.main.market.event.StockGroup;
import com.example.myapplication.main.myoptional127.activity.BoardMarketMoreListActivity;
import com.example.myapplication.main.myoptional127.activity.StockMarketMoreListActivity;
import com.example.myapplication.main.myoptional127.adapter.TopStockAdapter;
import com.example.myapplication.main.ranking.RankingDetailActivity;
import com.example.myapplication.view.TopNoticeView;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;
import java.util.Map;

/**
 * 行情
 */
public class MarketTabFragment extends RefreshFragment {

    /**
     * Static, so one value is shared by every instance of this fragment; nothing in this class
     * reads or writes it after its start value of 1.
     */
    public static  int currentType = 1;
    /** Tab positions of the market screen that this fragment fills. */
    public static int marketTypeHk = 1;
    public static int marketTypeUs = 2;
    /**
     * Bound in setupContent; onClick sends btn1, btn2 and btn3 to MarketDetailActivity with "SH",
     * "HK" and "US", which match shButton, hkButton and usButton in that order.
     */
    private Button hkButton;
    private Button shButton;
    private Button usButton;
    private RecyclerView recommendRecycler;
    private RecyclerView boardRecycler;
    private TopNoticeView noticeView;

    /**
     * Shown and hidden together with optionalRecycler and optionalArrow, so these three views must
     * always be switched as a group.
     */
    private LinearLayout showAllOptionalLayout;

    private RecyclerView optionalRecycler;

    private RecyclerView hotRecycler;

    private DailyRecommendAdapter dailyAdapter;
    private RecommendAdapter hotboardAdapter;

    /**
     * Both are TopStockAdapter instances created with null data in setupContent; favorAdapter
     * differs only by its fourth constructor flag being true.
     */
    private TopStockAdapter favorAdapter;
    private TopStockAdapter discussAdapter;

    private TextView dailyTitle;
    private TextView boardTitle;

    /**
     * Hold the latest server replies; loadRecommend and loadTopStocks replace these fields,
     * refreshData empties the two recommend lists, and the snapshot code writes board beans into
     * the entries of dailyList and hotboardList.
     */
    private List<MarketRecommentBean.DailyBean> dailyList;
    private List<MarketRecommentBean.HotboardBean> hotboardList;
    private List<TopStockBean.TopStockSymbolBean> favorList;
    private List<TopStockBean.TopStockSymbolBean> discussList;


    private ImageView optionalArrow;
    private ImageView hotArrow;
    /**
     * Open state of each collapsible list: onClick flips it, resetExpandState sets it false, and
     * onEvent only updates lists whose flag is true.
     */
    private boolean optionalExpanded = false;
    private boolean hotExpanded = false;

    private LinearLayout showAllHotLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_market_tab;
    }

    /**
     * The type goes into the arguments under the key "type"; no method of this class reads that
     * argument back.
     */
    public  static MarketTabFragment newInstance(int type){
        MarketTabFragment marketTabFragment = new MarketTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        marketTabFragment.setArguments(bundle);
        return marketTabFragment;
    }



    @Override
    protected void reloadData() {
    }

    /** Reloads the page when its market tab is shown again; a page not yet set up loads when it is first shown. */
    public void loadData() {
        // optionalArrow is assigned only in setupContent, so a non-null value shows the views are
        // bound and refreshData can dereference them.
        if (optionalArrow != null) {
            refreshData();
        }
    }

    @Override
    protected void afterViewCreated() {

    }

    /**
     * 加载热门自选和热门讨论
     */
    private void loadTopStocks(boolean followed) {
        // followed picks the "includes" value: true sends "favor", false sends "discuss". showAll
        // is always sent as false. The empty boolean array passes no replace flag to OkGo's
        // HttpParams.put, so its default applies.
        HttpParams httpParams = new HttpParams();

        String param = "favor";
        if (followed) {
            param = "favor";
        } else {
            param = "discuss";
        }

        httpParams.put("includes", param, new boolean[0]);
        httpParams.put("showAll", false, new boolean[0]);
        OkRequest okRequest = new OkRequest(activity2);

        StockRequest.getInstance().requestPlain(okRequest, httpParams, new ApiCallback<TopStockBean>() {
            @Override
            public void onFailed(int code, String error) {
                super.onFailed(code, error);
            }

            @Override
            public void onSuccess(TopStockBean result) {
                super.onSuccess(result);
                if (result != null) {
                    // Both lists are stored from every reply, but only the one matching followed
                    // reaches its adapter; with followed false, discussList goes to discussAdapter
                    // and favorList is kept but not shown.
                    favorList = result.getFavor();
                    discussList = result.getDiscuss();
                    TopStockAdapter adapter = null;
                    List<TopStockBean.TopStockSymbolBean> data = null;
                    if (followed) {
                        adapter = favorAdapter;
                        data = favorList;
                    } else {
                        adapter = discussAdapter;
                        data = discussList;
                    }
                    adapter.updateData(data);
                }
            }
        });
    }

    /**
     * Collapses both sections: down arrow, list and show-all row hidden, flag false. It leaves the
     * data alone; the next expand clears and refetches it in onClick.
     */
    private void resetExpandState() {
        optionalArrow.setImageResource(R.drawable.ic_sortting_arrow_down_s24);
        optionalRecycler.setVisibility(View.GONE);
        showAllOptionalLayout.setVisibility(View.GONE);
        optionalExpanded = false;
        hotArrow.setImageResource(R.drawable.ic_sortting_arrow_down_s24);
        hotRecycler.setVisibility(View.GONE);
        showAllHotLayout.setVisibility(View.GONE);
        hotExpanded = false;
    }

    @Override
    protected void refreshData() {
        // Emptying the old lists first means anything still reading them sees no stale entries
        // while loadRecommend runs; its reply then replaces both fields with new lists.
        // resetExpandState dereferences views, so this method must not run before setupContent.
        if (dailyList != null) {
            dailyList.clear();
        }
        if (hotboardList != null) {
            hotboardList.clear();
        }
        // 切换下拉刷新时，自动折叠
        resetExpandState();
        loadRecommend();
    }


    @Override
    public void setupContent() {
        // Every view below must be bound before setClickListeners and the init methods, which
        // dereference them without null checks.
        recommendRecycler = (RecyclerView) findViewInRoot(R.id.rv_market_recommend);
        boardRecycler = (RecyclerView) findViewInRoot(R.id.rv_market_hotspot);
        noticeView = (TopNoticeView) findViewInRoot(R.id.tnvTips);

        optionalRecycler = (RecyclerView) findViewInRoot(R.id.rv_market_add_optional);
        hotRecycler = (RecyclerView) findViewInRoot(R.id.rv_market_add_hot);
        optionalArrow = (ImageView) findViewInRoot(R.id.iv_market_add_optinal_state);
        hotArrow = (ImageView) findViewInRoot(R.id.iv_market_add_hot_state);
        showAllOptionalLayout = (LinearLayout) findViewInRoot(R.id.ll_show_all_optinal);
        showAllHotLayout = (LinearLayout) findViewInRoot(R.id.ll_show_all_hot);
        dailyTitle = (TextView) findViewInRoot(R.id.tv_market_daily_title);
        boardTitle = (TextView) findViewInRoot(R.id.tv_market_board_title);
        shButton=(Button) findViewInRoot(R.id.btn1);
        hkButton=(Button) findViewInRoot(R.id.btn2);
        usButton=(Button) findViewInRoot(R.id.btn3);

        // Listeners and adapters are set up before loadRecommend, so its reply finds dailyAdapter
        // and hotboardAdapter ready to take data.
        setClickListeners();

        initDailyRecycler();
        initFavorRecycler();
        initDiscussRecycler();
        initBoardRecycler();

        loadRecommend();

    }


    /**
     * The fragment itself is the listener for all seven views; onClick tells them apart by view
     * id.
     */
    private void setClickListeners() {
        optionalArrow.setOnClickListener(this);
        hotArrow.setOnClickListener(this);

        showAllOptionalLayout.setOnClickListener(this);
        showAllHotLayout.setOnClickListener(this);
        shButton.setOnClickListener(this);
        hkButton.setOnClickListener(this);
        usButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);


        // The first switch handles the expand arrows and runs on every click. Expanding clears the
        // list's old rows and fetches fresh top stocks; collapsing only hides views and sends no
        // request.
        switch (v.getId()) {
            case R.id.iv_market_add_hot_state:
                // 切换热门讨论图标状态
                if (hotExpanded) {
                    hotArrow.setImageResource(R.drawable.ic_sortting_arrow_down_s24);
                    hotRecycler.setVisibility(View.GONE);
                    showAllHotLayout.setVisibility(View.GONE);
                    hotExpanded = false;
                } else {
                    hotArrow.setImageResource(R.drawable.ic_sortting_arrow_up_s24);
                    hotRecycler.setVisibility(View.VISIBLE);
                    showAllHotLayout.setVisibility(View.VISIBLE);
                    hotExpanded = true;
                    // Clearing before the request removes rows from the previous open, so the list
                    // shows only the reply that loadTopStocks passes to updateData.
                    clearDiscussList();
                    loadTopStocks(false);
                }
                break;
            case R.id.iv_market_add_optinal_state:
                // 切换自选股图标状态
                if (optionalExpanded) {
                    optionalArrow.setImageResource(R.drawable.ic_sortting_arrow_down_s24);
                    optionalRecycler.setVisibility(View.GONE);
                    showAllOptionalLayout.setVisibility(View.GONE);
                    optionalExpanded = false;
                } else {
                    optionalArrow.setImageResource(R.drawable.ic_sortting_arrow_up_s24);
                    optionalRecycler.setVisibility(View.VISIBLE);
                    showAllOptionalLayout.setVisibility(View.VISIBLE);
                    optionalExpanded = true;
                    clearFavorList();
                    loadTopStocks(true);
                }
                break;
        }
        // Navigation below runs only when SnackBarHelper.isAvailable() returns true; the arrow
        // toggles above have already taken effect either way.
        if (!SnackBarHelper.isAvailable())
            return;

        switch (v.getId()) {

            case R.id.btn1:
                MarketDetailActivity.start(activity2, "SH");
                break;
            case R.id.btn2:
                MarketDetailActivity.start(activity2, "HK");
                break;
            case R.id.btn3:
                MarketDetailActivity.start(activity2, "US");
                break;

            case R.id.ll_show_all_optinal:
                // 展示所有自选股

                StockMarketMoreListActivity.start(activity2);
                break;
            case R.id.ll_show_all_hot:

                // 展示所有热门讨论
                StockMarketMoreListActivity.start(activity2, 1);

                break;
        }
    }

    /**
     * For each row of an open list, every StockGroup item is compared by symbol text against the
     * item's name, so the work is rows times items. A match copies isSelected into the follow flag
     * and getPosition into the number: row symbol "ABC" with an item named "ABC", selected,
     * position 3 gives setFollow(true) and setNumber(3). Collapsed lists are skipped because
     * expanding them refetches from the server.
     */
    public void onEvent(StockGroup stockGroup) {
        if (stockGroup == null)
            return;

        if (optionalExpanded) {

            List<TopStockBean.TopStockSymbolBean> topStockBeans = favorAdapter.getData();
            for (TopStockBean.TopStockSymbolBean topStockBean : topStockBeans) {
                for (StockGroup.Stock item : stockGroup.getItems()) {
                    TopStockBean.TopStockSymbolBean.SymbolBean symbol = topStockBean.getSymbol();
                    if (symbol != null && symbol.getSymbol().equals(item.getName())) {
                        // 更新favor列表

                        topStockBean.setFollow(item.isSelected());
                        topStockBean.setNumber(item.getPosition());
                    }
                }
            }
            // One full notify after the loops redraws every row, since the matched positions are
            // not recorded.
            favorAdapter.notifyDataSetChanged();
        }

        if (hotExpanded) {
            // 同时更新discuss列表

            List<TopStockBean.TopStockSymbolBean> topStockBeans = discussAdapter.getData();
            for (TopStockBean.TopStockSymbolBean topStockBean : topStockBeans) {
                for (StockGroup.Stock item : stockGroup.getItems()) {
                    TopStockBean.TopStockSymbolBean.SymbolBean symbol = topStockBean.getSymbol();
                    if (symbol != null && symbol.getSymbol().equals(item.getName())) {
                        topStockBean.setFollow(item.isSelected());
                        topStockBean.setNumber(item.getPosition());
                    }
                }
            }
            discussAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Horizontal strip of hot boards. A tap passes code, a dot and market to setC, for example
     * code 123 and market sh give "123.sh", copies the element image and opens
     * BoardMarketMoreListActivity.
     */
    private void initBoardRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity2, LinearLayoutManager.HORIZONTAL, false);
        boardRecycler.setLayoutManager(layoutManager);
        hotboardAdapter = new RecommendAdapter(activity2, null);
        hotboardAdapter.setOnItemClickListener(new OnItemClickListener<MarketRecommentBean.HotboardBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter parent, int position, MarketRecommentBean.HotboardBean data) {
                MaketTradeBean maketTradeBean = new MaketTradeBean();
                maketTradeBean.setC(data.getCode() + "." + data.getMarket());
                maketTradeBean.setElementImg(data.getElementImg());
                BoardMarketMoreListActivity.start(activity2, maketTradeBean);
            }
        });
        // Turning off nested scrolling stops this RecyclerView from dispatching nested scroll
        // events to a scrolling parent; the same is done for all four lists.
        boardRecycler.setNestedScrollingEnabled(false);
        boardRecycler.setAdapter(hotboardAdapter);
    }

    /**
     * A tap opens StockDetailActivity with a new StockBean whose stock code is the row's symbol
     * text; a row whose symbol bean is null ignores the tap.
     */
    private void initDiscussRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity2, LinearLayoutManager.VERTICAL, false);
        hotRecycler.setLayoutManager(layoutManager);

        discussAdapter = new TopStockAdapter(activity2, null, false, false);
        discussAdapter.setOnItemClickListener(new OnItemClickListener<TopStockBean.TopStockSymbolBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter parent, int position, TopStockBean.TopStockSymbolBean data) {
                TopStockBean.TopStockSymbolBean.SymbolBean symbol = data.getSymbol();
                if (symbol != null) {
                    StockBean stockBean = new StockBean();
                        stockBean.setStockCode(symbol.getSymbol());
                        StockDetailActivity.openFromStock(activity2,stockBean);

               }
            }
        });
        // Same list type value as favorAdapter, so both lists are set up alike apart from the
        // constructor flag.
        discussAdapter.setListType(10001);
        hotRecycler.setNestedScrollingEnabled(false);
        hotRecycler.setAdapter(discussAdapter);
    }

    /**
     * Same wiring as the discuss list, vertical layout and symbol-based tap, except the last
     * TopStockAdapter constructor flag is true.
     */
    private void initFavorRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity2, LinearLayoutManager.VERTICAL, false);
        optionalRecycler.setLayoutManager(layoutManager);

        favorAdapter = new TopStockAdapter(activity2, null, false, true);
        favorAdapter.setOnItemClickListener(new OnItemClickListener<TopStockBean.TopStockSymbolBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter parent, int position, TopStockBean.TopStockSymbolBean data) {
                TopStockBean.TopStockSymbolBean.SymbolBean symbol = data.getSymbol();
                if (symbol != null) {

                    StockBean stockBean = new StockBean();

                    stockBean.setStockCode(symbol.getSymbol());
                    StockDetailActivity.openFromStock(activity2,stockBean);
               }
            }
        });
        favorAdapter.setListType(10001);
        optionalRecycler.setNestedScrollingEnabled(false);
        optionalRecycler.setAdapter(favorAdapter);
    }

    /**
     * Taps dispatch on target type: "board" opens the board list just like a hot-board tap, "hot"
     * and "industry_chain" pass the whole bean to RankingDetailActivity, "rank" passes only its
     * code, and any other type does nothing.
     */
    private void initDailyRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity2, LinearLayoutManager.HORIZONTAL, false);
        recommendRecycler.setLayoutManager(layoutManager);
        dailyAdapter = new DailyRecommendAdapter(activity2, null);
        dailyAdapter.setOnItemClickListener(new OnItemClickListener<MarketRecommentBean.DailyBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter parent, int position, MarketRecommentBean.DailyBean data) {
                switch (data.getTargetType()) {
                    case "board":
                        MaketTradeBean maketTradeBean = new MaketTradeBean();
                        maketTradeBean.setC(data.getCode() + "." + data.getMarket());
                        maketTradeBean.setElementImg(data.getElementImg());
                        BoardMarketMoreListActivity.start(activity2, maketTradeBean);
                        break;
                    case "hot":
                    case "industry_chain": {
                        RankingDetailActivity.start(activity2, data);
                        break;
                    }
                    case "rank":
                        RankingDetailActivity.start(activity2, data.getCode());
                        break;
                }
            }
        });
        recommendRecycler.setNestedScrollingEnabled(false);
        recommendRecycler.setAdapter(dailyAdapter);
    }

    /**
     * On failure the refresh ends as failed and the code and message are logged. On success each
     * section is shown only when its list is non-empty, and a non-empty section also starts a
     * snapshot request. A null result calls neither stopRefreshing nor finishRefreshFailed.
     */
    private void loadRecommend() {
        StockRequest.getInstance().fetchDefault(presenter, new ApiCallback<MarketRecommentBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                finishRefreshFailed();
                Logger.error("loadMarketRecommentData   onCodeError" + "  code: " + code + " ====> msg: " + msg);
            }

            @Override
            public void onSuccess(MarketRecommentBean result) {
                super.onSuccess(result);
                if (result != null) {
                    dailyList = result.getDaily();
                    if (dailyList != null && dailyList.size() != 0) {
                        loadDailyBoardSnapshot();
                        // The daily adapter gets its list now, before quotes arrive; the later
                        // snapshot reply fills board beans in place and notifies it.
                        dailyAdapter.updateData(dailyList);
                        dailyTitle.setVisibility(View.VISIBLE);
                        recommendRecycler.setVisibility(View.VISIBLE);
                    } else {
                        dailyTitle.setVisibility(View.GONE);
                        recommendRecycler.setVisibility(View.GONE);
                    }

                    hotboardList = result.getHotboard();
                    if (hotboardList != null && hotboardList.size() != 0) {
                        // Unlike the daily list, hotboardAdapter receives its data only inside
                        // applyBoardSnapshot, so hot boards reach the adapter once a snapshot
                        // entry comes back.
                        loadHotboardSnapshot();
                        boardTitle.setVisibility(View.VISIBLE);
                        boardRecycler.setVisibility(View.VISIBLE);
                    } else {
                        boardTitle.setVisibility(View.GONE);
                        boardRecycler.setVisibility(View.GONE);
                    }

                    stopRefreshing();
                }
            }
        });
    }

    /**
     * Joins every hot board as code, dot, market, each followed by a comma, drops the last comma
     * and upper-cases the whole text: codes 1 and 2 on market sh give "1.SH,2.SH". With an empty
     * list nothing is appended and the trim is skipped.
     */
    private void loadHotboardSnapshot() {
        StringBuilder symbolBuilder = new StringBuilder();
        for (MarketRecommentBean.HotboardBean hotboardBean : hotboardList) {
            symbolBuilder.append(hotboardBean.getCode())
                    .append(".")
                    .append(hotboardBean.getMarket())
                    .append(",");
        }
        if (symbolBuilder.length() > 0) {
            symbolBuilder.replace(symbolBuilder.length() - 1,  symbolBuilder.length(), "");
        }
        String codes = symbolBuilder.toString().toUpperCase();
        fetchSnapshot(codes,true);
        Logger.debug("");
    }

    /**
     * Same join as loadHotboardSnapshot but only for daily entries whose target type is "board";
     * when none qualify, codes is empty and fetchSnapshot is still called with it.
     */
    private void loadDailyBoardSnapshot() {
        StringBuilder symbolBuilder = new StringBuilder();
        for (MarketRecommentBean.DailyBean dailyBean : dailyList) {
            if (dailyBean.getTargetType().equals("board")) {
                symbolBuilder.append(dailyBean.getCode())
                        .append(".")
                        .append(dailyBean.getMarket())
                        .append(",");
            }
        }
        if (symbolBuilder.length() > 0) {
            symbolBuilder.replace(symbolBuilder.length() - 1,  symbolBuilder.length(), "");
        }
        String codes = symbolBuilder.toString().toUpperCase();
        fetchSnapshot(codes,false);
    }

    /**
     * Returns early before setupContent has created the adapter; otherwise empties both the stored
     * reply list and the list returned by getData.
     */
    private void clearDiscussList() {
        if (discussAdapter == null) {
            return;
        }
        if (discussList != null) {
            discussList.clear();
        }
        List<TopStockBean.TopStockSymbolBean> data = discussAdapter.getData();
        if (data != null && data.size() != 0) {
            data.clear();
        }
    }

    /**
     * Same steps as clearDiscussList, applied to favorList and favorAdapter.
     */
    private void clearFavorList() {
        if (favorAdapter == null) {
            return;
        }
        if (favorList != null) {
            favorList.clear();
        }
        List<TopStockBean.TopStockSymbolBean> data = favorAdapter.getData();
        if (data != null && data.size() != 0) {
            data.clear();
        }
    }

    /**
     * Takes the text before the last dot of item.getC() and hands the item to every entry whose
     * code equals it: "600000.SH" yields "600000". Markets are not compared, so entries with the
     * same code on different markets all receive it. Daily entries must also have target type
     * "board". The hot path re-sends the whole list with updateData; the daily path only notifies.
     */
    private void applyBoardSnapshot(MarketBoardBean item, boolean isHotBoard) {
        if (item == null) {
            return;
        }
        if (isHotBoard) {
            for (MarketRecommentBean.HotboardBean hotboardBean : hotboardList) {
                String symbol = item.getC().substring(0, item.getC().lastIndexOf("."));
                if (symbol.equals(hotboardBean.getCode())) {
                    hotboardBean.setBoardBean(item);
                }
            }
            hotboardAdapter.updateData(hotboardList);
        } else {
            for (MarketRecommentBean.DailyBean dailyBean : dailyList) {
                String symbol = item.getC().substring(0, item.getC().lastIndexOf("."));
                if (dailyBean.getTargetType().equals("board")) {
                    if (symbol.equals(dailyBean.getCode())) {
                        dailyBean.setBoardBean(item);
                    }
                }
            }
            dailyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The reply is read as a map; each value's toString() text is parsed by JsonUtils as a
     * MarketBoardBean and applied in turn, so the target list is redrawn once per entry.
     * isHotBoard is captured by the callback and chooses between hotboardList and dailyList.
     */
    private void fetchSnapshot(String symbol, boolean isHotBoard) {
        StockRequest.getInstance().fetchByCode(new OkRequest(activity2), symbol, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String error) {
                super.onFailed(code, error);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result != null) {
                    Map<String, Object> map = CommonUtils.jsonToMap(result);
                    if (map != null) {
                        for (Map.Entry<String, Object> entry : map.entrySet()) {
                            MarketBoardBean item = JsonUtils.fromJson(entry.getValue().toString(), MarketBoardBean.class);

                            applyBoardSnapshot(item, isHotBoard);
                        }
                    }
                }
                Logger.debug("getMarketSnapshot  size: " + result);
            }
        });
    }

    /**
     * Adds nothing to the bundle, so the expand flags and loaded lists are not saved here across
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
