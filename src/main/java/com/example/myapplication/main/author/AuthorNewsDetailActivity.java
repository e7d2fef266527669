/*
 * Shows one article: a WebView renders the body from a URL built from the article code, while
 * loadArticle fetches the article record that drives the comment bar, follow button, related
 * stock, bottom ad carousel and the paged comment list under the collapsing header. The start
 * helpers put the code, tag, commentType and isPersonal extras, and handleExtras reads them back.
 * bindListeners looks up views, builds both comment adapters and the refresh layout; setupViews
 * and loadData use those views, so they must run after it. Comment paging keeps firstId/lastId
 * cursors plus the local list size as offset. The app bar offset listener registered in onCreate
 * moves the comment bar, shows or hides the follow button, gates pull-to-refresh and drives banner
 * playback and exposure tracking. The greenrobot-style onEvent methods keep follow state, stock
 * insertion and the repost count in step with other screens.
 */
package com.example.myapplication.main.author;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.calnotra.commonlib.config.EnvConfig;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.statusbar.StatusBarUtils;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.BaseActivity2;
import com.example.myapplication.base.activity.WebViewNoTitleActivity;
import com.example.myapplication.base.config.AdsTracker;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.H5UrlBuilder;
import com.example.myapplication.base.util.ShareCollector;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.base.view.JBWebview;
import com.example.myapplication.base.view.MyAppBarLayout;
import com.example.myapplication.base.widget.TopSmoothScroller;
import com.example.myapplication.bean.AdsBean;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.CommentALLBean;
import com.example.myapplication.bean.CommentBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.PostCommentBean;
import com.example.myapplication.bean.RelatedAssetsBean;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.bean.SpaceBannerBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.dialog.RelevantStockDialog;
import com.example.myapplication.dialog.ShareLinkDialog;
import com.example.myapplication.dialog.TranslateStateDialog;
import com.example.myapplication.dialog.TwoBtnTitleContentDialog;
import com.example.myapplication.main.api.ContentApi;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.api.PostRequest;
import com.example.myapplication.main.api.StockRequest;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.author.adapter.CommentAdapter;
import com.example.myapplication.main.author.view.AuthorFollowView;
import com.example.myapplication.main.author.view.HotRecommendView;
import com.example.myapplication.main.banner.AdBannerAdapter;
import com.example.myapplication.main.banner.BannerViewHolder;
import com.example.myapplication.main.banner.MyBanner;
import com.example.myapplication.main.comment.EditCommentView;
import com.example.myapplication.main.eventtrack.ArticleAndPostEventTracker;
import com.example.myapplication.main.eventtrack.EventTrackUtilsKt;
import com.example.myapplication.main.explore.AllPostActivity;
import com.example.myapplication.main.feeds.callback.FeedMoreListener;
import com.example.myapplication.main.feeds.callback.ForwardCancelListener;
import com.example.myapplication.main.feeds.dialog.FeedMoreDialog;
import com.example.myapplication.main.feeds.dialog.ForwardDialog;
import com.example.myapplication.main.feeds.event.FeedEvent;
import com.example.myapplication.main.home.activity.TagDetailActivity;
import com.example.myapplication.main.home.activity.TopicDetailActivity;
import com.example.myapplication.main.home.view2.SoftKeyboardResizer;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.me.set.ReportListActivity;
import com.example.myapplication.main.post.activity.EditArticleActivity;
import com.example.myapplication.main.post.activity.PreviewImgActivity;
import com.example.myapplication.main.post.bean.StockHolder;
import com.example.myapplication.main.post.bean.TextHolder;
import com.example.myapplication.view.MainTopView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lihang.ShadowLayout;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.refresh.footer.ClassicsFooter;
import com.torbelor.common.ui.NotTextHeader;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.indicator.RectangleIndicator;

import de.greenrobot.event.EventBus;

