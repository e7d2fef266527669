/*
 * Drives the watchlist screen. It fetches the stock codes of group 0, subscribes them for
 * WebSocket pushes, loads their details, restores the server's code order, applies the saved sort
 * mode and then loads minute-line quotes for the rows on screen. An empty watchlist switches the
 * page to a hot-stocks panel filled five codes at a time. Followed rankings load alongside. A
 * long-press lays a blurred copy of the row over the screen and opens a delete/pin menu. The
 * long-press and the dismiss paths share windowManager and floatView, and currentGroupId, sortType
 * and hotPageIndex carry state between the network callbacks.
 */
package com.example.myapplication.main.myoptional127.home;

import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.example.myapplication.base.activity.WebViewActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.fragment.RefreshFragment;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.HotStockGroupBean;
import com.example.myapplication.bean.LineInfoBean;
import com.example.myapplication.bean.RankBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.StockGroupBean;
import com.example.myapplication.bean.StockGroupSearchBean;
import com.example.myapplication.bean.eventbus.EventColorRise;
import com.example.myapplication.bean.eventbus.EventStockGroupBean;
import com.example.myapplication.bean.eventbus.EventStockManagerNoDataBean;
import com.example.myapplication.bean.eventbus.EventStockTypeClickBean;
import com.example.myapplication.bean.eventbus.EventWSBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.callback.ResultCallback;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.myoptional127.adapter.OptionalStockAdapter;
import com.example.myapplication.main.myoptional127.adapter.RankAdapter;
import com.example.myapplication.main.myoptional127.stockdialog.StockSortDialog;
import com.example.myapplication.main.myoptional127.view.BlurStockItemView;
import com.example.myapplication.main.myoptional127.view.NewStockHotView;
import com.example.myapplication.main.popup.StockMenuPopup;
import com.example.myapplication.main.ranking.RankingDetailActivity;
import com.example.myapplication.main.ranking.activity.RankAllListActivity;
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

public class MyOptionalFragment extends RefreshFragment {

    /**
     * Fallback sort mode, used as the field's start value and when UserCache holds nothing under
     * "set_stock_sort_status".
     */
    public static int defaultSortType = 0;

    public static int sortModeOne = 1;
    public static int sortModeTwo = 2;
    public static int requestCodeAdd = 1001;

    public static int windowTypeOverlay = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;

    /**
     * The watchlist arrives whole from loadGroupStocks, so this screen reports no load-more
     * paging.
     */
    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    protected void reloadData() {

    }

    // 自选-->行情分类内容
    private StockGroupBean stockGroup; // 分类
    /**
     * Group 0 is the default group. The id resets to 0 on login/logout and when the current group
     * is deleted, and it is handed to the popup menu and the hot view.
     */
    private int currentGroupId = 0; // 当前选中分类的id

    //当前的排序模式
    private int sortType = defaultSortType;


