/*
 * Shows a paged list of flash-news items fetched from a feed request, with a header that fades
 * between a date/source title and a day/week label as the list scrolls. initContent binds views,
 * builds the recycler over newsList and sets the header's initial margins. setupViews, onRetry,
 * onRefresh and onLoadMore each set the paging flags and then call loadFlashData with the current
 * pageIndex. A successful response appends its items to newsList, and handleNewsList then compares
 * that page's size with pageSize to close the refresh or load-more state. isRefresh decides
 * whether a failed request falls back to the loading view.
 */
package com.example.myapplication.main.news.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.common.app.util.DensityUtils;
import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.Logger;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.fragment.BaseRefreshFragment;
import com.example.myapplication.bean.NewsFlashBean;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.common.util.TimeFormatter;
import com.example.myapplication.main.api.FeedRequest;
import com.example.myapplication.main.news.adapter.NewsFlashAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 快讯
 */
public class NewsFlashFragment extends BaseRefreshFragment {

    /**
     * Each instance keeps its own page index. onRefresh resets it to 0, and onLoadMore adds one
     * before requesting.
     */
    private int pageIndex = 0;
    /**
     * Acts only as a threshold: a page with at least this many items means more may follow, and
     * the value is never sent with the request.
     */
    private static int pageSize = 50;
    private LinearLayout noDataLayout;
    /**
     * 头布局
     */
    private RelativeLayout headerLayout;
    /**
     * 分割线
     */
    private View divider;
    /**
     * 时间-日期
     */
    private TextView dateText;
    /**
     * 数据来源
     */
    private TextView sourceText;

    /**
     * 时间边界
     */
    private MyTextView timeBorderText;
    private TextView weekText;

    private LinearLayoutManager layoutManager;

    private RecyclerView recyclerView;
    private ShimmerRecyclerView shimmerRecyclerView;

    private NewsFlashAdapter adapter;
    /**
     * onRefresh sets it true and onLoadMore sets it false; it chooses between the refresh and
     * load-more finishing calls.
     */
    private boolean isFirstPage = true;//是否为第一页数据
    private List<NewsFlashBean.NewsListBean> newsList = new ArrayList<>();
    /**
     * Set true only by setupViews and onRetry, so onError shows the loading view just for those
     * requests.
     */
    private boolean isRefresh=false;



    /**
     * 显示头部布局
     */
    private void showHeader() {
        headerLayout.setBackgroundColor(Color.TRANSPARENT);
        // Same 30dp height and 8dp top margin as adjustHeaderMargin, but without its 20dp bottom
        // margin.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp(30f));
        layout.setMargins(0, DensityUtils.dp(8f), 0, 0);
        headerLayout.setLayoutParams(layout);
        divider.setVisibility(View.VISIBLE);

        // The shimmer placeholder is switched to its shimmer adapter and hidden once real data has
        // arrived.
        shimmerRecyclerView.showShimmerAdapter();
        shimmerRecyclerView.setVisibility(View.GONE);
        headerLayout.setVisibility(View.VISIBLE);

    }

    private void handleNewsList(List<NewsFlashBean.NewsListBean> content) {
        if (content != null && content.size() > 0) {
            if (isFirstPage) {
                finishRefreshing();
                // For example, with pageSize 50 a page of 50 items calls finishLoading(true)
                // because more may exist, while 37 items calls finishLoading(false); only the
                // first page also calls finishRefreshing.
                if (content.size() >= pageSize) {
                    finishLoading(true);
                } else {
                    finishLoading(false);
                }
            } else {
                if (content.size() >= pageSize) {
                    finishLoading(true);
                } else {
                    finishLoading(false);
                }
            }

            // Passes the whole accumulated newsList rather than this page, since onSuccess has
            // already appended the page to it.
            adapter.updateData(newsList);

        } else {
            // An empty first page shows the empty state, while an empty later page only ends
            // load-more with no more data.
            if (isFirstPage) {
                showEmpty();
                adapter.notifyDataSetChanged();
                finishRefreshing();
            } else {

                finishLoading(false);
            }
        }

    }

