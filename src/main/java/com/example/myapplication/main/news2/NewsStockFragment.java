/*
 * Shows paged news for one stock, whose code arrives through newInstance arguments. loadStockData
 * sends stockId, pageIndex and pageSize, parses the JSON string into NewsStockListBean and appends
 * the items to dataList, which the click handler reads to open a detail page in
 * WebViewDetailActivity. refreshData clears the list and starts again at page 0, loadMore moves to
 * the next page, and isRetrying decides whether a failure shows the error view. The shimmer
 * placeholder shown in setupContent is hidden after a failure or after a non-null response.
 */
package com.example.myapplication.main.news2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.WebViewDetailActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.fragment.RefreshFragment;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.NewsStockListBean;
import com.example.myapplication.main.api.FeedRequest;
import com.example.myapplication.main.news.adapter.NewsStockAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class NewsStockFragment extends RefreshFragment {
    private NewsStockAdapter adapter;
    private RecyclerView recyclerView;
    private ShimmerRecyclerView shimmerView;
    private LinearLayout noDataLayout;
    /**
     * Sent to the server and compared with each returned page: 10 or more items keep load-more on,
     * fewer turn it off.
     */
    private static int pageSize = 10;
    /**
     * Kept per instance. It is reset here when arguments exist and again
     * in refreshData.
     */
    private int pageIndex = 0;
    private boolean isFirstPage = true;
    private String stockCode;
    /**
     * The click handler indexes this list; the adapter starts with null and receives it through
     * updateList.
     */
    private List<NewsStockListBean.DataBeanX.DataBean> dataList = new ArrayList<>();
    /**
     * Derived in setupRecyclerView from the stock code suffix and used only in the fallback detail
     * URL.
     */
    private int marketType = 0;

    @Override
    protected void loadData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // newInstance stores the stock code under the "type" key.
            stockCode = bundle.getString("type");
            pageIndex = 0;
        }
        super.loadData(savedInstanceState);
    }

    public static NewsStockFragment newInstance(String stockCode) {
        NewsStockFragment fragment = new NewsStockFragment();
        Bundle args = new Bundle();
        args.putString("type", stockCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_news_stock;
    }

    @Override
    public void setupContent() {
        recyclerView = (RecyclerView) findViewInRoot(R.id.recyclerview_news_stock);
        noDataLayout = (LinearLayout) findViewInRoot(R.id.llNoData);
        shimmerView = (ShimmerRecyclerView) findViewInRoot(R.id.shimmer_recycler_view);
        // The placeholder stays visible until a response or failure hides it.
        shimmerView.showShimmerAdapter();
        setupRecyclerView();
        initData(noDataLayout);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void refreshData() {
        isRetrying = false;
        isFirstPage = true;
        pageIndex = 0;
        // Clearing before the request means page 0 is appended to an empty list, since
        // handleStockList only ever appends.
        dataList.clear();
        adapter.notifyDataSetChanged();
        loadStockData();
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity2));
        adapter = new NewsStockAdapter(activity2, null);
        recyclerView.setAdapter(adapter);
        // marketType is only worked out if stockCode is already set at this point; otherwise it
        // stays 0.
        if (!TextUtils.isEmpty(stockCode)) {
            // Takes the text after the first '.': "00700.HK" gives "HK" and marketType 1,
            // "AAPL.US" gives 2. With no dot, indexOf is -1, so the whole code is compared and
            // usually yields 0.
            String value = stockCode.substring(stockCode.indexOf(".") + 1);
            if (value.equals("US")) {
                marketType = 2;
            } else if (value.equals("HK")) {
                marketType = 1;
            } else {
                marketType = 0;
            }
            Logger.debug("value: " + value + "---, key:" + marketType + "---, code:" + stockCode);
        }
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object item) {
                NewsStockListBean.DataBeanX.DataBean dataBean = dataList.get(position);
                // A non-empty link is used as is; otherwise the URL is built, for example
                // marketType 1 and id 42 give NEWS_DETAIL_URL + "1/42".
                String url = TextUtils.isEmpty(dataBean.getLink()) ? UrlConfig.NEWS_DETAIL_URL + marketType + "/" + dataBean.getId() : dataBean.getLink();
                WebViewDetailActivity.launch(activity2, url);

            }
        });
    }

    /**
     * 加载个股信息
     */
    private void loadStockData() {
        HttpParams params = new HttpParams();
        params.put("stockId", stockCode);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        // The response arrives as a raw String and is parsed in onSuccess.
        FeedRequest.getInstance().loadMessages(new OkRequest(activity2), params, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String errMsg) {
                super.onFailed(code, errMsg);
                // Only the initial load and reloadData show the error view on failure; refresh and
                // load-more just stop their indicators.
                if(isRetrying){
                    showError();
                }
                stopRefreshing();
                updateLoadMoreState(false);
                shimmerView.hideShimmerAdapter();
                shimmerView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                // An empty response body reads as an empty bean, so it is handled like a response
                // without data.
                if (response != null) {
                    // A null response skips every branch below, leaving the refresh indicator and
                    // shimmer unchanged.
                    NewsStockListBean stockListBean = JsonUtils.fromJson(response, NewsStockListBean.class);
                    if (stockListBean != null) {
                        // Unwraps data.data with a null check on the outer object.
                        List<NewsStockListBean.DataBeanX.DataBean> list = stockListBean.getData() != null ? stockListBean.getData().getData() : null;
                        if (list != null && list.size() > 0) {
                            handleStockList(list);
                            // Returning here skips the shimmer hiding below, because
                            // handleStockList hides it itself.
                            return;
                        } else {
                            if (isFirstPage) {
                                showEmpty();
                                adapter.notifyDataSetChanged();
                                stopRefreshing();
                            } else {
                                updateLoadMoreState(false);
                            }
                        }

                    } else {
                        if (isFirstPage) {
                            showEmpty();
                            adapter.notifyDataSetChanged();
                            stopRefreshing();
                        } else {
                            updateLoadMoreState(false);
                        }
                    }
                    shimmerView.hideShimmerAdapter();
                    shimmerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Appends each page, relying on refreshData having cleared dataList for a first page; a first
     * page also stops the refresh spinner.
     */
    private void handleStockList(List<NewsStockListBean.DataBeanX.DataBean> lists) {
        if (lists != null && lists.size() > 0) {
            if (isFirstPage) {
                stopRefreshing();
                if (lists.size() >= pageSize) {
                    updateLoadMoreState(true);
                } else {
                    updateLoadMoreState(false);
                }
            } else {
                if (lists.size() >= pageSize) {
                    updateLoadMoreState(true);
                } else {
                    updateLoadMoreState(false);
                }
            }
            dataList.addAll(lists);
            adapter.updateList(dataList);
            shimmerView.hideShimmerAdapter();
            shimmerView.setVisibility(View.GONE);

        } else {
            if (isFirstPage) {
                showEmpty();
                adapter.notifyDataSetChanged();
                stopRefreshing();
            } else {
                updateLoadMoreState(false);
            }
        }
    }

    @Override
    protected void loadMore() {
        isRetrying = false;
        isFirstPage = false;
        // Incremented before the request, so the first loadMore after a refresh asks for page 1.
        ++pageIndex;
        loadStockData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // On non-phone devices, becoming visible with no items hides the shimmer and shows the
        // error view; the null check covers calls made before setupContent.
        if (isVisibleToUser) {
            if (CommonUtils.isPhone()) {
            } else {
                if (dataList.size() == 0) {
                    if (shimmerView != null) {
                        shimmerView.hideShimmerAdapter();
                        shimmerView.setVisibility(View.GONE);
                    }
                    showError();
                }
            }
        }

    }

    /**
     * True only for afterViewCreated and reloadData requests.
     */
    private boolean isRetrying = false;

    @Override
    protected void afterViewCreated() {
        // Uses the initial pageIndex 0 and isFirstPage true.
        isRetrying = true;
        loadStockData();
    }

    @Override
    protected void reloadData() {
        // Neither clears dataList nor resets pageIndex, so the retry requests the current page
        // with the current isFirstPage.
        isRetrying = true;
        showContent();
        if (shimmerView != null) {
            shimmerView.setVisibility(View.VISIBLE);
            shimmerView.showShimmerAdapter();
        }
        loadStockData();
        Logger.debug("-------------------onRetryBtnClick--------------------");
    }
}
