/*
 * Shows a stock watchlist for the selected tab, along with an index strip and a hot-stock panel
 * that appears when a built-in tab has nothing to show. The current tab id in stockTypeId picks
 * the source. For -1, loadPositions fetches held symbols. Otherwise loadGroupStocks fetches a
 * group's codes and filters them per built-in tab. Both paths subscribe the codes over the
 * WebSocket and call loadStockQuotes, which puts the returned quotes back in request order and
 * fills either the list or the hot panel. Bus events switch tabs, reload, and apply pushed quotes,
 * re-sorting them with the shared sortMode.
 */
package com.example.myapplication.main.myoptional.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.fragment.RecyclerListFragment;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.HotStockGroupBean;
import com.example.myapplication.bean.PositionsBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.StockGroupBean;
import com.example.myapplication.bean.StockGroupSearchBean;
import com.example.myapplication.bean.eventbus.EventColorRise;
import com.example.myapplication.bean.eventbus.EventStockGroupBean;
import com.example.myapplication.bean.eventbus.EventStockManagerNoDataBean;
import com.example.myapplication.bean.eventbus.EventStockTypeClickBean;
import com.example.myapplication.bean.eventbus.EventWSBean;
import com.example.myapplication.main.api.KhSessionManager;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.callback.ResultCallback;
import com.example.myapplication.main.market.activity.IndexDetailActivity;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.myoptional.activity.OptionalGroupManagerActivity;
import com.example.myapplication.main.myoptional.activity.StockManagerActivity;
import com.example.myapplication.main.myoptional.adapter.StockListAdapter;
import com.example.myapplication.main.myoptional.view.BottomIndexView;
import com.example.myapplication.main.myoptional.view.StockHotView;
import com.example.myapplication.main.myoptional.view.listener.StockListener;
import com.example.myapplication.main.search.SearchAllActivity;
import com.example.myapplication.view.TopNoticeView;
import com.example.myapplication.ws.protocol.WebSocketManager;
import com.example.myapplication.ws.protocol.WsMessageType;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeOptionalFragment extends RecyclerListFragment<StockBean> {
    /**
     * 没有排序
     */
    public static int SORT_NONE = 0;
    /**
     * 按涨跌幅降序
     */
    public static int SORT_DESC = 1;
    /**
     * 按涨跌幅升序
     */
    public static int SORT_ASC = 2;

    /**
     * Created in createAdapter, so event handlers that run before then must check it for null, as
     * the WebSocket handler does.
     */
    StockListAdapter stockAdapter;

    /**
     * One of SORT_NONE, SORT_DESC or SORT_ASC. It is cycled by toggleSortMode and also passed with
     * each pushed quote so that live updates keep the chosen order.
     */
    private int sortMode = SORT_NONE;

    StockHotView hotView;
    private TopNoticeView noticeView;
    private TextView editButton;
    /**
     * The tab id driving every load. 0 is the default list, -1 is positions, and -2, -3 and -4
     * filter the full list by code suffix. Any other value is treated as a group id.
     */
    private int stockTypeId = 0;
    /**
     * Read from the "tab_index" argument in loadData.
     */
    private int tabIndex = 0;
    private LinearLayout haveDataLayout;
    private LinearLayout addNewLayout;
    private LinearLayout ccNewLayout;
    private LinearLayout zdfLayout;
    private TextView zdfTitle;
    private ImageView zdfArrow;
    private TextView groupTitle;
    private ImageView groupMenu;
    private BottomIndexView indexView;

    /**
     * Page number for the hot-stock request. It is advanced after each successful response and
     * wraps back to 0 once it passes the server's page count.
     */
    int pageIndex2 = 0;
    /**
     * Supplies the title text and the group handed to the stock editor. onLazyResume reads its
     * name, so it must already be set by loadData or an event.
     */
    private StockGroupBean currentGroup;

    /**
     * Stores the tab index under "tab_index", the key that loadData reads back.
     */
    public static HomeOptionalFragment newInstance(int tabIndex) {
        HomeOptionalFragment fragment = new HomeOptionalFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_index", tabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        Logger.info("HomeOptionalFragment", "onResumeLazy");
        // Each lazy resume restores the title, restarts paging and reloads the current tab from
        // the server.
        groupTitle.setText(currentGroup.getName());
        pageIndex = getInitialPageIndex();
        loadTabStocks();
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            //获取要显示哪个tab
            tabIndex = bundle.getInt("tab_index");
        }
        super.loadData(savedInstanceState);
        // Starts on the default group; stockTypeId keeps its initial 0, which matches this group.
        currentGroup = StockGroupRequest.getInstance().getDefaultGroup(activity2);

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_main_my_optional;
    }

    @Override
    public void setupContent() {
        super.setupContent();
        noticeView = (TopNoticeView) findViewInRoot(R.id.tnvTips);
        editButton = (TextView) findViewInRoot(R.id.tvEdit);
        hotView = (StockHotView) findViewInRoot(R.id.stockHotView);
        haveDataLayout = (LinearLayout) findViewInRoot(R.id.llHaveData);
        addNewLayout = (LinearLayout) findViewInRoot(R.id.llAddNew);
        ccNewLayout = (LinearLayout) findViewInRoot(R.id.llCCNew);
        zdfLayout = (LinearLayout) findViewInRoot(R.id.llZdf);
        zdfTitle = (TextView) findViewInRoot(R.id.tvZdfTitle);
        zdfArrow = (ImageView) findViewInRoot(R.id.ivZdf);
        groupTitle = (TextView) findViewInRoot(R.id.tvMyGroup);
        groupMenu = (ImageView) findViewInRoot(R.id.ivMenuGroup);
        indexView = (BottomIndexView) findViewInRoot(R.id.bottomIndex);

        // Must run after all the lookups above, because it attaches listeners to those views
        // directly.
        bindListeners();
    }

    /**
     * 禁止加载下一页
     */
    @Override
    public boolean isLoadMoreEnabled() {
        // Each load hands its whole result to loadMoreItems at once, so there is no further page
        // to fetch.
        return false;
    }

    private void bindListeners() {
        // All three index lists open the same index detail screen for the tapped item.
        indexView.getVbIndex().getVbIndexAdapter().setItemClickListener(new StockListener() {
            @Override
            public void onStockSelected(StockBean stockBean) {
                IndexDetailActivity.start(activity2, stockBean);
            }
        });
        indexView.getIndexAdapter1().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, @Nullable Object item) {
                StockBean stockBean = (StockBean) item;
                IndexDetailActivity.start(activity2, stockBean);
            }
        });
        indexView.getIndexAdapter2().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, @Nullable Object item) {
                StockBean stockBean = (StockBean) item;
                IndexDetailActivity.start(activity2, stockBean);
            }
        });
        hotView.setMyChildClick(new StockHotView.ChildClickListener() {
            @Override
            public void onChildClick(View view) {

                switch (view.getId()) {
                    case R.id.llAddSelf:
                        // Adds the stocks ticked in the hot panel to the default group (id 0). On
                        // success the current tab is reloaded.
                        addStocksToGroup(hotView.getSelList());
                        break;
                    case R.id.llRechange:
                        // Passing false keeps pageIndex2, so each tap fetches the next page of hot
                        // stocks instead of restarting at page 0.
                        loadHotStocks(false);
                        break;
                }

            }
        });

        editButton.setOnClickListener(this);
        addNewLayout.setOnClickListener(this);
        zdfLayout.setOnClickListener(this);
        groupTitle.setOnClickListener(this);
        groupMenu.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Minute lines are fetched only once scrolling stops, and only for the rows on
                // screen, rather than on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int mFirstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                        int mLastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                        final List<StockBean> mStocks =   stockAdapter.getStocks();
                        try {
                            // The layout can report a position beyond the stock list, for example
                            // a footer row. With 10 stocks and position 10 visible, the last index
                            // is clamped to 9.
                            if (mLastVisiblePosition >= mStocks.size()) {
                                mLastVisiblePosition = mStocks.size() - 1;
                            }
                            Logger.info("linearLayoutManager", "==onScrollStateChanged=mFirstVisiblePosition=" + mFirstVisiblePosition + "=" + mStocks.get(mFirstVisiblePosition).getStockCode());
                            Logger.info("linearLayoutManager", "==onScrollStateChanged=mLastVisiblePosition=" + mLastVisiblePosition + "=" + mStocks.get(mLastVisiblePosition).getStockCode());

                        // On an empty list, or when the first position is -1 because nothing is
                        // visible, the get calls above throw and the catch skips this request.
                        loadQuotes(mFirstVisiblePosition, mLastVisiblePosition);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void loadTabStocks() {
        // Built-in tab ids all map to group 0, whose full list is filtered later. Positions are
        // loaded only when stockTypeId is -1 and -1 is not a built-in id.
        int groupId = StockGroupRequest.getInstance().buildGroupIds().contains(stockTypeId) ? 0 : stockTypeId;
        if (groupId == -1) {
            loadPositions();
        } else {
            loadGroupStocks(groupId);
        }
    }

    @Override
    public boolean isDividerEnabled() {
        return false;
    }

    @Override
    public BaseRecyclerAdapter<StockBean> createAdapter() {
        View view = layoutInflater.inflate(R.layout.item_my_optional_add, null);
        // The adapter gets stockTypeId as it is at creation. Later tab switches reach it only
        // through setFooterVisibility.
        stockAdapter = new StockListAdapter(activity2, getItems(), view, stockTypeId);
        // The footer's add-stock and disclaimer links are routed to onClick like the header views.
        view.findViewById(R.id.tvAddStock).setOnClickListener(this);
        view.findViewById(R.id.tvDataDisclaimer).setOnClickListener(this);
        stockAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, @Nullable Object item) {
                StockBean bean = (StockBean) item;
                StockDetailActivity.openFromStock(activity2, bean);
            }
        });
        stockAdapter.setSortCallback(new StockListAdapter.SortCallback() {
        });
        stockAdapter.setListener(new StockListAdapter.ModeChangeListener() {
            @Override
            public void onModeChanged(int mode) {
                // Mode 1 shows the change-percent header with its arrow and makes it clickable for
                // sorting. Mode 2 shows the latest-price header, hides the arrow and drops the
                // click handler, so sorting cannot be toggled in that mode.
                switch (mode) {
                    case 1:
                        zdfTitle.setText(getString(R.string.optional_zdf));
                        zdfArrow.setVisibility(View.VISIBLE);
                        zdfLayout.setOnClickListener(HomeOptionalFragment.this);
                        break;
                    case 2:
                        zdfTitle.setText(getString(R.string.optional_new_price));
                        zdfArrow.setVisibility(View.INVISIBLE);
                        zdfLayout.setOnClickListener(null);
                        break;
                }
            }
        });
        return stockAdapter;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // All actions below are skipped when SnackBarHelper reports that a click is not allowed.
        if (!SnackBarHelper.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvEdit: // 编辑
                StockManagerActivity.launch(activity2, currentGroup.getName(),currentGroup);
                break;
            case R.id.tvAddStock:
            case R.id.llAddNew: // 添加股票
                //跳转到搜索界面
                SearchAllActivity.start(activity2, 2);
                break;
            case R.id.llZdf:
                toggleSortMode();
                break;
            case R.id.ivMenuGroup:
                OptionalGroupManagerActivity.launch(activity2, "");
                break;
            case R.id.tvDataDisclaimer:
                WebViewNoTitleActivity.open(activity2, UrlConfig.getDisclaimerUrl());
                break;
            default:
                break;
        }
    }

    @Override
    public void onEvent(LoginOrLogoutEvent event) {
        super.onEvent(event);
        // After a login change the fragment returns to the default tab and group and reloads. The
        // title is restored on the next lazy resume.
        stockTypeId = 0;
        currentGroup = StockGroupRequest.getInstance().getDefaultGroup(activity2);
        loadTabStocks();
    }

    public void onEvent(EventColorRise eventColorRise) {
        Logger.info("info", "onEvent==EventColorRise");

    }

    /**
     * Type 2 events matter only for the group currently shown. That tab then switches back to id 0
     * and the default group, whose name the title then shows. Other types only
     * update the title and are skipped when the group or the view is missing.
     */
    public void onEvent(EventStockGroupBean bean) {
        if (bean.getType() == 2) {
            if (stockTypeId != bean.getGroupBean().getId()) {
                return;
            } else {
                stockTypeId =0;//切换到默认的列表
                currentGroup = StockGroupRequest.getInstance().getDefaultGroup(activity2);
                // Keeps the adapter's footer in step with the tab, since the adapter only saw the
                // id it was created with.
                stockAdapter.setFooterVisibility(stockTypeId);
                loadTabStocks();
                groupTitle.setText(currentGroup.getName());
            }
        } else {
            if (bean.getGroupBean() == null) {
                return;
            }
            if (groupTitle == null) {
                return;
            }
            groupTitle.setText(bean.getGroupBean().getName());
        }
    }

    public void onEvent(EventStockManagerNoDataBean bean) {
        // 数据集合为空，需要刷新数据
        loadTabStocks();
    }

    public void onEvent(EventStockTypeClickBean bean) {
        if (bean.getStockTypeBean() == null) {
            return;
        }
        groupTitle.setText(bean.getStockTypeBean().getName());
        // The sort is reset before switching so that the new list does not appear under an old
        // sort arrow.
        resetSortMode();
        stockTypeId = bean.getStockTypeBean().getId();
        currentGroup = bean.getStockTypeBean();

        // The adapter was built with the earlier id, so each tab change is pushed to its footer
        // here.
        stockAdapter.setFooterVisibility(stockTypeId);

        boolean isAdd = StockGroupRequest.getInstance().buildGroupIds().contains(stockTypeId);
        noticeView.setVisibility(View.VISIBLE);

        // Built-in tabs share the full list (group 0) and differ only in notice text and filter.
        // For -4 the notice is hidden instead of given text; shown above for every other tab.
        if (isAdd) {
            // 对应的公告
            if (stockTypeId == 0) {
                noticeView.setContent(getString(R.string.market_delayed_tip1));
            } else if (stockTypeId == -3) {
                noticeView.setContent(getString(R.string.market_delayed_tip2));
            } else if (stockTypeId == -2) {
                noticeView.setContent(getString(R.string.market_delayed_tip3));
            } else if (stockTypeId == -4) {
                noticeView.setVisibility(View.GONE);
            }
            // Built-in tabs fetch group 0. loadGroupStocks then filters those codes using the
            // stockTypeId set above.
            editButton.setVisibility(View.VISIBLE);
            loadGroupStocks(0);
        } else if (stockTypeId == -1) { // 持仓
            noticeView.setContent(getString(R.string.market_delayed_tip1));
            // The edit button stays in the layout but is invisible, because positions cannot be
            // edited as a group.
            editButton.setVisibility(View.INVISIBLE);
            loadPositions();
        } else {
            editButton.setVisibility(View.VISIBLE);
            noticeView.setContent(getString(R.string.market_delayed_tip1));
            loadGroupStocks(stockTypeId);
        }
    }

    public void onEvent(EventWSBean bean) {
        // Pushes are ignored while the fragment is hidden; onHiddenChanged reloads the list when
        // it shows again.
        if (this.isHidden()) return;
        if (bean.getCode() == WsMessageType.CMD_SUBSCRIBE) {

        } else if (bean.getCode() == WsMessageType.CMD_VOLUME_PUSH) {
            // The push is parsed on the posting thread. Only the view updates below move to the UI
            // thread.
            final StockBean stock = JsonUtils.fromJson(bean.getContent(), StockBean.class);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (stockAdapter == null)
                        return;
                    // The pushed stock is merged and the current sortMode reapplied, so a live
                    // price change can move the row.
                    stockAdapter.updateStockAndSort(stock, sortMode);
                    indexView.setUpdateOne(stock);
                    // The hot panel is updated only while it is visible.
                    if (hotView.getVisibility() == View.VISIBLE) {
                        hotView.setOneChange(stock);
                    }
                }
            });

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("info", "==ActWebFragment=onHiddenChanged=hidden=" + hidden + "==null != eventTypeLoginOrLoginOut=" + (loginEvent == null) + "==");
        if (!hidden) {
            // Reloads on becoming visible to make up for pushes dropped while hidden.
            loadTabStocks();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void refreshData() {
        pageIndex = getInitialPageIndex();
        resetSortMode();
        try {
            // Clearing the cached line info makes the next visible-range request fetch minute
            // lines again. The catch covers an adapter or map that is not yet created.
            stockAdapter.getLineInfoMap().clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadTabStocks();
    }

    /**
     * 排序按钮：空闲->降序->升序
     */
    private void toggleSortMode() {
        // With no stocks there is nothing to sort, and the arrow keeps its current state.
        if (stockAdapter == null || stockAdapter.getStocks() == null || stockAdapter.getStocks().size() == 0) {
            return;
        }

        // Each tap moves through the cycle: none to descending, descending to ascending, and
        // ascending back to none. The last step goes through resetSortMode so the neutral icon
        // returns.
        if (sortMode == SORT_NONE) {
            sortMode = SORT_DESC;
            zdfArrow.setImageResource(R.drawable.icon_arrow_zdf_down);
        } else if (sortMode == SORT_DESC) {
            sortMode = SORT_ASC;
            zdfArrow.setImageResource(R.drawable.icon_arrow_zdf_up);
        } else {
            resetSortMode();
        }
        // The adapter is re-sorted even on the return to SORT_NONE.
        stockAdapter.sortBy(sortMode);
    }

    private void resetSortMode() {
        sortMode = SORT_NONE;
        // 没有排序时候显示默认的一个icon
        zdfArrow.setImageResource(R.drawable.icon_arrow_zdf);
    }


    //从服务端请求持仓股票
    private void loadPositions() {
        try {
            String authtoke = KhSessionManager.getInstance().getAuthorization();
            // Without an authorization the fetch is skipped and the no-positions state (4) is
            // shown.
            if (TextUtils.isEmpty(authtoke)) {
                setPageState(4);
                return;
            }
            HttpParams params = new HttpParams();
            params.put("accountKey", KhSessionManager.getInstance().getAccountKey());
            params.put("sortKey", "Default");
            params.put("sortSide", "DESC");

            KhSessionManager.getInstance().requestOrderList(new OkRequest(activity2), params, new ApiCallback<List<PositionsBean>>() {
                @Override
                public void onSuccess(List<PositionsBean> positionsBeans) {
                    super.onSuccess(positionsBeans);
                    // A null or empty reply also shows the no-positions state.
                    if (positionsBeans == null || positionsBeans.size() == 0) {
                        setPageState(4);
                        return;
                    }
                    setPageState(1);

                    List<String> symbols = new ArrayList<>();
                    // A position without a symbol is skipped; the others are still subscribed and
                    // loaded.
                    for (int i = 0; i < positionsBeans.size(); i++) {
                        try {
                            // Symbols are upper-cased before being subscribed and queried.
                            // applyStockOrder matches returned quotes against these exact strings.
                            symbols.add(positionsBeans.get(i).getStockSymbol().getSymbol().toUpperCase());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    subscribeStocks(symbols);

                    loadStockQuotes(symbols, false);

                }

                @Override
                public void onFailed(int code, String message) {
                    super.onFailed(code, message);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void loadQuotes(int mFirstVisiblePosition, int mLastVisiblePosition) {
        // The adapter is passed along so that the request can work on the stocks at the given
        // positions.
        StockRequest.getInstance().loadMinuteLinesRange(new OkRequest(activity2), stockAdapter, mFirstVisiblePosition, mLastVisiblePosition);
    }

    //从服务端加载股票信息列表
    private void loadStockQuotes(final List<String> codes, final boolean isHot) {
        StockRequest.getInstance().queryStockInfo(activity2, codes, new ResultCallback<List<StockBean>>() {
            @Override
            public void onSuccess(final List<StockBean> stockBeans) {
                super.onSuccess(stockBeans);
                // A null or empty reply is handed on as null, which is the same path that
                // loadGroupStocks takes on failure.
                if (stockBeans != null && stockBeans.size() > 0) {
                    applyStockOrder(stockBeans, codes, isHot);
                } else {
                    loadMoreItems((List<StockBean>) null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
            }
        });
    }

    private void applyStockOrder(List<StockBean> stockBeans, List<String> codes, boolean isHot) {
        // Maps each returned code to its position in the reply. If a code appears twice, the later
        // entry wins.
        Map<String, Integer> codeIndexMap = new HashMap<>();
        for (int i = 0; i < stockBeans.size(); i++) {
            codeIndexMap.put(stockBeans.get(i).getStockCode(), i);
        }
        // 按请求时的代码顺序排列
        final List<StockBean> ordered = new ArrayList<>();
        // Rebuilds the list in request order and drops codes the server did not return. For codes
        // [A,B,C] and reply [C,A], the result is A with index 0 and C with index 2. Each kept
        // stock records its position in the request list, so indexes can skip numbers.
        for (int i = 0; i < codes.size(); i++) {
            String code = codes.get(i);
            Integer index = codeIndexMap.get(code);
            if (index != null && index >= 0) {
                StockBean stockBean = stockBeans.get(index);
                stockBean.setIndex(i);
                ordered.add(stockBean);
            }
        }
        if (isHot) {
            hotView.updateTitleAndData(ordered, stockTypeId);
        } else {
            loadMoreItems(ordered);
            // Deferred with post so that the visible positions are read after the new items have
            // been handed to the list, rather than from the old contents.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    Logger.info("kaka", "==kaka=mStockList=" + ordered.size());
                    int fistPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    Logger.info("linearLayoutManager", "==kaka=fistPosition=" + fistPosition + "=lastPosition=" + lastPosition);

                    final List<StockBean> mStocks = stockAdapter.getStocks();
                    // Clamped as in the scroll listener. An empty list gives -1 here, which is
                    // passed on unchanged.
                    if (lastPosition >= mStocks.size()) {
                        lastPosition = mStocks.size() - 1;
                    }
                    loadQuotes(fistPosition, lastPosition);
                }
            });

        }
    }

    //从服务器上拿全分组股票信息
    private void loadGroupStocks(final int groupId) {
        StockGroupRequest.getInstance().loadStocksByGroup(new OkRequest(activity2), null, groupId, new ApiCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> strings) {
                super.onSuccess(strings);
                // Dismisses any loading dialog that is showing; this is done on both success and
                // failure.
                DialogManagerImpl.dismissCurrent();

                if (groupId == 0) {
                    // Only the full list (group 0) is stored as the search keywords.
                    StockGroupRequest.getInstance().setSearchKeywords(strings);
                }

                StockGroupSearchBean searchCondition = new StockGroupSearchBean();
                searchCondition.setId(groupId);
                searchCondition.setStockList(strings);
                // The fetched group and its codes are recorded on every success, including empty
                // ones.
                StockGroupRequest.getInstance().setSearchCondition(searchCondition);

                if (strings == null || strings.size() == 0) {
                    // An empty built-in tab falls back to hot stocks (state 3), while an empty
                    // custom group shows the add-stock prompt (state 2).
                    if (StockGroupRequest.getInstance().buildGroupIds().contains(stockTypeId)) {
                        loadHotStocks(true);
                    } else {
                        setPageState(2);
                    }
                    return;
                }

                setPageState(1);

                List<String> codes = new ArrayList<>();
                for (int i = 0; i < strings.size(); i++) {
                    if (stockTypeId == -3) {
                        // A code is kept only when "HK" occurs after its first character. "ABC.HK"
                        // matches with lastIndexOf 4, while a code that only starts with "HK" does
                        // not. The US, SH and SZ checks below work the same way.
                        if (strings.get(i).toUpperCase().lastIndexOf("HK") > 0) {
                            codes.add(strings.get(i));
                        }
                    } else if (stockTypeId == -2) {
                        if (strings.get(i).toUpperCase().lastIndexOf("US") > 0) {
                            codes.add(strings.get(i));
                        }
                    } else if (stockTypeId == -4) {
                        if (strings.get(i).toUpperCase().lastIndexOf("SH") > 0
                                || strings.get(i).toUpperCase().lastIndexOf("SZ") > 0) {
                            codes.add(strings.get(i));
                        }
                    } else {//自选 账户
                        codes.add(strings.get(i));
                    }
                }

                // If filtering leaves a built-in tab empty, the hot panel is shown. The subscribe
                // and quote calls below still run with the empty list.
                if (codes.size() == 0 && StockGroupRequest.getInstance().buildGroupIds().contains(stockTypeId)) {
                    loadHotStocks(true);
                }

                subscribeStocks(codes);
                loadStockQuotes(codes, false);
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                DialogManagerImpl.dismissCurrent();
                // On failure the list receives null, the same as an empty quote reply.
                loadMoreItems((List<StockBean>) null);
            }
        });
    }


    /**
     * 添加股票到自选列表
     */
    private void addStocksToGroup(final List<StockBean> stockBeans) {

        try {
            // Nothing selected means no request; a toast asks the user to pick stocks.
            if (stockBeans == null || stockBeans.size() == 0) {
                CustomToastUtils.showShortToast(activity2, getString(R.string.m_optional_sel_stock));
                return;
            }
            DialogManagerImpl
                    .create(activity2)
                    .setMessage(getString(R.string.app_loading))
                    .show();
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < stockBeans.size(); i++) {
                jsonArray.put(stockBeans.get(i).getStockCode());
            }
            // The body is {"stockList":[codes...]}, sent for group 0.
            jsonObject.put("stockList", jsonArray);

            StockGroupRequest.getInstance().sortStockGroupAfterLogin(new OkRequest(activity2), jsonObject, 0, new ApiCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    DialogManagerImpl.dismissCurrent();
                    // A successful add reloads the current tab so the new stocks appear.
                    loadTabStocks();
                }

                @Override
                public void onFailed(int code, String message) {
                    super.onFailed(code, message);
                    DialogManagerImpl.dismissCurrent();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //从服务器加载
    private void loadHotStocks(boolean isClick) {
        // The hot panel is shown before the request, so it stays visible even if the request
        // fails.
        setPageState(3);
        if (isClick) {
            // A non-manual load (isClick true) restarts at page 0, while the change button keeps
            // paging.
            pageIndex2 = 0;
        }
        String url = ApiUrls.HOT_STOCKS;
        // Each built-in tab asks for its own hot list by URL suffix: -2 uses "3", -3 uses "2", -4
        // uses "1", and every other tab uses "0".
        if (stockTypeId == -2) {
            url = ApiUrls.HOT_STOCKS + "3";
        } else if (stockTypeId == -3) {
            url = ApiUrls.HOT_STOCKS + "2";
        } else if (stockTypeId == -4) {
            url = ApiUrls.HOT_STOCKS + "1";
        } else {
            url = ApiUrls.HOT_STOCKS + "0";
        }
        HttpParams params = new HttpParams();
        params.put("pageIndex", pageIndex2);

        new OkRequest(activity2).setUrl(url).get(params, new ApiCallback<HotStockGroupBean>() {
            @Override
            public void onSuccess(HotStockGroupBean hotStockGroupBean) {
                super.onSuccess(hotStockGroupBean);

                if (hotStockGroupBean == null) {
                    return;
                }
                pageIndex2++;
                // With a page count of 3, successive replies move pageIndex2 through 1, 2 and 3,
                // then 4 exceeds 3 and it returns to 0, so requests cycle through pages 0 to 3.
                if (pageIndex2 > hotStockGroupBean.getPageCount()) {
                    pageIndex2 = 0;
                }
                List<StockBean> beans = hotStockGroupBean.getData();
                if (beans == null || beans.size() == 0) {
                    return;
                }
                List<String> codes = new ArrayList<>();
                // At most six hot stocks are shown. Each is requested as stockCode.market, for
                // example code X on market Y becomes "X.Y".
                int num = beans.size() > 6 ? 6 : beans.size();
                for (int i = 0; i < num; i++) {
                    codes.add(hotStockGroupBean.getData().get(i).getStockCode() + "." + hotStockGroupBean.getData().get(i).getMarket());
                }
                loadStockQuotes(codes, true);

            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
            }
        });

    }


    /**
     * 设置界面状态
     * 1:有数据 2:添加股票 3:热门股票 4:无持仓
     */
    private void setPageState(int state) {
        // State 2 hides the list area and shows the add-stock prompt. Every other state keeps the
        // list area and shows just one of the data layout (1), the hot panel (3) or the
        // no-positions layout (4). Any other value hides all three.
        if (state == 2) {
            addNewLayout.setVisibility(state == 2
                    ? View.VISIBLE : View.GONE);
            haveDataLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            hotView.setVisibility(View.GONE);
            ccNewLayout.setVisibility(View.GONE);
        } else {
            haveDataLayout.setVisibility(state == 1
                    ? View.VISIBLE : View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            addNewLayout.setVisibility(View.GONE);
            hotView.setVisibility(state == 3
                    ? View.VISIBLE : View.GONE);
            ccNewLayout.setVisibility(state == 4
                    ? View.VISIBLE : View.GONE);
        }

    }

    //订阅
    private void subscribeStocks(List<String> stocks) {
        try {
            JSONObject obj = new JSONObject();
            // Sends {"type":"1","info":[codes...]} as a subscribe command; an empty list sends an
            // empty array.
            obj.put("type", "1");
            JSONArray array = new JSONArray();
            for (int i = 0; i < stocks.size(); i++) {
                array.put(stocks.get(i));
            }
            obj.put("info", array);
            WebSocketManager.getInstance().sendMessage(WsMessageType.CMD_SUBSCRIBE, obj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
