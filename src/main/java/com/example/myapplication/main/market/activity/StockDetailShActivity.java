/*
 * Builds a stock detail screen with a quote header, a watch-list toggle, three menu entries and a
 * paged feed of posts for the stock's tag. initViewState inflates the layout and then starts two
 * requests: a status request and a quote request. The status reply supplies the tag id, and only
 * then does the first feed page load. Feed paging keeps its state in dynamicList, lastId and
 * isEnd, which pull-to-refresh and the TextHolder handler both reset. Video sign results from the
 * view model patch playback URLs on loaded posts, and the remaining onEvent handlers pass list
 * changes to the list view.
 */
package com.example.myapplication.main.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.lifecycle.ViewModelProvider;

import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.activity.CoreActivity;
import com.example.myapplication.base.activity.WebViewActivity;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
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
import com.example.myapplication.dialog.ShareLinkDialog;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.api.StockGroupRequest;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.feeds.event.FeedEvent;
import com.example.myapplication.main.feeds.view.DynamicListView;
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
import com.torbelor.refresh.footer.ClassicsFooter;
import com.torbelor.common.ui.ClassicsHeader;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StockDetailShActivity extends CoreActivity {

    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private StockTopDetailDataView topDetailDataView;
    private DynamicListView dynamicListView;
    private DynamicAdapter dynamicAdapter;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    private MainTopView mainTopView;
    private TopDetailTitleView titleView;
    private View lineView;
    private AppCompatButton addButton;

    private LinearLayout menuWiki, menuStats, menuFeed;

    private VideoSignViewModel videoSignViewModel;

    /**
     * Opens the screen for a stock code passed as the "stock_code" extra, which handleExtras reads
     * back. A null activity starts nothing.
     */
    public static void start(Activity activity, String code) {
        if (activity != null) {
            Intent intent = new Intent(activity, StockDetailShActivity.class);
            intent.putExtra("stock_code", code);
            activity.startActivity(intent);

        }
    }

    /**
     * Starts as the launch extra, but the status reply replaces it with the symbol the server
     * returns. Later share, wiki, stats and watch-list calls use the replaced value.
     */
    private String stockCode;

    /**
     * Set only from the status reply's tag. The feed request is first issued only after it is
     * known.
     */
    private String tagId;
    private StockBean stockBean;
    /**
     * Paging cursor from the last feed page. An empty string or "0" means no cursor is sent.
     */
    private String lastId = "";

    /**
     * Mirrors the server's watch state and decides whether the add button adds or removes the
     * stock.
     */
    boolean watching;

    /**
     * Copied from each page's isEnd flag and handed to the refresh footer as its no-more-data
     * state.
     */
    private boolean isEnd = false;
    private int pageSize = 10;
    /**
     * Holds every post loaded so far. Its size doubles as the request offset, and an empty list
     * marks the next load as a first page.
     */
    private List<DynamicBean> dynamicList = new ArrayList<>();

    StockDetailStatusBean stockStatus;

    String shareTitle = "";


    @Override
    protected void handleExtras(Bundle bundle) {
        // A missing or empty code closes the screen right away. A null bundle leaves stockCode
        // null and the screen open.
        if (bundle != null) {
            stockCode = bundle.getString("stock_code");
            if (TextUtils.isEmpty(stockCode)) {
                finish();
            }
        }
    }

    /**
     * Despite its name, this ends a load-more and sets the footer's no-more-data state. Callers
     * run it after finishLoad, whose resetNoMoreData would otherwise clear the end state again.
     */
    protected void finishRefresh(boolean isEnd) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(isEnd);
    }

    /**
     * Records the new state in watching before restyling, so the next tap on the button toggles
     * the other way.
     */
    protected void updateWatchButton(boolean isAdded) {
        watching = isAdded;
        if (isAdded) {
            addButton.setBackgroundResource(R.drawable.shape_corner_stroke_c4c9cd_32);
            addButton.setText(getString(R.string.optional_add_success));
        } else {
            addButton.setBackgroundResource(R.drawable.shape_btn_bg_blue_32);
            addButton.setText(getString(R.string.optional_add_success_list));
        }
    }

    /**
     * Ends a pull-to-refresh and clears the no-more-data flag. finishRefresh then sets that flag
     * again from isEnd.
     */
    protected void finishLoad() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // The order matters. initViews must run first because the other steps use its views.
        // initContent must run before bindListeners, because it assigns dynamicAdapter, which
        // bindListeners uses at once.
        setContentView(R.layout.activity_stock_posts_list_sh);
        initViews();
        initViewModel();
        initContent();
        bindListeners();
        initRefresh();
    }

    private boolean loadingMore = false;

    /**
     * For each loaded post, looks up the cached sign by post id. If that sign still needs a URL,
     * the result keyed by the sign's file id supplies one. Visible videos are then rechecked so
     * they can pick up the new URLs.
     */
    private void applyVideoSigns(Map<String, VideoSignBean> results) {
        if(this.dynamicList != null){
            for (DynamicBean dynamicBean : this.dynamicList) {
                VideoSignBean cachedSign = videoSignViewModel.getVideoSignCache().get(dynamicBean.getId());
                if (cachedSign != null && cachedSign.needTencentUrl()) {
                    VideoSignBean netSign = results.get(cachedSign.getFileId());
                    if (netSign != null) {
                        cachedSign.setUrl(netSign.getUrl());
                    }
                }
            }
            dynamicListView.checkVisibleVideos();
        }
    }

    private void initViewModel() {
        videoSignViewModel = new ViewModelProvider(this).get(VideoSignViewModel.class);
        // Bound to this activity's lifecycle, so sign results arrive only while the screen is
        // active.
        videoSignViewModel.getVideoSignsLiveData().observe(this, results -> applyVideoSigns(results));
    }

    private void initViews() {
        appBarLayout = findViewById(R.id.appBarLayout);
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);
        topDetailDataView = findViewById(R.id.stDetail);
        dynamicListView = findViewById(R.id.dynamic_posts_list);
        refreshLayout = findViewById(R.id.refreshLayout);
        emptyView = findViewById(R.id.ll_not_data);
        mainTopView = findViewById(R.id.mTopView);
        titleView = findViewById(R.id.thMsg);
        lineView = findViewById(R.id.view_line);
        addButton = findViewById(R.id.btnAdd);
        // The button's font is loaded from the app's assets each time the views are set up.
        addButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Exo-Bold.ttf"));


        menuWiki = findViewById(R.id.llMenu2);
        menuStats = findViewById(R.id.llMenu3);
        menuFeed = findViewById(R.id.llMenu4);
    }

    private void bindListeners() {
        findViewById(R.id.layout_tv_post_send).setOnClickListener(this);
        addButton.setOnClickListener(this);
        menuWiki.setOnClickListener(this);
        menuStats.setOnClickListener(this);
        menuFeed.setOnClickListener(this);
        // Position 1 on the top bar closes the screen and position 3 opens sharing. Other
        // positions do nothing.
        mainTopView.setMyClick(new MainTopView.OnTopViewClickListener() {
            @Override
            public void onCallClick(int position) {
                switch (position) {
                    case 1:
                        finish();
                        break;
                    case 3:
                        share();
                        break;
                }
            }
        });
        // The visibility change is posted to run after the current layout pass. The title shows
        // once the collapse offset passes the scrim trigger height. For example, with a trigger of
        // 200 px, an offset of -250 gives 250 > 200, so the title shows, while -150 hides it.
        appBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                if (Math.abs(verticalOffset) > collapsingToolbar.getScrimVisibleHeightTrigger()) {
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }
            }
        }));
        dynamicAdapter.setOnDeleteListener(new DynamicAdapter.OnDeleteListener() {
            @Override
            public void onDelete(DynamicBean bean, int pos, ArrayList<DynamicBean> data) {
                // Shows the empty view when the adapter's list holds at most one item at the time
                // of deletion.
                if (data.size() <= 1) {
                    showEmpty();
                }
            }
        });
    }

    private void share() {
        // When the tag has a name, the title wraps it in dollar signs before the shared suffix.
        // For a tag named ABC, the title is "$ABC$" followed by the share_stock_posts_list_title
        // text. Without status, tag or name, only the suffix is used.
        shareTitle = stockStatus != null && stockStatus.getTag() != null && !TextUtils.isEmpty(stockStatus.getTag().getName()) ? "$" + stockStatus.getTag().getName() + "$" + context.getString(R.string.share_stock_posts_list_title)
                : context.getString(R.string.share_stock_posts_list_title);

        // The share link is fetched by stock code, and the dialog opens only once the URL arrives.
        // Every share target reuses the same ShareBean.
        UrlConfig.fetchShareUrl(context, UrlConfig.STOCK_POSTS_SHARE, stockCode, new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(final String url) {
                String description = context.getString(R.string.share_content_1);
                ShareBean shareBean = new ShareBean(shareTitle, url, description, "");
                ShareLinkDialog dialog = ShareLinkDialog.newInstance();
                dialog.setShareContent(url);
                dialog.show(getSupportFragmentManager(), "dialog");
                dialog.setListener(new ShareLinkDialog.LinkShareListener() {
                    @Override
                    public void viewClick(int viewId) {
                        if (viewId == R.id.ll_share_wx) {
                            WeChatShareHelper.shareLink(context, shareBean);

                        } else if (viewId == R.id.ll_share_pyq) {
                            WeChatShareHelper.shareLinkToTimeline(context, shareBean);

                        } else if (viewId == R.id.ll_share_link) {
                            // The copy option puts the raw URL on the clipboard, not the title or
                            // description.
                            ShareHelper.copyToClipboard(url, context);

                        } else if (viewId == R.id.ll_share_facebook) {
                            ShareHelper.share(activity, shareBean);

                        } else if (viewId == R.id.ll_share_twitter) {
                            ShareHelper.shareTwitterDefault(context, shareBean);
                        }

                    }
                });

            }
        });
    }

    private void initContent() {
        // Both requests run in parallel. The feed waits for the status reply, because that reply
        // carries the tag id.
        loadStockStatus();
        loadStockBean();
        dynamicAdapter = dynamicListView.getDynamicAdapter();
    }

    /**
     * Wiki is enabled when the status has wiki data, and the feed entry when it has a feed cover.
     * A disabled entry is dimmed to 0.3 alpha and loses its click listener. The early return keeps
     * the feed listener when a cover exists. The stats entry is never touched here.
     */
    private void updateMenuState() {
        if (stockStatus != null) {
            if (stockStatus.getWiki() != null) {
                menuWiki.setAlpha(1.0f);
            } else {
                menuWiki.setAlpha(0.3f);
                menuWiki.setOnClickListener(null);
            }
            if (stockStatus.getFeedCover() != null) {
                menuFeed.setAlpha(1.0f);
                // 有封面时保留点击
                return;
            } else {
                menuFeed.setAlpha(0.3f);
            }
        } else {
            menuWiki.setAlpha(0.3f);
            menuFeed.setAlpha(0.3f);
            menuWiki.setOnClickListener(null);
        }
        menuFeed.setOnClickListener(null);

    }

    private void initRefresh() {
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);

        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        // Pull-to-refresh clears the posts and cursor and reloads the quote and the first feed
        // page. It does not reload the status, so tagId and the menu state stay as they were.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                dynamicList.clear();
                lastId = "";
                isEnd = false;
                loadingMore = false;
                loadStockBean();
                loadDynamicList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadingMore = true;
                loadDynamicList();
            }

        });
    }

    private void loadStockStatus() {
        // On success, watching comes from the reply, or false when the reply is null. A null reply
        // leaves the earlier stockStatus in place. The menu and button are updated on every
        // success, but never on failure.
        StockGroupRequest.getInstance().loadStockStatus(new OkRequest(context), new HttpParams(), stockCode, new ApiCallback<StockDetailStatusBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(StockDetailStatusBean bean) {
                super.onSuccess(bean);
                watching = bean != null ? bean.isWatching() : false;
                if (bean != null) {
                    stockStatus = bean;
                }
                if (stockStatus != null) {
                    stockCode = bean.getSymbol();
                    HomeCoverBean.SingleTagBean tagBean = stockStatus.getTag();
                    if (tagBean != null) {
                        tagId = tagBean.getId();
                        // This is the first feed request of the screen. It runs each time the
                        // status reply includes a tag.
                        loadDynamicList();
                    }
                }
                updateMenuState();
                updateWatchButton(watching);
            }
        });
    }

    /**
     * Requests a quote for one code with needlevel set to 1. Only the first entry of the reply is
     * used, and it fills both the header view and the collapsed title.
     */
    private void loadStockBean() {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray stockIds = new JSONArray();
            stockIds.put(stockCode);
            jsonObject.put("needlevel", 1);
            jsonObject.put("info", stockIds);

            StockRequest.getInstance().postJson(new OkRequest(context), jsonObject, new ApiCallback<List<StockBean>>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void onSuccess(List<StockBean> data) {
                    super.onSuccess(data);
                    if (data != null && data.size() > 0) {
                        try {
                            StockBean bean = data.get(0);
                            if (bean != null) {
                                stockBean = bean;
                                topDetailDataView.setData(bean);
                                titleView.setData(bean);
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

    /**
     * The offset is the count of posts already held, so after two pages of 10 it is 20. firstPage
     * is fixed before the request, so the reply knows whether to replace the list or append to it.
     */
    private void loadDynamicList() {
        final boolean firstPage = dynamicList.isEmpty();
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(lastId) && !"0".equals(lastId)) {
            params.put("lastId", lastId);
        }
        params.put("offset", dynamicList.size());
        params.put("size", pageSize);
        // Asks for articles, videos, posts and topics in one feed.
        params.put("includes", "article,video,post,topic");

        UserApi.getInstance().loadUserNotesById(context, params, tagId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                // A failure shows the empty view only when no posts are listed. It also
                // dismisses the loading indicator that the TextHolder reload shows.
                super.onFailed(code, msg);
                finishLoad();
                finishRefresh(isEnd);
                if (dynamicList.isEmpty()) {
                    showEmpty();
                }
                CommonUtils.dismissDialog();
                Logger.debug("onCodeError  code: " + code + "  msg: " + msg);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                CommonUtils.dismissDialog();
                // An empty or unparsable body finishes the refresh and load-more indicators and
                // returns.
                if (TextUtils.isEmpty(data)) { finishLoad(); finishRefresh(isEnd); return; }
                DynamicParentAllBean bean = JsonUtils.fromJson(data, DynamicParentAllBean.class);
                if (bean == null) { finishLoad(); finishRefresh(isEnd); return; }
                // Passes the server timestamp from the reply to the list view.
                dynamicListView.setCurrentTime(bean.getTimestamp());
                DynamicAllBean list = bean.getData();
                if (list != null && list.getRecords() != null && list.getRecords().size() > 0) {
                    // Appends the new records, queues their video signs for fetching, and advances
                    // the cursor. The list view redraws once every trade snapshot in the batch has
                    // loaded.
                    dynamicList.addAll(list.getRecords());
                    videoSignViewModel.collectVideoSigns(list.getRecords());
                    lastId = list.getLastId();
                    new TradeSnapshotLoader().loadDynamicSnapshots(context, list.getRecords(), new TradeSnapshotLoader.LoadCallback() {
                        @Override
                        public void onLineLoaded(SimTradeSnapshotsBean item, int position) {
                        }

                        @Override
                        public void onAllLoaded(List<SimTradeSnapshotsBean> allTrades) {
                            dynamicListView.refreshList();
                        }
                    });
                }
                // Scans all loaded posts, not just the new page. Posts whose sub resource symbol
                // matches the quote's code get the quote attached. If the quote has not arrived
                // yet, nothing is attached on this pass.
                for (DynamicBean bean1 : dynamicList) {
                    ViewPointBean pointBean = bean1.getSubResource();
                    if (pointBean != null && stockBean != null && stockBean.getStockCode().equals(pointBean.getSymbol())) {
                        bean1.setStockBean(stockBean);
                    }
                }
                // An empty page keeps isEnd unchanged unless the data object itself is present.
                if (list != null) isEnd = list.isEnd();
                finishLoad();
                finishRefresh(isEnd);
                // A first page, or an adapter with no data, gets the whole list. Otherwise only
                // the new range is inserted. For example, with 10 posts held and 10 new ones, the
                // size becomes 20 and the insert starts at position 10 with a count of 10.
                if (firstPage || dynamicListView.getDynamicAdapter().getData() == null) {
                    dynamicListView.setDynamicData(dynamicList);
                } else if (list != null && list.getRecords() != null) {
                    dynamicListView.onItemsInserted(dynamicList.size() - list.getRecords().size(), list.getRecords().size());
                }
                if (dynamicList == null || dynamicList.size() == 0) {
                    showEmpty();
                } else {
                    hideEmpty();
                }
            }
        });
    }

    private void showEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void hideEmpty() {
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the stock's tag list with the tag's id and name. Nothing happens until the status with
     * its tag has loaded.
     */
    private void openTagList() {
        if (stockStatus != null && stockStatus.getTag() != null) {
            String tagId = stockStatus.getTag().getId();
            String tagName = stockStatus.getTag().getName();
            StockInfoListActivity.start(activity, tagId, tagName);
        }
    }

    /**
     * Sends a one-element stock list and shows a blocking dialog while the request runs. On
     * success, it records the code as a search keyword and switches the button to the watched
     * state. On failure, it shows the server message as a toast.
     */
    private void addOptional() {
        try {
            JSONObject obj = new JSONObject();
            JSONArray stockArray = new JSONArray();
            stockArray.put(stockCode);
            obj.put("stockList", stockArray);
            DialogManagerImpl.create(context).show();

            StockGroupRequest.getInstance().sortStockGroupAfterLogin(new OkRequest(context), obj, 0, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    DialogManagerImpl.dismissCurrent();
                    CustomToastUtils.showShortToast(context, msg);
                }

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    DialogManagerImpl.dismissCurrent();
                    StockGroupRequest.getInstance().addSearchKeyword(stockCode);
                    updateWatchButton(true);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stock id to be removed, with the same dialog handling. On success, it drops the
     * search keyword and switches the button back to the add style.
     */
    private void removeOptional() {
        try {
            JSONObject obj = new JSONObject();
            obj.put("stockId", stockCode);
            DialogManagerImpl.create(context).show();
            StockGroupRequest.getInstance().putStockGroup(new OkRequest(context), obj, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    DialogManagerImpl.dismissCurrent();
                    CustomToastUtils.showShortToast(context, msg);
                }

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                    DialogManagerImpl.dismissCurrent();
                    StockGroupRequest.getInstance().removeSearchKeyword(stockCode);
                    updateWatchButton(false);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    protected void toggleWatch() {
        if (watching) {
            removeOptional();
        } else {
            addOptional();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The parent handler still runs for every tap, but the screen's own actions are skipped
        // when AppUtils.isClickAllowed() returns false.
        if (!AppUtils.isClickAllowed()) return;
        int id = v.getId();
        if (id == R.id.layout_tv_post_send) {
            EditPostsActivity.startEditPosts(activity);
        } else if (id == R.id.btnAdd) {
            toggleWatch();
        } else if (id == R.id.llMenu2) {
            // Opens the wiki page built from the current stock code in a web view.
            String url = UrlConfig.buildUrl(UrlConfig.STOCK_WIKI, stockCode);
            WebViewActivity.start(context, url, getString(R.string.wiki_detail_title), false, true);
        } else if (id == R.id.llMenu3) {
            StockDetailStatsActivity.start(activity, stockCode);
        } else if (id == R.id.llMenu4) {
            openTagList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the share collector's timer, then releases the list view's resources.
        ShareCollector.getInstance(this).cancelTimer();
        if (dynamicListView != null) {
            dynamicListView.onDestroy();
        }
    }

    /**
     * 监听视频删除事件
     */
    public void onEvent(final VideoDeleteStateEvent event) {
        if (event != null) {
            // Passes the deleted-video event to the list view so it can update its items.
            dynamicListView.onVideoDeleted(event);
        }
    }

    /**
     * Handles a FeedEvent by passing it to the list view as a deleted post.
     */
    public void onEvent(final FeedEvent event) {
        if (event != null) {
            dynamicListView.onDynamicDeleted(event);
        }
    }

    /**
     * Passes a post-target change to the list view. Null pairs are ignored, and so is any pair
     * that arrives before the list view exists.
     */
    public void onEvent(NamePair pair) {
        if (pair != null && dynamicListView != null) {
            dynamicListView.onPostTargetChanged(pair);
        }
    }

    /**
     * Passes an edited post draft to the list view so it can refresh the matching entry.
     */
    public void onEvent(PostDraft draft) {
        if (draft != null && dynamicListView != null) {
            dynamicListView.onPostEdited(draft);
        }
    }

    /**
     * After a 600 ms delay, shows a loading indicator, resets the posts, cursor and end flag, and
     * reloads the first page. The feed callbacks dismiss the indicator.
     */
    public void onEvent(TextHolder data) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (data != null) {
                    CommonUtils.showLoading(context, context.getString(R.string.app_loading));
                    dynamicList.clear();
                    lastId = "";
                    isEnd = false;
                    loadDynamicList();
                }
            }
        }, 600);
    }

    /**
     * Pause, resume and stop are forwarded to the list view, which receives stop as onPageHidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (dynamicListView != null) {
            dynamicListView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dynamicListView != null) {
            dynamicListView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dynamicListView != null) {
            dynamicListView.onPageHidden();
        }
    }
}
