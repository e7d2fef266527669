/*
 * Shows one paged list of stock rows for the stock picker, either closes (type 10001) or positions
 * (type 10002), chosen from the dynamic_type argument. When created, it inflates its layout, sets
 * the header labels for its type and loads page 1 with the host dialog's keyword. Load-more
 * fetches later pages through pageIndex, and a time-range pick clears the list and starts again
 * from page 1. Each reset bumps closeLoadSeq so replies to earlier requests are dropped. The host
 * pushes search results in through searchStockData, and a tapped row goes to the listener set with
 * setListener.
 */
package com.example.myapplication.main.post.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.fragment.LoadSirFragment;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.PostCloseBean;
import com.example.myapplication.bean.PostCloseListBean;
import com.example.myapplication.bean.eventbus.EventMainTabIndex;
import com.example.myapplication.dialog.ScreenTimeDialog;
import com.example.myapplication.main.api.PostRequest;
import com.example.myapplication.main.post.adapter.PostCloseListAdapter;
import com.example.myapplication.main.post.listener.StockSelectListener;
import com.example.myapplication.main.post.dialog.SelectPostStockDialog;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.refresh.footer.ClassicsFooter;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StockListFragment extends LoadSirFragment {

    private RecyclerView recyclerView;
    private TextView qtyView;
    private TextView priceView;
    private TextView plView;
    private TextView timeView;
    private LinearLayout emptyView;
    private LinearLayout tabLayout;
    private SmartRefreshLayout refreshLayout;
    private RelativeLayout screenLayout;

    /**
     * Holds 10001 or 10002 from the arguments; any other value, including the default 0, makes the
     * header load, load-more and time-range paths do nothing.
     */
    private int dynamicType;
    private StockSelectListener selectListener;

    /**
     * Sent with every request; it starts as the dialog keyword and searchStockData replaces it.
     */
    private String symbol;
    /**
     * The 1-based page to request next; it rises only after a page adds rows and goes back to 1 on
     * a new range or a search.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Bumped when the list is reset for a new time range; responses to older list requests are
     * ignored.
     */
    private int closeLoadSeq;

    /**
     * timeDays fills the time label and is passed to ScreenTimeDialog as the current choice;
     * timeType is the range code sent to the server. A pick replaces both together.
     */
    private int timeDays = 6;
    private String timeType = "1";

    /**
     * Each fragment fills only the list for its own type: positionList for 10002 and closeList for
     * 10001.
     */
    private List<PostCloseListBean> positionList = new ArrayList<>();
    private List<PostCloseListBean> closeList = new ArrayList<>();

    private PostCloseListAdapter adapter;

    public static StockListFragment newInstance(int type) {
        // Stores the type code under dynamic_type for afterViewCreated to read back.
        StockListFragment fragment = new StockListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dynamic_type", type);
        bundle.putBoolean("intent_boolean_lazyLoad", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        // Order matters: views are found before the refresh layout and adapter are set up, and
        // setHeaderText goes last because its first load needs the adapter.
        inflateRootView(R.layout.fragment_search_stock);
        findViews();
        bindClickListeners();
        setupRefresh();
        setupAdapter();
        setHeaderText();
    }

    /* =========================
     *  Header & Click
     * ========================= */

    private void setHeaderText() {
        // Precondition: the host activity must be SelectPostStockDialog, or this cast throws
        // ClassCastException.
        symbol = ((SelectPostStockDialog) activity2).setupStatusBar();
        // The type picks both the column labels and which list starts loading; page 1 goes out
        // here because pageIndex starts at 1.
        if (dynamicType == 10001) {
            qtyView.setText(getString(R.string.add_stock_card_qty));
            priceView.setText(getString(R.string.add_stock_card_cp));
            plView.setText(getString(R.string.add_stock_card_pl));
            loadCloseList();
        } else if (dynamicType == 10002) {
            qtyView.setText(getString(R.string.add_stock_card_mv_qty));
            priceView.setText(getString(R.string.add_stock_card_price_cost));
            plView.setText(getString(R.string.add_stock_card_price_p_l));
            loadPositionList();
        }
        // Formats the label with timeDays, which is 6 until a range is picked.
        timeView.setText(activity2.getString(R.string.stock_screen_time, timeDays));
    }

    private void bindClickListeners() {
        findViewInRoot(R.id.tv_deal_detail).setOnClickListener(this);
        findViewInRoot(R.id.iv_search_screen_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenTimeDialog dialog = ScreenTimeDialog.newInstance();
                dialog.showDialog(getChildFragmentManager(), timeDays, new ScreenTimeDialog.OnTimeRangeListener() {
                    @Override
                    public void onSelected(int days, String range) {
                        // Both branches reset in the same order: store the range, relabel, drop
                        // the held rows, restart at page 1, bump closeLoadSeq, then reload.
                        // Example: a page 3 request sent while closeLoadSeq is 0 returns after the
                        // pick, finds closeLoadSeq 1 and is ignored, so old-range rows never join
                        // the fresh list.
                        if (dynamicType == 10001) {
                            timeDays = days;
                            timeType = range;
                            timeView.setText(activity2.getString(R.string.stock_screen_time, days));
                            closeList.clear();
                            pageIndex = 1;
                            closeLoadSeq++;
                            loadCloseList();
                        } else if (dynamicType == 10002) {
                            timeDays = days;
                            timeType = range;
                            timeView.setText(activity2.getString(R.string.stock_screen_time, days));
                            positionList.clear();
                            pageIndex = 1;
                            closeLoadSeq++;
                            loadPositionList();
                        }
                    }
                });
            }
        });
    }

    /* =========================
     *  Refresh & Adapter
     * ========================= */

    private void setupRefresh() {
        // Pull-to-refresh is off. Only the footer load-more runs, firing automatically near the
        // list end, and it requests the current pageIndex.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity2));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (dynamicType == 10001) {
                    loadCloseList();
                } else if (dynamicType == 10002) {
                    loadPositionList();
                }
            }
        });
    }

    private void setupAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts over closeList; the loaders later hand it positionList or closeList
        // through setData.
        adapter = new PostCloseListAdapter(getContext(), closeList, dynamicType);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            public void onStockClick(RecyclerView.Adapter adapter, int position, PostCloseListBean data) {
                if (selectListener != null) {
                    selectListener.onStockSelected(data, dynamicType, position);
                }
            }

            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object data) {
                onStockClick(adapter, position, (PostCloseListBean) data);
            }
        });
    }

    /* =========================
     *  Data Loading
     * ========================= */

    private void loadPositionList() {
        // Sends the current page, symbol and timeType; seq captures closeLoadSeq so the reply can
        // be checked against any reset made in the meantime.
        HttpParams params = new HttpParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("symbol", symbol);
        params.put("timeType", timeType);

        Logger.debug("loadPositionList params: " + params.toString());
        final int seq = closeLoadSeq;

        PostRequest.getInstance().loadSavedPosts(activity2, params, new ApiCallback<PostCloseBean>() {
            @Override
            public void onFailed(int errCode, String message) {
                super.onFailed(errCode, message);
                if (seq != closeLoadSeq) {
                    return;
                }
                // A failure stops the footer and marks no more data but keeps the held rows and
                // the list view.
                finishRefresh(true);
            }

            @Override
            public void onSuccess(PostCloseBean data) {
                super.onSuccess(data);
                if (seq != closeLoadSeq) {
                    return;
                }
                if (data == null) {
                    finishRefresh(true);
                    return;
                }
                List<PostCloseListBean> records = data.getRecords();
                boolean pageEmpty = records == null || records.isEmpty();
                // Rows are appended only while fewer than the server total are held and the page
                // brought rows. Example with total 23 and pageSize 10: pages 1 and 2 leave 20 held
                // and pageIndex 3. Page 3 then adds 3, making 23 equal to the total, so paging
                // ends.
                if (positionList.size() < data.getTotal() && !pageEmpty) {
                    positionList.addAll(records);
                    adapter.setData(positionList, "");
                    // next load-more request asks for the following page
                    pageIndex++;
                }

                // Passes true once every row reported by the server is held, or when a page brings
                // no rows.
                finishRefresh(positionList.size() == data.getTotal() || pageEmpty);
                // The empty state shows only when no rows are held.
                if (positionList.isEmpty()) {
                    showEmptyList();
                } else {
                    showList();
                }
                Logger.debug("loadCloseList  mCloseLsit: " + positionList.size() + "  ===> total: " + data.getTotal());
            }
        });
    }


    /**
     * Mirrors loadPositionList for the close type, but goes through loadRecommendedPosts and fills
     * closeList.
     */
    private void loadCloseList() {
        HttpParams params = new HttpParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        params.put("symbol", symbol);
        params.put("timeType", timeType);

        Logger.debug("loadCloseList params: " + params.toString());
        final int seq = closeLoadSeq;

        PostRequest.getInstance().loadRecommendedPosts(activity2, params, new ApiCallback<PostCloseBean>() {
            @Override
            public void onFailed(int errCode, String message) {
                super.onFailed(errCode, message);
                if (seq != closeLoadSeq) {
                    return;
                }
                // Unlike the positions path, a failed close request switches to the empty state
                // even when rows are already held.
                showEmptyList();
                finishRefresh(true);
            }

            @Override
            public void onSuccess(PostCloseBean data) {
                super.onSuccess(data);
                if (seq != closeLoadSeq) {
                    return;
                }
                if (data == null) {
                    // A null response shows the empty state and finishes the refresh.
                    showEmptyList();
                    finishRefresh(true);
                    return;
                }

                List<PostCloseListBean> records = data.getRecords();
                boolean pageEmpty = records == null || records.isEmpty();
                // Same append rule and page step as loadPositionList; the no-more flag below
                // becomes true once closeList reaches the total or a page comes back empty.
                if (closeList.size() < data.getTotal() && !pageEmpty) {
                    closeList.addAll(records);
                    adapter.setData(closeList, "");
                    // next load-more request asks for the following page
                    pageIndex++;
                }

                finishRefresh(closeList.size() == data.getTotal() || pageEmpty);
                if (closeList.isEmpty()) {
                    showEmptyList();
                } else {
                    showList();
                }
                Logger.debug("loadCloseList  mCloseLsit: " + closeList.size() + "  ===> total: " + data.getTotal());
            }

        });
    }

    /* =========================
     *  UI State
     * ========================= */

    private void showEmptyList() {
        // Checks only emptyView, relying on findViews setting tabLayout and screenLayout in the
        // same pass; the header row and time filter hide along with the list.
        if (emptyView != null) {
            tabLayout.setVisibility(View.GONE);
            screenLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void showList() {
        if (emptyView != null) {
            tabLayout.setVisibility(View.VISIBLE);
            screenLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /* =========================
     *  Public API
     * ========================= */

    public void setListener(StockSelectListener listener) {
        this.selectListener = listener;
    }

    /**
     * Shows the given rows directly in the adapter without storing them in either list. Both lists
     * are cleared and pageIndex is set to 1, so a later load-more fetches page 1 for the new
     * symbol and rebuilds the list from it. A null or empty list shows the empty state.
     */
    public void searchStockData(List<PostCloseListBean> stockList, String key, boolean needReloadList) {
        Logger.debug("searchStockData  key: " + (stockList != null ? stockList.size() : 0));
        symbol = key;
        pageIndex = 1;

        positionList.clear();
        closeList.clear();
        if (stockList != null && stockList.size() != 0) {
            showList();
            adapter.setData(stockList, "");
        } else {
            showEmptyList();
        }
    }

    /**
     * Stops the load-more footer animation and sets whether more pages remain; it returns early if
     * findViews has not yet set refreshLayout.
     */
    public void finishRefresh(boolean resfreshFinnshed) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(resfreshFinnshed);
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void afterViewCreated() {
        // Reads the type code stored by newInstance; without arguments, dynamicType stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            dynamicType = bundle.getInt("dynamic_type");
        }
    }

    /**
     * Must run before setupRefresh, setupAdapter and setHeaderText, which all use these views.
     */
    public void findViews() {
        refreshLayout = (SmartRefreshLayout) findViewInRoot(R.id.search_stock_refreshLayout);
        recyclerView = (RecyclerView) findViewInRoot(R.id.dialog_stock_state_recyclerview);

        qtyView = (TextView) findViewInRoot(R.id.tv_stock_qty);
        priceView = (TextView) findViewInRoot(R.id.tv_stock_price);
        plView = (TextView) findViewInRoot(R.id.tv_stock_p_l);
        timeView = (TextView) findViewInRoot(R.id.tv_stock_time);

        emptyView = (LinearLayout) findViewInRoot(R.id.ll_empty);
        tabLayout = (LinearLayout) findViewInRoot(R.id.ll_stock_tab);
        screenLayout = (RelativeLayout) findViewInRoot(R.id.rl_stock_screen);
    }

    @Override
    public void onClick(View view) {
        // Runs the base class handling first, then drops the click when
        // SnackBarHelper.isClickAllowed returns false.
        super.onClick(view);
        if (!SnackBarHelper.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.layout_tv_dynamic_look:
                // Posts EventMainTabIndex(1) on the default EventBus for its subscribers to
                // handle.
                EventBus.getDefault().post(new EventMainTabIndex(1));
                break;
            case R.id.tv_deal_detail:
                // The deal-detail address comes from UrlConfig and opens in
                // WebViewNoTitleActivity.
                String url = UrlConfig.getUrl(UrlConfig.DEAL_DETAIL);
                WebViewNoTitleActivity.start(activity2, url);
                break;
        }
    }
}