import wendu.dsbridge.OnReturnValue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthorNewsDetailActivity extends BaseActivity2 implements EditCommentView.CommentDataListener, SoftKeyboardResizer.OnKeyboardVisibilityListener {
  /**
   * Article id from the "code" extra; used both for the web page URL and for the loadArticle
   * request.
   */
  String code = "";
    /**
     * Paging cursor returned by the comments API; it is sent only when it is non-empty and not
     * "0". Cleared on pull-to-refresh.
     */
    String firstId = "";
    /**
     * Paging cursor sent with every comments request, including the first one as an empty string.
     * It is replaced only when a response carries a non-empty value.
     */
    String lastId = "";
    /**
     * Page size sent as "size" with every comments request.
     */
    int pageSize = 20;
    MyAppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    private RecyclerView recyclerView;
    private boolean pageLoaded = false;
 private boolean commentsLoaded = false;
    ArticleAndPostEventTracker eventTracker;
    /**
     * Local backing list for the comment adapter; its size is sent as the "offset" of the next
     * page, so appending and head-inserting both shift later requests.
     */
    List<CommentBean> comments = new ArrayList<>();
    private JBWebview webView;
    private DynamicBean dynamic;
    private SmartRefreshLayout refreshLayout;
    private CommentAdapter commentAdapter;
    private LinearLayout emptyLayout;
    MainTopView topView;
    UserBean currentUser;
    /**
     * True when the screen was opened through startForComments; after the web page finishes
     * loading it triggers a delayed scroll down to the comments.
     */
    private boolean commentType = false;
    private String twitterShareText;
    AuthorFollowView followView;
    private LinearLayout errorLayout;
    private ImageView shareButton;
    private MyBanner banner;
    private EditCommentView commentView;
    /**
     * Comment count shown in the comment bar: seeded from the article record, then adjusted
     * locally by +1 on a posted comment and -1 on a delete.
     */
    private int commentCount;
    private SoftKeyboardResizer keyboardResizer;
    private View topBarView;
    private LinearLayoutManager layoutManager;
HotRecommendView hotRecommendView;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Last app bar vertical offset seen; starting at -1 means the first callback at offset 0 still
     * refreshes the banner.
     */
    long lastOffset = -1;
    // 应用栏不在滚动时检查网页曝光
    Runnable trackRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted with a 10 ms delay from the offset listener; exposure is checked only when no
            // custom behavior is attached or it reports the fling has settled, so mid-scroll
            // positions are not counted.
            if (appBarLayout.behavior == null || !appBarLayout.behavior.isStillScrolling()) {
                getEventTracker().isViewExposed(webView);
            }
        }
    };
    /**
     * Optional tag from the extras; after the article loads it is written onto the record through
     * setSingleTag.
     */
    private String tag;
    /**
     * Translation toggle mirrored to the web page through the callTranslateState JS handler.
     */
    private boolean translated = false;
    private ShadowLayout bannerShadowLayout;
    /**
     * Passed to the more-menu dialog's setFlagged.
     */
    private boolean personal = false;

    /**
     * Opens with an empty tag and personal=false by going through the boolean overload.
     */
    public static void start(Activity activity, String code) {
        start(activity, code, false);
    }

    public static void start(Activity activity, String code, String tag) {
        start(activity, code, tag, false);
    }

    /**
     * A null activity is silently ignored, so no screen is opened.
     */
    public static void start(Activity activity, String code, String tag, boolean personal) {
        if (activity != null) {
            Intent intent = new Intent(activity, AuthorNewsDetailActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("tag", tag);
            intent.putExtra("isPersonal", personal);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        // A missing or empty code closes the screen. finish() only schedules the close, so the
        // other setup hooks can still run with code left as its empty default.
        String code = bundle.getString("code", "");
        tag = bundle.getString("tag", "");
        // Absent extras read as false, so only startForComments turns on the scroll-to-comments
        // behaviour.
        commentType = bundle.getBoolean("commentType");
        personal = bundle.getBoolean("isPersonal");
        if (!TextUtils.isEmpty(code)) {
            this.code = code;
        } else {
            finish();
        }
    }

    public static void start(Activity activity, String code, boolean personal) {
        start(activity, code, "", personal);
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected boolean needsStatusBarTint() {
        return true;
    }


    /**
     * Relies on the banner item layout having the ImageView at child 0 and the label TextView at
     * child 1; an empty ad tag hides the label instead of showing blank text.
     */
    private void bindAdItem(RelativeLayout layout, AdsBean item, int position) {
        if (item != null) {
            if (layout != null) {
                ImageView imageView = (ImageView) layout.getChildAt(0);
                TextView textView = (TextView) layout.getChildAt(1);
                if (TextUtils.isEmpty(item.getTag())) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(item.getTag());
                }
                ImageLoader.getInstance().loadCroppedImage(activity, item.getImage(), imageView);
            }
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Sizes the spacer view to the status bar height; the status bar is transparent
        // (isStatusBarTransparent), so the content would otherwise sit under it.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) topBarView.getLayoutParams();
        int height = StatusBarUtils.getStatusBarHeight((Context) this);
        param.height = height;
        topBarView.setLayoutParams(param);
        appBarLayout = findViewById(R.id.appBarLayout);
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);
        // The WebView client and JS callbacks are installed before loadUrl so that the first
        // navigation and any bridge calls from the page are already handled.
        setupWebView(savedInstanceState);
        String url = UrlConfig.buildUrl(UrlConfig.ARTICLE_DETAIL, code);
        Logger.info("kaka", "文章url=url" + url);
        webView.loadUrl(url);
        commentAdapter.setCommentView(commentView);
        // The article metadata request runs in parallel with the web page load; neither waits for
        // the other.
        loadArticle();
        // Schedules a share-collector action for this article; the timer is cancelled in onPause
        // and onDestroy.
        ShareCollector.getInstance(this).scheduleAction(10001, code);
    }

    /**
     * A finished flag switches the footer to its no-more-data state. finishLoadMore runs either
     * way so the loading spinner always stops.
     */
    protected void setLoadMoreFinished(boolean finished) {
        if (refreshLayout == null) {
            return;
        }
        if (finished) {
            refreshLayout.setNoMoreData(true);
        }
        refreshLayout.finishLoadMore();
    }

    @Override
    protected void loadData() {
        // The follow view and the two comment text buttons route to onClick; the share icon has
        // its own listener below.
        followView.setOnClickListener(this);
        findViewById(R.id.tv_refresh_comment).setOnClickListener(this);
        findViewById(R.id.tv_edit_comment).setOnClickListener(this);
        keyboardResizer.setListener(this);
        if (commentView != null) {
            commentView.setOnCommentDataListener(this);
        }
        findViewById(R.id.iv_more).setOnClickListener(this);
        // Sharing is gated behind login, and shareArticle runs only once login succeeds.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginRouter.getInstance().requireLogin(activity, new LoginRouter.LoginSuccessListener() {
                    @Override
                    public void onLoginSuccess() {
                        shareArticle();
                    }
                });
            }
        });
        topView.setMyClick(new MainTopView.OnTopViewClickListener() {

            @Override
            public void onCallClick(int i) {
                // Only action 1 (finish) is handled; other top-bar actions are ignored here.
                switch (i) {
                    case 1:
                        finish();
                        break;
                }
            }
        });
        // Called after a comment is deleted from the list: an empty adapter list shows the empty
        // placeholder, and the bar count drops by one.
        commentAdapter.setOnItemLongClickListener(new CommentAdapter.CommentDeleteListener() {
            @Override
            public void delComment(int code, CommentBean commentBean, int position) {
                if (commentAdapter.getComments().size() == 0) {
                    showEmptyComments();
                }
                commentCount -= 1;
                commentView.setCommentNumber(commentCount);
            }
        });
    }


    /**
     * Detaches this activity from the banner and ends exposure tracking; called from onDestroy
     * before the super call.
     */
    private void releaseTracking() {
        banner.setActivity(null);
        getEventTracker().end();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_author_news_detail;
    }

    public void sendBackspace() {
        commentView.sendBackspace();
    }


    @Override
    protected void bindListeners() {
        // Looks up all views and builds the adapters; setupViews and loadData dereference these
        // fields, so this must run first.
        followView = findViewById(R.id.authorFollow);
        topView = findViewById(R.id.mTopView);
        webView = findViewById(R.id.jsWeb);
        recyclerView = findViewById(R.id.rvList);
        refreshLayout = findViewById(R.id.refreshLayout);
        topBarView = findViewById(R.id.view_top_bar);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.ccl);
        emptyLayout = findViewById(R.id.ll_not_data);
        errorLayout = findViewById(R.id.ll_not_data_error);
        shareButton = findViewById(R.id.ivTopShare);
        commentView = findViewById(R.id.edit_comment_article_view);
        bannerShadowLayout = findViewById(R.id.shadowLayout_author_Banner);
        banner = findViewById(R.id.bannerAd);
        // Banner id "16" is the same source id passed to AdsTracker.applyAdsSources in showAds.
        banner.setBannerName("16");
        banner.setActivity(this);

        // The hot-comments view is built first and handed to CommentAdapter, so the main adapter
        // can hold it alongside the regular comments.
        hotRecommendView = new HotRecommendView(activity);
        commentAdapter = new CommentAdapter(activity, null, hotRecommendView);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(commentAdapter);

        // Starring in the hot list is copied into the main list, and the listener below does the
        // reverse. Together they keep the same comment's state consistent in both adapters.
        hotRecommendView.adapter.setOnStarClickListener(new CommentAdapter.StarClickListener() {
            @Override
            public void onStarClick(boolean isHotList, CommentBean commentBean) {
                //精选列表修改，再对评论列表刷新改动
                if (commentBean != null) {
                    commentAdapter.updateCommentState(commentBean);
                    Logger.debug("setOnStarClickListener hot" + " isHot: " + isHotList + " id: " + commentBean.getId());
                }
            }
        });

        commentAdapter.setOnStarClickListener(new CommentAdapter.StarClickListener() {
            @Override
            public void onStarClick(boolean isHotList, CommentBean commentBean) {
                //评论列表修改，再对精选列表刷新改动
                if (commentBean != null) {
                    hotRecommendView.adapter.updateCommentState(commentBean);
                    Logger.debug("setOnStarClickListener all" + " isHot: " + isHotList + " id: " + commentBean.getId());
                }
            }
        });
        // With change animations off, in-place item updates such as star toggles rebind without a
        // cross-fade flicker.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // 关闭条目变化动画
            itemAnimator.setSupportsChangeAnimations(false);
        }

        // The resizer is created here, but its visibility listener is set in loadData, so keyboard
        // callbacks reach onVisibilityChanged only after loadData has run.
        keyboardResizer =
           SoftKeyboardResizer.attach(this);
        setupRefresh();
    }

    @Override
    protected void initViewState(Bundle bundle) {

    }

    /**
     * Reads the author from the dynamic field rather than the parameter, so the field must already
     * be set; loadArticle assigns it just before calling. Any exception is caught and printed, and
     * because loadComments is the last step, a failure earlier means no comments are requested.
     */
    private void bindDynamic(DynamicBean dynamicBean) {
        try {
            commentCount = dynamicBean.getCommentQty();
            commentView.setCommentNumber(commentCount);
            commentView.bindDynamic(dynamicBean, "article");
            commentView.setTargetInfo(dynamicBean.getId(), "article");
            commentView.showRePost(dynamicBean.getForwardQty(), isSelfForward(dynamicBean));

            AuthorBean author = dynamic.getUser();
            if (author != null) {
                updateFollowState(author.isWatching());
            }

            loadComments(dynamicBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Keyboard shown: logs the comment analytics event when an article is loaded and puts the bar
     * into edit mode. Keyboard hidden: hands over to the emoji panel toggle.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible) {
            if (dynamic != null) {
                AnalyticsHelper.getInstance().logEvent("article_detail_comment", "article_id", dynamic.getId());
            }
            commentView.enterEditMode();
        } else {
            commentView.toggleEmojiPanel();
        }
    }

    /**
     * Sends "1" or "0" to the page's callTranslateState handler; the returned value is only
     * logged.
     */
    private void setTranslateState(boolean translate) {
        webView.callHandler("callTranslateState", new Object[]{translate ? "1" : "0"}, new OnReturnValue<Integer>() {
            @Override
            public void onValue(Integer retValue) {
                Log.d("jsbridge", "call succeed,return value is " + retValue);
            }
        });
    }

    /**
     * True only when someone is logged in, the article has an author, the article is a simple
     * forward, and the logged-in user id equals the author's id.
     */
    private boolean isSelfForward(DynamicBean dynamicBean) {
        UserBean user = UserSession.getUser();

        if (user != null) {
            AuthorBean author = dynamicBean.getUser();
            if (author != null && dynamicBean.isSimpleForward()) {
                return user.getUserId().equals(author.getUserId());
            }
        }

        return false;
    }

    /**
     * Builds one page request. Example: after a first page of 20 comments, the next call sends
     * offset 20, size 20, the stored lastId, and firstId only if it is set and not "0". A null
     * article returns without a request, which is what load-more does right after a refresh has
     * cleared dynamic.
     */
    private void loadComments(DynamicBean dynamicBean) {
        if (dynamicBean == null) {
            return;
        }

        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(firstId) && !"0".equals(firstId)) {
            params.put("firstId", firstId);
        }
        params.put("lastId", lastId);
        params.put("offset", comments.size());
        params.put("id", dynamicBean.getId());
        params.put("size", pageSize);

        MainApi.getInstance().fetchByCategory(this, "article", params, new ApiCallback<CommentALLBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CommonUtils.dismissDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                Logger.error("loadCommentData onCodeError: " + code + "===> " + msg);
            }

            @Override
            public void onSuccess(CommentALLBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    List<CommentBean> data = bean.getRecords();
                    // Only a non-empty page marks comments loaded, refetches the hot comments and
                    // appends; this happens on every non-empty page, load-more included.
                    if (data != null && data.size() > 0) {
                        commentsLoaded = true;
                        loadHotComments(dynamicBean);


                        addComments(data);
                        hideEmptyComments();
                    } else {
                        // An empty page keeps any comments already shown and shows the placeholder
                        // only when the list is still empty.
                        if (comments.size() == 0) {
                            showEmptyComments();
                        }
                    }
                    refreshLayout.finishRefresh();
                    // Cursors are overwritten only by non-empty values, so a response without them
                    // keeps the previous cursor for the next page.
                    if (!TextUtils.isEmpty(bean.getFirstId())) {
                        firstId = bean.getFirstId();
                    }
                    if (!TextUtils.isEmpty(bean.getLastId())) {
                        lastId = bean.getLastId();
                    }
                    // The server's end flag decides whether the footer shows no-more-data.
                    setLoadMoreFinished(bean.isEnd());
                } else {
                    if (comments.size() == 0) {
                        showEmptyComments();
                    }
                }
            }
        });
    }

    /**
     * Passes the author's portrait, watching flag and status to the header follow view; a null
     * article or author is swallowed by the catch and leaves the view unchanged.
     */
    private void updateFollowState(boolean watching) {
        try {
            followView.updateAuthor(dynamic.getUser().getPortrait(), watching, dynamic.getUser().getStatus());
        } catch (Exception e) {

        }
    }

    /**
     * Fetches the curated comments for the article; a failure is only logged and leaves the hot
     * view as it was.
     */
    private void loadHotComments(DynamicBean bean) {
        if (bean == null) {
            return;
        }

        MainApi.getInstance().getHotComments(this, "article", bean.getId(), new ApiCallback<List<CommentBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                Logger.error("loadCommentData onCodeError: " + code + "===> " + msg);
            }

            @Override
            public void onSuccess(List<CommentBean> data) {
                super.onSuccess(data);
                if (hotRecommendView != null) {
                    hotRecommendView.showComments(data, bean.getId(), "article", commentView);
                }
            }
        });
    }

    /**
     * Requests the "articledetail_bottom_carousel" placement. A failure passes null to showAds,
     * which hides the banner container.
     */
    private void loadAds() {
        HttpParams params = new HttpParams();
        ContentApi.getInstance().requestFormatted(activity, params, "articledetail_bottom_carousel", new ApiCallback<SpaceBannerBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                showAds(null);
            }

            @Override
            public void onSuccess(SpaceBannerBean bean) {
                super.onSuccess(bean);
                List<AdsBean> materials = bean.getMaterials();
                showAds(materials);
            }
        });
    }

    /**
     * The banner container is hidden when StockConfig.isGoodStudent() is true or the list is null
     * or empty; otherwise each ad is tagged with source "16" and this placement, the container is
     * shown and the banner is rebuilt. The lifecycle observer ties playback to this activity.
     */
    private void showAds(List<AdsBean> ads) {
        AuthorNewsDetailActivity host = this;

        if (StockConfig.isGoodStudent()){
            bannerShadowLayout.setVisibility(View.GONE);
            return;
        }

        if (ads == null || ads.size() == 0) {
            bannerShadowLayout.setVisibility(View.GONE);
            return;
        }
        AdsTracker.applyAdsSources(ads, "16", "articledetail_bottom_carousel");
        bannerShadowLayout.setVisibility(View.VISIBLE);
        banner.setAdapter(new AdBannerAdapter<AdsBean>(ads) {
            @Override
            public void onBindView(BannerViewHolder holder, AdsBean data, int position, int size) {
                bindAdItem(holder.layout, data, position);
            }
        }).addBannerLifecycleObserver((AppCompatActivity) activity).setIndicator(new RectangleIndicator(activity))
           .setOnBannerListener((data, position) -> host.onAdClick(data, position));
    }

    /**
     * Ad clicks require a logged-in user; otherwise the click stops at checkLogin. The cast holds
     * because the banner adapter is built from AdsBean items.
     */
    private void onAdClick(Object data, int position) {
        if (!LoginRouter.getInstance().checkLogin(activity)) {
            return;
        }
        AdsBean item = (AdsBean) data;
        UrlRouter.routeAd(activity, item);
    }

    /**
     * Asks for the article with includeComments=true; a failure shows the server message and
     * closes the screen.
     */
    private void loadArticle() {
        HttpParams params = new HttpParams();
        params.put("includeComments", true);
        UserApi.getInstance().loadUserEventsById(activity, params, code, new ApiCallback<DynamicBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CustomToastUtils.showAppToast(msg);
                finish();
            }

            @Override
            public void onSuccess(DynamicBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    // The field is assigned before bindDynamic because bindDynamic reads the
                    // author from the field, not from its argument.
                    dynamic = bean;
                    getEventTracker().setDynamicBean(dynamic);
                    commentAdapter.setSourceInfo(dynamic.getId(), "article");
                    bindDynamic(bean);

                    loadRelatedStocks(bean);
                    AuthorBean author = bean.getUser();
                    if (author != null) {
                        // Marks the article author in both comment lists so their comments can be
                        // shown as the original poster's.
                        commentAdapter.setOpInfo(author.getUserId(), true);

                        hotRecommendView.updateCommentState(author.getUserId(), true);
                    }
                    dynamic.setSingleTag(tag);
                    commentAdapter.setDynamic(dynamic);

                    hotRecommendView.adapter.setDynamic(dynamic);
                }
                // Ads load after any successful response, even when the body is null.
                loadAds();
            }
        });
    }

    /**
     * Returns early until the article has loaded. Collects the share, logs analytics, then builds
     * two links: a Twitter text of the share string + webHost + "/" + account + "/article/" + id,
     * and a share URL that is shortened before the dialog opens.
     */
    private void shareArticle() {
        if (dynamic == null) {
            return;
        }

        ShareCollector.getInstance(this).collectArticle(dynamic.getId(), dynamic.getTitle());
        AnalyticsHelper.getInstance().logEvent("article_detail_share", "article_id", dynamic.getId());
        String shareText = getString(R.string.share_twitter_txt);
        UserBean user = UserSession.getUser();
        String account = "";
        if (user != null) {
            account = user.getAccountNo();
        }

        // Example: account "abc" and article "42" give shareText + webHost + "/abc/article/42";
        // with no logged-in user the account part is empty.
        twitterShareText =
           shareText + EnvConfig.webHost + "/" + account + "/article/" + dynamic.getId();

        String url = UrlConfig.buildUrl(UrlConfig.ARTICLE_SHARE, dynamic.getId(), account);
        UrlConfig.shortenUrl(activity, url, dynamic.getId(), new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(String url) {
                String content = TextUtils.isEmpty(dynamic.getSummary()) ? activity.getString(
                   R.string.share_content_1) : dynamic.getSummary();
                ShareBean shareBean = new ShareBean(dynamic.getTitle(), url, content, dynamic.getIntactImgUrl());
                ShareLinkDialog shareDialog = ShareLinkDialog.newInstance();
                shareDialog.setShareContent(url);
                shareDialog.show(getSupportFragmentManager(), "dialog");
                shareDialog.setListener(new ShareLinkDialog.LinkShareListener() {
                    @Override
                    public void viewClick(int type) {
                        // type is the clicked row's view id. The WeChat chat share clears the
                        // image URL on the shared bean, while the timeline share keeps it;
                        // copy-link puts the shortened URL on the clipboard.
                        if (type == R.id.ll_share_wx) {
                            shareBean.setImageUrl("");
                            WeChatShareHelper.shareLink(activity, shareBean);
                        } else if (type == R.id.ll_share_pyq) {
                            WeChatShareHelper.shareLinkToTimeline(activity, shareBean);
                        } else if (type == R.id.ll_share_link) {
                            ShareHelper.copyToClipboard(url, activity);
                        } else if (type == R.id.ll_share_facebook) {
                            ShareHelper.share(activity, shareBean);
                        } else if (type == R.id.ll_share_twitter) {
                            shareBean.setTwitterContent(twitterShareText);
                            ShareHelper.shareTwitterDefault(activity, shareBean);
                        }
                    }
                });
            }
        });
    }

    /**
     * Created lazily because onCreate starts tracking before the article is known; the record is
     * supplied later through setDynamicBean.
     */
    private ArticleAndPostEventTracker getEventTracker() {
        if (eventTracker == null) {
            eventTracker = new ArticleAndPostEventTracker();
        }
        return eventTracker;
    }

    /**
     * Same as start but sets commentType, so the page scrolls to the comments once it loads; no
     * tag extra is written, so handleExtras reads "".
     */
    public static void startForComments(Activity activity, String code) {
        startForComments(activity, code, false);
    }

    public static void startForComments(Activity activity, String code, boolean personal) {
        if (activity != null) {
            Intent intent = new Intent(activity, AuthorNewsDetailActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("commentType", true);
            intent.putExtra("isPersonal", personal);
            activity.startActivity(intent);
        }
    }

    /**
     * Installs the navigation client, restores saved WebView state and maps each JS bridge
     * callback to a native screen.
     */
    private void setupWebView(Bundle savedInstanceState) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoaded = true;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When opened for comments, waits 500 ms after the page finishes before
                        // scrolling, giving the layout time to settle.
                        if (commentType) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    scrollToTopSmooth();
                                }
                            }, 500);
                        }
                    }
                });
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // isRedirect exists only from API 24 (N); redirects fall through to default
                // handling so the WebView follows them itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (request.isRedirect()) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                }
                // Any other navigation goes to UrlRouter.routePushUri, whose result becomes the
                // return value. A null URL or an exception returns true, which tells the WebView
                // not to load it.
                boolean result = true;
                try {
                    if (request.getUrl() != null) {
                        //从URI打开目标地址
                        return UrlRouter.routePushUri(activity, request.getUrl(), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }
        });
        // On recreation the saved WebView state is restored in addition to the fresh loadUrl in
        // setupViews.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        }

        webView.setJsCallBack(new JBWebview.JsCallback() {
            @Override
            public void onStockAdd(String msg) {
                // Reads "url" from the JSON message, appends the language parameter and opens it
                // in a title-less web screen.
                String url = JsonUtils.getJsonString(msg, "url");
                url = H5UrlBuilder.appendLangParam(url);
                WebViewNoTitleActivity.start(activity, url);
            }

            @Override
            public void onStockChange(String msg) {
                // Opens an author home page from the message used as a code.
                AuthorHomeActivity.startByCode(activity, msg);
            }

            @Override
            public void onStockRemove(String msg) {
                // Reads "url" from the JSON message, appends the language parameter and hands it
                // to UrlRouter as a URI.
                String url = JsonUtils.getJsonString(msg, "url");
                url = H5UrlBuilder.appendLangParam(url);
                UrlRouter.routeUri(activity, Uri.parse(url));
            }

            @Override
            public void onStockQuery(String msg) {
                // Opens another article detail screen for the id in the message.
                AuthorNewsDetailActivity.start(activity, msg);
            }

            @Override
            public void onStockPriceRequest(String msg) {
                // Opens the all-posts list; the message is not used.
                AllPostActivity.start(activity);
            }

            @Override
            public void onStockRefresh(String msg) {
                try {
                    // Parses the message as a TagBean: a classify code of "topic" opens the topic
                    // screen, anything else the tag screen. Parse errors or a null classify code
                    // are caught and printed.
                    TagBean tag = JsonUtils.fromJsonType(msg, TagBean.class);
                    if (tag.getClassifyCode().equals("topic")) {
                        TopicDetailActivity.start(activity, tag.getId(), 0);
                    } else {
                        TagDetailActivity.start(activity, tag);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFloatValue(float value) {
                // Only logs the height reported by the page.
                Logger.info("info", "==onPageLoaded=height=" + value);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onOpenStockDetail(String code) {
                // Opens the stock detail for the given code.
                StockDetailActivity.openWithSeason(activity, code);
            }

            @Override
            public void onOpenStockDrawer(String code) {
                // Opens the related-stock dialog for the given code.
                showRelevantStocks(code);
            }

            @Override
            public void onStockNotify(String code) {
                // Flips the article translation, or first shows the translation dialog.
                toggleTranslate();
            }

            @Override
            public void onStockClose(String url) {
                // Opens an image preview for a non-empty URL.
                if (!TextUtils.isEmpty(url)) {
                    PreviewImgActivity.start(activity, url);
                }
            }
        });
    }

    //加载相关股票
    private void loadRelatedStocks(DynamicBean dynamic) {
        // Only the first related asset is used. Example: assets [A, B] send {"info":[A's id]}, and
        // the first returned StockBean is stored on the article.
        if (dynamic == null) {
            return;
        }

        List<RelatedAssetsBean> relatedAssetsBeans = dynamic.getRelatedAssets();

        if (relatedAssetsBeans == null || relatedAssetsBeans.size() == 0) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray array = new JSONArray();

            array.put(relatedAssetsBeans.get(0).getId());
            jsonObject.put("info", array);

            OkRequest okRequest = new OkRequest(activity);
            StockRequest.getInstance().postJson(okRequest, jsonObject, new ApiCallback<List<StockBean>>() {

                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                    // A failure dismisses any shared loading dialog and logs the error; the
                    // article keeps no stock.
                    CommonUtils.dismissDialog();
                    Logger.error("loadMarketSnapshot onCodeError: " + code + "===> " + msg);
                }

                @Override
                public void onSuccess(List<StockBean> stockBeans) {
                    super.onSuccess(stockBeans);
                    if (stockBeans != null && !stockBeans.isEmpty()) {
                        StockBean stockBean = stockBeans.get(0);
                        if (stockBean != null) {
                            dynamic.setStockBean(stockBean);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //翻译状态切换，未确认过时弹出翻译dialog
    private void toggleTranslate() {
        // Until the "translate_state_show" flag reads as shown, only the dialog appears. Its
        // button calls back into this method, so the state flips once the flag is set.
        if (!UserCache.isFlagShown("translate_state_show")) {
            showTranslateDialog();
            return;
        }
        // Each flip alternates the state: off → on sends "1", on → off sends "0".
        translated = !translated;
        setTranslateState(translated);
    }

    private void showTranslateDialog() {
        TranslateStateDialog dialog = TranslateStateDialog.newInstance("");
        dialog.setListener(new TranslateStateDialog.TranslateStateListener() {
            @Override
            public void onButtonClick(int translateState) {
                toggleTranslate();
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog_translate");
    }

    //相关股票列表
    private void showRelevantStocks(String code) {
        // An empty code opens no dialog.
        if (!TextUtils.isEmpty(code)) {
            RelevantStockDialog.newInstance(code).show(getSupportFragmentManager(), "dialog2");
        }
    }

    @Override
    public void onCommentClick(boolean needJumpToTop) {
        // true expands the header and puts the comment bar back at the bottom; false collapses the
        // header and scrolls to the comments.
        if (needJumpToTop) {
            scrollToPageTop();
        } else {
            scrollToTopSmooth();
        }
    }

    private void scrollToTopSmooth() {
        // Pins the comment bar to the top, then posts the scroll so it runs after the current
        // layout pass.
        commentView.setCommentOnTop();
        //滑动到顶部
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
                if (behavior != null) {
                    //把AppBarLayout滑到屏幕外
                    behavior.onNestedPreScroll(coordinatorLayout, appBarLayout, recyclerView, 0, appBarLayout.getHeight(), new int[]{0, 0}, 0);
                }
                TopSmoothScroller topSmoothScroller = new TopSmoothScroller(activity);
                topSmoothScroller.setTargetPosition(0);
                //目标定位到第0个item
                layoutManager.startSmoothScroll(topSmoothScroller);
            }
        });
    }

    private void scrollToComments() {
        commentView.setCommentOnTop();
        //滑动到顶部
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                // Collapses the header like scrollToTopSmooth, but then jumps without animation to
                // adapter position 1, leaving a 50sp gap (converted to pixels) above it.
                if (appBarLayout != null) {
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                    CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
                    if (behavior != null) {
                        //把AppBarLayout滑到屏幕外
                        behavior.onNestedPreScroll(coordinatorLayout, appBarLayout, recyclerView, 0, appBarLayout.getHeight(), new int[]{0, 0}, 0);
                    }
                    TopSmoothScroller topSmoothScroller = new TopSmoothScroller(activity);
                    topSmoothScroller.setTargetPosition(1);
                    //Top直接定位到第1个item
                    layoutManager.scrollToPositionWithOffset(1, CommonUtils.sp2px(50));
                }
            }
        });
    }

    private void scrollToPageTop() {
        commentView.setCommentAtBottom();
        // Sets the app bar offset to minus the collapsing toolbar's y. Example: a y of 0 gives
        // offset 0, the fully expanded header.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset((int) -collapsingToolbar.getY());
        }

        // Then smooth-scrolls the list to adapter position 0.
        TopSmoothScroller topSmoothScroller = new TopSmoothScroller(activity);
        topSmoothScroller.setTargetPosition(0);
        //目标定位到第0个item
        layoutManager.startSmoothScroll(topSmoothScroller);

        Logger.debug("scrollToPageTop  y: " + collapsingToolbar.getY());

    }

    /**
     * Appends the page and always hands the whole local list to the adapter again; the placeholder
     * shows only when the combined list is empty.
     */
    private void addComments(List<CommentBean> data) {
        if (data != null && data.size() > 0) {
            comments.addAll(data);
        }
        if (comments.size() == 0) {
            showEmptyComments();
        }
        commentAdapter.setComments(comments);
    }

    /**
     * When this is the first comment, the hot view's data is cleared first. The new comment goes
     * to the head of the list and the bar count rises by one.
     */
    private void addComment(CommentBean bean) {
        if (comments.size() == 0) {
            hotRecommendView.setData(null);
        }
        comments.add(0, bean);
        commentAdapter.setComments(comments);
        commentCount += 1;
        commentView.setCommentNumber(commentCount);
    }

    /**
     * Also ends any running load-more so the footer does not keep spinning with nothing to show.
     */
    private void showEmptyComments() {
        emptyLayout.setVisibility(View.VISIBLE);
        refreshLayout.finishLoadMore();
    }

    private void hideEmptyComments() {
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Pull-to-refresh is only usable while the header is fully expanded; the offset listener in
     * onCreate turns it off at any other offset.
     */
    private void setupRefresh() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new NotTextHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新监听调用此方法
                firstId = "";
                lastId = "";
                comments.clear();
                hotRecommendView.clearComments();
                dynamic = null;
                loadArticle();
                webView.reload();
            }
        });

        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载监听调用此方法
                if (CommonUtils.isPhone()) {
                    loadMoreComments();
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }

    /**
     * Loads the next page for the current article using the stored cursors and list size.
     */
    private void loadMoreComments() {
        loadComments(dynamic);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // When AppUtils.isClickAllowed returns false, the click is dropped after the base handler
        // has seen it.
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        LoginRouter loginRouter;
        Activity activity;
        LoginRouter.LoginSuccessListener listener;
        switch (view.getId()) {
            case R.id.authorFollow:
                loginRouter = LoginRouter.getInstance();
                activity = this.activity;
                listener = new LoginRouter.LoginSuccessListener() {
                    @Override
                    public void onLoginSuccess() {
                        // Follow/unfollow runs only after login succeeds.
                        toggleWatch();

                    }
                };
                loginRouter.requireLogin(activity, listener);
                break;
            case R.id.tv_refresh_comment:
                // This text button requests the next comment page; it does not reset paging.
                loadMoreComments();
                break;
            case R.id.tv_edit_comment:
                CommonUtils.showKeyboard(this.activity, (View) commentView.getEtComment());
                break;
            case R.id.iv_more:
                loginRouter = LoginRouter.getInstance();
                activity = this.activity;
                listener = new LoginRouter.LoginSuccessListener() {
                    @Override
                    public void onLoginSuccess() {
                        showMoreMenu();
                    }
                };
                // This case has no break and falls through into default, which only breaks.
                loginRouter.requireLogin(activity, listener);
            default:
                break;
        }
    }

    /**
     * The menu is built with isPosted, which is true when the logged-in user id equals the article
     * author's id. The action set offered depends on that flag.
     */
    private void showMoreMenu() {
        //判断是否是自己发布的帖子
        String userId = "";
        boolean isPosted = false;

        String loginUserId = "";
        if (dynamic != null) {
            AuthorBean dynamicUser = dynamic.getUser();
            if (dynamicUser != null) {
                userId = dynamicUser.getUserId();
            }
        }
        UserBean loginUser = UserSession.getUser();
        if (loginUser != null) {
            loginUserId = loginUser.getUserId();
        }

        if (loginUserId.equals(userId)) {
            isPosted = true;
        }

        FeedMoreDialog dialog = FeedMoreDialog.newInstance(isPosted);
        dialog.show(getSupportFragmentManager(), "dialog");
        // The personal extra from the launch intent is forwarded to the dialog.
        dialog.setFlagged(personal);

        dialog.setListener(new FeedMoreListener() {
            @Override
            public void onPin(FeedMoreDialog feedMoreDialog, int i, boolean b) {
                // Pin only shows a toast; no request is made.
                CustomToastUtils.showAppToast("\u7f6e\u9876");
            }

            @Override
            public void onShare(FeedMoreDialog feedMoreDialog, int i) {
                if (dynamic != null) {
                    shareArticle();
                }
                feedMoreDialog.dismiss();
            }

            @Override
            public void onCopy(FeedMoreDialog feedMoreDialog, int i) {

            }

            @Override
            public void onDelete(FeedMoreDialog feedMoreDialog, int i) {
                // The loading dialog is shown before the delete; deleteArticle dismisses it on
                // both success and failure.
                CommonUtils.showLoading(activity, activity.getString(R.string.comment_del_ing));
                if (dynamic != null) {
                    deleteArticle();
                }
                feedMoreDialog.dismiss();
            }

            @Override
            public void onReport(FeedMoreDialog feedMoreDialog, int i) {
                if (dynamic != null && dynamic.getUser() != null) {
                    ReportListActivity.start(activity, dynamic.getUser(), dynamic.getId(), "article");
                }
                feedMoreDialog.dismiss();
            }

            @Override
            public void onEdit(FeedMoreDialog feedMoreDialog, int i) {
                if (dynamic != null) {
                    EditArticleActivity.startEdit(activity, dynamic.getArticleId());
                }
                feedMoreDialog.dismiss();
            }

            @Override
            public void onBlock(FeedMoreDialog feedMoreDialog, int i) {
                // Block opens its confirmation dialog without dismissing the more-menu dialog.
                showBlockDialog(dynamic);
            }
        });
    }

    /**
     * On success it posts a FeedEvent with the article id and type, so list screens listening on
     * EventBus can drop it, then closes this screen.
     */
    private void deleteArticle() {
        PostRequest.getInstance().cancelPost(activity, dynamic.getId(), new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CommonUtils.dismissDialog();
            }

            @Override
            public void onSuccess(String stockBeans) {
                super.onSuccess(stockBeans);

                EventBus.getDefault().post(new FeedEvent(dynamic.getId(), dynamic.getType()));
                CommonUtils.dismissDialog();
                finish();
            }
        });
    }

    private void showBlockDialog(DynamicBean bean) {

        // Left button only dismisses; right button blocks or unblocks the author and then
        // dismisses.
        TwoBtnTitleContentDialog dialog = TwoBtnTitleContentDialog.newInstance(getString(R.string.user_block_dialog_content), getString(R.string.user_block_dialog_btn_cancel),
           getString(R.string.user_block_dialog_btn_confirm));
        dialog.setListener(new TwoBtnTitleContentDialog.OnDialogClickListener() {
            @Override
            public void onRightClick() {
                //拉黑用户
                blockUser(bean);
                dialog.dismiss();
            }

            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Sends a one-element JSON array with the author's id. An author already flagged as blocked is
     * unblocked, otherwise blocked; no result callback is passed.
     */
    private void blockUser(DynamicBean bean) {
        JSONArray jsonArray = new JSONArray();
        AuthorBean author = bean.getUser();
        if (author != null) {
            jsonArray.put(author.getUserId());
            if (author.isBlocked()) {
                UserApi.getInstance().unblockUsers(activity, jsonArray);
            } else {
                UserApi.getInstance().blockUsers(activity, jsonArray);
            }
        }
    }

    //关注一个用户
    private void followAuthor() {
        if (dynamic != null && dynamic.getUser() == null) {
            return;
        }

        // Logs the follow analytics event, then asks the server to watch the author; only success
        // gives feedback, as a toast.
        String userId = dynamic.getUser().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        AnalyticsHelper.getInstance().logEvent("article_detail_follow", "article_id", dynamic.getId());

        UserApi.getInstance().watchUserAfterLogin(activity, null, userId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                CustomToastUtils.showAppToast(getString(R.string.string_watch_success));
            }
        });
    }

    /**
     * Asks the server to stop watching the author; both outcomes are silent.
     */
    private void unwatchAuthor() {
        if (dynamic.getUser() == null) {
            return;
        }
        String userId = dynamic.getUser().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }

        UserApi.getInstance().unwatchUser(activity, null, userId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
            }
        });
    }

    /**
     * Updates optimistically: the follow view and the local flag flip right after the request is
     * sent, whatever the server later answers. Example: watching=true calls unwatchAuthor, then
     * shows not-watching and stores false. Exceptions, for example a missing author, are caught.
     */
    private void toggleWatch() {
        if (dynamic == null) {
            return;
        }
        try {
            if (dynamic.getUser().isWatching()) {
                unwatchAuthor();
            } else {
                followAuthor();
            }
            updateFollowState(!dynamic.getUser().isWatching());
            dynamic.getUser().setWatching(!dynamic.getUser().isWatching());
        } catch (Exception e) {
        }
    }

    @Override
    public void onRepostLogin() {
        if (dynamic == null) {
            return;
        }

        AnalyticsHelper.getInstance().logEvent("article_detail_repost", "article_id", dynamic.getId());
        ForwardDialog dialog = ForwardDialog.newInstance(dynamic, false);
        dialog.setListener(new ForwardCancelListener() {
            @Override
            public void cancelForwardDynamic() {
            }
        });
        dialog.show(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user is read once here, so the follow-button check in the offset listener compares
        // against the user at creation time.
        currentUser = UserSession.getUser();
        // dynamic is assigned later by the loadArticle callback, which hands it to the tracker
        // through setDynamicBean.
        getEventTracker().start(1, dynamic);
        // Needs appBarLayout already assigned, which setupViews does; it is dereferenced directly
        // here.
        appBarLayout.addOnOffsetChangedListener(
           new AppBarLayout.OnOffsetChangedListener() {
               @Override
               public void onOffsetChanged(AppBarLayout appBarLayout,
                                           final int verticalOffset) {
                   // The banner is refreshed only when the offset actually changes, but exposure
                   // tracking is posted on every callback.
                   if (lastOffset != verticalOffset) {
                       refreshBanner();
                       lastOffset = verticalOffset;
                   }
                   appBarLayout.postDelayed(trackRunnable, 10);
                   AuthorNewsDetailActivity.this.appBarLayout.post(new Runnable() {
                       @Override
                       public void run() {
                           // Past the scrim trigger the header counts as collapsed: the header
                           // follow button appears unless the viewer is the author, and the
                           // comment bar moves to the top. A missing user or article throws into
                           // the catch, which hides the follow button.
                           if (Math.abs(verticalOffset)
                              > collapsingToolbar.getScrimVisibleHeightTrigger()) {
                               try {
                                   if (currentUser.getUserId().equals(dynamic.getUser().getUserId()) == false) {
                                       followView.setVisibility(View.VISIBLE);
                                   } else {
                                       followView.setVisibility(View.GONE);
                                   }
                               } catch (Exception e) {
                                   e.printStackTrace();
                                   followView.setVisibility(View.GONE);
                               }
                               commentView.setCommentOnTop();
                           } else {
                               commentView.setCommentAtBottom();
                               followView.setVisibility(View.GONE);
                           }

                           if (refreshLayout != null) {
                               // Pull-to-refresh is enabled only at offset 0, so a pull can't
                               // start while the header is partly collapsed.
                               if (verticalOffset == 0) {
                                   refreshLayout.setEnableRefresh(true);
                               } else {
                                   refreshLayout.setEnableRefresh(false);
                               }
                           }
                       }
                   });
               }
           });
    }

    @Override
    protected void onDestroy() {
        if (commentView != null) {
            commentView.clearCachedComment();
        }
        releaseTracking();
        super.onDestroy();
        ShareCollector.getInstance(this).cancelTimer();
    }


    @Override
    public void onCommentSent(CommentBean commentBean, String biztype, String sourceId,
                              PostCommentBean postCommentBean, int parentPosition) {
        // Reply sent: closes the keyboard and edit mode, clears the "edit_comment" session flag,
        // then inserts the reply into the hot list when the replied comment came from there,
        // otherwise into the main list.
        CommonUtils.hideKeyboard(this);
        UserSession.setFlag("edit_comment", "");
        commentView.exitEditMode();
        if (commentBean.isHotReply()) {
            hotRecommendView.bindComment(commentBean, sourceId, postCommentBean, parentPosition, biztype);
        } else {
            commentAdapter.appendNormalReply(commentBean, sourceId, postCommentBean, parentPosition, biztype);
        }

        Logger.debug("onReplyCommentSucess  comment： " + sourceId + " isHotReply: " + commentBean.isHotReply() + "  mParentPosition: " + parentPosition);
    }

    /**
     * Inserts an emoji into the edit box at the given index.
     */
    public void insertEmoji(int index) {
        commentView.insertEmoji(index);
    }

    public void onEmojiSelected(String key) {
        // A chosen emoji is submitted directly as a comment of type "emoji" rather than inserted
        // into the text.
        commentView.submitComment("emoji", key);
    }

    @Override
    public void onNoReplySent(String biztype, String sourceId, PostCommentBean postCommentBean) {
        CommonUtils.hideKeyboard(activity);
        addPostedComment(biztype, postCommentBean, sourceId);
        UserSession.setFlag("edit_comment", "");
        commentView.exitEditMode();
        hideEmptyComments();
        scrollToComments();
    }

    /**
     * Builds the displayed comment locally instead of reloading the page: the content comes from
     * the sourceId string and the type from biztype. id and time are copied only when the response
     * carries data, and author fields only when a user is logged in.
     */
    private void addPostedComment(String biztype, PostCommentBean postCommentBean, String sourceId) {
        CommentBean bean = new CommentBean();
        bean.setContent(sourceId);
        bean.setDisplayType(biztype);
        PostCommentBean.DataBean data = postCommentBean.getData();
        if (data != null) {
            bean.setId(data.getId());
            bean.setCreatedAt(postCommentBean.getTimestamp());
        }
        AuthorBean authorBean = new AuthorBean();
        UserBean user = UserSession.getUser();
        if (user != null) {
            authorBean.setNickName(user.getNickName());
            authorBean.setAccountId(user.getAccountNo());
            authorBean.setUserId(user.getUserId());
            authorBean.setPortrait(user.getAvatar());
            authorBean.setCurBadgeWear(user.getCurBadgeWear());
            authorBean.setIpRegion(user.getIpRegion());
        }
        bean.setUser(authorBean);
        addComment(bean);
    }


    /**
     * EventBus handler for follow changes made on other screens. Example: an event with user id
     * "u1" applies only if the article author's id is "u1"; an event without a user id applies
     * only when its non-empty account id equals the author's.
     */
    public void onEvent(AuthorBean followState) {
        // An event without a user id (AuthorFollowListView) is matched by account id.
        if (dynamic == null || dynamic.getUser() == null || (TextUtils.isEmpty(followState.getUserId())
                ? TextUtils.isEmpty(followState.getAccountId()) || !followState.getAccountId().equals(dynamic.getUser().getAccountId())
                : !TextUtils.equals(dynamic.getUser().getUserId(), followState.getUserId()))) {
            return;
        }
        // Copies the watching flag into the local author record, then updates the follow view.
        dynamic.getUser().setWatching(followState.isWatching());
        updateFollowState(followState.isWatching());
    }

    public void onEvent(StockHolder holder) {
        // Inserts a picked stock into the comment box and opens the keyboard after 100 ms; a null
        // holder, null stock or stock without a name is ignored.
        if (holder == null) {
            return;
        }
        if (commentView != null) {
            StockBean stock = holder.getStock();
            if (stock != null && !TextUtils.isEmpty(stock.getStockName())) {
                commentView.insertStock(stock);
                CommonUtils.showKeyboardDelayed(activity, commentView.getEtComment(), 100);
                Logger.debug("AddStockCodeEvent  event: " + stock.getStockName());
            }
        }
    }

    public void onEvent(TextHolder event) {
        // Bumps the repost count by one from its integer form and shows the new value in the
        // comment bar.
        if (dynamic != null) {
            dynamic.setForwardQty(dynamic.getIntForwardQty() + 1);
            commentView.setRePostNumber(dynamic.getForwardQty());
        }
    }

    @Override
    protected void onPause() {
        // Stops the share timer and banner autoplay while the screen is hidden.
        super.onPause();
        ShareCollector.getInstance(this).cancelTimer();
        banner.stop();
    }

    @Override
    protected void onResume() {
        // On resume the banner restarts and, when logged in, the comment bar refreshes emoji
        // permission; the next offset change may stop the banner again through refreshBanner.
        super.onResume();
        if (commentView != null && UserSession.isLoggedIn(activity)) {
            commentView.getEmojiPermission();
        }

        banner.start();
    }

    //刷新/恢复轮播 banner的状态
    private void refreshBanner() {
        // The banner autoplays only while at least half of it is on screen, as judged by
        // isViewHalfVisible.
        boolean visible = EventTrackUtilsKt.isViewHalfVisible(banner);
        if (visible) {
            banner.start();
        } else {
            banner.stop();
        }
    }
}
