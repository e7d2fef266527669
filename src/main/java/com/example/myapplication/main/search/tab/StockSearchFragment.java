/*
 * Shows stock search results, opens a stock's detail page on tap, and adds a stock to or removes
 * it from the user's optional list from the row's add icon. setSearchResults stores the list,
 * keyword and request type, and the type is then passed to both StockGroupRequest calls. The
 * follow flag decides whether addToOptional or removeFromOptional runs. Each sends a one-symbol
 * stockList, and on success it flips the row's flags, updates StockGroupRequest's keyword set,
 * redraws, and posts a one-item StockGroup on EventBus. onEvent copies a StockGroup's first stock
 * state onto the last tapped row when the symbols match.
 */
package com.example.myapplication.main.search.tab;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.example.myapplication.base.fragment.RefreshFragment;
import com.example.myapplication.base.callback.ActionCallback;
import com.example.myapplication.base.listener.ItemActionListener;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.SearchAllHistoryUtils;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.SearchBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.market.event.StockGroup;
import com.example.myapplication.main.myoptional.decoration.DividerItemDecoration;
import com.example.myapplication.main.myoptional.dialog.GroupingEditDialog;
import com.example.myapplication.main.search.adapter.SearchOptionalAdapter;
import com.example.myapplication.main.search.loadsir.SearchEmptyCallback;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自选股搜索列表
 */
public class StockSearchFragment extends RefreshFragment {


    /**
     * Kept so onHiddenChanged can bind the same objects again. Add and remove change their flags
     * in place.
     */
    List<SearchBean> stocks;
    private SearchOptionalAdapter adapter;
    private String keyword;
    private int type = -1;
    /**
     * Request type passed to both the add and the delete request. It is 0 until setSearchResults
     * first runs.
     */
    private int requestType = 0;
    /**
     * Position of the last row opened through a row tap; onEvent checks only this row.
     */
    private int selectedPosition = 0; // 当前点击事件的位置


    public static StockSearchFragment newInstance(int type) {
        StockSearchFragment fragment = new StockSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("intent_boolean_lazyLoad", false);
        fragment.setArguments(bundle);
        return fragment;
    }

