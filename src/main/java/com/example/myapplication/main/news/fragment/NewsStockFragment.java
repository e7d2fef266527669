/*
 * Shows a paged news list for one stock inside a pull-to-refresh fragment. The stock code comes
 * from the arguments in onLazyInit. initAdapter uses it to set newsType, which later shapes the
 * detail URL of items without their own link. setupViews, onRefresh, onLoadMore and onRetry each
 * set the paging flags and then call requestNews. Its callback hands a non-empty page to
 * handleData, which appends to dataList and sets the load-more state; otherwise it shows the empty
 * or loading state. dataList is read by the click listener and the network handlers as well, and
 * only onRefresh clears it.
 */
package com.example.myapplication.main.news.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.util.NetworkUtils;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.example.myapplication.base.activity.WebViewDetailActivity;
import com.example.myapplication.base.fragment.BaseRefreshFragment;
import com.example.myapplication.bean.NewsStockListBean;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.core.listener.OnItemClickListener;
import com.example.myapplication.main.api.FeedRequest;
import com.example.myapplication.main.news.adapter.NewsStockAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class NewsStockFragment extends BaseRefreshFragment {
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    private NewsStockAdapter newsAdapter;
    // market taken from the stock code suffix: 2 for US, 1 for HK, 0 otherwise
    private int newsType = 0;
    /**
     * Stock code read from the "type" argument; the text after its first dot selects newsType.
     */
    private String stockId;

    private ShimmerRecyclerView shimmerRecyclerView;

    /**
     * Zero-based page number sent to the server: reset to 0 by onRefresh, raised by one in
     * onLoadMore.
     */
    private int pageIndex = 0;
    /**
     * Sent as the page size and also used as the threshold in handleData: a page with at least
     * this many items keeps load-more enabled.
     */
    private static int pageSize = 10;
    /**
     * Decides how an empty result is handled: on the first page it shows the empty state and ends
     * the refresh, on later pages it only ends load-more.
     */
    private boolean isFirstPage = true;
    /**
     * When true, a failed request switches to the loading state; setupViews and onRetry set it,
     * while refresh and load-more clear it so their failures only stop the indicators.
     */
    private boolean isRefreshing = false;
    /**
     * Items gathered across all pages; adapter positions index into this list because the whole
     * list is handed to the adapter in handleData.
     */
    private List<NewsStockListBean.DataBeanX.DataBean> dataList = new ArrayList<>();

    public NewsStockFragment() {
    }

    /**
     * The stock code is stored under the key "type", which onLazyInit reads back into stockId.
     */
    public static NewsStockFragment newInstance(String stockCode) {
        NewsStockFragment fragment = new NewsStockFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", stockCode);

        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Reads stockId, so it must run after onLazyInit has copied the argument. For example,
     * "0700.HK" gives the suffix "HK" and newsType 1, and "X.US" gives 2.
     */
    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));

        newsAdapter = new NewsStockAdapter(activity, null);
        recyclerView.setAdapter(newsAdapter);

        if (!TextUtils.isEmpty(stockId)) {
            // indexOf returns -1 for a code with no dot, so the whole code is compared; "AAPL"
            // therefore gives newsType 0.
            String valu = stockId.substring(stockId.indexOf(".") + 1);
            if (valu.equals("US")) {
                newsType = 2;
            } else if (valu.equals("HK")) {
                newsType = 1;
            } else {
                newsType = 0;
            }
            Logger.debug("value: "+valu+"---, key:"+newsType+"---, code:"+stockId);
        }

        newsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, int position, Object item) {
                // The clicked position is looked up in dataList, not in the adapter, so the two
                // must hold the same items in the same order.
                NewsStockListBean.DataBeanX.DataBean bean = dataList.get(position);

                // An item without its own link gets a detail URL built from newsType and the item
                // id; otherwise its link is opened as is.
                String url = TextUtils.isEmpty(bean.getLink()) ? "https://www.newsportal.example/#/StockNewsDetail/"+newsType+"/" + bean.getId() : bean.getLink();

                WebViewDetailActivity.start(NewsStockFragment.this.activity, url);
            }
        });
    }

    @Override
    protected void setupViews() {
        // The first load counts as a refresh, so a failure here shows the loading state instead of
        // an empty list.
        isRefreshing = true;
        requestNews();
    }

    @Override
    protected void onRefresh() {
        // The list is cleared and the adapter notified before the request, so old rows vanish at
        // once and page 0 is not appended after them.
        isRefreshing = false;
        isFirstPage = true;
        pageIndex = 0;
        dataList.clear();
        newsAdapter.notifyDataSetChanged();
        requestNews();
    }

    @Override
    protected void onLoadMore() {
        // Keeps dataList as it is, so the next page is appended to it by handleData.
        isRefreshing = false;
        isFirstPage = false;
        pageIndex = pageIndex + 1;
        requestNews();
    }

    @Override
    protected void onRetry() {
        // Returns to the content state and makes the shimmer view visible again before requesting,
        // so a retry from the error screen has a view to fill.
        isRefreshing = true;
        showContent();
        if (shimmerRecyclerView != null) {
            shimmerRecyclerView.setVisibility(View.VISIBLE);
            shimmerRecyclerView.hideShimmerAdapter();
        }
        requestNews();
        Logger.debug("-------------------onRetryBtnClick--------------------");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_news_stock;
    }

    @Override
    public void initContent() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_news_stock);
        noDataLayout = (LinearLayout) findViewById(R.id.llNoData);
        shimmerRecyclerView = (ShimmerRecyclerView) findViewById(R.id.shimmer_recycler_view);
        shimmerRecyclerView.hideShimmerAdapter();

        initAdapter();
        setupLoadService(noDataLayout);
    }

    @Override
    protected void onLazyInit(Bundle savedInstanceState) {
        // stockId is set before super.onLazyInit so that it is already present when the adapter
        // setup reads it.
        Bundle arg = getArguments();
        if (arg != null) {
            stockId = arg.getString("type");
        }

        super.onLazyInit(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (!NetworkUtils.isConnected()) {
                if (dataList.size() == 0) {
                    if (shimmerRecyclerView != null) {
                        shimmerRecyclerView.showShimmerAdapter();
                        shimmerRecyclerView.setVisibility(View.GONE);
                    }
                    showLoading();
                }
            }
        }
    }

    @Override
    protected void onNetworkChanged(boolean isConnected) {
        // Only reacts when no items have loaded; items already shown stay on screen when the
        // connection drops.
        if (dataList.size() == 0) {
            if (!isConnected) {
                Logger.debug("onNetworkDisConnected:  current is not network");
                if (shimmerRecyclerView != null) {
                    shimmerRecyclerView.showShimmerAdapter();
                    shimmerRecyclerView.setVisibility(View.GONE);
                }
                showLoading();
            }
        }
    }

    private void requestNews() {
        HttpParams params = new HttpParams();
        // Each request sends the stock code with the current page number and page size.
        params.put("stockId", stockId, new boolean[0]);
        params.put("pageIndex", pageIndex, new boolean[0]);
        params.put("pageSize", pageSize, new boolean[0]);

        FeedRequest.getInstance().loadMessages(new OkRequest(activity), params, new ApiCallback<String>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // Only initial loads and retries fall back to the loading state; every failure
                // stops both the refresh and load-more indicators.
                if (isRefreshing) {
                    showLoading();
                }

                finishRefreshing();
                finishLoading(false);
                shimmerRecyclerView.showShimmerAdapter();
                shimmerRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);

                if (!TextUtils.isEmpty(data)) {
                    NewsStockListBean bean = JsonUtils.fromJson(data, NewsStockListBean.class);
                    // A response that parses to null is treated like an empty page.
                    if (null == bean) {
                        if (isFirstPage) {
                            showEmpty();
                            newsAdapter.notifyDataSetChanged();
                            finishRefreshing();
                        } else {
                            finishLoading(false);
                        }
                    } else {

                        List<NewsStockListBean.DataBeanX.DataBean> list = bean.getData().getData();
                        if (list != null && list.size() > 0) {
                            // handleData sets the shimmer view itself, so returning here skips the
                            // shared shimmer lines below, which run only for null or empty
                            // results.
                            handleData(list);
                            return;
                        } else {
                            if (isFirstPage) {
                                showEmpty();
                                newsAdapter.notifyDataSetChanged();
                                finishRefreshing();
                            } else {
                                finishLoading(false);
                            }
                        }
                    }

                    shimmerRecyclerView.showShimmerAdapter();
                    shimmerRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Worked example with pageSize 10: a page of 10 items calls finishLoading(true) and leaves
     * load-more on, while a page of 7 calls finishLoading(false). The first page also ends the
     * pull-to-refresh indicator.
     */
    private void handleData(List<NewsStockListBean.DataBeanX.DataBean> list) {
        boolean isNull = list == null || list.size() == 0;
        if (!isNull) {
            if (isFirstPage) {
                finishRefreshing();
                if (list.size() >= pageSize) {
                    finishLoading(true);
                } else {
                    finishLoading(false);
                }
            } else {
                if (list.size() >= pageSize) {
                    finishLoading(true);
                } else {
                    finishLoading(false);
                }
            }

            // New items are appended and the whole gathered list is passed on, so the adapter
            // always holds every page loaded so far.
            dataList.addAll(list);
            newsAdapter.setData(dataList);
            shimmerRecyclerView.showShimmerAdapter();
            shimmerRecyclerView.setVisibility(View.GONE);
        } else {
            // An empty list follows the same rules as an empty response from requestNews.
            if (isFirstPage) {
                showEmpty();
                newsAdapter.notifyDataSetChanged();
                finishRefreshing();
            } else {
                finishLoading(false);
            }
        }
    }

}
