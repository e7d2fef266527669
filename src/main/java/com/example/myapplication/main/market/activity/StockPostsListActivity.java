/*
 * Shows one stock's quote header above a paged feed of posts, articles and videos tied to that
 * stock's tag, with pull-to-refresh, paging, sharing and a compose entry. start() puts a
 * StockDetailStatusBean into the intent. handleExtras pulls the symbol and tag id from it before
 * initViewState binds the views, creates the view model, loads the quote and first page, then
 * wires the listeners. Pages are fetched with a cursor kept in lastId and dynamicList, and loaded
 * video items get playable URLs patched in when the view model publishes resolved signs. Share and
 * compose actions both run only after LoginRouter confirms a logged-in user.
 */
package com.example.myapplication.main.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.CoreActivity;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.MuteStateChecker;
import com.example.myapplication.base.util.ShareCollector;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.bean.DynamicAllBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.DynamicParentAllBean;
import com.example.myapplication.bean.HomeCoverBean;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.bean.SimTradeSnapshotsBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.StockDetailStatusBean;
import com.example.myapplication.bean.VideoSignBean;
import com.example.myapplication.bean.ViewPointBean;
import com.example.myapplication.bean.eventbus.VideoDeleteStateEvent;
import com.example.myapplication.dialog.EditPostDialog;
import com.example.myapplication.dialog.ShareLinkDialog;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.feeds.event.FeedEvent;
import com.example.myapplication.main.feeds.view.DynamicListView;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.market.view.StockTopDetailDataView;
import com.example.myapplication.main.market.view.TopDetailTitleView;
import com.example.myapplication.main.post.activity.EditPostsActivity;
import com.example.myapplication.main.post.bean.NamePair;
import com.example.myapplication.main.post.bean.PostDraft;
import com.example.myapplication.main.post.bean.TextHolder;
import com.example.myapplication.main.video.model.VideoSignViewModel;
import com.example.myapplication.view.MainTopView;
import com.example.myapplication.view.snapshot.TradeSnapshotLoader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.common.ui.ClassicsHeader;
import com.torbelor.refresh.footer.ClassicsFooter;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StockPostsListActivity extends CoreActivity  {

    private StockTopDetailDataView stockTopDetailView;

    private DynamicListView postsList;

    private SmartRefreshLayout refreshLayout;

    private MainTopView topView;

    private View emptyView;

    private TopDetailTitleView titleView;

    private View lineView;
    private AppBarLayout appBarLayout;

    private CollapsingToolbarLayout collapsingToolbar;
    private StockBean stockBean;
    /**
     * Paging cursor returned by the server; the empty string, and also "0", mean the next request
     * starts from the first page.
     */
    private String lastId = "";
    private String tagId;
    /**
     * True once the server reports the last page; it drives the footer's no-more-data state.
     */
    private boolean isEnd = false;
    private int pageSize = 10;
    /**
     * Every post loaded so far, in order; its size is sent as the offset of the next page request.
     */
    private List<DynamicBean> dynamicList = new ArrayList<>();
    private DynamicAdapter dynamicAdapter;
    private String stockSymbol;
    /**
     * Read from the intent in handleExtras; null when the extra is missing, in which case symbol
     * and tag id stay null too.
     */
    StockDetailStatusBean stockDetail;
    private VideoSignViewModel viewModel;
    String shareTitle = "";
    private boolean loadingMore = false;

    /**
     * A null context is ignored; the bean is passed as a Serializable extra under the key that
     * handleExtras reads back.
     */
    public static void start(Activity context, StockDetailStatusBean data) {
        if (context != null) {
            Intent intent = new Intent(context, StockPostsListActivity.class);
            intent.putExtra("stock_detail_status", data);
            context.startActivity(intent);
        }
    }

    /**
     * For each loaded post, looks up its cached video sign by post id. When that sign still needs
     * a Tencent URL, the resolved sign is taken from the map by file id and its URL is copied onto
     * the cached sign in place. Visible videos are then rechecked so they can use the new URLs.
     */
    private void applyVideoUrls(Map map) {
        if (dynamicList != null) {
            for (DynamicBean item : dynamicList) {
                VideoSignBean sign = viewModel.getVideoSignCache().get(item.getId());
                if (sign != null && sign.needTencentUrl()) {
                    VideoSignBean result = (VideoSignBean) map.get(sign.getFileId());
                    if (result != null) {
                        sign.setUrl(result.getUrl());
                    }
                }
            }

            postsList.checkVisibleVideos();
        }
    }

    /**
     * Must run before initData, because loadPosts calls viewModel.collectVideoSigns when a page
     * arrives; observing with this activity ties delivery to its lifecycle.
     */
    private void observeViewModel() {
        viewModel = new ViewModelProvider(this).get(VideoSignViewModel.class);

        viewModel.getVideoSignsLiveData().observe(this, signList -> {
            applyVideoUrls(signList);
        });


    }

    private void bindViews() {
        stockTopDetailView = (StockTopDetailDataView) this.findViewById(R.id.stDetail);
        postsList = (DynamicListView) this.findViewById(R.id.dynamic_posts_list);
        refreshLayout = (SmartRefreshLayout) this.findViewById(R.id.refreshLayout);
        emptyView = this.findViewById(R.id.ll_not_data);
        topView = (MainTopView) this.findViewById(R.id.mTopView);
        titleView = (TopDetailTitleView) this.findViewById(R.id.thMsg);
        lineView = this.findViewById(R.id.view_line);
        appBarLayout = (AppBarLayout) this.findViewById(R.id.appBarLayout);
        collapsingToolbar = (CollapsingToolbarLayout) this.findViewById(R.id.collapsingToolbarLayout);
    }

    /**
     * Relies on initData having set dynamicAdapter first; setListeners would otherwise dereference
     * null.
     */
    private void setListeners() {
        findViewById(R.id.iv_stock_edit_posts).setOnClickListener(this);
        findViewById(R.id.layout_tv_post_send).setOnClickListener(this);
        topView.setMyClick(new MainTopView.OnTopViewClickListener() {
            @Override
            public void onCallClick(int which) {
                // Code 1 closes the screen; code 3 shares, but only after a successful login.
                // Other codes do nothing.
                if (which == 1) {
                    StockPostsListActivity.this.finish();
                } else if (which == 3) {
                    LoginRouter.getInstance().requireLogin(context, new LoginRouter.LoginSuccessListener() {
                        @Override
                        public void onLoginSuccess() {
                            share();
                        }
                    });
                }
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Posted so the visibility change happens outside the offset callback. For
                // example, with a scrim trigger of 200 px, an offset of -250 shows the compact
                // title, and -150 hides it.
                appBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Math.abs(verticalOffset) > collapsingToolbar.getScrimVisibleHeightTrigger()) {
                            titleView.setVisibility(View.VISIBLE);
                        } else {
                            titleView.setVisibility(View.GONE);
                        }
                    }

                });
            }
        });


        dynamicAdapter.setOnDeleteListener(new DynamicAdapter.OnDeleteListener() {
            @Override
            public void onDelete(DynamicBean data, int position, ArrayList<DynamicBean> items) {
                // The item list handed over at delete time is checked; one item or fewer counts as
                // an emptied feed, so the placeholder is shown.
                int size = items.size();
                if (size <= 1) {
                    showEmptyView();
                }
            }
        });

    }

    /**
     * With a tag name such as "ABC", the title becomes "$ABC$" followed by the localized list
     * title. Otherwise the plain title is used. The title is stored in a field and read later
     * inside the URL callback.
     */
    private void share() {
        // 根据股票详情状态动态设置分享标题
        if (stockDetail != null && stockDetail.getTag() != null && !TextUtils.isEmpty(stockDetail.getTag().getName())) {
            // 有股票标签，使用带股票名称的格式
            shareTitle = String.format("$%s$%s", stockDetail.getTag().getName(),
                context.getString(R.string.share_stock_posts_list_title));
        } else {
            // 没有股票详情或标签，使用默认标题
            shareTitle = context.getString(R.string.share_stock_posts_list_title);
        }

        // The share URL arrives asynchronously. Only then is the ShareBean built and the dialog
        // shown, and each channel button maps to one helper call using that same bean and URL.
        UrlConfig.getShareUrl(context, UrlConfig.SHARE_STOCK_POSTS, stockSymbol, new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(String url) {
                ShareBean shareBean = new ShareBean(shareTitle, url, context.getString(R.string.share_content_1), "");
                ShareLinkDialog dialog = ShareLinkDialog.newInstance();
                dialog.setShareContent(url);
                dialog.show(getSupportFragmentManager(), "dialog");
                dialog.setListener(new ShareLinkDialog.LinkShareListener() {
                    @Override
                    public void viewClick(int id) {
                        if (id == R.id.ll_share_wx) {
                            WeChatShareHelper.shareLink(context, shareBean);
                        } else if (id == R.id.ll_share_pyq) {
                            WeChatShareHelper.shareLinkToTimeline(context, shareBean);
                        } else if (id == R.id.ll_share_link) {
                            ShareHelper.copyToClipboard(url, context);
                        } else if (id == R.id.ll_share_facebook) {
                            ShareHelper.share(activity, shareBean);
                        } else if (id == R.id.ll_share_twitter) {
                            ShareHelper.shareTwitterDefault(context, shareBean);
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts both network loads, then caches the list's adapter, which setListeners needs.
     */
    private void initData() {
        loadStockInfo();
        loadPosts();
        dynamicAdapter = postsList.getDynamicAdapter();
    }

    private void setupRefresh() {
        // Auto load-more makes the footer request the next page as the user nears the bottom, and
        // onLoadMore then continues from the current cursor.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh resets the cursor and end flag so loadPosts asks for the first page
                // again. The quote is reloaded as well.
                postsList.clearDynamicList();
                lastId = "";
                isEnd = false;
                loadingMore = false;
                loadStockInfo();
                loadPosts();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Unlike refresh, no state is reset, so loadPosts continues from lastId and the
                // current offset.
                loadingMore = true;
                loadPosts();
            }
        });
    }

    private void loadStockInfo() {
        try {
            // The request body has the form {"needlevel":1,"info":[symbol]}; only the first
            // returned quote is used.
            JSONObject params = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(stockSymbol);
            params.put("needlevel", 1);
            params.put("info", jsonArray);
            StockRequest.getInstance().postJson(new OkRequest(context), params, new ApiCallback<List<StockBean>>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void onSuccess(List<StockBean> data) {
                    super.onSuccess(data);
                    if (data != null && data.size() > 0) {
                        try {
                            StockBean resultBean = data.get(0);
                            if (resultBean != null) {
                                if (stockDetail != null) {
                                    // A stock that is no longer listed is flagged as gone private
                                    // on the quote before it is shown.
                                    resultBean.setGoPrivateStatus(stockDetail.isListing() ? false : true);
                                }
                                // Stored for later use: loadPosts attaches it to matching posts,
                                // and the compose actions pass it on. It stays null until this
                                // call succeeds.
                                stockBean = resultBean;
                                stockTopDetailView.setData(resultBean);
                                titleView.setData(resultBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadPosts() {
        HttpParams params = new HttpParams();
        // The cursor is sent only when it points past the first page. The offset always is, for
        // example 20 after two full pages of 10.
        if (!TextUtils.isEmpty(lastId) && !"0".equals(lastId)) {
            params.put("lastId", lastId, new boolean[0]);
        }
        params.put("offset", dynamicList.size(), new boolean[0]);
        params.put("size", pageSize, new boolean[0]);
        params.put("includes", "article,video,post", new boolean[0]);
        UserApi.getInstance().loadUserNotesById(context, params, tagId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                // On failure the already loaded items are kept. The placeholder appears only when
                // nothing has loaded at all, and the previous isEnd is re-applied so the footer
                // stops spinning.
                if (dynamicList.isEmpty()) {
                    showEmptyView();
                }
                CommonUtils.dismissDialog();
                finishRefresh();
                updateLoadState(isEnd);
                Logger.debug("onCodeError  code: " + code + "  msg: " + msg);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                CommonUtils.dismissDialog();
                // An empty or unparsable body returns right after the loading dialog is dismissed,
                // before the refresh or load-more indicators are finished.
                if (TextUtils.isEmpty(data)) return;
                DynamicParentAllBean parentBean = JsonUtils.fromJson(data, DynamicParentAllBean.class);
                if (parentBean == null) return;
                // The server timestamp is handed to the list view, alongside the records.
                postsList.setCurrentTime(parentBean.getTimestamp());
                DynamicAllBean allBean = parentBean.getData();
                if (allBean != null && allBean.getRecords() != null && allBean.getRecords().size() > 0) {
                    // New records are appended, queued for video sign resolution, and the cursor
                    // is advanced to the server's lastId for the next page.
                    dynamicList.addAll(allBean.getRecords());
                    viewModel.collectVideoSigns(allBean.getRecords());
                    lastId = allBean.getLastId();

                    // 加载交易快照
                    new TradeSnapshotLoader().loadDynamicSnapshots(context, allBean.getRecords(), new TradeSnapshotLoader.LoadCallback() {
                        @Override
                        public void onLineLoaded(SimTradeSnapshotsBean snapshot, int position) {
                        }

                        @Override
                        public void onAllLoaded(List<SimTradeSnapshotsBean> snapshots) {
                            // 所有图表加载完成时刷新整个列表
                            postsList.refreshList();
                        }
                    });
                }
                // Runs over the whole list, not just the new page, so older posts also get the
                // quote if loadStockInfo finished after their page arrived. A post matches when
                // its sub-resource symbol equals the quote's stock code.
                for (DynamicBean bean : dynamicList) {
                    ViewPointBean resource = bean.getSubResource();
                    if (resource != null && stockBean != null && stockBean.getStockCode().equals(resource.getSymbol())) {
                        bean.setStockBean(stockBean);
                    }
                }
                isEnd = allBean != null && allBean.isEnd();
                // finishRefresh resets the no-more-data flag, so it must come before
                // updateLoadState or the end-of-feed state from this page would be erased.
                finishRefresh();
                updateLoadState(isEnd);
                // The first page hands the whole list to the adapter. Later pages only notify the
                // inserted range: with 30 items after adding 10, positionStart is 20 and itemCount
                // is 10.
                if (postsList.getDynamicAdapter().getData() == null) {
                    postsList.setPostDynamicData(dynamicList);
                } else if (allBean != null) {
                    int positionStart = dynamicList.size() - allBean.getRecords().size();
                    int itemCount = allBean.getRecords().size();
                    postsList.onItemsInserted(positionStart, itemCount);
                }
                // The placeholder reflects the accumulated list, so an empty later page does not
                // hide posts already shown.
                if (dynamicList == null || dynamicList.size() == 0) {
                    showEmptyView();
                } else {
                    hideEmptyView();
                }
            }
        });
    }

    // 重置AppBarLayout的偏移
    private void resetAppBarOffset() {
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBarBehavior = (AppBarLayout.Behavior) behavior;
            // Only a collapsed or partly collapsed bar is expanded. In that case the list is also
            // scrolled to the top, so header and list stay in step.
            if (appBarBehavior.getTopAndBottomOffset() != 0) {
                appBarBehavior.setTopAndBottomOffset(0);
                // 列表滚动到顶部
                postsList.scrollToTop();
            }
        }
    }

    private void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }
    @Override
    protected void handleExtras(Bundle extras) {
        if (extras != null) {
            // The key matches the one used in start(). The tag id becomes the feed id passed to
            // loadUserNotesById.
            stockDetail = (StockDetailStatusBean) extras.getSerializable("stock_detail_status");
            if (stockDetail != null) {
                stockSymbol = stockDetail.getSymbol();
                HomeCoverBean.SingleTagBean tagBean = stockDetail.getTag();
                if (tagBean != null) {
                    tagId = tagBean.getId();
                }
            }
        }
    }

    /**
     * Ends the load-more animation, then shows or clears the no-more-data footer from the end
     * flag. It is a no-op before the views are bound.
     */
    protected void updateLoadState(boolean isEnd) {
        if (refreshLayout == null) return;
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(isEnd);
    }

    /**
     * Besides ending the pull animation, this clears no-more-data, which is why callers set the
     * end state after it.
     */
    protected void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // Order matters: views must be bound before the view model and data calls use them, and
        // initData must set the adapter before setListeners registers the delete listener.
        setContentView(R.layout.activity_stock_posts_list);
        bindViews();
        observeViewModel();
        initData();
        setListeners();
        setupRefresh();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Rapid repeat taps are dropped by the shared click throttle.
        if (!AppUtils.isClickAllowed()) return;
        int vId = v.getId();
        if (vId == R.id.iv_stock_edit_posts || vId == R.id.layout_tv_post_send) {
            LoginRouter.getInstance().requireLogin(context, new LoginRouter.LoginSuccessListener() {
                @Override
                public void onLoginSuccess() {
                    // 检查禁言状态
                    if (MuteStateChecker.getInstance().isUserMuted()) {
                        return;
                    }

                    // The config flag picks between the in-place post dialog and the full editor
                    // screen. Both receive the current quote, which is null if loadStockInfo has
                    // not yet succeeded.
                    if(StockConfig.postArticleEnabled) {
                        EditPostDialog dialog = EditPostDialog.newInstance();
                        dialog.setStock(stockBean);
                        dialog.show(getSupportFragmentManager(), "PostDialog");
                    }else{
                        EditPostsActivity.startWithStock(activity, stockBean);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the share collector's timer, then lets the list release its own resources.
        ShareCollector.getInstance(this).cancelTimer();
        if(postsList != null) {
            postsList.onDestroy();
        }
    }

    /**
     * Forwards video deletion to the list so the matching item can be updated.
     */
    public void onEvent(VideoDeleteStateEvent event) {
        if (event != null) {
            postsList.onVideoDeleted(event);
        }
    }

    /**
     * Forwards feed deletion events to the list.
     */
    public void onEvent(FeedEvent event) {
        if (event != null) {
            postsList.onDynamicDeleted(event);
        }
    }

    /**
     * Passes post target changes to the list view when it exists.
     */
    public void onEvent(NamePair event) {
        if (event != null) {
            if (postsList != null) {
                postsList.onPostTargetChanged(event);
            }
        }
    }

    /**
     * Passes edited post drafts to the list view so the shown item can reflect the edit.
     */
    public void onEvent(PostDraft event) {
        if (event != null) {
            if (postsList != null) {
                postsList.onPostEdited(event);
            }
        }
    }

    public void onEvent(TextHolder holder) {
        // After a 600 ms delay the feed is reloaded from the first page with a loading dialog. The
        // dialog is dismissed by loadPosts' success or failure callback, and the app bar is then
        // expanded so the new top of the feed is visible.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (holder != null) {
                    CommonUtils.showLoading(context, context.getString(R.string.app_loading));
                    postsList.clearDynamicList();
                    lastId = "";
                    isEnd = false;
                    loadPosts();
                    resetAppBarOffset();
                }
            }
        }, 600);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (postsList != null) {
            // Lifecycle changes are forwarded so the list can pause or resume its own playback and
            // timers.
            postsList.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (postsList != null) {
            postsList.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (postsList != null) {
            // Tells the list the page is no longer visible, on top of the pause already sent.
            postsList.onPageHidden();
        }
    }
}
