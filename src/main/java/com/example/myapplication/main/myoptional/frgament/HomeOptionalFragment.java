/*
 * Shows the watchlist tab's stock cards and picks their source from stockTypeId: ids in the
 * optional-id set read group 0 filtered by market, -1 reads account positions, and other ids read
 * that group. loadSelectedStocks is the reload entry. loadGroupStocks or loadPositions fetch
 * symbols, uploadStockList sends them over the socket, and fetchQuotes with applyStockOrder turn
 * them into ordered rows for the adapter or, for hot stocks, for the hot view. An empty watchlist
 * tab falls back to paged hot stocks. Event-bus events switch tabs, rename or drop groups and push
 * single quotes, and all of them share stockTypeId, currentGroup and zdfSortMode.
 */
package com.example.myapplication.main.myoptional.frgament;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.bean.eventbus.BaseEventMessage;
import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.ToastUtils;
import com.example.myapplication.MainActivity;
import com.example.myapplication.base.fragment.BaseRefreshRecyclerFragment;
import com.example.myapplication.bean.HotStockGroupBean;
import com.example.myapplication.bean.PositionsBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.StockGroupBean;
import com.example.myapplication.bean.StockGroupSearchBean;
import com.example.myapplication.bean.eventbus.EventStockGroupBean;
import com.example.myapplication.bean.eventbus.EventStockManagerNoDataBean;
import com.example.myapplication.bean.eventbus.EventStockTypeClickBean;
import com.example.myapplication.bean.eventbus.EventWSBean;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.core.listener.OnItemClickListener;
import com.example.myapplication.dialog.DialogTwoBtn;
import com.example.myapplication.socket.client.WsClient;
import com.example.myapplication.socket.client.WsMessageCode;
import com.example.myapplication.main.manager.AccountManager;
import com.example.myapplication.main.manager.RequestManager;
import com.example.myapplication.main.manager.OptionalStockManager;
import com.example.myapplication.main.stock.adapter.StockCardAdapter;
import com.example.myapplication.main.market.activity.StockDetailLauncher;
import com.example.myapplication.main.myoptional.activity.OptionalGroupManagerActivity;
import com.example.myapplication.main.myoptional.activity.StockManagerActivity;
import com.example.myapplication.main.myoptional.dialog.MyGroupingDialog;
import com.example.myapplication.main.myoptional.view.BottomIndexView;
import com.example.myapplication.main.myoptional.view.StockHotView;
import com.example.myapplication.main.myoptional.view.listener.OnVbIndexItemClickListener;
import com.example.myapplication.main.search.SearchAllActivity;
import com.example.myapplication.view.TopNoticeView;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeOptionalFragment extends BaseRefreshRecyclerFragment<StockBean> {

    private TopNoticeView tipsView;//行情滞后时间15分钟
    private TextView editView;//编辑
    StockHotView stockHotView;


    private LinearLayout haveDataLayout;//有数据时显示的
    private LinearLayout addNewLayout;//空状态下的添加自选
    private LinearLayout ccNewLayout;//空状态下的空状态
    private LinearLayout zdfLayout;//涨跌幅布局
    private ImageView zdfArrowView;//涨跌箭头图标
    private BottomIndexView bottomIndexView;

    private TextView groupNameView;//自选组名称
    private ImageView menuGroupView;//菜单按钮


    /**
     * Set in createAdapter. It is null before that, which toggleZdfSort and the quote-push handler
     * check for.
     */
    StockCardAdapter stockAdapter;
    /**
     * Current tab id. loadSelectedStocks sends ids found in getOptionalIds to group 0, -1 to
     * positions, and any other value to the group with that id. The values -2, -3 and -4 also pick
     * the market filter and the hot-stock type.
     */
    int stockTypeId = 0;
    /**
     * Read once from the manager when the fragment is built, then replaced by tab and group
     * events. Its name and id feed the list editor and DeleteConfirmListener.
     */
    StockGroupBean currentGroup = OptionalStockManager.getInstance().getCurrentGroup();

    /**
     * toggleZdfSort cycles these modes None → Asc → Desc → None. The adapter receives the mode
     * through setSortMode and updateStock.
     */
    public static int sortModeNone = 0;
    public static int sortModeAsc = 1;
    public static int sortModeDesc = 2;
    private int zdfSortMode = sortModeNone;

    /**
     * Stores the tab index in the arguments bundle under "tab_index".
     */
    public static HomeOptionalFragment newInstance(int tabIndex) {
        HomeOptionalFragment fragment = new HomeOptionalFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tab_index", tabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void onRetry() {
    }

    /**
     * Pull-to-refresh restarts paging, resets the change-percentage sort mode and its arrow, then
     * reloads the current tab.
     */
    @Override
    protected void onRefresh() {
        pageIndex = getStartPageIndex();
        resetZdfSort();
        loadSelectedStocks();
    }

    /**
     * Hot-stock page to request next. loadHotStocks(true) resets it to 0, and each non-null reply
     * advances it, going back to 0 once it passes the reply's page count. With a page count of 2,
     * requests go to pages 0, 1, 2, then 0 again.
     */
    int pageIndex2 = 0;

    private void loadHotStocks(boolean isFirst) {
        // The hot view is shown before the request is sent, so it stays visible even if the
        // request fails.
        setViewState(3);
        if (isFirst) {
            pageIndex2 = 0;
        }
        // The type defaults to 0. Tabs -4, -2 and -3 select types 1, 3 and 2.
        String url = "https://www.stock-quotes.example/api/watchlist/HotStock?type=0";
        if (stockTypeId == -4) {//沪深
            url = "https://www.stock-quotes.example/api/watchlist/HotStock?type=1";
        } else if (stockTypeId == -2) {//美股
            url = "https://www.stock-quotes.example/api/watchlist/HotStock?type=3";
        } else if (stockTypeId == -3) {//港股
            url = "https://www.stock-quotes.example/api/watchlist/HotStock?type=2";
        }
        HttpParams params = new HttpParams();
        params.put("pageIndex", pageIndex2);
        OkRequest requestContext = new OkRequest(activity);
        requestContext.setUrl(url);
        requestContext.request(params, new ApiCallback<HotStockGroupBean>() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
            }

            @Override
            public void onSuccess(HotStockGroupBean hotStockGroupBean) {
                super.onSuccess(hotStockGroupBean);
                // A null reply leaves pageIndex2 unchanged, so the same page is asked for next
                // time.
                if (hotStockGroupBean == null) {
                    return;
                }
                pageIndex2++;
                if (pageIndex2 > hotStockGroupBean.getPageCount()) {
                    pageIndex2 = 0;
                }
                final List<StockBean> list = hotStockGroupBean.getData();
                // An empty page still advances pageIndex2 above, but it sends no quote request.
                if (list == null || list.size() == 0) {
                    return;
                }
                List<String> symbolList = new ArrayList<String>();
                // At most six hot stocks get quotes: a reply of 10 yields 6 symbols, and a reply
                // of 4 yields 4.
                int limitSize = list.size() > 6 ? 6 : list.size();
                for (int i = 0; i < limitSize; i++) {
                    String stockCode = hotStockGroupBean.getData().get(i).getStockCode();
                    String stockMarket = hotStockGroupBean.getData().get(i).getMarket();
                    // applyStockOrder later matches quotes by getStockCode against these joined
                    // code-and-market strings. A quote is kept only when its code equals this
                    // form.
                    symbolList.add(stockCode + "." + stockMarket);
                }
                // isHot sends the resulting rows to stockHotView instead of the main list.
                fetchQuotes(symbolList, true);
            }
        });//end request
    }

    /**
     * Package-visible so that DeleteCallback can reload after the last row is deleted. The
     * tab-switch and group events also call it.
     */
    final void loadSelectedStocks() {
        int groupId = 0;
        // Ids in the optional set read the whole watchlist as group 0, and loadGroupStocks then
        // filters it by market. This check runs before the -1 test.
        if (OptionalStockManager.getInstance().getOptionalIds().contains(stockTypeId)) {
            groupId = 0;
        } else {
            if (stockTypeId == -1)//持仓
            {
                loadPositions();
                return;
            }
            groupId = stockTypeId;
        }
        loadGroupStocks(groupId);
    }

    /**
     * Positions tab. With no account token it shows the empty state 4 and sends no request.
     * Otherwise it asks for the account's positions with the default sort key, descending.
     */
    private void loadPositions() {
        try {
            String accountToken = AccountManager.getInstance().getAccountToken();
            if (TextUtils.isEmpty(accountToken)) {
                setViewState(4);
                return;
            }
            HttpParams params = new HttpParams();
            params.put("accountKey", AccountManager.getInstance().getAccountKey());
            params.put("sortKey", "Default");
            params.put("sortSide", "DESC");
            AccountManager.getInstance().fetchPositions(new OkRequest(activity), params, new ApiCallback<List<PositionsBean>>() {
                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                }

                @Override
                public void onSuccess(List<PositionsBean> positionsBeans) {
                    super.onSuccess(positionsBeans);
                    // No positions shows the empty state 4 rather than the hot stocks.
                    if (positionsBeans == null || positionsBeans.size() == 0) {
                        setViewState(4);
                        return;
                    }
                    setViewState(1);
                    List<String> symbolList = new ArrayList<String>();
                    // If a position has no symbol, it is skipped and the loop goes on with the
                    // rest.
                    for (int i = 0; i < positionsBeans.size(); i++) {
                        try {
                            PositionsBean positionsBean = positionsBeans.get(i);
                            // Symbols are upper-cased before they are subscribed and quoted. A
                            // position whose symbol chain throws is skipped by the catch below.
                            String stockCode = positionsBean.getStockSymbol().getSymbol().toUpperCase();
                            symbolList.add(stockCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The subscription is sent first. The quote request then fills the list, and
                    // the pushed quotes keep it current.
                    uploadStockList(symbolList);
                    fetchQuotes(symbolList, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * groupId is captured by the callback. It decides whether the list is cached and which id the
     * search record is saved under.
     */
    private void loadGroupStocks(int groupId) {
        OptionalStockManager.getInstance().fetchGroupStocks(new OkRequest(activity), null, groupId, new ApiCallback<List<String>>() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // Closes whichever loading dialog is current. A failed fetch also clears the list.
                DialogManagerImpl.dismissCurrent();
                setData(null);
            }

            @Override
            public void onSuccess(List<String> list) {
                super.onSuccess(list);
                DialogManagerImpl.dismissCurrent();
                // Only the full watchlist, group 0, is cached. The search record below is saved
                // for every group, including when the list is null or empty.
                if(groupId == 0)
                OptionalStockManager.getInstance().cacheStockList(list);
                StockGroupSearchBean stockGroupSearchBean = new StockGroupSearchBean();
                stockGroupSearchBean.setId(groupId);
                stockGroupSearchBean.setStockList(list);
                OptionalStockManager.getInstance().saveGroupSearch(stockGroupSearchBean);
                // An empty result on an optional tab falls back to hot stocks. A named group
                // instead shows state 2, the add-stock prompt.
                if (list == null || list.size() == 0) {
                    if (OptionalStockManager.getInstance().getOptionalIds().contains(stockTypeId)) {
                        loadHotStocks(true);
                    } else {
                        setViewState(2);
                    }
                    return;
                }
                setViewState(1);
                List<String> stockList = new ArrayList<>();
                // Market tabs keep a symbol only when the suffix text appears after position 0.
                // For "700.HK", lastIndexOf("HK") is 4, so it is kept; a bare "HK" gives 0 and is
                // dropped. Tab -4 accepts SH or SZ, and any other id keeps every symbol.
                for (int i = 0; i < list.size(); i++) {
                    if (stockTypeId == -3) {//港股
                        if (list.get(i).toUpperCase().lastIndexOf("HK") > 0) {
                            stockList.add(list.get(i));
                        }
                    } else if (stockTypeId == -2) {//美股
                        if (list.get(i).toUpperCase().lastIndexOf("US") > 0) {
                            stockList.add(list.get(i));
                        }
                    } else if(stockTypeId == -4){//沪深
                        if (list.get(i).toUpperCase().lastIndexOf("SH") > 0 || list.get(i).toUpperCase().lastIndexOf("SZ") > 0) {
                            stockList.add(list.get(i));
                        }
                    }else
                    {
                        stockList.add(list.get(i));
                    }
                }
                // When the filter leaves nothing on an optional tab, hot stocks are loaded.
                // uploadStockList still sends an empty info array, while fetchQuotes returns at
                // once for an empty list.
                if (stockList.size() == 0 && OptionalStockManager.getInstance().getOptionalIds().contains(stockTypeId)) {
                    loadHotStocks(true);
                }
                uploadStockList(stockList);
                fetchQuotes(stockList, false);
            }
        });
    }

    /**
     * Sends the symbols as an "info" JSON array. The callback keeps the original list so that
     * applyStockOrder can restore its order.
     */
    private void fetchQuotes(List<String> list, boolean isHot) {
        if (list == null || list.size() == 0) return;
        try {
            JSONObject json = new JSONObject();
            JSONArray stockList = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                stockList.put(list.get(i));
            }
            json.put("info", stockList);
            RequestManager.getInstance().fetchStockQuotes(new OkRequest(activity), json, new ApiCallback<List<StockBean>>() {
                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                }

                @Override
                public void onSuccess(List<StockBean> stockBeanList) {
                    super.onSuccess(stockBeanList);
                    if (stockBeanList != null && stockBeanList.size() > 0) {
                        applyStockOrder(stockBeanList, list, isHot);
                    } else {
                        // An empty quote response clears the list. The saved symbols are kept.
                        setData(null);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reorders the quote reply to follow stockList. Codes are mapped to reply indexes, then each
     * symbol in turn picks its quote and gets its own position as index. Symbols [A, B, C] with a
     * reply of [C, A] give [A with index 0, C with index 2]: B is dropped, and C keeps index 2
     * rather than 1.
     */
    private void applyStockOrder(List<StockBean> stockBeanList, List<String> stockList, boolean isHot) {
        Map<String, Integer> stockIndexFinder = new HashMap<>(stockBeanList.size());
        for (int i = 0; i < stockBeanList.size(); i++) {
            // If two quotes share a code, the later one's index overwrites the earlier one.
            stockIndexFinder.put(stockBeanList.get(i).getStockCode(), i);
        }
        List<StockBean> list = new ArrayList<>();
        for (int i = 0; i < stockList.size(); i++) {
            Integer index1 = stockIndexFinder.get(stockList.get(i));
            if (index1 != null && index1 >= 0) {
                StockBean stockBean = stockBeanList.get(index1);
                stockBean.setIndex(i);
                list.add(stockBean);
            }
        }
        if (isHot) {
            stockHotView.setStockList(list, stockTypeId);
        } else {
            Logger.debug("kaka", "==kaka=mStockList=" + list.size());
            setData(list);
        }
    }

    /**
     * Deletes the given symbols from group 0, using presenter as the request context. Both
     * outcomes are ignored, and the list is not reloaded.
     */
    private void removeStocks(List<String> list) {
        try {
            JSONObject json = new JSONObject();
            JSONArray stockList = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                stockList.put(list.get(i));
            }
            json.put("stockList", stockList);
            OptionalStockManager.getInstance().deleteStocks(presenter, json, 0, new ApiCallback<String>() {
                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the symbols over the socket as a STOCK_LIST message with type "1". Quote pushes for
     * single stocks are handled in onEvent(EventWSBean). A JSON failure sends nothing.
     */
    private void uploadStockList(List<String> stockList) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "1");
            JSONArray array = new JSONArray();
            for (int i = 0; i < stockList.size(); i++) {
                array.put(stockList.get(i));
            }
            json.put("info", array);
            WsClient.getInstance().send(WsMessageCode.STOCK_LIST, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * State 2 hides the refresh list, the hot view and the empty layout, and shows the add prompt
     * inside the data layout. Every other value keeps the refresh list visible and shows the data
     * layout only for 1, the hot view only for 3 and the empty layout only for 4. A value such as
     * 0 hides all three of those.
     */
    private void setViewState(int type) {
        //type 注释:1 数据，2 无端自选列表显示，3 推荐，4 空状态
        if (type == 2) {
            addNewLayout.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
            haveDataLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            stockHotView.setVisibility(View.GONE);
            ccNewLayout.setVisibility(View.GONE);
        } else {
            haveDataLayout.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            addNewLayout.setVisibility(View.GONE);
            stockHotView.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
            ccNewLayout.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Builds the card adapter with an add-stock footer whose tvAddStock click is routed to
     * onClick. Row actions come back as a view id plus the row position.
     */
    @Override
    public BaseRecyclerAdapter<StockBean> createAdapter() {
        View view = layoutInflater.inflate(R.layout.item_my_optional_add, null);
        stockAdapter = new StockCardAdapter(activity, getData(), view, stockTypeId);
        view.findViewById(R.id.tvAddStock).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        stockAdapter.setOnItemClickListener(new OnItemClickListener<StockBean>() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position, StockBean stock) {
                StockDetailLauncher.launch(activity, stock);
            }
        });
        stockAdapter.setOnActionListener(new StockCardAdapter.OnItemActionListener() {
            @Override
            public void onAction(int actionId, int position) {
                // The stock is read from the adapter's data at the moment of the action, using the
                // position the adapter reports.
                StockBean stockBean = stockAdapter.getData().get(position);
                switch (actionId) {
                    case R.id.tvPopDel:
                        confirmDelete(stockBean, position);
                        break;
                    case R.id.tvPopEditGroup:
                        MyGroupingDialog.newInstance(stockBean).show(getChildFragmentManager(), "dialog");
                        break;
                    case R.id.tvPopEditList:
                        // Editing the list opens the manager for currentGroup, the group most
                        // recently set by an event.
                        StockManagerActivity.start(activity, currentGroup.getName(), currentGroup);
                        break;
                    case R.id.tvPopGoTop:
                        goTop(stockBean, position);
                        break;
                }
            }
        });
        return stockAdapter;
    }

    @Override
    public boolean isDividerEnabled() {
        return false;
    }

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        Bundle savedInstance = getArguments();
        if (savedInstance != null) {
            int index = savedInstance.getInt("tab_index");
        }
        super.onLazyInit(savedInstanceState);
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

    /**
     * Every lazy resume shows the group name and reloads the tab. groupNameView must already be
     * bound by initContent.
     */
    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        Logger.debug("HomeOptionalFragment", "onResumeLazy");
        groupNameView.setText(currentGroup.getName());
        pageIndex = getStartPageIndex();
        loadSelectedStocks();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_main_my_optional;
    }

    /**
     * Views are bound before bindListeners runs, because it dereferences them.
     */
    @Override
    public void initContent() {
        super.initContent();
        tipsView = (TopNoticeView) findViewById(R.id.tnvTips);
        editView = (TextView) findViewById(R.id.tvEdit);
        stockHotView = (StockHotView) findViewById(R.id.stockHotView);
        haveDataLayout = (LinearLayout) findViewById(R.id.llHaveData);
        addNewLayout = (LinearLayout) findViewById(R.id.llAddNew);
        ccNewLayout = (LinearLayout) findViewById(R.id.llCCNew);
        zdfLayout = (LinearLayout) findViewById(R.id.llZdf);
        zdfArrowView = (ImageView) findViewById(R.id.ivZdf);
        groupNameView = (TextView) findViewById(R.id.tvMyGroup);
        menuGroupView = (ImageView) findViewById(R.id.ivMenuGroup);
        bottomIndexView = (BottomIndexView) findViewById(R.id.bottomIndex);
        bindListeners();
    }

    /**
     * Deletion happens only after confirmation. DeleteConfirmListener carries this fragment, the
     * stock and its row position to DeleteCallback, which removes that position.
     */
    private void confirmDelete(StockBean stockBean, int position) {
        DialogTwoBtn dialogFragment = DialogTwoBtn.newInstance("确定删除" + stockBean.getStockName() + "吗？");
        dialogFragment.setListener(new DeleteConfirmListener(this, stockBean, position));
        dialogFragment.show(getParentFragmentManager(), "dialog");
    }

    /**
     * Taps in each of the three index lists open the detail screen for the tapped stock.
     */
    private void bindListeners() {
        bottomIndexView.getVbIndex().getVbIndexAdapter().setOnItemClickListener(new OnVbIndexItemClickListener() {
            @Override
            public void onItemClick(StockBean stock) {
                StockDetailLauncher.launch(activity, stock);
            }
        });
        bottomIndexView.getIndexAdapter1().setOnItemClickListener(new OnItemClickListener<StockBean>() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position, StockBean stock) {
                StockDetailLauncher.launch(activity, stock);
            }
        });
        bottomIndexView.getIndexAdapter2().setOnItemClickListener(new OnItemClickListener<StockBean>() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position, StockBean stock) {
                StockDetailLauncher.launch(activity, stock);
            }
        });
        // In the hot view, "change batch" requests the next page without resetting pageIndex2, and
        // "add" sends the stocks currently selected in the view.
        stockHotView.setMyChildClick(new StockHotView.OnChildClickListener() {
            @Override
            public void onChildClick(View v) {
                int vId = v.getId();
                if (vId == R.id.llRechange)//换一批
                {
                    loadHotStocks(false);
                } else if (vId == R.id.llAddSelf)//添加自选
                {
                    addSelectedToGroup(stockHotView.getSelList());
                }
            }
        });
        // These clicks are wrapped by DotOnclickListener and reach onClick below, which dispatches
        // on the view id.
        editView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        addNewLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        zdfLayout.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        groupNameView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        menuGroupView.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    /**
     * The base onClick runs first. Repeated taps are then stopped by AppUtils.canClick before any
     * dispatch.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!AppUtils.canClick()) return;
        int vId = v.getId();
        if (vId == R.id.tvMyGroup) {
            ((MainActivity) getActivity()).openGroupManager();
        } else if (vId == R.id.tvAddStock || vId == R.id.llAddNew) {
            SearchAllActivity.start(activity, 2);
        } else if (vId == R.id.llZdf)//按涨跌幅排序
        {
            toggleZdfSort();
        } else if (vId == R.id.ivMenuGroup) {
            OptionalGroupManagerActivity.start(activity, "");
        } else if (vId == R.id.tvEdit)//编辑
        {
            StockManagerActivity.start(activity, currentGroup.getName(), currentGroup);
        }
    }

    /**
     * Does nothing while there are no rows. Otherwise it advances the mode and arrow. From Desc,
     * resetZdfSort sets None and the plain arrow, so setSortMode receives None.
     */
    private void toggleZdfSort() {
        if (stockAdapter == null || stockAdapter.getData() == null || stockAdapter.getData().size() == 0) return;
        if (zdfSortMode == sortModeNone) {
            zdfSortMode = sortModeAsc;
            zdfArrowView.setImageResource(R.drawable.icon_arrow_zdf_down);
        } else if (zdfSortMode == sortModeAsc) {
            zdfSortMode = sortModeDesc;
            zdfArrowView.setImageResource(R.drawable.icon_arrow_zdf_up);
        } else {
            resetZdfSort();
        }
        stockAdapter.setSortMode(zdfSortMode);
    }

    /**
     * Changes only the mode field and the arrow icon; the adapter's sort mode is not set here.
     */
    private void resetZdfSort() {
        zdfSortMode = sortModeNone;
        zdfArrowView.setImageResource(R.drawable.icon_arrow_zdf);
    }

    /**
     * Any base event returns to tab 0 and the manager's current group, then reloads.
     */
    @Override
    public void onEvent(BaseEventMessage event) {
        super.onEvent(event);
        stockTypeId = 0;
        currentGroup = OptionalStockManager.getInstance().getCurrentGroup();
        loadSelectedStocks();
    }

    /**
     * 显示选择的内容
     */
    public void onEvent(EventStockTypeClickBean eventStockTypeClickBean) {
        // A click event with no stock type is ignored.
        if(eventStockTypeClickBean.getStockTypeBean() == null)
            return;
        groupNameView.setText(eventStockTypeClickBean.getStockTypeBean().getName());
        resetZdfSort();
        stockTypeId = eventStockTypeClickBean.getStockTypeBean().getId();
        currentGroup = eventStockTypeClickBean.getStockTypeBean();
        // The adapter learns the new type id before any data arrives for it.
        stockAdapter.setStockTypeId(stockTypeId);
        tipsView.setVisibility(View.VISIBLE);
        // Optional-set tabs always fetch group 0. The delay notice text depends on the id, and
        // loadGroupStocks applies the market filter.
        if (OptionalStockManager.getInstance().getOptionalIds().contains(stockTypeId)) {
            if (stockTypeId == 0) {
                tipsView.setContent("当前行情至少延时15分钟");
            } else if (stockTypeId == -3) {//港股
                tipsView.setContent("港股行情至少延时15分钟");
            } else if (stockTypeId == -2) {//美股
                tipsView.setContent("美股行情至少延时15分钟");
            } else if (stockTypeId == -4) {//沪深
                // Only -4 hides the notice. It is made visible again above for every other tab.
                tipsView.setVisibility(View.GONE);
            }
            editView.setVisibility(View.VISIBLE);
            loadGroupStocks(0);
            return;
        }
        // The positions tab hides the edit button with INVISIBLE, which keeps its layout space,
        // and loads positions instead of a group.
        if (stockTypeId == -1) {
            tipsView.setContent("当前行情至少延时15分钟");
            editView.setVisibility(View.INVISIBLE);
            loadPositions();
            return;
        }
        // Any other id is treated as a stock group and fetched by that id.
        editView.setVisibility(View.VISIBLE);
        tipsView.setContent("当前行情至少延时15分钟");
        loadGroupStocks(stockTypeId);
    }

    /**
     * Reloads the current tab when the stock manager reports that it has no data.
     */
    public void onEvent(EventStockManagerNoDataBean eventStockManagerNoDataBean) {
        loadSelectedStocks();
    }

    /**
     * Type 2 is a group deletion. It matters only when the deleted group is the one shown, and
     * then the fragment falls back to tab 0 and the manager's current group. Other types just
     * rename the header, and only when the event carries a group and the view exists.
     */
    public void onEvent(EventStockGroupBean eventStockGroupBean) {
        if (eventStockGroupBean.getType() == 2)//分组删除
        {
            if (stockTypeId != eventStockGroupBean.getGroupBean().getId())//删除的不是当前显示的分组时，跳过
                return;
            stockTypeId = 0;
            currentGroup = OptionalStockManager.getInstance().getCurrentGroup();
            stockAdapter.setStockTypeId(stockTypeId);
            groupNameView.setText(currentGroup.getName());
            loadSelectedStocks();
            return;
        } else {
            if (eventStockGroupBean.getGroupBean() == null) {
                return;
            }
            if (groupNameView == null)
                return;
        }
        groupNameView.setText(eventStockGroupBean.getGroupBean().getName());
    }

    /**
     * Pins one stock to the top of group 0 for optional tabs, or of the shown group otherwise. A
     * blank loading dialog covers the request.
     */
    private void goTop(StockBean stockBean, int position) {
        try {
            int groupId = OptionalStockManager.getInstance().getOptionalIds().contains(stockTypeId) ? 0 : stockTypeId;
            DialogManagerImpl loadingDialog = DialogManagerImpl.create(activity);
            loadingDialog.setMessage("");
            loadingDialog.show();
            OptionalStockManager.getInstance().moveStockToTop(new OkRequest(activity), null, groupId, stockBean.getStockCode(), new ApiCallback<String>() {
                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    DialogManagerImpl.dismissCurrent();
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    DialogManagerImpl.dismissCurrent();
                    // The row moves only after the server has confirmed. It is looked up again by
                    // stock code, since the list may have changed meanwhile.
                    int current = -1;
                    for (int i = 0; i < stockAdapter.getData().size(); i++) {
                        if (TextUtils.equals(stockAdapter.getData().get(i).getStockCode(), stockBean.getStockCode())) {
                            current = i;
                            break;
                        }
                    }
                    if (current >= 0) {
                        stockAdapter.moveToTop(current);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty selection shows a toast and sends nothing. Otherwise the codes are added to group
     * 0, and success reloads the current tab.
     */
    private void addSelectedToGroup(List<StockBean> list) {
        try {
            if (list == null || list.size() == 0) {
                ToastUtils.showToast(activity, "请先选择股票");
                return;
            }
            DialogManagerImpl loadingDialog = DialogManagerImpl.create(activity);
            loadingDialog.setMessage("加载中");
            loadingDialog.show();
            JSONObject json = new JSONObject();
            JSONArray stockList = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                stockList.put(list.get(i).getStockCode());
            }
            json.put("stockList", stockList);
            OptionalStockManager.getInstance().addStocks(new OkRequest(activity), json, 0, new ApiCallback<String>() {
                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    DialogManagerImpl.dismissCurrent();
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    DialogManagerImpl.dismissCurrent();
                    loadSelectedStocks();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 行情推送
     */
    public void onEvent(EventWSBean event) {
        // Quotes are ignored while the fragment is hidden. STOCK_LIST messages do nothing here. A
        // STOCK_QUOTE is parsed on the calling thread and applied on the UI thread.
        Logger.debug("HomeOptionalFragment", "onEvent(EventWSBean)=threadName=" + Thread.currentThread().getName());
        if (isHidden()) {
            return;
        }
        if (event.getCode() == WsMessageCode.STOCK_LIST) {

        } else if (event.getCode() == WsMessageCode.STOCK_QUOTE) {
            final StockBean stock = JsonUtils.fromJson(event.getContent(), StockBean.class);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (stockAdapter != null) {
                        // The current sort mode is passed with each quote. The bottom index is
                        // updated as well, and the hot view is updated only while it is visible.
                        stockAdapter.updateStock(stock, zdfSortMode);
                        bottomIndexView.setUpdateOne(stock);
                        if (stockHotView.getVisibility() == View.VISIBLE) {
                            stockHotView.setOneChange(stock);
                        }
                    }
                }
            });
        }
    }

    /**
     * Becoming visible again reloads the current tab, since quotes pushed while it was hidden were
     * skipped.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.debug("info", "==ActWebFragment=onHiddenChanged=hidden=" + hidden + "==null != eventTypeLoginOrLoginOut=" + (event == null) + "==");
        if (!hidden) {
            loadSelectedStocks();
        }
    }
}
