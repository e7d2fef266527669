/*
 * Shows a paged list of news flash items under a date header whose day and weekday badge fades in
 * as the first row scrolls off. loadFlashData sends the current page index to FeedRequest; on
 * success the callback replaces newsList for a first page or appends to it otherwise, then
 * handleNewsList compares the page size with pageSize to switch load-more on or off. refreshData,
 * loadMore, afterViewCreated and reloadData each set pageCount, isFirstPage and isRetrying before
 * the request, and isRetrying decides whether a failure shows the error view. Scroll events use
 * the first visible position to drive the header's alpha and date text.
 */
package com.example.myapplication.main.news2;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.fragment.RefreshFragment;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.DateFormatter;
import com.example.myapplication.bean.NewsFlashBean;
import com.example.myapplication.main.api.FeedRequest;
import com.example.myapplication.main.news.adapter.NewsFlashAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

public class NewsFlashFragment extends RefreshFragment {
    private LinearLayoutManager layoutManager;
    private NewsFlashAdapter adapter;
    private RecyclerView recyclerView;
    private TextView dateText;
    private TextView sourceText;
    private MyTextView timeBorderText;
    private TextView weekText;
    private View lineView;
    private RelativeLayout headerLayout;
    private LinearLayout noDataLayout;
    /**
     * Not sent with the request; only compared with the size of each returned page, so a page of
     * 50 or more items keeps load-more enabled and a shorter one turns it off.
     */
    private static int pageSize = 50;
    /**
     * Each instance keeps its own page index; refreshData resets it to 0 and loadMore advances it
     * by one.
     */
    private int pageCount = 0;
    /**
     * True for the initial load and for refreshData, false after loadMore; afterViewCreated and
     * reloadData leave it as it is. It chooses between replacing and appending, and between
     * showing the empty view and just disabling load-more.
     */
    private boolean isFirstPage = true;
    private ShimmerRecyclerView shimmerView;
    /**
     * Last alpha applied to the day badge, so setHeaderAlpha can skip repeats; starting at 1 means
     * the badge begins fully opaque and the date and source text transparent.
     */
    private float headerAlpha=1;