    private RecyclerView recyclerView;

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewInRoot(R.id.rv1);
        initData(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, LinearLayoutManager.VERTICAL));
        adapter = new SearchOptionalAdapter(activity, null);
        recyclerView.setAdapter(adapter);
    }

    private void setAdapterListeners() {
        adapter.setOnItemClickListener(new OnItemClickListener<SearchBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, SearchBean item) {
                //保存搜索记录
                if (!TextUtils.isEmpty(keyword)) {
                    SearchAllHistoryUtils.addHistory(keyword);
                }
                // The position is recorded here, on the row tap only; icon actions do not change
                // it.
                selectedPosition = position;
                //打开标的详情页
                StockDetailActivity.openFromSearch(activity, item);
            }
        });

        // Icon actions save the keyword to history even when the action id is not handled below.
        adapter.setListener(new ItemActionListener<SearchBean>() {
            @Override
            public void onItemAction(int type, int position, SearchBean bean) {
                //保存搜索记录
                if (!TextUtils.isEmpty(keyword)) {
                    SearchAllHistoryUtils.addHistory(keyword);
                }
                // Only the add-optional icon triggers a request; other action ids only save
                // history.
                if (type == R.id.ivAddOptional) {
                    // The current follow flag picks the direction: a followed row is removed, any
                    // other row is added.
                    if (bean.isFollow()) {
                        removeFromOptional(bean, position);
                    } else {
                        addToOptional(bean, position);
                    }
                }
            }
        });
    }

    //添加自选股
    private void addToOptional(final SearchBean bean, final int position) {
        try {
            // For a symbol S the body is {"stockList":["S"]}, the same shape used for removal.
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(bean.getSymbol());
            jsonObject.put("stockList", jsonArray);
            // Unlike removal, no loading dialog is shown here. A failure only shows the returned
            // message in a toast and leaves the row's flags unchanged.
            StockGroupRequest.getInstance().sortStockGroupAfterLogin(new OkRequest(activity),
                    jsonObject, requestType, new ApiCallback<String>() {
                        @Override
                        public void onFailed(int code, String message) {
                            super.onFailed(code, message);
                            CustomToastUtils.showShortToast(activity, message);
                        }

                        @Override
                        public void showMessage(String message) {
                            // Flags change only in this success callback, so the row flips state
                            // only after the request succeeds.
                            super.showMessage(message);
                            // 基于单个adapter   刷新界面,更新本地绑定adapter即可
                            bean.setAdd(true);
                            bean.setFollow(true);
                            // Records the symbol in the shared keyword set held by
                            // StockGroupRequest; removal takes it out again.
                            StockGroupRequest.getInstance().addSearchKeyword(bean.getSymbol());
                            adapter.notifyDataSetChanged();
                            // The success prompt carries an action that opens GroupingEditDialog
                            // for a StockBean built from this row's name and symbol, shown through
                            // the child fragment manager.
                            showAddSuccess(recyclerView, new ActionCallback() {
                                @Override
                                public void onAction() {
                                    StockBean stockBean = new StockBean();
                                    stockBean.setStockName(bean.getName());
                                    stockBean.setStockCode(bean.getSymbol());
                                    GroupingEditDialog groupingEditDialog = GroupingEditDialog.newInstance(stockBean);
                                    groupingEditDialog.show(getChildFragmentManager(), "dialog");
                                }
                            });

                            // The posted group holds exactly one Stock with only its selected flag
                            // set to true; its name is not set.
                            StockGroup stockGroup = new StockGroup();
                            List<StockGroup.Stock> items = new ArrayList<>();
                            StockGroup.Stock stock = new StockGroup.Stock();
                            stock.setSelected(true);
                            items.add(stock);
                            stockGroup.setItems(items);
                            EventBus.getDefault().post(stockGroup);
                        }
                    });
        } catch (JSONException e) {
            // A JSON error is only printed, and no request is sent.
            e.printStackTrace();
        }
    }

    //删除自选股
    private void removeFromOptional(final SearchBean bean, final int position) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(bean.getSymbol());
            jsonObject.put("stockList", jsonArray);
            // The loading dialog is shown before the request and dismissed in both callbacks, so
            // either outcome closes it.
            DialogManagerImpl.create(activity).show();
            StockGroupRequest.getInstance().deleteStockGroupAfterLogin(new OkRequest(activity),
                    jsonObject, requestType, new ApiCallback<String>() {
                        @Override
                        public void onFailed(int code, String message) {
                            super.onFailed(code, message);
                            DialogManagerImpl.dismissCurrent();
                            CustomToastUtils.showShortToast(activity, message);
                        }

                        @Override
                        public void showMessage(String message) {
                            super.showMessage(message);
                            DialogManagerImpl.dismissCurrent();
                            // The reverse of a successful add: both flags are cleared and the
                            // symbol leaves the keyword set.
                            bean.setAdd(false);
                            bean.setFollow(false);
                            StockGroupRequest.getInstance().removeSearchKeyword(bean.getSymbol());
                            adapter.notifyDataSetChanged();

                            StockGroup stockGroup = new StockGroup();
                            List<StockGroup.Stock> items = new ArrayList<>();
                            StockGroup.Stock stock = new StockGroup.Stock();
                            // Selected is false here, so subscribers can tell a removal from an
                            // add.
                            stock.setSelected(false);
                            items.add(stock);
                            stockGroup.setItems(items);
                            EventBus.getDefault().post(stockGroup);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showEmptyView() {
        if (loadService != null) {
            loadService.showCallback(SearchEmptyCallback.class);
        }
    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If arguments exist but lack "type", this becomes 0 instead of -1. The field is not
            // read elsewhere in this class.
            type = bundle.getInt("type");
        }
        super.loadData(savedInstanceState);

    }

    public void setSearchResults(List<SearchBean> list, String keyword, int type) {
        this.stocks = list;
        this.keyword = keyword;
        // The request type is stored before the keyword check, so even an empty keyword changes
        // the type used by later add and remove requests.
        this.requestType = type;
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (list == null || list.size() <= 0) {
            showEmptyView();
        } else {
            showContent();
            // Before setupContent the adapter is null and the list is only stored, to be bound on
            // the next show.
            if (adapter != null) {
                adapter.setDataWithKeyword(list, keyword);
            }
        }
    }

    @Override
    protected void afterViewCreated() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_tab2;
    }

    @Override
    public void setupContent() {
        // Refresh is disabled because results come only from setSearchResults.
        refreshLayout.setEnableRefresh(false);
        initRecyclerView();
        setAdapterListeners();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click handled here also dismisses the add-success snackbar.
        SnackBarHelper.dismiss();
    }

    //4.收到事件处理
    public void onEvent(StockGroup stockGroup) {
        if (stockGroup == null || adapter == null) {
            return;
        }
        List<StockGroup.Stock> items = stockGroup.getItems();
        // Only the first Stock is read; events posted by this class always hold exactly one.
        StockGroup.Stock stock = items.get(0);
        List<SearchBean> list = adapter.getData();
        if (list == null || list.size() == 0) {
            return;
        }
        // An out-of-range saved position gives null, so nothing is updated, but the list is still
        // redrawn.
        SearchBean bean = selectedPosition < list.size() ? list.get(selectedPosition) : null;
        // The update applies only when the saved row's symbol equals the stock's name.
        if (bean != null && bean.getSymbol().equals(stock.getName())) {
            bean.setFollow(stock.isSelected());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This checks isHidden() rather than the parameter and binds the stored stocks again, flag
        // changes included.
        if (!isHidden()) {
            if (adapter != null && stocks != null) {
                adapter.setDataWithKeyword(stocks, keyword);
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only delegates; the results, keyword and request type are not saved.
        super.onSaveInstanceState(outState);
    }
}
