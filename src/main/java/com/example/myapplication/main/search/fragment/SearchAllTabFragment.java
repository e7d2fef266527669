/*
 * Shows the combined search result: the first five matching stocks and the first five boards, each
 * with a "more" button that asks SearchAllActivity to switch to tab 1 or tab 2. The host pushes
 * results through updateSearchResult. It chooses the empty or content state and keeps the full
 * lists and keyword, so onHiddenChanged can show the first five again when the tab returns.
 * Tapping a stock row saves it to history and opens its detail page. Its add icon adds or removes
 * the stock in the optional list through OptionalStockManager, then updates the row. Board rows
 * open the ranking detail. The layout is inflated in onLazyInit, so the views and adapters exist
 * only after that.
 */
package com.example.myapplication.main.search.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.ToastUtils;
import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.example.myapplication.base.fragment.BaseLoadFragment;
import com.example.myapplication.bean.SearchAllBean;
import com.example.myapplication.bean.SearchBean;
import com.example.myapplication.bean.SearchBoardBean;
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
import com.example.myapplication.main.ranking.RankingDetailActivity;
import com.example.myapplication.main.search.SearchAllActivity;
import com.example.myapplication.main.search.adapter.SearchBoardAdapter;
import com.example.myapplication.main.search.adapter.SearchStockAdapter;
import com.example.myapplication.main.search.callback.SearchEmptyFragment;
import com.example.myapplication.base.decoration.DividerItemDecoration;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchAllTabFragment extends BaseLoadFragment {
    /**
     * Last search keyword; when it is empty, showStockList and showBoardList store their data but
     * leave the views as they are.
     */
    private String keyword;
    /**
     * Set by updateSearchResult and passed on to the add and delete requests for the optional
     * list.
     */
    private int searchType = 0;

    /**
     * Full stock result list, not cut down; only the first five items are ever shown in this tab.
     */
    private List<SearchBean> stockList;
    private List<SearchBoardBean> boardList;

    private LinearLayout searchContainer;  // 搜索结果容器
    private TextView stockTitleView, rankingTitleView, moreStockButton, moreSortButton;
    private RecyclerView stockRecyclerView, rankingRecyclerView;


    /**
     * The type is stored under "type" in the arguments.
     */
    public static SearchAllTabFragment newInstance(int type) {
        SearchAllTabFragment fragment = new SearchAllTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);

        fragment.setArguments(bundle);
        return fragment;
    }

    private SearchStockAdapter stockAdapter;
    private SearchBoardAdapter boardAdapter;

    @Override
    protected void onRetry() {

    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        Bundle arg = getArguments();
        if (arg != null) {
            int type = arg.getInt("type");
        }

        super.onLazyInit(savedInstanceState);
        inflateLayout(R.layout.fragment_search_tab1);
        initViews();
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
    public void onClick(View view) {
        super.onClick(view);
        // Clicks that AppUtils rejects return here, before any tab switch.
        if (!AppUtils.isValidClick()) {
            return;
        }

        int tt = view.getId();
        if (tt == R.id.tvMoreStock) {
            ((SearchAllActivity)getActivity()).switchTab(1);
        }  else  if (tt == R.id.tvMoreSort) {
            ((SearchAllActivity)getActivity()).switchTab(2);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!isHidden()){
            if (stockAdapter != null) {
                stockAdapter.setData(stockList == null ? new ArrayList<SearchBean>()
                        : stockList.subList(0, Math.min(5, stockList.size())), keyword);
            }

            if (boardAdapter != null) {
                boardAdapter.setData(boardList == null ? new ArrayList<SearchBoardBean>()
                        : boardList.subList(0, Math.min(5, boardList.size())), keyword);
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void initViews(){
        searchContainer = (LinearLayout) findViewById(R.id.llSearchAll);
        stockTitleView = (TextView) findViewById(R.id.tvStockTitle);
        rankingTitleView = (TextView) findViewById(R.id.tvRankingTitle);
        moreStockButton = (TextView) findViewById(R.id.tvMoreStock);
        moreSortButton = (TextView) findViewById(R.id.tvMoreSort);
        stockRecyclerView = (RecyclerView) findViewById(R.id.rv1);
        rankingRecyclerView = (RecyclerView) findViewById(R.id.rv2);
        initRecyclerViews();
        bindListeners();
    }

    private void initRecyclerViews() {
        // The load-state handling is attached to the results container, the view that
        // showEmptyView and showContent switch.
        setupLoadService(searchContainer);
        //stockRecyclerView
        stockRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        stockRecyclerView.addItemDecoration(new DividerItemDecoration(this.activity, LinearLayoutManager.VERTICAL));
        stockAdapter  = new SearchStockAdapter(activity, null);
        stockRecyclerView.setAdapter(stockAdapter);

        //rankingRecyclerView
        rankingRecyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        rankingRecyclerView.addItemDecoration(new DividerItemDecoration(this.activity, LinearLayoutManager.VERTICAL));
        boardAdapter  = new SearchBoardAdapter(activity, null);
        rankingRecyclerView.setAdapter(boardAdapter);
    }

    private void bindListeners() {
        //更多监听器
        moreStockButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        moreSortButton.setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        //股票项点击监听器
        stockAdapter.setOnItemClickListener(new OnItemClickListener<SearchBean>() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position, SearchBean item) {
                // The tapped stock is saved to search history before its detail page opens.
                SearchHistoryUtil.save(item);
                StockDetailLauncher.start(activity, item);
            }
        });

        //添加自选股和查看历史记录监听器
        stockAdapter.setOnItemChildClickListener(new OnItemChildClickListener<SearchBean>() {
            @Override
            public void onItemChildClick(int dtype, int position, SearchBean info) {
                // Every child click records the stock in history before the clicked child is
                // checked.
                SearchHistoryUtil.save(info);
                switch (dtype) {
                    case R.id.ivAddOptional:
                        // The item's added flag decides whether the tap removes the stock or adds
                        // it.
                        if (info.isAdd()) {
                            removeFromOptional(info, position);
                        } else {
                            addToOptional(info, position);
                        }
                        break;
                }
            }
        });
        boardAdapter.setOnItemClickListener(new OnItemClickListener<SearchBoardBean>() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position, SearchBoardBean item) {
                // A board tap saves the current keyword as a search entry, but only when it is not
                // empty.
                if (!TextUtils.isEmpty(keyword)) {
                    SearchHistoryUtil.save(new SearchBean(keyword));
                }
                RankingDetailActivity.start(activity, item);
            }
        });
    }

    /**
     * Sends {"stockList": [symbol]} with the current searchType, with a loading dialog that both
     * callbacks hide. On success the bean is marked as added, the symbol is recorded in
     * OptionalStockManager and the row at position is redrawn. A snackbar then offers to open the
     * grouping dialog for this stock. On error the server message is shown as a toast.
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

                    showSnackBar(stockRecyclerView, new OnAddCompleteListener() {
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
     * Same request shape as addToOptional, using deleteStocks; on success the bean is marked as
     * not added, the symbol is dropped from OptionalStockManager and the row is redrawn, with no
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
     * The empty state is shown only when both the board and symbol lists are null or empty. Both
     * lists are still passed on, so the titles and "more" buttons always match the new result;
     * result itself must not be null.
     */
    public void updateSearchResult(SearchAllBean result, String keyword, int searchType) {
        this.searchType = searchType;
        if ((result.getBoard() == null || result.getBoard().size() == 0) &&
                (result.getSymbol() == null || result.getSymbol().size() == 0)) {
            showEmptyView();
        } else {
            showContent();
        }
        showStockList(result.getSymbol(), keyword);
        showBoardList(result.getBoard(), keyword);
    }



    private void showStockList(List<SearchBean> list, String keyword) {
        // The list and keyword are stored before the empty-keyword check, so onHiddenChanged can
        // use them even when nothing is drawn here.
        stockList = list;
        this.keyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }

        if (null != list && list.size() > 0) {
            stockTitleView.setVisibility(View.VISIBLE);
        } else {
            stockTitleView.setVisibility(View.GONE);
        }

        // only the first five results are shown here, the rest behind "more"
        int num = 5;
        if (list.size() <= 5) {
            moreStockButton.setVisibility(View.GONE);
        } else {
            moreStockButton.setVisibility(View.VISIBLE);
        }

        if (list.size() < 5) {
            num = list.size();
        }

        if (stockAdapter != null) {
            stockAdapter.setData(list.subList(0, num), keyword);
        }
    }

    /**
     * Applies the same rules as showStockList to boards, using rankingTitleView and
     * moreSortButton: the title shows only when there are results, "more" only above five, and at
     * most five go to the adapter.
     */
    private void showBoardList(List<SearchBoardBean> list, String keyword) {
        boardList = list;
        this.keyword = keyword;
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        if (list == null) {
            list = new ArrayList<>();
        }

        if (null != list && list.size() > 0) {
            rankingTitleView.setVisibility(View.VISIBLE);
        } else {
            rankingTitleView.setVisibility(View.GONE);
        }

        int num = 5;
        if (list.size() <= 5) {
            moreSortButton.setVisibility(View.GONE);
        } else {
            moreSortButton.setVisibility(View.VISIBLE);
        }

        if (list.size() < 5) {
            num = list.size();
        }

        if (boardAdapter != null) {
            boardAdapter.setData(list.subList(0, num), keyword);
        }
    }

}