    /**
     * The same list object is handed to the adapter's constructor and to updateList, and is only
     * cleared and appended in place.
     */
    private List<NewsFlashBean.NewsListBean> newsList = new ArrayList<>();


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_news_flash;
    }

    @Override
    public void setupContent() {
        recyclerView = (RecyclerView) findViewInRoot(R.id.recyclerview_news_flash);
        dateText = (TextView) findViewInRoot(R.id.tv_news_time);
        sourceText = (TextView) findViewInRoot(R.id.tv_news_source);
        timeBorderText = (MyTextView) findViewInRoot(R.id.tv_news_time_border);
        weekText = (TextView) findViewInRoot(R.id.tv_news_time_week);
        headerLayout = (RelativeLayout) findViewInRoot(R.id.rl_news_flash);
        lineView = findViewInRoot(R.id.view_news_line);
        noDataLayout = (LinearLayout) findViewInRoot(R.id.llNoData);
        shimmerView = (ShimmerRecyclerView) findViewInRoot(R.id.shimmer_recycler_view);
        // setupRecyclerView and setupHeaderLayout use the views found above, so the lookups must
        // come first.
        setupRecyclerView();
        setupHeaderLayout();
        initData(noDataLayout);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void refreshData() {
        // A pull-to-refresh that fails only stops the spinner, because isRetrying is false;
        // resetting pageCount and isFirstPage makes the response replace the list.
        isRetrying = false;
        pageCount = 0;
        isFirstPage = true;
        loadFlashData();
    }

    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(activity2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new NewsFlashAdapter(activity2, newsList);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // updateTimeHeader indexes newsList directly, so scroll events are ignored while
                // it is empty; findFirstVisibleItemPosition gives -1 when nothing is visible,
                // which the next check filters out.
                if (newsList != null && newsList.size() > 0) {
                    int position = layoutManager.findFirstVisibleItemPosition();
                    Logger.debug("onScrolled position: " + position);
                    if (position >= 0) {
                        updateHeaderAlpha(position);
                        //按第一个可见项更新日期头部
                        updateTimeHeader(position);
                    }
                }
            }
        });
    }

    /**
     * 更新RecyclerView第一个可见position对应的header透明度
     */
    private void updateHeaderAlpha(int position) {
        // Only row 0 gets a partial alpha. Example: row height 120 and badge height 40 give mH 80;
        // a row top of -20 gives 20 / 80 = 0.25, a top of -100 gives 1.25, clamped to 1, and a top
        // of 0 gives 0, showing only the date and source text.
        if (position > 0) {
            //第一个可见项不是首项时,头部完全显示
            setHeaderAlpha(1);
        } else {
            //首项可见时
            timeBorderText.setVisibility(View.VISIBLE);
            weekText.setVisibility(View.VISIBLE);
            //得到第一个可见的childView
            View view = layoutManager.findViewByPosition(position);
            if (view != null) {
                //得到最顶部的距离
                int view_top = view.getTop();
                int mH = view.getHeight() - timeBorderText.getHeight();
                float offsetY = -view_top;
                setHeaderAlpha(Math.min(1, offsetY / mH));
            }
        }
    }

    /**
     * 设置头部的透明度
     */
    public void setHeaderAlpha(float alpha) {
        // Exact float comparison; it mainly avoids redundant setAlpha calls when scrolling past
        // row 0 keeps passing 1.
        if (alpha == headerAlpha) {
            return;
        }
        headerAlpha = alpha;
        timeBorderText.setAlpha(alpha);
        weekText.setAlpha(alpha);
        // Badge and weekday use alpha while date and source use 1 - alpha, so the two groups
        // crossfade.
        dateText.setAlpha(1 - alpha);
        sourceText.setAlpha(1 - alpha);
    }

    /**
     * 根据position更新日期头部
     */
    private void updateTimeHeader(int position) {
        // The header shows the date of the first visible item; a null entry leaves the previous
        // text in place.
        NewsFlashBean.NewsListBean newsListBean = newsList.get(position);
        if (newsListBean != null) {
            timeBorderText.setText(DateFormatter.formatDayOfMonth(newsListBean.getPublishTime()));
            weekText.setText(DateFormatter.formatWeekday(newsListBean.getPublishTime()));
            Logger.debug("setTimeCalendar Day:" + DateFormatter.formatDayOfMonth(newsListBean.getPublishTime())
                    + "---,week: " + DateFormatter.formatWeekday(newsListBean.getPublishTime()));

        }
    }


    /**
     * Initial header: 30dp tall with an 8dp top and 20dp bottom margin; showContentView later
     * replaces these params with a zero bottom margin.
     */
    private void setupHeaderLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DeviceUtils.dpToPx(30));
        layoutParams.setMargins(0, DeviceUtils.dpToPx(8), 0, DeviceUtils.dpToPx(20));
        headerLayout.setLayoutParams(layoutParams);
    }

    /**
     * 加载新闻
     */
    private void loadFlashData() {
        HttpParams params = new HttpParams();
        // Zero-based page index of this instance.
        params.put("pageIndex", pageCount);
        Logger.debug("loadFlashData pageCount: " + pageCount);
        FeedRequest.getInstance().loadArticles(new OkRequest(activity2), params, new ApiCallback<NewsFlashBean>() {
            @Override
            public void onFailed(int code, String errMsg) {
                super.onFailed(code, errMsg);
                // The error view appears only for the initial load and for reloadData; refresh and
                // load-more failures just stop their indicators.
                if (isRetrying) {
                    showError();
                }
                stopRefreshing();
                updateLoadMoreState(false);
            }

            @Override
            public void onSuccess(NewsFlashBean response) {
                super.onSuccess(response);
                if (response != null) {
                    // Date and source come from the response itself, so each successful page
                    // overwrites them.
                    dateText.setText(DateFormatter.formatDateWithWeekday(response.getDate(), response.getDayOfWeek()));
                    sourceText.setText(getString(R.string.home_data_from) + ": " + response.getSource());
                    List<NewsFlashBean.NewsListBean> lists = response.getNewsList();
                    // A first page replaces the current list; later pages append to it before
                    // handleNewsList runs.
                    if (isFirstPage) {
                        newsList.clear();
                    }
                    newsList.addAll(lists);
                    showContentView();
                    // Only the latest page is passed, so the pageSize check there counts just
                    // that page.
                    handleNewsList(lists);
                } else {
                    // A null response on a first page empties the list and shows the empty view;
                    // on a later page it only disables load-more.
                    if (isFirstPage) {

                        newsList.clear();
                        showEmpty();
                        adapter.notifyDataSetChanged();
                        stopRefreshing();

                    } else {
                        updateLoadMoreState(false);

                    }
                }
            }
        });
    }

    /**
     * Both branches set load-more the same way: for example 50 items enable it and 37 disable it;
     * a first page also stops the refresh spinner. An empty first page shows the empty view.
     */
    private void handleNewsList(List<NewsFlashBean.NewsListBean> newsLists) {
        if (newsLists != null && newsLists.size() > 0) {
            if (isFirstPage) {
                stopRefreshing();
                if (newsLists.size() >= pageSize) {
                    updateLoadMoreState(true);
                } else {
                    updateLoadMoreState(false);
                }
            } else {
                if (newsLists.size() >= pageSize) {
                    updateLoadMoreState(true);
                } else {
                    updateLoadMoreState(false);
                }
            }
            // Passes the whole accumulated newsList, not only the page just received.
            adapter.updateList(newsList);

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

    /**
     * Swaps the shimmer placeholder for the real header: clears its background, drops the 20dp
     * bottom margin set in setupHeaderLayout and shows the divider line.
     */
    private void showContentView() {
        headerLayout.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                DeviceUtils.dpToPx(30));
        layoutParams.setMargins(0, DeviceUtils.dpToPx(8), 0, 0);
        headerLayout.setLayoutParams(layoutParams);
        lineView.setVisibility(View.VISIBLE);
        //去除渐变动画
        shimmerView.hideShimmerAdapter();
        shimmerView.setVisibility(View.GONE);
        headerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadMore() {
        isRetrying = false;
        // Incremented before the request, so the first loadMore after a refresh sends pageIndex 1.
        pageCount++;
        isFirstPage = false;
        loadFlashData();
    }

    /**
     * Set true only by afterViewCreated and reloadData, the two requests whose failure should show
     * the error view.
     */
    private boolean isRetrying = false;

    @Override
    protected void afterViewCreated() {
        // The first request runs with the initial pageCount 0 and isFirstPage true.
        isRetrying = true;
        loadFlashData();
    }

    @Override
    protected void reloadData() {
        // Restores the content view, then shows the shimmer placeholder again while the retried
        // request runs.
        showContent();
        if (shimmerView != null) {
            shimmerView.setVisibility(View.VISIBLE);
            shimmerView.showShimmerAdapter();
        }
        isRetrying = true;
        loadFlashData();
        Logger.debug("-------------------onRetryBtnClick--------------------");

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // On devices where CommonUtils.isPhone is false, becoming visible with no items hides the
        // shimmer and shows the error view; phones do nothing here. The shimmerView null check
        // covers calls made before setupContent.
        if (isVisibleToUser) {
            if (CommonUtils.isPhone()) {
            } else {
                if (newsList.size() == 0) {
                    if (shimmerView != null) {
                        shimmerView.hideShimmerAdapter();
                        shimmerView.setVisibility(View.GONE);
                    }
                    showError();
                }
            }
        }

    }
}