    @Override
    protected void afterViewCreated() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_main_my_optional_new;
    }

    NewStockHotView stockHotView; // -- 热门股票数据add&debug
    private TopNoticeView topNoticeView;
    private LinearLayout haveDataLayout; // 列表有数据的组件
    private ImageView addStockButton; // 添加股票按钮
    private ImageView menuGroupButton; // 选择分组按钮
    private StockMenuPopup stockPopupMenu;// 删除&置顶菜单
    private RecyclerView stockRecyclerView;    // -- 股票列表数据display
    /**
     * Next hot-stock page to request. It resets to 0 when loadHotStocks is asked to adjust the
     * page, and advances after each successful page.
     */
    int hotPageIndex = 0;

    /**
     * rankRecyclerView must be looked up before initRecyclerViews, which sets its layout manager
     * and adapter. Otherwise that call would hit a null view.
     */
    @Override
    public void setupContent() {
        topNoticeView = (TopNoticeView) findViewInRoot(R.id.tnvTips);// 提示
        stockHotView = (NewStockHotView) findViewInRoot(R.id.stockHotView);// 热门数据
        haveDataLayout = (LinearLayout) findViewInRoot(R.id.llHaveData); // 列表有数据的组件
        addStockButton = (ImageView) findViewInRoot(R.id.ivAddStock); // 添加股票按钮
        menuGroupButton = (ImageView) findViewInRoot(R.id.ivMenuGroup); // 选择分组按钮
        stockRecyclerView = (RecyclerView) findViewInRoot(R.id.rvList); // 股票列表

        // These two views, plus the buttons wired in initListeners and the rank footer, all route
        // through this fragment's onClick.
        findViewInRoot(R.id.llAddStock).setOnClickListener(this);
        findViewInRoot(R.id.tvDataDisclaimer).setOnClickListener(this);

        rankRecyclerView = (RecyclerView) findViewInRoot(R.id.rvRankList);

        initPopupMenu();
        initRecyclerViews();
        initListeners();
    }


    /**
     * Set on every long-press and read by dismissFloatView and by the overlay's own click handler.
     */
    WindowManager windowManager;
    BlurStockItemView floatView;

    /**
     * Wires the long-press menu. A menu choice acts on the row it was opened for, and any
     * dismissal of the menu also removes the blurred overlay.
     */
    private void initPopupMenu() {
        stockPopupMenu = new StockMenuPopup(activity2);
        stockPopupMenu.setListener(new StockMenuPopup.MenuSelectListener() {

            @Override
            public void onMenuSelected(int clickId) {
                if (stockPopupMenu.isShowing()) {
                    stockPopupMenu.dismiss();
                }
                // The popup's menu type is used directly as an index into the adapter's items, so
                // it has to hold the long-pressed row position.
                int position = stockPopupMenu.getMenuType();
                StockBean stock = stockAdapter.getStockItems().get(position);
                switch (clickId) {
                    case R.id.llDel:
                        deleteStock(stock, position);
                        break;
                    case R.id.llTop:
                        pinStock(stock, position);
                        break;
                }
            }
        });

        // Runs however the menu closes, whether by a menu choice or by an outside tap, so the
        // blurred copy never outlives the menu.
        stockPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissFloatView();
            }
        });
    }

    private void dismissFloatView() {
        // 移除
        if (windowManager != null && floatView != null && floatView.getParent() != null) {
            windowManager.removeViewImmediate(floatView);
        }
    }

    /**
     * Built with a null list. Rows appear only after refreshStockList hands it data.
     */
    OptionalStockAdapter stockAdapter;

    LinearLayoutManager linearLayoutManager;

    private RankAdapter rankAdapter; // -- 排行榜数据
    private RecyclerView rankRecyclerView;      // -- 排行榜数据display

    /**
     * Sets up both lists. Watchlist taps open stock detail, long-presses open the overlay and
     * menu, and rank taps open ranking detail.
     */
    private void initRecyclerViews() {
        linearLayoutManager = new LinearLayoutManager(activity2);
        stockAdapter = new OptionalStockAdapter(activity2, null);
        stockRecyclerView.setLayoutManager(linearLayoutManager);
        stockRecyclerView.setAdapter(stockAdapter);

        stockAdapter.setOnItemClickListener(new OptionalStockAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position, StockBean stock) {
                StockDetailActivity.openFromStock(activity2, stock);
            }
        });

        // Builds a full-screen translucent panel window, draws a blurred copy of the pressed row
        // at the row's height, then anchors the delete/pin popup on the real row.
        stockAdapter.setOnItemLongClickListener(new OptionalStockAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int pos, StockBean stock, LineInfoBean lineInfo, int index) {
                windowManager = activity2.getWindowManager();
                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.gravity = Gravity.TOP;
                params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.format = PixelFormat.TRANSLUCENT;

                // The pressed row must be laid out here. A null view would throw on
                // getGlobalVisibleRect below.
                View itemView = linearLayoutManager.findViewByPosition(pos);

                Rect frame = new Rect();
                itemView.getGlobalVisibleRect(frame);
                Logger.info("kaka","====rect=top="+frame.top+"=left="+frame.left+"=bottom="+frame.bottom);

                floatView = new BlurStockItemView(activity2);
                // frame.top is in screen coordinates, so the status bar height is taken off. For
                // example, a row at 420px with a 60px bar is drawn 360px down the overlay.
                floatView.setItemView(frame.top - DeviceUtils.getStatusBarHeightRes());
                floatView.bind(stock, lineInfo, index);
                // Tapping the overlay removes it directly. The menu's dismiss listener then finds
                // no parent and skips a second removal.
                floatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Logger.info("kaka","====view.setOnClickListener");
                        //移除
                        windowManager.removeViewImmediate(floatView);
                    }
                });


                windowManager.addView(floatView, params);

                // 弹窗
                stockPopupMenu.showAtAnchor(itemView, pos, currentGroupId);
            }
        });

        stockRecyclerView.setHasFixedSize(true);

        // Header and footer for the rank list, inflated without a parent. The footer's add button
        // opens the full ranking list through onClick.
        View mHeaderRanking = layoutInflater.inflate(R.layout.item_my_optional_ranking_add_heard_new, null);
        View mFootRanking = layoutInflater.inflate(R.layout.item_my_optional_ranking_add_new, null);
        mFootRanking.findViewById(R.id.llAddOptionalRank).setOnClickListener(this);
        rankAdapter = new RankAdapter(activity2, null, mFootRanking, mHeaderRanking);
        rankRecyclerView.setLayoutManager(new LinearLayoutManager(activity2));
        rankRecyclerView.setAdapter(rankAdapter);

        rankAdapter.setOnItemClickListener(new OnItemClickListener<RankBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, RankBean rank) {
                RankingDetailActivity.start(activity2, rank);
            }
        });
    }

    /**
     * Hot-view add and the add button both open the search screen with mode 2. Once scrolling
     * stops, quotes load only for the stocks now visible.
     */
    private void initListeners() {
        // 热门股添加
        stockHotView.setMyChildClick(new NewStockHotView.OnChildClickListener() {
            @Override
            public void onChildClick(View childView) {
                if (childView.getId() == R.id.llHotAddStock) {
                    // 添加
                    SearchAllActivity.start(activity2, 2);
                }
            }
        });

        menuGroupButton.setOnClickListener(this);
        addStockButton.setOnClickListener(this);

        stockRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Waits for idle so quotes load once per fling instead of on every scrolled pixel.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = stockRecyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int mFirstVisiblePosition;
                        int mLastVisiblePosition;
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        //获取第一个条目的索引
                        mFirstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                        //获取最后一个条目的索引
                        mLastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                        List<StockBean> mStockList = stockAdapter.getStocks();
                        try {
                            // Clamps the last index to the data size. For example, with 12 stocks
                            // a reported last position of 13 becomes 11.
                            if (mLastVisiblePosition >= mStockList.size()) {
                                mLastVisiblePosition = mStockList.size() - 1;
                            }
                            // These lookups also act as range checks. With an empty list the first
                            // position is -1, get throws, the catch prints it, and no quotes are
                            // requested.
                            Logger.info("linearLayoutManager", "==onScrollStateChanged=mFirstVisiblePosition=" + mFirstVisiblePosition + "=" + mStockList.get(mFirstVisiblePosition).getStockCode());
                            Logger.info("linearLayoutManager", "==onScrollStateChanged=mLastVisiblePosition=" + mLastVisiblePosition + "=" + mStockList.get(mLastVisiblePosition).getStockCode());

                            loadQuotes(mFirstVisiblePosition, mLastVisiblePosition);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
    }

    /**
     * Load quotes.
     * 刷新报价
     *
     * @param startIndex the start index
     * @param endIndex   the end index
     */
    private void loadQuotes(int startIndex, int endIndex) {
        StockRequest.getInstance().loadMinuteLinesRange127(new OkRequest(activity2), stockAdapter, startIndex, endIndex);
    }

    // 置顶
    private void pinStock(StockBean stock, final int position) {
        try {
            DialogManagerImpl.create(activity2).setMessage("").show();
            String stockCode = stock.getStockCode();
            StockGroupRequest.getInstance().sortGroupByName(new OkRequest(activity2), null, 0, stockCode, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String message) {
                    super.onFailed(code, message);
                    DialogManagerImpl.dismissCurrent();
                }

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    DialogManagerImpl.dismissCurrent();
                    stockAdapter.moveToTop(position);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * WebSocket订阅股票行情
     *
     * @param stockCodes
     */
    private void subscribeStocks(List<String> stockCodes) {
        // 订阅，根据id订阅行情推送
        try {
            JSONObject jObj = new JSONObject();
            jObj.put("type", "1");
            JSONArray jArray = new JSONArray();
            // Codes are copied in list order. An empty list still sends a message with an empty
            // info array.
            for (int j = 0; j < stockCodes.size(); j++) {
                jArray.put(stockCodes.get(j));
            }
            jObj.put("info", jArray);
            WebSocketManager.getInstance().sendMessage(WsMessageType.CMD_SUBSCRIBE, jObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the rows in the order of stockCodes, not the order the server returned them. For
     * example, codes [X,Y,Z] and a result [Z,X] give [X with index 0, Z with index 2]. Y has no
     * details and is dropped, and each bean's index keeps its slot in the code list.
     */
    private void refreshStockList(List<StockBean> list, List<String> stockCodes, boolean isHotStock) {
        // 按股票号顺序排序
        Map<String, Integer> indexMap = new HashMap<>();
        for (int j = 0; j < list.size(); j++) {
            // If the server returns one code twice, the later entry wins in the map.
            indexMap.put(list.get(j).getStockCode(), j);
        }
        final List<StockBean> mStockList = new ArrayList<>();
        for (int k = 0; k < stockCodes.size(); k++) {
            Integer index = indexMap.get(stockCodes.get(k));
            if (index != null && index >= 0) {
                StockBean bean = list.get(index);
                bean.setIndex(k);
                mStockList.add(bean);
            }
        }

        // Hot stocks go to the hot view unsorted. Only the watchlist gets the saved sort mode.
        if (isHotStock) {
            stockHotView.setData(mStockList, currentGroupId);
        } else {
            // 非热门，则是当前选择的分类
            stockAdapter.setStocks(mStockList);
            // Sorting after setStocks lets the saved mode override the code order just built.
            stockAdapter.sortByMode(sortType);
            stopRefreshing();

            // 刷新股票数据
            stockRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    Logger.info("kaka", "==kaka=mStockList=" + mStockList.size());
                    int fistPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
                    Logger.info("linearLayoutManager", "==kaka=fistPosition=" + fistPosition + "=lastPosition=" + lastPosition);
                    List<StockBean> mStockList = stockAdapter.getStocks();
                    lastPosition = (lastPosition >= mStockList.size()) ? (mStockList.size() - 1) : lastPosition;
                    loadQuotes(fistPosition, lastPosition);
                }
            });

        }
    }

    /**
     * 根据股票号，加载股票基本信息
     *
     * @param stockCodes
     * @param isHotStock
     */
    private void loadStockList(final List<String> stockCodes, final boolean isHotStock) {
        StockRequest.getInstance().queryStockInfo(activity2, stockCodes, new ResultCallback<List<StockBean>>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                stockAdapter.notifyDataSetChanged();
                stopRefreshing();
            }

            @Override
            public void onSuccess(List<StockBean> list) {
                super.onSuccess(list);
                if (list != null && list.size() > 0) {
                    refreshStockList(list, stockCodes, isHotStock);
                    stopRefreshing();
                } else {
                    stockAdapter.notifyDataSetChanged();
                    stopRefreshing();
                }

            }
        });
    }


    // 删除
    private void deleteStock(StockBean stock, final int position) {
        try {
            DialogManagerImpl.create(activity2).setMessage(getString(R.string.app_loading)).show();
            JSONObject obj = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(stock.getStockCode());
            obj.put("stockList", array);
            StockGroupRequest.getInstance().deleteStockGroupAfterLogin(new OkRequest(activity2), obj, 0, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String message) {
                    super.onFailed(code, message);
                    DialogManagerImpl.dismissCurrent();
                }

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    DialogManagerImpl.dismissCurrent();
                    stockAdapter.removeAt(position);
                    // 列表删空后重新加载
                    if (stockAdapter.getStockItems() == null || stockAdapter.getStockItems().size() == 0) {
                        loadAllStocks();
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The tab index is stored in the arguments under "tab_index".
     */
    public static MyOptionalFragment newInstance(int localTabIndex) {
        MyOptionalFragment fragment = new MyOptionalFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_index", localTabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Taps are ignored whenever SnackBarHelper.canClick() returns false. ivAddStock and llAddStock
     * open the same search screen as the hot view's add button.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (!SnackBarHelper.canClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivAddStock:
            case R.id.llAddStock:
                // 添加自选股
                SearchAllActivity.start(activity2, 2);
                break;
            case R.id.ivMenuGroup:
                // 排序
                showSortDialog();
                break;
            case R.id.llAddOptionalRank:
                // 添加自选排行榜
                RankAllListActivity.start(activity2);
                break;

            case R.id.tvDataDisclaimer:
                // 免责声明
                WebViewActivity.start(activity2, UrlConfig.getDisclaimerUrl(), getString(R.string.optional_data_disclaimer));
                break;
        }
    }

    /**
     * 排序弹窗展示
     */
    private void showSortDialog() {
        StockSortDialog dialog = StockSortDialog.newInstance(sortType);
        dialog.show(getChildFragmentManager(), "dialog");
        dialog.setListener(new StockSortDialog.SortTypeListener() {
            @Override
            public void onSortTypeSelected(int sortType) {
                if (null == stockAdapter || stockAdapter.getStockItems() == null || stockAdapter.getStockItems().size() == 0) {
                    return;
                }
                // The qualified name is needed because the callback parameter has the same name as
                // the field.
                MyOptionalFragment.this.sortType = sortType;
                stockAdapter.sortByMode(sortType);
                UserCache.saveInt("set_stock_sort_status", MyOptionalFragment.this.sortType);
            }
        });
    }

    /**
     * A new or absent account means a different watchlist, so selection goes back to the default
     * group and the list reloads.
     */
    @Override
    public void onEvent(LoginOrLogoutEvent event) {
        super.onEvent(event);

        currentGroupId = 0;
        stockGroup = StockGroupRequest.getInstance().getDefaultGroup(activity2);
        loadAllStocks();
    }

    /**
     * 行情变色
     */
    public void onEvent(EventColorRise event) {
        Logger.info("info", "onEvent==EventColorRise");
    }

    /**
     * 分组变更
     */
    public void onEvent(EventStockGroupBean eventStockGroupBean) {
        if (eventStockGroupBean.getType() == 2 && currentGroupId == eventStockGroupBean.getGroupBean().getId()) { // type=2删除分组
            currentGroupId = 0;
            stockGroup = StockGroupRequest.getInstance().getDefaultGroup(activity2);
            loadAllStocks();
        }
    }

    /**
     * 自选删除股票
     */
    public void onEvent(EventStockManagerNoDataBean event) {
        loadAllStocks();
    }

    /**
     * 切换分组
     */
    public void onEvent(EventStockTypeClickBean event) {
        if (event.getStockTypeBean() == null) {
            return;
        }
        currentGroupId = event.getStockTypeBean().getId();
        stockGroup = event.getStockTypeBean();

        List<Integer> groupIds = StockGroupRequest.getInstance().buildGroupIds();
        if (groupIds.contains(currentGroupId)) {
            if (currentGroupId == 0) {
                topNoticeView.setContent(getString(R.string.market_delayed_tip1));
            }
            // The list is reloaded through loadGroupStocks(0), whatever id was just selected.
            loadGroupStocks(0);
        }
    }

    //本地下拉刷新
    @Override
    protected void refreshData() {
        try { // 刷新时，清空缓存的分钟数据
            Map<String, LineInfoBean> mLineInfoMap = stockAdapter.getLineInfoMap();
            if (mLineInfoMap != null && mLineInfoMap.size() != 0) {
                stockAdapter.getLineInfoMap().clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadAllStocks();   // 获取自选数据
        loadRankList();  // 加载自选排行榜
    }

    /**
     * WebSocket接收到的行情推送
     *
     * @param eventWSBean
     */
    public void onEvent(EventWSBean eventWSBean) {
        if (isHidden()) {
            return;
        }
        if (eventWSBean.getCode() == WsMessageType.CMD_SUBSCRIBE) {

        } else if (eventWSBean.getCode() == WsMessageType.CMD_VOLUME_PUSH) {
            final StockBean stock = JsonUtils.fromJson(eventWSBean.getContent(), StockBean.class);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (stockAdapter != null) {
                        // Passing sortType lets the adapter keep the current ordering when a
                        // pushed price changes a row's rank.
                        stockAdapter.updateStockWithMode(stock, sortType);
                        // The hot view is updated only while it is shown, i.e. in page state 3.
                        if (stockHotView.getVisibility() == View.VISIBLE) {
                            stockHotView.setOneChange(stock);
                        }
                    }
                }
            });

        }
    }

    /**
     * Since pushes are dropped while hidden, showing the fragment again reloads the list and
     * rankings instead of trusting what is on screen.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("info", "==ActWebFragment=onHiddenChanged=hidden=" + hidden + "==null != eventTypeLoginOrLoginOut=" + (null == loginEvent) + "==");
        if (hidden == false) {
            loadAllStocks();

            loadRankList();
        }
    }


    /**
     * Each lazy resume reloads both the watchlist and the followed rankings.
     */
    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        Logger.info("HomeOptionalFragment", "onResumeLazy");
        loadAllStocks();

        loadRankList();
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }


    /**
     * Always reloads group 0.
     */
    public void loadAllStocks() {

        loadGroupStocks(0);
    }

    /**
     * Fetches the group's stock codes. For group 0 they also become the search keywords, and each
     * result is stored as the current search condition. An empty group switches to hot stocks from
     * page 0; otherwise the list is shown, subscribed and loaded with details. Both outcomes close
     * any open loading dialog, including one left by pin or delete.
     */
    private void loadGroupStocks(final int groupId) {

        StockGroupRequest.getInstance().loadStocksByGroup(new OkRequest(activity2), null, groupId, new ApiCallback<List<String>>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                DialogManagerImpl.dismissCurrent();

                stockAdapter.notifyDataSetChanged();
                stopRefreshing();
            }

            @Override
            public void onSuccess(List<String> list) {
                super.onSuccess(list);
                DialogManagerImpl.dismissCurrent();
                if (groupId == 0) {
                    StockGroupRequest.getInstance().setSearchKeywords(list);
                }

                StockGroupSearchBean searchCondition = new StockGroupSearchBean();
                searchCondition.setId(groupId);
                searchCondition.setStockList(list);

                StockGroupRequest.getInstance().setSearchCondition(searchCondition);
                if (list == null || list.size() == 0) {
                    loadHotStocks(true);
                } else {
                    setPageState(1);
                    subscribeStocks(list);
                    loadStockList(list, false);
                }
            }
        });
    }

    // 1: 显示自选列表, 2: 显示列表并隐藏热门, 3: 显示热门股票
    private void setPageState(int stateType) {
        if (stateType == 2) {
            haveDataLayout.setVisibility(View.VISIBLE);
            stockHotView.setVisibility(View.GONE);
        } else {
            haveDataLayout.setVisibility(stateType == 1 ? View.VISIBLE : View.GONE);
            stockHotView.setVisibility(stateType == 3 ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Restores the saved sort mode before any list load applies it, and starts on the default
     * group.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {
        getArguments();
        super.loadData(savedInstanceState);
        sortType = UserCache.getIntOrDefault("set_stock_sort_status", defaultSortType);
        // 获取默认分组（我的自选）

        stockGroup = StockGroupRequest.getInstance().getDefaultGroup(activity2);
    }

    /**
     * Shows the hot panel and requests up to five hot stocks for the current page. It then loads
     * their details through the same path as the watchlist, with isHotStock set.
     */
    private void loadHotStocks(final boolean isAdjustPageState) {
        setPageState(3);
        // loadGroupStocks always passes true, so each switch to the empty state starts again from
        // page 0.
        if (isAdjustPageState) {
            hotPageIndex = 0;
        }
        String url = ApiUrls.HOT_STOCK_GROUP + "0";
        HttpParams params = new HttpParams();
        params.put("pageIndex", hotPageIndex);
        params.put("limit", "5");
        new OkRequest(activity2).setUrl(url).get(params, new ApiCallback<HotStockGroupBean>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);

            }

            @Override
            public void onSuccess(HotStockGroupBean data) {
                super.onSuccess(data);
                if (data == null) {
                    return;
                }

                // 重置或者累加
                hotPageIndex++;
                // Wraps once the index passes the page count. For example, with pageCount 2 an
                // index of 2 becomes 3 here and resets to 0.
                if (hotPageIndex > data.getPageCount()) {
                    hotPageIndex = 0;
                }

                List<StockBean> stockDataList = data.getData();
                if (stockDataList == null || stockDataList.size() == 0) {

                } else {
                    final List<String> stockCodes = new ArrayList<>();

                    // At most five codes are used, even if the server returns more than the
                    // requested limit.
                    int len = (stockDataList.size() > 5) ? 5 : stockDataList.size();
                    for (int i = 0; i < len; i++) {
                        // Codes are built as code + "." + market, unlike the plain codes from the
                        // watchlist, and are requested in that form.
                        stockCodes.add(data.getData().get(i).getStockCode() + "." + data.getData().get(i).getMarket());
                    }
                    // 加载股票信息完毕后，进行排序
                    loadStockList(stockCodes, true);
                }
            }
        });
    }

    /**
     * Loads the followed rankings. An empty answer hides the list. Otherwise each rank is marked
     * selected, stored in StockGroupRequest and shown. A failure leaves whatever was shown before.
     */
    private void loadRankList() {
        StockGroupRequest.getInstance().loadFollowedRanks(new OkRequest(activity2), null, new ApiCallback<List<RankBean>>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
            }

            @Override
            public void onSuccess(List<RankBean> list) {
                super.onSuccess(list);
                if (list == null || list.size() == 0) {
                    rankRecyclerView.setVisibility(View.GONE);
                } else {
                    rankRecyclerView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setSel(true);
                    }
                    StockGroupRequest.getInstance().setFollowedRanks(list);
                    rankAdapter.setData(list);
                }
            }
        });
    }

}
