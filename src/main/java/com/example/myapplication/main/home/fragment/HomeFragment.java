/*
 * Runs the home tab: a collapsing header holding a creator list, hot news, an ad carousel and a
 * corner ad button sits above a paged feed of posts, with a strip that shows video upload
 * progress. setupContent binds the views and then calls refreshTokenAndLoad. For logged-in users
 * that first refreshes the access token; loadHomeData then asks each header module and the feed to
 * fetch its own data. The feed pages through the lastId cursor plus an offset equal to the size of
 * dynamicList. The reset paths (pull-to-refresh, reload events, unhide) clear lastId before
 * loading again. Feed records are passed to VideoSignViewModel, and its LiveData result is written
 * back into the cached video entries. EventBus handlers keep the feed and the upload strip in step
 * with actions taken elsewhere in the app, and the strip also reads the static UploadStateHolder.
 */
package com.example.myapplication.main.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import cn.torsavio.log.MarsLogger;
import com.calnotra.commonlib.Bean.RefreshTokenBean;
import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.PersonCache;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.activity.WebViewAdActivity;
import com.example.myapplication.base.config.AdsTracker;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.fragment.RefreshFragment;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.MuteStateChecker;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.bean.AdsBean;
import com.example.myapplication.bean.DynamicAllBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.HomeDynamicBean;
import com.example.myapplication.bean.SimTradeSnapshotsBean;
import com.example.myapplication.bean.SpaceBannerBean;
import com.example.myapplication.bean.VideoSignBean;
import com.example.myapplication.bean.eventbus.EventApplausePost;
import com.example.myapplication.bean.eventbus.EventBlockUser;
import com.example.myapplication.bean.eventbus.EventMainHomeRefresh;
import com.example.myapplication.bean.eventbus.EventWatchUserState;
import com.example.myapplication.bean.eventbus.VideoDeleteStateEvent;
import com.example.myapplication.dialog.EditPostDialog;
import com.example.myapplication.event.HomeReloadEvent;
import com.example.myapplication.main.api.ContentApi;
import com.example.myapplication.main.api.EventTracker;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.banner.AdBannerAdapter;
import com.example.myapplication.main.banner.BannerViewHolder;
import com.example.myapplication.main.banner.MyBanner;
import com.example.myapplication.main.eventtrack.EventTrackUtilsKt;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.feeds.event.FeedEvent;
import com.example.myapplication.main.feeds.view.DynamicListView;
import com.example.myapplication.main.home.dialog.KolRecommendDialog;
import com.example.myapplication.main.home.view.HotNewsHomeListView;
import com.example.myapplication.main.home.view.KolHomeListView;
import com.example.myapplication.main.home.view.LetsGoView;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.post.activity.EditPostsActivity;
import com.example.myapplication.main.post.bean.PostDraft;
import com.example.myapplication.main.post.bean.TextHolder;
import com.example.myapplication.main.post.bean.NamePair;
import com.example.myapplication.main.search.SearchAllActivity;
import com.example.myapplication.main.video.bean.EditVideoErrorRsp;
import com.example.myapplication.main.video.bean.EditVideoRsp;
import com.example.myapplication.main.video.bean.PublishVideoRsp;
import com.example.myapplication.main.video.bean.UploadProgressRsp;
import com.example.myapplication.main.video.bean.UploadVideoErrorRsp;
import com.example.myapplication.main.video.model.VideoSignViewModel;
import com.example.myapplication.main.video.upload.UPLOADSTATE;
import com.example.myapplication.main.video.upload.UploadStateHolder;
import com.example.myapplication.view.snapshot.TradeSnapshotLoader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lihang.ShadowLayout;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeFragment extends RefreshFragment {

    private TextView postsTitle, uploadingHint;
    private ProgressBar uploadingProgress;
    private ImageView adImage, uploadingIcon;
    private LinearLayout uploadingLayout;
    private ShadowLayout bannerContainer;
    private View lineView;
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    private KolHomeListView kolListView;
    private HotNewsHomeListView hotNewsListView;
    private DynamicListView dynamicListView;
    private MyBanner homeBanner;
    private LetsGoView letsGoView;
    /**
     * Holds every record received since the fragment was created; each successful page is appended
     * here. Its size is sent as the offset of the next request, and the whole list is handed to
     * the list view when the adapter has no data yet.
     */
    private List<DynamicBean> dynamicList = new ArrayList<>();
    private VideoSignViewModel viewModel;
    /**
     * Paging cursor copied from the last non-empty response; it is left out of the request when it
     * is empty or "0", so the first page is fetched.
     */
    private String lastId = "";
    /**
     * The end flag from the latest parsed response. It is passed to completeLoad on every outcome,
     * so a failed or unparsable load repeats the previous value. Before any response arrives it is
     * true.
     */
    private boolean isEnd = true;
    private int pageSize = 10;
    /**
     * Set true by loadMore and set false by every reset path; the shown code only writes it.
     */
    private boolean initialLoad = false;
    /**
     * The last vertical offset seen by the app bar listener. It starts at -1 so that the first
     * callback, which can report 0, still runs updateBannerPlayback.
     */
    private int lastOffset = -1;
    /**
     * onLazyResume sets this to 0 and onLazyPause sets it to 1. The follow-state handler acts only
     * while it is 1.
     */
    int pageState = 0;  //  0:当前页面进入 1：当前页面退出

    @Override
    public int getLayoutResId() {
        return R.layout.layout_refresh_new_home;
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Returning true lets the base RefreshFragment call loadMore, which fetches the next feed
        // page.
        return true;
    }

    /**
     * The order matters. initViewModel uses getViewLifecycleOwner, so it needs the view to exist.
     * bindClickListeners dereferences letsGoView, so that view must be found first. initialRefresh
     * comes last because loadHomeData dereferences the list views without null checks.
     */
    @Override
    public void setupContent() {
        uploadingLayout = findViewInRoot(R.id.llUploading);
        uploadingIcon = findViewInRoot(R.id.ivUploading);
        uploadingHint = findViewInRoot(R.id.tvUploadingHint);
        uploadingProgress = findViewInRoot(R.id.pbUploading);
        appBarLayout = findViewInRoot(R.id.appBarLayout);
        collapsingToolbar = findViewInRoot(R.id.collapsingToolbarLayout);
        adImage = findViewInRoot(R.id.ivHomeAd);
        initViewModel();
        // This runs on every setupContent call, so one impression is logged each time the content
        // is built.
        AnalyticsHelper.getInstance().logEvent("home_page_impressions");
        kolListView = findViewInRoot(R.id.krv);
        hotNewsListView = findViewInRoot(R.id.hnv);
        lineView = findViewInRoot(R.id.view_line);
        letsGoView = findViewInRoot(R.id.letsGo);
        postsTitle = findViewInRoot(R.id.tv_posts_title);
        // 初始化动态列表
        dynamicListView = findViewInRoot(R.id.home_dynamic_listview);
        bannerContainer = findViewInRoot(R.id.shadowLayout_home_Banner);
        homeBanner = findViewInRoot(R.id.homeBanner);
        homeBanner.setFragment(this);
        // The same "8" is passed as the source when loadTopBanner tags the carousel materials
        // through AdsTracker.
        homeBanner.setBannerName("8");
        setListener(homeBanner);
        homeBanner.setIntercept(false);
        bindClickListeners();
        updateLineVisibility();
        // 首次加载数据
        initialRefresh();
    }

    @Override
    public void onEvent(LoginOrLogoutEvent result) {
        super.onEvent(result);
        if (letsGoView != null) {
            letsGoView.getIsShow();
        }
    }

    /**
     * Marks the matching post as applauded in the list; a null bean or a list view that is not yet
     * created ignores the event.
     */
    public void onEvent(EventApplausePost event) {
        if (event != null && dynamicListView != null) {
            DynamicBean dynamicBean = event.getDynamicBean();
            if (dynamicBean == null) {
                return;
            }
            dynamicListView.updateItemStar(dynamicBean);
        }
    }

    /**
     * After an 800 ms delay, clears the list view, resets the cursor and reloads every home module
     * without refreshing the token.
     */
    public void onEvent(EventBlockUser event) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (dynamicListView != null) {
                    dynamicListView.clearDynamicList();
                }
                initialLoad = false;
                lastId = "";
                loadHomeData();
            }
        }, 800);

    }

    /**
     * Walks dynamicList to find creator-type items and, inside each one, every ranked user whose
     * id matches the event. For each match it sets the watching flag and notifies item i. A
     * creator item with a null or empty rank returns at once, which stops the whole scan. For
     * example, with items [post, creator(empty), creator(A)], user A is never updated.
     */
    public void onEvent(EventWatchUserState event) {
        if (pageState != 1) return;
        if (event != null && dynamicList != null && dynamicList.size() > 0) {
            for (int i = 0; i < dynamicList.size(); i++) {
                if (dynamicList.get(i).getType().equals(DynamicAdapter.TAG_CREATOR)) {
                    if (dynamicList.get(i).getRank() != null && dynamicList.get(i).getRank().size() > 0) {
                        for (int j = 0; j < dynamicList.get(i).getRank().size(); j++) {
                            if (dynamicList.get(i).getRank().get(j).getUser() != null && event.getUserId().equals(dynamicList.get(i).getRank().get(j).getUser().getUserId())) {
                                dynamicList.get(i).getRank().get(j).getUser().setWatching(event.isWatched());
                                Logger.info("kaka-data=i=" + i + ";userName=" + dynamicList.get(i).getRank().get(j).getUser().getNickName());
                                dynamicListView.setNotifyItemChangedData(i);
                            }
                        }
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Passes the deletion to the list view so it can drop the deleted video post.
     */
    public void onEvent(VideoDeleteStateEvent event) {
        if (event != null) {
            dynamicListView.onVideoDeleted(event);
        }
    }


    /**
     * Unlike EventBlockUser, this runs at once and goes through refreshTokenAndLoad(true), so
     * logged-in users get a new token before the modules reload.
     */
    public void onEvent(HomeReloadEvent event) {
        if (event != null) {
            if (dynamicListView != null) {
                dynamicListView.clearDynamicList();
            }
            initialLoad = false;
            lastId = "";
            refreshTokenAndLoad(true);
        }
    }

    /**
     * Passes the deleted post to the list view, which removes it from the feed.
     */
    public void onEvent(FeedEvent event) {
        if (event != null) {
            dynamicListView.onDynamicDeleted(event);
        }
    }

    /**
     * Passes the changed post target to the list view.
     */
    public void onEvent(NamePair event) {
        if (event != null && dynamicListView != null) {
            dynamicListView.onPostTargetChanged(event);
        }
    }

    /**
     * Passes the edited post content to the list view so the shown item can be updated.
     */
    public void onEvent(PostDraft event) {
        if (event != null && dynamicListView != null) {
            dynamicListView.onPostEdited(event);
        }
    }

    /**
     * After 800 ms this reloads only the feed, not the header modules, and then collapses the app
     * bar so that the top of the new feed is in view.
     */
    public void onEvent(TextHolder holder) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (holder != null) {
                    if (dynamicListView != null) {
                        dynamicListView.clearDynamicList();
                    }
                    initialLoad = false;
                    lastId = "";
                    loadDynamicList();
                    collapseAppBar();
                }
            }
        }, 800);
    }

    /**
     * 初始化刷新，刷新token之后刷新数据
     */
    private void initialRefresh() {
        refreshTokenAndLoad(true);
    }

    /**
     * 刷新 Token 并根据需要加载数据
     *
     * @param isBackStay 刷新后是否加载首页数据
     */
    public void refreshTokenAndLoad(boolean isBackStay) {
        // Guests skip the token call and load only when isBackStay is true. On success the user
        // id, refresh token, access token and a login-first flag are stored. If isBackStay is
        // false and the bean is not null, onSuccess returns without loading; a null bean falls
        // through to loadHomeData. On failure, codes 4016 and 402 open the login page and any
        // other code loads. onFinish calls loadHomeData no matter what isBackStay or the failure
        // code was.
        if (!UserSession.isLoggedIn(activity2)) {
            if (isBackStay) {
                loadHomeData();
            }
            return;
        }

        UserApi.getInstance().refreshAccessToken(presenter, new ApiCallback<RefreshTokenBean>() {
            @Override
            public void onSuccess(RefreshTokenBean refreshTokenBean) {
                super.onSuccess(refreshTokenBean);
                if (refreshTokenBean != null) {
                    UserSession.putString("bind_uid", refreshTokenBean.getUserId());
                    PersonCache.setRefreshToken(refreshTokenBean.getRefreshToken());
                    UserSession.setToken(refreshTokenBean.getToken());
                    UserSession.putBoolean("login_first_status", true);

                    if (!isBackStay) {
                        return;
                    }
                }
                loadHomeData();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                if (code == 4016) {
                    LoginRouter.getInstance().startLoginPage();
                } else {
                    if ((402) == code) {
                        //  账号已被冻结
                        LoginRouter.getInstance().startLoginPage();
                        Logger.debug("refreshToken  block  onCodeError code: " + code);
                    } else {
                        loadHomeData();
                    }
                }
                Logger.error("refereshToken  home onCodeError: " + code + " msg: " + message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadHomeData();
            }
        });
    }

    /**
     * 加载首页各模块数据
     */
    private void loadHomeData() {
        // Fans out one request per module. The creator and hot-news views are dereferenced without
        // checks, so this needs setupContent to have run first.
        kolListView.getData();
        hotNewsListView.getData();
        if (letsGoView != null) {
            letsGoView.getIsShow();
        }
        loadDynamicList();
        loadTopBanner();
        loadCornerButton();
    }

    /**
     * The edit and search icons send their clicks to this fragment's onClick. The lets-go click
     * opens the recommend dialog only for logged-in users and does nothing for guests.
     */
    private void bindClickListeners() {
        findViewInRoot(R.id.iv_edit_posts).setOnClickListener(this);
        findViewInRoot(R.id.ivSearch).setOnClickListener(this);

        letsGoView.setClickListener(new LetsGoView.OnLetsGoClickListener() {
            @Override
            public void onClick(View view) {
                if (UserSession.isLoggedIn(activity2)) {
                    showPublishDialog();
                }
            }
        });
    }

    /**
     * 根据配置更新分割线可见性
     * 好学生版本隐藏
     */
    private void updateLineVisibility() {
        if (StockConfig.isGoodStudent()) {
            lineView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_edit_posts:
                if (!LoginRouter.getInstance().checkLogin(activity2))
                    return;
                if (MuteStateChecker.getInstance().isUserMuted()) return;
                AnalyticsHelper.getInstance().logEvent("home_create");
                if (StockConfig.postArticleEnabled) {
                    EditPostDialog.newInstance().show(getChildFragmentManager(), "PostDialog");
                } else {
                    EditPostsActivity.startEditPosts(getActivity());
                }
                break;
            case R.id.ivSearch:
                EventTracker.getInstance().reportPageOrigin(activity2, "29");
                SearchAllActivity.start(activity2, 1);
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Banner 控制：停止或启动轮播
        if (homeBanner != null) {
            if (hidden) {
                homeBanner.stop();
            } else {
                initialLoad = false;
                lastId = "";
                refreshTokenAndLoad(false);
                homeBanner.start();
                updateUploadState();
            }
        }
        // 动态列表控制：暂停或恢复视频播放
        if (dynamicListView != null) {
            if (hidden) {
                dynamicListView.pauseCurrentVideo();
            } else {
                dynamicListView.checkVisibleVideos();
            }
            dynamicListView.switchEventTracking(hidden);
        }

        if (!hidden) {
            updateUploadState();
        }
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        initialLoad = true;
        loadDynamicList();
    }

    @Override
    protected void refreshData() {
        super.refreshData();
        if (dynamicListView != null) {
            dynamicListView.clearDynamicList();
        }
        initialLoad = false;
        lastId = "";
        loadHomeData();
    }

    @Override
    protected void afterViewCreated() {

    }

    /**
     * The icon tag "rotate" marks that the spin animation has already started, and the early
     * return keeps a visible strip from restarting it. Hiding uses INVISIBLE, so the strip keeps
     * its layout space. Hiding does not clear the tag, so a later show does not start a second
     * animation.
     */
    void setUploadingVisible(boolean isVisible) {
        if (isVisible && uploadingLayout.getVisibility() == View.VISIBLE && uploadingIcon.getTag() != null) {
            return;
        }
        uploadingLayout.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        if (isVisible && uploadingIcon.getTag() == null) {
            // Animation.RESTART has the same value as RELATIVE_TO_SELF, so the pivot is the icon's
            // own centre (0.5, 0.5). The icon turns counterclockwise by -359 degrees every 500 ms,
            // repeats without end and keeps a constant speed because of the linear interpolator.
            Animation operatingAnim = new RotateAnimation(0, -359, Animation.RESTART, 0.5f, Animation.RESTART, 0.5f);
            operatingAnim.setFillAfter(true);
            operatingAnim.setDuration(500);
            operatingAnim.setRepeatCount(Animation.INFINITE);
            LinearInterpolator lin = new LinearInterpolator();
            operatingAnim.setInterpolator(lin);
            uploadingIcon.startAnimation(operatingAnim);
            uploadingIcon.setTag("rotate");
        }
    }

    /**
     * The good-student configuration hides the carousel and sends no request. A failure or an
     * empty material list also hides it.
     */
    private void loadTopBanner() {

        if (StockConfig.isGoodStudent()){
            bannerContainer.setVisibility(View.GONE);
            return;
        }
        HttpParams params = new HttpParams();
        ContentApi.getInstance().requestFormatted(activity2, params, "home_top_carousel", new ApiCallback<SpaceBannerBean>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                bannerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(SpaceBannerBean result) {
                super.onSuccess(result);
                List<AdsBean> list = result.getMaterials();
                // 检查数据是否有效
                if (list == null || list.size() <= 0) {
                    bannerContainer.setVisibility(View.GONE);
                    return;
                }
                // Tags each material with source "8" and the slot name before the adapter binds
                // it.
                AdsTracker.applyAdsSources(list, "8", "home_top_carousel");
                // 显示Banner
                bannerContainer.setVisibility(View.VISIBLE);
                // 配置Banner适配器
                homeBanner.setAdapter(new AdBannerAdapter<AdsBean>(list) {
                    @Override
                    public void onBindView(BannerViewHolder holder, AdsBean data, int position, int size) {
                        bindBannerItem(holder.layout, data, position);
                    }
                }).addBannerLifecycleObserver((AppCompatActivity) activity2)
                        .setIndicator(new RectangleIndicator(activity2))
                        .setOnBannerListener((data, position) -> onBannerItemClick(data, position));
                // This listener is added inside onSuccess, so each successful carousel load
                // registers another one. Each listener calls updateBannerPlayback only when the
                // offset differs from lastOffset.
                appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                    @Override
                    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                        if (lastOffset != verticalOffset) {
                            updateBannerPlayback();
                            lastOffset = verticalOffset;
                        }
                    }
                });
            }
        });
    }

    /**
     * The request carries offset = dynamicList.size() and size = 10. For example, after two full
     * pages the next call sends offset 20 together with the lastId from the second response.
     */
    private void loadDynamicList() {
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(lastId) && !"0".equals(lastId)) {
            params.put("lastId", lastId);
        }
        params.put("offset", dynamicList.size());
        params.put("size", pageSize);
        MainApi.getInstance().fetchHistory(activity2, params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // An empty body, unparsable JSON or a missing data object only stops the refresh
                // animation and reports the previous isEnd. No EventMainHomeRefresh is posted in
                // these cases.
                if (TextUtils.isEmpty(result)) {
                    stopRefreshing();
                    completeLoad(isEnd);
                    return;
                }
                HomeDynamicBean data = JsonUtils.fromJson(result, HomeDynamicBean.class);
                if (data == null) {
                    stopRefreshing();
                    completeLoad(isEnd);
                    return;
                }
                DynamicAllBean bean = data.getData();
                if (bean == null) {
                    stopRefreshing();
                    completeLoad(isEnd);
                    return;
                }
                List<DynamicBean> latest = bean.getRecords();
                if (latest == null || latest.size() == 0) {
                    // With no records the posts title is hidden, and lastId stays as it was.
                    postsTitle.setVisibility(View.GONE);
                } else {
                    dynamicListView.setCurrentTime(data.getTimestamp());
                    // An item hides its bottom line when the next item is a creator block and
                    // shows it otherwise; the last item's flag is not touched. For example, [post,
                    // creator, post] gives false, true, unchanged.
                    for (int i = 0; i < latest.size(); i++) {
                        if (i + 1 < latest.size()) {
                            if (latest.get(i + 1).getType().equals(DynamicAdapter.TAG_CREATOR)) {
                                latest.get(i).setBottomLineShow(false);
                            } else latest.get(i).setBottomLineShow(true);
                        }
                    }
                    dynamicList.addAll(latest);
                    // Hands the new records to the view model, whose LiveData later delivers the
                    // signs that applyVideoUrls consumes.
                    viewModel.collectVideoSigns(latest);
                    // 加载交易快照数据
                    new TradeSnapshotLoader().loadDynamicSnapshots(activity2, latest, new TradeSnapshotLoader.LoadCallback() {
                        @Override
                        public void onLineLoaded(SimTradeSnapshotsBean snapshotsBean, int mSnapshotKey) {

                        }

                        @Override
                        public void onAllLoaded(List<SimTradeSnapshotsBean> snapShot) {
                            dynamicListView.refreshList();
                        }
                    });
                    // The first page gives the adapter the whole list. Later pages notify an
                    // insertion that starts at the old size. For example, with 10 existing records
                    // and 10 new ones, the insertion starts at 10 with a count of 10.
                    if (dynamicListView.getDynamicAdapter().getData() == null) {
                        dynamicListView.setDynamicData(dynamicList);
                    } else {
                        dynamicListView.onItemsInserted(dynamicList.size() - latest.size(), latest.size());
                    }
                    lastId = bean.getLastId();
                    postsTitle.setVisibility(View.VISIBLE);
                }
                // Posted on both parsed success and failure so that listeners elsewhere know a
                // feed load has finished.
                de.greenrobot.event.EventBus.getDefault().post(new EventMainHomeRefresh());
                isEnd = bean.isEnd();
                stopRefreshing();
                completeLoad(isEnd);
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                postsTitle.setVisibility(View.GONE);
                de.greenrobot.event.EventBus.getDefault().post(new EventMainHomeRefresh());
                stopRefreshing();
                completeLoad(isEnd);
            }
        });
    }

    private void showPublishDialog() {
        // Opened with an empty argument. The listener is set after show, and pressing the submit
        // button reloads every home module.
        KolRecommendDialog kolRecommendDialog = KolRecommendDialog.newInstance("");
        kolRecommendDialog.show(getChildFragmentManager(), "dialog");
        kolRecommendDialog.setOnButtonClickListener(new KolRecommendDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int id) {
                if (id == R.id.btnSubmit) {
                    loadHomeData();
                }
            }
        });
    }

    /**
     * 折叠AppBarLayout并将动态列表滚动到顶部
     */
    private void collapseAppBar() {
        // setExpanded(false) collapses the header so that the feed fills the screen.
        appBarLayout.setExpanded(false);
        dynamicListView.scrollToTop();
    }

    /**
     * 处理Banner item点击事件
     *
     * @param data     AdsBean数据
     * @param position 位置
     */
    private void onBannerItemClick(Object data, int position) {
        // The cast assumes the carousel holds AdsBean items. An exception while logging the
        // analytics event is caught, so routing to the ad still happens.
        AdsBean adsBean = (AdsBean) data;
        try {
            AnalyticsHelper.getInstance().logEvent("home_banner_click", "banner_href", adsBean.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        UrlRouter.routeAd(activity2, adsBean);
    }

    /**
     * 绑定 Banner item 的 UI 数据
     *
     * @param layout   Banner item 的根布局
     * @param ad       AdsBean 数据
     * @param position 位置索引
     */
    private void bindBannerItem(RelativeLayout layout, AdsBean ad, int position) {
        // Relies on the item layout's child order: index 0 is the image and index 1 is the tag
        // label, which is hidden when the ad has no tag.
        if (ad == null || layout == null) {
            return;
        }

        ImageView imageView = (ImageView) layout.getChildAt(0);
        TextView tvTag = (TextView) layout.getChildAt(1);

        // 设置标签文本
        if (TextUtils.isEmpty(ad.getTag())) {
            tvTag.setVisibility(View.GONE);
        } else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(ad.getTag());
        }

        // 加载图片
        ImageLoader.getInstance().loadCroppedImage(activity2, ad.getImage(), imageView);
    }

    /**
     * 根据当前上传状态更新上传进度显示
     */
    private void updateUploadState() {

        // Reads the static UploadStateHolder. A count of 100 is shown as 99 because
        // updateUploadProgress only makes the strip visible below 100; the strip stays up until a
        // completion or error event hides it.
        if (UploadStateHolder.state == UPLOADSTATE.UPLOADING) {
            setUploadingVisible(true);
            int progress = UploadStateHolder.uploadCount;
            updateUploadProgress(progress == 100 ? 99 : progress);
        } else {
            setUploadingVisible(false);
        }
    }

    /**
     * 加载角落固定按钮广告
     */
    private void loadCornerButton() {
        // A failed request passes null to bindCornerButton, which hides the button.
        HttpParams params = new HttpParams();
        ContentApi.getInstance().requestFormatted(activity2, params, "home_top_corner_fixed_btn", new ApiCallback<SpaceBannerBean>() {
            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                bindCornerButton(null);
            }

            @Override
            public void onSuccess(SpaceBannerBean result) {
                super.onSuccess(result);
                List<AdsBean> list = result.getMaterials();
                bindCornerButton(list);
            }
        });
    }

    /**
     * Only the first material is used. The button is hidden for the good-student configuration,
     * for an empty list and when both the link and the link template are empty. It can become
     * visible without an image if the image field is empty. Each bind replaces the click listener,
     * which captures the current ad.
     */
    private void bindCornerButton(List<AdsBean> ads) {
        if (StockConfig.isGoodStudent()) {
            adImage.setVisibility(View.GONE);
            return;
        }
        // 没有广告内容，隐藏按钮
        if (ads == null || ads.size() == 0) {
            adImage.setVisibility(View.GONE);
            return;
        }

        // 取第一个广告数据
        AdsBean ad = ads.get(0);
        AdsTracker.applyAdIdSource(ad, "home_top_corner_fixed_btn");
        // 如果链接和模板都为空，隐藏按钮
        if (ad == null || (TextUtils.isEmpty(ad.getLink()) && TextUtils.isEmpty(ad.getLinkTemplate()))) {
            adImage.setVisibility(View.GONE);
            return;
        }

        // 显示按钮并加载图片
        adImage.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(ad.getImage())) {
            ImageLoader.getInstance().loadGifOrImage(MainApp.getAppContext(), UrlConfig.getFullUrl(ad.getImage()), adImage);
        }

        // 设置点击事件
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click is debounced. It reports the ad click with code "36", logs the
                // template, and then opens the web view with a page-type value taken from the link
                // template.
                if (!AppUtils.isClickAllowed()) {
                    return;
                }
                // 1. 先上报广告点击事件
                EventTracker.getInstance().reportAdClick(ad, "36");
                // OKspin埋点
                AnalyticsHelper.getInstance().logEvent("home_OKSpin_click", "Ad_materials_url", ad.getLinkTemplate());

                // 2. 跳转WebView并传入页面来源type标识
                String pageFromType = ad.getPageFromLinkTemplate();
                WebViewAdActivity.start(activity2, pageFromType);
            }
        });

    }

    /**
     * 应用腾讯云视频URL到dynamicList中的每个项目
     *
     * @param videoSigns 从API获取的视频签名数据Map
     */
    private void applyVideoUrls(Map<String, VideoSignBean> videoSigns) {
        // For each feed item, looks up the view model's sign cache by the item id. When that
        // entry's needTencentUrl() is true, it takes the fresh sign keyed by the entry's fileId
        // and copies its URL into the cached entry. Items with no cache entry, or with no match in
        // the map, are skipped. At the end the list view checks its visible videos so that
        // on-screen players see the new URLs.
        if (dynamicList == null) return;

        for (DynamicBean dynamic : dynamicList) {
            VideoSignBean cachedInfo = viewModel.getVideoSignCache().get(dynamic.getId());

            if (cachedInfo != null && cachedInfo.needTencentUrl()) {
                VideoSignBean info = videoSigns.get(cachedInfo.getFileId());
                if (info != null) {
                    cachedInfo.setUrl(info.getUrl());
                }
            }
        }

        dynamicListView.checkVisibleVideos();
    }

    /**
     * Called from the app bar offset listener. The carousel counts an exposure while at least half
     * of it is visible by isViewHalfVisible; otherwise it flushes what it has recorded.
     */
    private void updateBannerPlayback() {
        if (EventTrackUtilsKt.isViewHalfVisible(homeBanner)) {
            homeBanner.trackExposure(true);
        } else {
            homeBanner.flushRecord();
        }
    }

    /**
     * 初始化视图模型和观察者
     */
    private void initViewModel() {
        // 初始化 ViewModel
        viewModel = new ViewModelProvider(this).get(VideoSignViewModel.class);

        // 观察视频签名数据
        viewModel.getVideoSignsLiveData().observe(getViewLifecycleOwner(), videoSigns -> {
            applyVideoUrls(videoSigns);
        });
    }

    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        if (dynamicListView != null) {
            dynamicListView.updatePlayback(isVisible());
        }
        pageState = 0;
        updateUploadState();
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
        if (dynamicListView != null) {

            dynamicListView.onPause();
        }
        pageState = 1;
    }

    @Override
    protected void onLazyDestroy() {
        super.onLazyDestroy();
        if (homeBanner != null) {
            homeBanner.setFragment(null);
        }
        stopDynamicPlayback();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    void showToast(String msg) {
        CustomToastUtils.showCustomToast(getActivity(), msg);
    }

    @Override
    protected void reloadData() {

    }

    /**
     * Values of 100 or more update the bar and the text without forcing the strip visible. The
     * text is formatted with a percent string, for example "42%" for 42.
     */
    void updateUploadProgress(int progress) {
        if (progress < 100) {
            setUploadingVisible(true);
        }
        uploadingProgress.setProgress(progress);
        uploadingHint.setText(String.format(getText(R.string.video_is_uploading).toString(), progress + "%"));
    }

    /**
     * Shows the server message, or a generic failure string when the message is empty, and hides
     * the strip.
     */
    public void onEventMainThread(EditVideoErrorRsp data) {
        if (data != null) {
            showToast(TextUtils.isEmpty(data.getMsg()) ? getString(R.string.uploading_failed) : data.getMsg());
            setUploadingVisible(false);
        }
    }

    /**
     * A non-null result fills the bar to 100. The success toast appears only while the lifecycle
     * is at least STARTED, and the strip is hidden either way. A null result shows the failure
     * toast and hides the strip.
     */
    public void onEventMainThread(EditVideoRsp data) {
        if (data != null) {
            updateUploadProgress(100);
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                showToast(getString(R.string.uploading_done));
            }
            setUploadingVisible(false);
            MarsLogger.debug("上传回调:" + data.toString());
        } else {
            showToast(getString(R.string.uploading_failed));
            setUploadingVisible(false);
        }
    }

    /**
     * Same flow as the edit result, for a newly published video.
     */
    public void onEventMainThread(PublishVideoRsp data) {
        if (data != null) {
            updateUploadProgress(100);
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                showToast(getString(R.string.uploading_done));
            }
            setUploadingVisible(false);
            MarsLogger.debug("上传回调:" + data.toString());
        } else {
            showToast(getString(R.string.uploading_failed));
            setUploadingVisible(false);
        }
    }

    /**
     * The current value is truncated to an int. An exact 100 is shown as 99 so that the strip
     * stays visible until the publish or edit result arrives.
     */
    public void onEventMainThread(UploadProgressRsp data) {
        if (data != null) {
            int progress = (int) data.getCurrent();
            updateUploadProgress(progress == 100 ? 99 : progress);
        }
    }

    /**
     * Shows the server message, or the generic failure string when it is empty, and hides the
     * strip.
     */
    public void onEventMainThread(UploadVideoErrorRsp data) {
        if (data != null) {
            showToast(TextUtils.isEmpty(data.getMsg()) ? getString(R.string.uploading_failed) : data.getMsg());
            setUploadingVisible(false);
        }
    }

    public void resetAppBarOffset() {
        // The cast requires the app bar's parent to be a CoordinatorLayout. When the behavior is
        // AppBarLayout.Behavior and the offset is not 0, the header is snapped back to fully
        // expanded and the feed is scrolled to the top. autoRefresh is called in every case.
        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();

        CoordinatorLayout.Behavior behavior = params.getBehavior();

        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior mBehavior = (AppBarLayout.Behavior) behavior;
            if (mBehavior.getTopAndBottomOffset() != 0) {
                mBehavior.setTopAndBottomOffset(0);
                dynamicListView.scrollToTop();
            }
        }
        refreshLayout.autoRefresh();
    }

    /**
     * Despite its name, this only stops the list view's event tracking, and it does nothing when
     * the list view is null.
     */
    public void stopDynamicPlayback() {
        if (dynamicListView != null) {
            dynamicListView.stopEventTracking();
        }
    }

    @Override
    protected void onLazyStop() {
        super.onLazyStop();
        if (dynamicListView != null) {
            dynamicListView.onPageHidden();
        }
    }
}