    private void updateDateHeader(final int position) {
        // Indexes newsList by adapter position, so the adapter's items must line up one-to-one
        // with newsList.
        NewsFlashBean.NewsListBean dateBean = newsList.get(position);
        if (dateBean != null) {
            timeBorderText.setText(TimeFormatter.getDayText(dateBean.getPublishTime()));
            weekText.setText(TimeFormatter.getWeekText(dateBean.getPublishTime()));
            Logger.d("setTimeCalendar Day:" + TimeFormatter.getDayText(dateBean.getPublishTime()) + "---,week: " + TimeFormatter.getWeekText(dateBean.getPublishTime()));
        }
    }

    private void updateHeaderAlpha(int position) {
        // Past the first row, the day/week label is fully opaque and the date/source title is
        // fully transparent.
        if (position > 0) {
            setHeaderAlpha(1f);
        } else {
            //显示时轮和周
            timeBorderText.setVisibility(View.VISIBLE);
            weekText.setVisibility(View.VISIBLE);

            final View firstView = layoutManager.findViewByPosition(position);
            if (firstView != null) {
                int firsetViewTop = firstView.getTop();
                int height = timeBorderText.getHeight();
                // offset is how far the first row has scrolled off the top. For example, with a
                // 200px row and a 40px label, top -80 gives 80/160 = 0.5, top 0 gives 0, and -160
                // or beyond is capped at 1.
                int offset = -firsetViewTop;
                //设置 alpha动画
                setHeaderAlpha(Math.min(1, offset / (float) (firstView.getHeight() - height)));
            }
        }
    }

