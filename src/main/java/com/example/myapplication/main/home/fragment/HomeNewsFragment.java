/*
 * Loads paged news into a list screen and adds stock quotes to each item before showing it.
 * loadNews fetches a page, and fetchStockQuotes gathers up to two related symbols per item into a
 * JSON body. requestStocks asks for their quotes, then showNews and bindNews attach the quotes and
 * saved read flags, append the page to newsList and hand it to the adapter. Each path ends by
 * hiding the shimmer placeholder or by showing an empty or error view. Clicking an item marks it
 * read, opens its page and saves it to the read list, and onLazyResume redraws the rows so the
 * flag shows.
 */
package com.example.myapplication.main.home.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.WebViewDetailActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.fragment.RefreshFragment;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.NewsListBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.main.api.FeedRequest;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.home.adapter.NewsAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeNewsFragment extends RefreshFragment {
    private RecyclerView newsRecyclerView;
    private NewsAdapter newsAdapter;
    public NestedScrollView nestedScrollView;
    private LinearLayout noDataLayout;
    private ShimmerRecyclerView shimmerRecyclerView;
    /**
     * Page counter of this fragment instance. Only loadMore advances it.
     */
    private int pageIndex = 0;
    /**
     * Requested page length, shared by all instances. showNews also compares each page's size with
     * it to decide whether load-more stays on.
     */
    private static int pageSize = 10;
    /**
     * Rows shown by the adapter, which gets this same list at construction and again in bindNews.
     * This class only appends to it, one page at a time, so it grows across loadMore calls.
     */
    private ArrayList<NewsListBean> newsList = new ArrayList<NewsListBean>();
    /**
     * Holds the saved read items and items clicked in this fragment instance. The whole list is
     * saved under "read_news_tag" on each click.
     */
    private ArrayList<NewsListBean> readNewsList = new ArrayList<NewsListBean>();
    /**
     * True from the first dragging or settling state until the next idle state, so image loading
     * is resumed only after it was paused.
     */
    private boolean isScrolling = false;

    /**
     * Builds a body of the form {"info": [symbols]} from the page. With two or more related
     * symbols, the first two are sent only if both are non-empty: ["A","B","C"] sends A and B,
     * ["A",""] sends nothing, and ["A"] sends A. A symbol shared by several items is sent once per
     * item. If no symbols are found, the page is shown at once without quotes. A JSON exception is
     * only printed, and the page is then not shown.
     */
    private void fetchStockQuotes(final List<NewsListBean> news) {
        try {
            JSONObject jsonObj = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (NewsListBean newsListBean : news) {
                List<String> symbols = newsListBean.getRelatedStocks();
                if (symbols != null && symbols.size() > 0) {
                    if (symbols.size() >= 2) {
                        if (!TextUtils.isEmpty(symbols.get(0)) && !TextUtils.isEmpty((symbols.get(1)))) {
                            jsonArray.put(symbols.get(0));
                            jsonArray.put(symbols.get(1));
                        }
                    } else {
                        if (!TextUtils.isEmpty(symbols.get(0))) {
                            jsonArray.put(symbols.get(0));
                        }
                    }
                }
            }
            jsonObj.put("info", jsonArray);
            Logger.debug("json: " + jsonObj.toString());
            if (jsonArray.length() > 0) {
                requestStocks(jsonObj, news);
            } else {
                showNews(news, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Load-more stays on only for a full page. With pageSize 10, 10 items keep it on and 7 turn it
     * off. Binding runs one second later through a Handler on the calling thread's looper. An
     * empty or null page binds nothing; the shimmer is hidden and, if nothing is shown yet, the
     * small empty view appears.
     */
    private void showNews(List<NewsListBean> news, List<StockBean> stocks) {
        if (news != null && news.size() > 0) {
            int size = news.size();
            updateLoadMoreState(size >= pageSize);
            final List<NewsListBean> finalNews = news;
            final List<StockBean> finalStocks = stocks;
            // The delayed post keeps the shimmer on screen for at least a second after the
            // response, because bindNews is what hides it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindNews(finalNews, finalStocks);
                }
            }, 1000);
        } else {
            updateLoadMoreState(false);
            hideShimmer();
            if (newsList.isEmpty()) {
                showEmptySmall();
            }
        }
    }

    /**
     * Posts the symbol body and sends both outcomes to showNews, so the page is shown with or
     * without quotes. A null or empty quote list is passed on as null.
     */
    private void requestStocks(final JSONObject jsonObj, final List<NewsListBean> news) {
        StockRequest.getInstance().postJson(new OkRequest(activity), jsonObj, new ApiCallback<List<StockBean>>() {
            @Override
            public void onFailed(int code, String errorMsg) {
                super.onFailed(code, errorMsg);
                // Load-more is switched off first, but showNews runs afterwards and turns it back
                // on for a full page: 10 items end with load-more on, 7 with it off.
                stopRefreshing();
                updateLoadMoreState(false);
                showNews(news, null);
            }

            @Override
            public void onSuccess(List<StockBean> list) {
                super.onSuccess(list);
                if (list!=null&&list.size()!=0){
                    showNews(news, list);
                }else{
                    showNews(news, null);
                }

            }
        });
    }


    /**
     * Adds quotes to each item's code list, matching getC() against its first two symbols. Saved
     * read flags are copied back by id. Quotes are added only when stocks is non-empty. The saved
     * list is reloaded once per item.
     */
    private void bindNews(List<NewsListBean> news, List<StockBean> stocks) {
        if (news != null) {
            for (NewsListBean newsListBean : news) {
                List<String> symbols = newsListBean.getRelatedStocks();
                if (stocks != null && stocks.size() > 0 && symbols != null && symbols.size() > 0) {
                    // Only indexes 0 and 1 are matched, the same two symbols fetchStockQuotes
                    // sent. Every stock whose getC() equals the symbol is added, so codeList holds
                    // symbol 0's matches first, in the order of stocks, then symbol 1's.
                    // getCodeList() must return a non-null list that can be added to.
                    for (int i = 0; i < symbols.size(); i++) {
                        if (i <= 1) {
                            for (StockBean stockBean : stocks) {
                                List<StockBean> codeList = newsListBean.getCodeList();
                                if (stockBean.getC().equals(symbols.get(i))) {
                                    codeList.add(stockBean);
                                }
                            }
                        }
                    }
                }
                //set is_read
                List<NewsListBean> read_news_list = UserSession.loadConfigList(activity, "read_news_tag", NewsListBean.class);
                if (read_news_list != null && read_news_list.size() != 0) {
                    // When the saved list holds the same id more than once, the last entry's flag
                    // wins, because later matches overwrite earlier ones.
                    for (NewsListBean tmp : read_news_list) {
                        if (tmp.getId() == newsListBean.getId()) {
                            newsListBean.setRead(tmp.isRead());
                        }
                    }
                }
            }
        }
        // Appends only the new page, then passes the whole accumulated list to the adapter.
        newsList.addAll(news);
        newsAdapter.updateData(newsList);
        hideShimmer();
    }


    /**
     * Connects the adapter to newsList, adds the click handling that records read items, and adds
     * a scroll listener that pauses image loading while the list moves.
     */
    private void initRecyclerView() {
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        newsAdapter = new NewsAdapter(activity, newsList);
        newsRecyclerView.setAdapter(newsAdapter);
        newsRecyclerView.setHasFixedSize(false);
        newsAdapter.setOnItemClickListener(new OnItemClickListener<NewsListBean>() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, NewsListBean newsListBean) {
                // The flag is set on the bean the adapter holds, so the row shows as read once the
                // adapter rebinds, as onLazyResume does.
                newsListBean.setRead(true);
                // An item with an empty link opens UrlConfig.detailUrl with the item's id
                // appended.
                String link = TextUtils.isEmpty(newsListBean.getLink()) ? UrlConfig.detailUrl + newsListBean.getId() : newsListBean.getLink();
                WebViewDetailActivity.launch(activity, link);
                // The saved list is merged in only while readNewsList is empty, so the save below
                // keeps items read in earlier sessions. Clicking the same item twice stores it
                // twice, and bindNews then takes the last match.
                if (readNewsList.isEmpty()) {
                    List<NewsListBean> saved = UserSession.loadConfigList(activity, "read_news_tag", NewsListBean.class);
                    if (saved != null) {
                        readNewsList.addAll(saved);
                    }
                }
                readNewsList.add(newsListBean);
                UserSession.saveConfigList(activity, "read_news_tag", readNewsList);
            }
        });
        newsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_SETTLING || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                    ImageLoader.getInstance().pauseLoading(activity);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isScrolling) {
                        ImageLoader.getInstance().resumeLoading(activity);
                    }
                    isScrolling = false;
                }
            }
        });
    }

    /**
     * Does nothing when the shimmer view was not found. Otherwise it hides the placeholder adapter
     * and removes the view from layout with GONE.
     */
    private void hideShimmer() {
        if (shimmerRecyclerView != null) {
            shimmerRecyclerView.hideShimmerAdapter();
            shimmerRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Requests page pageIndex with pageSize items. A null list shows the small empty view. An
     * empty list goes through fetchStockQuotes, which turns load-more off and hides the shimmer.
     */
    private void loadNews() {
        HttpParams params = new HttpParams();
        params.put("pageIndex", pageIndex);
        params.put("pageSize", pageSize);
        FeedRequest.getInstance().loadCollections(new OkRequest(activity), params, new ApiCallback<List<NewsListBean>>() {
            @Override
            public void onFailed(int code, String errorMsg) {
                // A failed request leaves pageIndex where loadMore put it, so reloadData asks for
                // the same page again. If loadMore moves to page 1 and that request fails, the
                // retry requests page 1.
                super.onFailed(code, errorMsg);
                showError();
                hideShimmer();
                stopRefreshing();
                updateLoadMoreState(false);
                Logger.error("onCodeError: " + errorMsg + ", code: " + code);
            }

            @Override
            public void onSuccess(List<NewsListBean> list) {
                super.onSuccess(list);
                if (list != null) {
                    fetchStockQuotes(list);
                } else {
                    hideShimmer();
                    showEmptySmall();
                    updateLoadMoreState(false);
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tab_news;
    }

    /**
     * Views must be looked up before initRecyclerView uses newsRecyclerView and before initData is
     * given noDataLayout.
     */
    @Override
    public void setupContent() {
        newsRecyclerView = (RecyclerView) findViewInRoot(R.id.rv_home_news);
        noDataLayout = (LinearLayout) findViewInRoot(R.id.llNoData);
        shimmerRecyclerView = (ShimmerRecyclerView) findViewInRoot(R.id.shimmer_recycler_view);
        nestedScrollView = (NestedScrollView) findViewInRoot(R.id.nested_scrollview);
        initRecyclerView();
        initData(noDataLayout);
        // Pull-to-refresh is switched off, leaving load-more as the only way to fetch more pages.
        // Posting queues the change to run after setupContent returns.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setEnableRefresh(false);
            }
        });
    }

    /**
     * Rebinds every row, so read flags set by a click show after returning from the detail page.
     */
    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        newsAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the content and the shimmer again, then requests the current pageIndex without
     * resetting it or clearing newsList.
     */
    @Override
    protected void reloadData() {
        //执行重新加载的data
        showContent();
        if (shimmerRecyclerView != null) {
            shimmerRecyclerView.setVisibility(View.VISIBLE);
            shimmerRecyclerView.showShimmerAdapter();
        }
        loadNews();
        Logger.debug("-------------------onRetryBtnClick--------------------");
    }


    /**
     * The first load requests page 0.
     */
    @Override
    protected void afterViewCreated() {
        loadNews();
    }

    /**
     * Advances the page before requesting it, so the first loadMore asks for page 1.
     */
    @Override
    protected void loadMore() {
        pageIndex++;
        loadNews();
    }

    /**
     * On devices where CommonUtils.isPhone() is false, the shimmer is hidden as soon as the tab
     * becomes visible, even before data arrives.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !CommonUtils.isPhone()) {
            hideShimmer();
        }
    }
}
