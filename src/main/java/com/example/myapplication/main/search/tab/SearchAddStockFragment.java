/*
 * Fills a list with quote data for either stock search results or the codes of a stock group,
 * restoring the requested code order before display. Two entry points feed it: updateSearch with
 * search results and a query, and setUserVisibleHint, which for type 1 loads group 0 whenever the
 * fragment becomes visible. Both end in fetchQuotes and then applyCodeOrder, which hands the
 * ordered rows to the adapter and subscribes minute lines for the visible rows. Scrolling to rest
 * subscribes the newly visible range again. Views, adapter and listeners are created in
 * setupContent, so quotes are only fetched once the adapter exists.
 */
package com.example.myapplication.main.search.tab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.activity.ActivityStack;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.fragment.RefreshFragment;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.SearchAllHistoryUtils;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.SearchBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.StockGroupSearchBean;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.callback.ResultCallback;
import com.example.myapplication.main.myoptional127.adapter.OptionalStockAdapter;
import com.example.myapplication.main.myoptional127.home.MyOptionalFragment;
import com.example.myapplication.main.post.bean.StockHolder;
import com.example.myapplication.main.search.SearchAllActivity;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class SearchAddStockFragment extends RefreshFragment {

    /**
     * Shown when a search or group load yields no codes; touching it hides the keyboard.
     */
    private LinearLayout emptyView;
    private OptionalStockAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    List<SearchBean> searchResults;
    /**
     * Last search text; a non-empty value is saved to search history when a row is tapped.
     */
    private String query;
    /**
     * Read from the "type" argument in loadData and stays -1 without one; only 1 triggers the
     * group load on becoming visible.
     */
    private int fragmentType = -1;
    private int searchType = 0;
    /**
     * Sort mode applied after every reordering; replaced from UserCache in setupContent.
     */
    private int sortStatus = MyOptionalFragment.defaultSortType;

    /**
     * Asks StockRequest for minute lines covering the adapter rows between the two visible
     * positions, using a request bound to the host activity.
     */
    private void subscribeQuotes(int mFirstVisiblePosition, int mLastVisiblePosition) {
        StockRequest.getInstance().loadMinuteLinesRange127(new OkRequest(activity2), adapter, mFirstVisiblePosition, mLastVisiblePosition);

    }

    /**
     * Posts the codes as {"info": [...]} and, on success, puts the returned stocks in the order of
     * codeList. On failure only the base callback's handling runs.
     */
    private void fetchQuotes(final List<String> codeList) {
        JSONObject info = new JSONObject();
        try {
            // If the array cannot be added, the exception is printed and the request is still sent
            // with the object as it stands.
            info.put("info", new JSONArray(codeList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StockRequest.getInstance().postJson(new OkRequest(activity2), info, new ResultCallback<List<StockBean>>() {
            @Override
            public void onFailed(int errno, String errstr) {
                super.onFailed(errno, errstr);
            }

            @Override
            public void onSuccess(List<StockBean> stockBeans) {
                super.onSuccess(stockBeans);
                // A null or empty response keeps the adapter's current rows and only redraws them.
                if (stockBeans == null || stockBeans.size() <= 0) {
                    adapter.notifyDataSetChanged();
                    stopRefreshing();
                    return;
                }

                applyCodeOrder(stockBeans, codeList);
                stopRefreshing();
                emptyView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * The response may arrive in any order, so this maps each returned code to its response
     * position and walks codeList to rebuild the list. Codes the server did not return are
     * dropped, and each kept stock gets its position in codeList via setIndex. Example: codeList
     * [A, B, C] with response [C, A] gives the map {C:0, A:1} and rows [A (index 0), C (index 2)],
     * with B skipped. If a code appears twice in the response, the later entry wins the map.
     */
    private void applyCodeOrder(List<StockBean> stockBeans, List<String> codeList) {
        Map<String, Integer> stockMap = new HashMap<String, Integer>();
        for (int i = 0; i < stockBeans.size(); i++) {
            StockBean stockBean = stockBeans.get(i);
            stockMap.put(stockBean.getStockCode(), i);
        }

        final List<StockBean> sorted = new ArrayList<StockBean>();
        for (int i = 0; i < codeList.size(); i++) {
            String stockCode = codeList.get(i);
            Integer index = stockMap.get(stockCode);
            if (index != null && index >= 0) {
                StockBean stock = stockBeans.get(index);
                stock.setIndex(i);
                sorted.add(stock);
            }
        }

        adapter.setStocks(sorted);
        // The stored sort mode may then reorder the rows away from code order.
        adapter.sortByMode(sortStatus);
        stopRefreshing();

        // Queued on the view so the visible positions are read on a later main-thread pass, after
        // the adapter change.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                Logger.info("kaka", "==kaka=mStockList=" + sorted.size());
                int mFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int mLastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                Logger.info("linearLayoutManager", "==kaka=fistPosition=" + mFirstVisiblePosition + "=lastPosition=" + mLastVisiblePosition);
                List<StockBean> adapterStocks = adapter.getStocks();
                // Clamps to the last row, e.g. 5 rows with last visible 7 gives 4.
                if (mLastVisiblePosition >= adapterStocks.size()) {
                    mLastVisiblePosition = adapterStocks.size() - 1;
                }
                subscribeQuotes(mFirstVisiblePosition, mLastVisiblePosition);
            }
        });
    }

    /**
     * The type is stored under "type" and read back by loadData into fragmentType.
     */
    public static SearchAddStockFragment newInstance(int type) {
        SearchAddStockFragment f = new SearchAddStockFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Loads the code list of a group. Both callbacks dismiss the loading dialog opened by
     * setUserVisibleHint. A non-empty result is recorded on the shared StockGroupRequest as the
     * current search condition, and for group 0 also as the search keywords, before its quotes are
     * fetched. A null or empty result only shows the empty view.
     */
    private void loadStockGroup(final int groupId) {
        StockGroupRequest.getInstance().loadStocksByGroup(new OkRequest(activity2), null, groupId, new ApiCallback<List<String>>() {
            @Override
            public void onFailed(int errno, String errstr) {
                super.onFailed(errno, errstr);
                CommonUtils.dismissDialog();
                adapter.notifyDataSetChanged();
                stopRefreshing();
            }

            @Override
            public void onSuccess(List<String> result) {
                super.onSuccess(result);
                CommonUtils.dismissDialog();
                if (result != null && result.size() != 0) {
                    showContent();

                    if (groupId == 0) {
                        StockGroupRequest.getInstance().setSearchKeywords(result);
                    }

                    StockGroupSearchBean groupSearchBean = new StockGroupSearchBean();
                    groupSearchBean.setId(groupId);
                    groupSearchBean.setStockList(result);
                    StockGroupRequest.getInstance().setSearchCondition(groupSearchBean);
                    fetchQuotes(result);

                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /** Pull-to-refresh and load-more follow this view's own scroll position. */
    private void setScrollableView(final View view) {
        // canScrollVertically(-1) is false only at the top and (1) only at the bottom, so refresh
        // and load-more start at those edges; refresh itself is disabled in setupContent.
        refreshLayout.setScrollBoundaryDecider(new ScrollBoundaryDecider() {
            @Override
            public boolean canRefresh(View content) {
                return !view.canScrollVertically(-1);
            }

            @Override
            public boolean canLoadMore(View content) {
                return !view.canScrollVertically(1);
            }
        });
    }

    /**
     * The adapter starts without rows, which arrive later through setStocks. This must run before
     * initListeners, which attaches to the adapter and the list.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewInRoot(R.id.rv1);
        setScrollableView(recyclerView);
        layoutManager = new LinearLayoutManager(activity2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new OptionalStockAdapter(activity2, null);
        recyclerView.setAdapter(adapter);
        Logger.debug("initRv" + "   stockAdapter: " + adapter + "   " + "index: " + fragmentType);
    }

    private void initListeners() {

        // Returns false so the touch still reaches other handlers after the keyboard is hidden.
        emptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonUtils.hideKeyboard(getActivity());
                return false;
            }
        });
        adapter.setOnItemClickListener(new OptionalStockAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position, StockBean stock) {
                if (!TextUtils.isEmpty(query)) {//Search history
                    SearchAllHistoryUtils.addHistory(query);
                }
                // With a null stock only the history entry is written and the search screen stays
                // open.
                if (null != stock) {
                    // The chosen stock goes out on the EventBus inside a StockHolder, then
                    // SearchAllActivity is closed.
                    EventBus.getDefault().post(new StockHolder(stock));
                    ActivityStack.getInstance().finishActivity(SearchAllActivity.class);
                }
            }
        });
        // Request quotes for the visible range once scrolling stops
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only the idle state requests quotes, so a fling issues one request when it
                // settles rather than one per scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager layoutManager = SearchAddStockFragment.this.recyclerView.getLayoutManager();
                    // mRecyclerView.getLayoutManager()返回的是什么Manager由你当时创建的是什么就是什么。
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        int mFirstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition(); //第一个可见位置
                        int mLastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();//最后一个可见位置
                        List<StockBean> stocks = adapter.getStocks();
                        // With an empty list both positions end up -1, so stocks.get throws; the
                        // catch prints it and no subscription is made.
                        try {
                            if (mLastVisiblePosition >= stocks.size()) {
                                mLastVisiblePosition = stocks.size() - 1;
                            }
                            Logger.info("linearLayoutManager", "==onScrollStateChanged=mFirstVisiblePosition=" + mFirstVisiblePosition + "=" + stocks.get(mFirstVisiblePosition).getStockCode());
                            Logger.info("linearLayoutManager", "==onScrollStateChanged=mLastVisiblePosition=" + mLastVisiblePosition + "=" + stocks.get(mLastVisiblePosition).getStockCode());
                            subscribeQuotes(mFirstVisiblePosition, mLastVisiblePosition);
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

    //update search result
    public void updateSearch(List<SearchBean> data, String query, int isSelectedStocks) {
        // The arguments are stored even when the query is empty, but then the list is left
        // untouched and the previous rows stay on screen.
        searchResults = data;
        this.query = query;
        this.searchType = isSelectedStocks;
        if (TextUtils.isEmpty(query)) {
            return;
        }
        // No results shows the empty view in place of the previous search's rows.
        if (data == null || data.size() <= 0) {
            // Before setupContent the views are null, so nothing is shown or cleared.
            if (emptyView != null && adapter != null) {
                emptyView.setVisibility(View.VISIBLE);
                adapter.setStocks(new ArrayList<StockBean>());
            }
            return;
        }
        showContent();
        if (adapter != null) {
            // Symbols are collected in result order, e.g. results [X, Y] request [X, Y], and
            // applyCodeOrder later restores that order.
            List<String> codes = new ArrayList<>();
            for (SearchBean bean : data) {
                codes.add(bean.getSymbol());
            }
            fetchQuotes(codes);
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Without arguments fragmentType stays -1, so the group load never runs.
        android.os.Bundle b = getArguments();
        if (b != null) {
            fragmentType = b.getInt("type");
        }
        super.loadData(savedInstanceState);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_add_stock;
    }

    @Override
    public void setupContent() {
        // Pull-to-refresh stays off; the sort mode comes from the "set_stock_sort_status" key,
        // defaulting to MyOptionalFragment.defaultSortType.
        refreshLayout.setEnableRefresh(false);
        sortStatus = UserCache.getInt("set_stock_sort_status", MyOptionalFragment.defaultSortType);
        // emptyView must be found before initListeners sets its touch listener.
        emptyView = (LinearLayout) findViewInRoot(R.id.ll_empty);
        initRecyclerView();
        initListeners();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Every time a type 1 fragment becomes visible it shows the loading dialog and reloads
        // group 0.
        if (isVisibleToUser) {
            if (fragmentType == 1) {
                CommonUtils.showLoading(activity2, activity2.getString(R.string.app_loading));
                loadStockGroup(0);
            }
        }
    }
}