    /**
     * 头布局的 时间边界距离顶部宽度；
     */
    private void adjustHeaderMargin() {
        // Initial header size is 30dp high with 8dp top and 20dp bottom margins; showHeader later
        // drops the bottom margin.
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp(30f));
        layout.setMargins(0, DensityUtils.dp(8f), 0, DensityUtils.dp(20f));
        headerLayout.setLayoutParams(layout);
    }


    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter is built over newsList, the same list that onSuccess appends to and
        // onRefresh clears.
        adapter = new NewsFlashAdapter(activity, newsList);
        recyclerView.setAdapter(adapter);


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                // Skips scroll work while the list is empty, because updateDateHeader indexes into
                // newsList.
                if (newsList == null || newsList.size() <= 0) {
                    return;
                }
                // 当前显示的位置
                int position = layoutManager.findFirstVisibleItemPosition();
                Logger.d("onScrolled position: " + position);
                // findFirstVisibleItemPosition returns -1 when no row is visible.
                if (position >= 0) {

                    updateHeaderAlpha(position);

                    updateDateHeader(position);
                }


            }
        });

    }

    private void loadFlashData() {
        HttpParams params = new HttpParams();
        // Only pageIndex is sent; pageSize is not part of the request.
        params.put("pageIndex", pageIndex);
        Logger.d("loadFlashData pageCount: " + pageIndex);

        FeedRequest.getInstance().loadArticles(new OkRequest(activity), params, new ApiCallback<NewsFlashBean>() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                // Both the refresh and load-more states are closed on every error, but only
                // requests from setupViews or onRetry switch to the loading view.
                if (isRefresh){
                    showLoading();
                }
                finishRefreshing();
                finishLoading(false);
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(NewsFlashBean result) {
                super.onSuccess(result);
                if (result != null) {
                    dateText.setText(TimeFormatter.formatDateTitle(result.getDate(), result.getDayOfWeek()));
                    sourceText.setText("数据来源: " + result.getSource());

                    // This page is appended to newsList, and only this page's items go to
                    // handleNewsList.
                    newsList.addAll(result.getNewsList());
                    showHeader();
                    handleNewsList(result.getNewsList());

                } else {
                    // A null result is handled the same way as an empty page.
                    if (isFirstPage) {
                        showEmpty();
                        adapter.notifyDataSetChanged();
                        finishRefreshing();
                    } else {

                        finishLoading(false);
                    }
                }


            }
        });
    }

    private float headerAlpha = 1f;

    /**
     * 设置顶部布局的透明度取和时间布局相同的透明度
     */
    public void setHeaderAlpha(float alpha) {
        // Returns early on an exactly equal value, so repeated scroll events with the same alpha
        // leave the views untouched.
        if (alpha == headerAlpha) {
            return;
        }
        this.headerAlpha = alpha;
        timeBorderText.setAlpha(alpha);
        weekText.setAlpha(alpha);
        // The alphas are complementary: at 0.25 the day/week label is at 0.25 and the date/source
        // title at 0.75.
        dateText.setAlpha(1 - alpha);
        sourceText.setAlpha(1 - alpha);


    }

    @Override
    protected void onNetworkChanged(boolean connected) {
        // Switches to the loading view only when nothing has loaded yet and the connection is
        // lost; a list that already has data stays as it is.
        if (newsList.size() == 0 && (connected == false)) {
            Logger.d("onNetworkDisConnectedError:  current is not network");
            if (shimmerRecyclerView != null) {
                shimmerRecyclerView.showShimmerAdapter();
                shimmerRecyclerView.setVisibility(View.GONE);
            }
            showLoading();
        }
    }

    @Override
    protected void setupViews() {
        // First load, marked as refresh-type so that a failure falls back to the loading view.
        isRefresh=true;
        loadFlashData();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_news_flash;
    }

    @Override
    public void initContent() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_news_flash);
        dateText = (TextView) findViewById(R.id.tv_news_time);
        sourceText = (TextView) findViewById(R.id.tv_news_source);
        timeBorderText = (MyTextView) findViewById(R.id.tv_news_time_border);
        weekText = (TextView) findViewById(R.id.tv_news_time_week);
        headerLayout = (RelativeLayout) findViewById(R.id.rl_news_flash);
        divider = findViewById(R.id.view_news_line);
        noDataLayout = (LinearLayout) findViewById(R.id.llNoData);
        shimmerRecyclerView = (ShimmerRecyclerView) findViewById(R.id.shimmer_recycler_view);

        // Runs after all the lookups, because the recycler setup and the header margins use the
        // bound views.
        setupRecyclerView();
        adjustHeaderMargin();

        //占位控件
        setupLoadService(noDataLayout);
    }


    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void onLoadMore() {
        isRefresh=false;
        pageIndex = pageIndex + 1;
        // Cleared so that handleNewsList skips finishRefreshing and treats an empty result as the
        // end of paging.
        isFirstPage = false;
        loadFlashData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Shows the loading view when the page becomes visible with no data and no dialog is
        // showing; it does not start a request itself.
        if (isVisibleToUser && !DialogManagerImpl.isShowing()) {
            if (newsList.size() == 0) {
                if (shimmerRecyclerView != null) {
                    shimmerRecyclerView.showShimmerAdapter();
                    shimmerRecyclerView.setVisibility(View.GONE);
                }
                showLoading();
            }
        }
    }

    @Override
    protected void onRetry() {
        // Shows content and the shimmer placeholder before requesting again.
        showContent();

        if (shimmerRecyclerView != null) {
            shimmerRecyclerView.setVisibility(View.VISIBLE);
            shimmerRecyclerView.hideShimmerAdapter();
        }
        isRefresh=true;
        loadFlashData();

        Logger.d("-------------------onRetryBtnClick--------------------");
    }

    @Override
    protected void onRefresh() {
        isRefresh=false;
        // pageIndex and the list are reset before loading, so page 0 replaces the old items
        // instead of being appended after them.
        pageIndex = 0;
        isFirstPage = true;
        newsList.clear();
        loadFlashData();
    }
}
