/*
 * Shows the full stock search result without pull-to-refresh; the host pushes data through
 * updateData, which stores the list, keyword and searchType and then shows the list or the empty
 * state. newInstance turns lazy loading off through the "intent_boolean_lazyLoad" argument.
 * initContent builds the list and binds the listeners. Tapping a stock saves it to history and
 * opens its detail page; the add icon adds or removes the stock in the optional list through
 * OptionalStockManager. onHiddenChanged shows the stored list again when the tab is shown again.
 */
package com.example.myapplication.main.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.ToastUtils;
import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.example.myapplication.base.fragment.BaseRefreshFragment;
import com.example.myapplication.bean.SearchBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.common.history.SearchHistoryUtil;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.common.listener.OnAddCompleteListener;
import com.example.myapplication.common.listener.OnItemChildClickListener;
import com.example.myapplication.core.listener.OnItemClickListener;
import com.example.myapplication.main.api.OptionalStockManager;
import com.example.myapplication.main.market.activity.StockDetailLauncher;
import com.example.myapplication.main.myoptional.dialog.MyGroupingDialog;
import com.example.myapplication.main.search.adapter.SearchStockAdapter;
import com.example.myapplication.main.search.callback.SearchEmptyFragment;
import com.example.myapplication.base.decoration.DividerItemDecoration;
import com.torbelor.westmoney.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchTab1Fragment extends BaseRefreshFragment {
    private RecyclerView recyclerView;
    private SearchStockAdapter stockAdapter;
    /**
     * Comes from updateData and is passed on to the add and delete requests for the optional list.
     */
    private int searchType = 0;
    private String keyword;

    /**
     * Full result list as last passed to updateData, not cut down, and shown again when the tab is
     * unhidden.
     */
    List<SearchBean> dataList;

    public static SearchTab1Fragment newInstance(int type) {
        SearchTab1Fragment fragment = new SearchTab1Fragment();
        Bundle bundle = new Bundle();
        // The type is stored under "type"; onLazyInit reads it into a local variable only.
        bundle.putInt("type", type);

        //不使用LazyLoad
        bundle.putBoolean("intent_boolean_lazyLoad", false);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onRefresh() {
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        Bundle arg = getArguments();
        if (arg != null) {
            int type = arg.getInt("type");
        }

        super.onLazyInit(savedInstanceState);
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_search_tab2;
    }

    @Override
    public void initContent() {
        // Pull-to-refresh is turned off, since data arrives only through updateData and onRefresh
        // does nothing.
        refreshLayout.setEnableRefresh(false);
        initRecyclerView();
        bindListeners();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Clicks pass through the AppUtils validity check; nothing further is handled here.
        if (!AppUtils.isValidClick()) {
            return;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!isHidden()){
            // Needs both the adapter and a stored list; the whole list is shown with the keyword
            // highlighted as before.
            if (stockAdapter != null && dataList != null) {
                stockAdapter.setData(dataList, keyword);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.rv1);
        // The load-state handling wraps the list itself, the view that showEmptyView and
        // showContent switch.
        setupLoadService(recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        recyclerView.addItemDecoration(new DividerItemDecoration(this.activity, LinearLayoutManager.VERTICAL));
        stockAdapter  = new SearchStockAdapter(activity, null);
        recyclerView.setAdapter(stockAdapter);
    }

    private void bindListeners() {
        stockAdapter.setOnItemClickListener(new OnItemClickListener<SearchBean>() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position, SearchBean item) {
                // The tapped stock is saved to search history before its detail page opens.
                SearchHistoryUtil.save(item);
                StockDetailLauncher.start(activity, item);
            }
        });

        stockAdapter.setOnItemChildClickListener(new OnItemChildClickListener<SearchBean>() {
            @Override
            public void onItemChildClick(int dtype, int position, SearchBean info) {
                // Every child click saves the stock to history; the added flag then decides
                // whether the tap removes or adds.
                SearchHistoryUtil.save(info);
                switch (dtype) {
                    case R.id.ivAddOptional:
                        if (info.isAdd()) {
                            removeFromOptional(info, position);
                        } else {
                            addToOptional(info, position);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Sends {"stockList": [symbol]} with the current searchType, with a loading dialog that both
     * callbacks hide. On success the bean is marked as added, the symbol is recorded in
     * OptionalStockManager and the row at position is redrawn. A snackbar then offers to open the
     * grouping dialog. On error the server message is shown as a toast.
     */
    private void addToOptional(SearchBean info, int position) {
        try {
            JSONObject object = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(info.getSymbol());

            object.put("stockList", jsonArray);

            DialogManagerImpl.build(activity).show();

            OptionalStockManager.getInstance().addStocks(new OkRequest(activity), object, searchType, new ApiCallback<String>() {
                @Override
                public void onError(int code, String data) {
                    super.onError(code, data);
                    DialogManagerImpl.hideLoading();
                    ToastUtils.show(activity, data);
                }

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    DialogManagerImpl.hideLoading();
                    info.setAdd(true);
                    OptionalStockManager.getInstance().addSymbol(info.getSymbol());
                    stockAdapter.updateItem(position, info);

                    showSnackBar(recyclerView, new OnAddCompleteListener() {
                        @Override
                        public void onActionClick() {
                            StockBean stockbean = new StockBean();
                            stockbean.setStockName(info.getName());
                            stockbean.setStockCode(info.getSymbol());

                            MyGroupingDialog.newInstance(stockbean).show(getChildFragmentManager(), "dialog");
                        }
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request shape as addToOptional but using deleteStocks; on success the bean is marked as
     * not added, the symbol is removed from OptionalStockManager and the row is redrawn, with no
     * snackbar.
     */
    private void removeFromOptional(SearchBean info, int position) {
        try {
            JSONObject object = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(info.getSymbol());

            object.put("stockList", jsonArray);
            DialogManagerImpl.build(activity).show();
            OptionalStockManager.getInstance().deleteStocks(new OkRequest(activity), object, searchType, new ApiCallback<String>() {
                @Override
                public void onError(int code, String data) {
                    super.onError(code, data);
                    DialogManagerImpl.hideLoading();
                    ToastUtils.show(activity, data);
                }

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    DialogManagerImpl.hideLoading();
                    info.setAdd(false);
                    OptionalStockManager.getInstance().removeSymbol(info.getSymbol());
                    stockAdapter.updateItem(position, info);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showEmptyView() {
        // Does nothing when the load service was never set up.
        if (loadService != null) {
            loadService.showCallback(SearchEmptyFragment.class);
        }
    }

    /**
     * The fields are stored before the empty-keyword check, so an empty keyword changes no views
     * but onHiddenChanged can still use the list. A non-empty keyword with a null or empty list
     * shows the empty state.
     */
    public void updateData(List<SearchBean> list, String keyword, int searchType) {
        dataList = list;
        this.keyword = keyword;
        this.searchType = searchType;
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        if (null != list && list.size() > 0) {
            showContent();
            // The adapter is null until initContent runs; the list is then still kept for
            // onHiddenChanged to show.
            if (stockAdapter != null) {
                stockAdapter.setData(list, keyword);
            }
        } else {
            showEmptyView();
        }
    }
}
