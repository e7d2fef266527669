/*
 * Shows a paged feed of posts for one author or tag, choosing one of three endpoints from
 * dynamicType and tagId; every page goes through handleResponse, which appends to dynamicList,
 * starts video-URL and trade-snapshot lookups and switches between the list and the empty layouts.
 * reload bumps requestGeneration so that success responses from before it are dropped. On the
 * viewer's own profile, a synthetic "draft" row at index 0 is built from local video drafts (via
 * LiveData) and the server draft list. Lifecycle and visibility hooks forward to the list view for
 * video playback, and EventBus events update or reload the feed.
 */
package com.example.myapplication.main.me.creator;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import cn.torsavio.log.MarsLogger;

import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.fragment.LoadSirFragment;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.SnackBarHelper;
import com.example.myapplication.bean.DraftBean;
import com.example.myapplication.bean.DynamicAllBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.DynamicParentAllBean;
import com.example.myapplication.bean.DynamicUserBean;
import com.example.myapplication.bean.SimTradeSnapshotsBean;
import com.example.myapplication.bean.VideoSignBean;
import com.example.myapplication.bean.eventbus.EventMainTabIndex;
import com.example.myapplication.bean.eventbus.EventTagDetailCountBean;
import com.example.myapplication.bean.eventbus.VideoDeleteStateEvent;
import com.example.myapplication.main.api.PostRequest;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.feeds.event.FeedEvent;
import com.example.myapplication.main.feeds.view.DynamicListView;
import com.example.myapplication.main.home.activity.TagDetailActivity;
import com.example.myapplication.main.post.bean.NamePair;
import com.example.myapplication.main.post.bean.PostDraft;
import com.example.myapplication.main.post.bean.TextHolder;
import com.example.myapplication.main.video.bean.VideoContentEntity;
import com.example.myapplication.main.video.model.VideoLocalDBModel;
import com.example.myapplication.main.video.model.VideoSignViewModel;
import com.example.myapplication.model.UserChangedEvent;
import com.example.myapplication.view.snapshot.TradeSnapshotLoader;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.refresh.footer.ClassicsFooter;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 作者或创作者动态列表界面
 */
public class UserDynamicFragment extends LoadSirFragment {

    /**
     * 空页面
     */
    private LinearLayout noDynamicLayout;

    private DynamicListView dynamicListView;

    private SmartRefreshLayout refreshLayout;

    private LinearLayout authorEmptyLayout;

    /**
     * Comes from the arguments; supplies userId and tagId and decides which empty layout is used
     * and whether the draft row may appear.
     */
    private DynamicUserBean userBean;

    /**
     * 10002 sends loadByType to loadUserDynamics whatever tagId holds; UserChangedEvent sets it to
     * -1.
     */
    private int dynamicType;

    /**
     * When dynamicType is not 10002, an empty or null value selects loadAllDynamics and any other
     * value selects loadRecommendedDynamics.
     */
    private String tagId;

    private NestedScrollView scrollView;

    /**
     * Same list instance is handed to dynamicListView through setDynamicData, so items added here
     * are what the adapter shows; index 0 may be the draft row.
     */
    private List<DynamicBean> dynamicList = new ArrayList<>();

    /**
     * Paging cursor taken from the last non-empty page; an empty value or "0" is left out of the
     * request.
     */
    private String lastId = "";

    /**
     * Starts true, so a failure before any page marks the footer as having no more data; each
     * parsed page replaces it.
     */
    private boolean isEnd = true;

    /**
     * Each request captures this value, and its success callback returns early if reload has
     * incremented it in the meantime.
     */
    private int requestGeneration = 0;

    private int pageSize = 10;

    private String userId = "";

    // 是否为KOL，默认为true
    private boolean isKol = true;

    private VideoLocalDBModel draftViewModel;

    /**
     * Set in updateDraftCount from the number of local draft entities.
     */
    private int articleDraftCount = 0;

    /**
     * Set in loadDraftCounts from the size of the server draft list.
     */
    private int videoDraftCount = 0;

    private VideoSignViewModel videoSignViewModel;

    /**
     * Reverses showEmptyState: hides the empty layout that matches the profile kind and turns
     * load-more back on.
     */
    private void showList() {
        ((userBean != null && userBean.isMyPersonal()) ? noDynamicLayout : authorEmptyLayout).setVisibility(View.GONE);

        scrollView.setVisibility(View.GONE);

        dynamicListView.setVisibility(View.VISIBLE);

        this.refreshLayout.setEnableLoadMore(true);
    }

    private void loadData() {
        loadByType();
    }

    /**
     * For example, dynamicType -1 with tagId "" goes to loadAllDynamics, while dynamicType 10002
     * goes to loadUserDynamics even if a tagId is set.
     */
    private void loadByType() {
        if (dynamicType == 10002) {
            loadUserDynamics();
        } else if (TextUtils.isEmpty(tagId)) {
            loadAllDynamics();
        } else {
            loadRecommendedDynamics();
        }
    }

    /**
     * Offset is the number of records already held, not counting a draft row, so the first page
     * after reload starts at 0.
     * After two pages of 10 the next request sends offset 20.
     */
    private void loadAllDynamics() {
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(lastId) && !"0".equals(lastId)) {
            params.put("lastId", lastId);
        }
        params.put("offset", dynamicList.size() - (hasDraftRow() ? 1 : 0));
        params.put("size", pageSize);
        params.put("includes", "article,video,post,comment");
        // Captured before the call so that a reload made while the request is in flight makes
        // onSuccess skip the stale page.
        final int generation = requestGeneration;
        UserApi.getInstance().loadUserFollowersById(activity2, params, userId, new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (generation != requestGeneration) {
                    return;
                }
                handleResponse(s);
                // Draft counts are fetched after this endpoint's pages whether they succeed or
                // fail, so the draft row can be inserted once the list has content.
                loadDraftCounts();
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                finishLoadMore(isEnd);
                loadDraftCounts();
            }
        });
    }

    private void loadRecommendedDynamics() {
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(lastId) && !"0".equals(lastId)) {
            params.put("lastId", lastId);
        }
        // Unlike loadAllDynamics, this offset counts a draft row too, if there is one.
        params.put("offset", dynamicList.size());
        params.put("size", pageSize);
        params.put("includes", "article,video,post");
        final int generation = requestGeneration;
        UserApi.getInstance().loadUserNotesById(activity2, params, userId, new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (generation != requestGeneration) {
                    return;
                }
                handleResponse(s);
            }

            @Override
            public void onFailed(int code, String message) {
                super.onFailed(code, message);
                finishLoadMore(isEnd);
                // A failure here switches to the empty layout even if earlier pages are already on
                // screen.
                showEmptyState();
            }
        });
    }


    /**
     * 获取用户动态列表
     */
    private void loadUserDynamics() {
        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(lastId) && !"0".equals(lastId)) {
            params.put("lastId", lastId);
        }
        params.put("offset", dynamicList.size());
        params.put("size", pageSize);
        // This endpoint takes the user id as a parameter, whereas loadAllDynamics passes it
        // separately as userId.
        params.put("userId", userId);
        final int generation = requestGeneration;
        UserApi.getInstance().loadUserTopicsPaged(activity2, params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                if (generation != requestGeneration) {
                    return;
                }
                handleResponse(s);
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                // Only the footer is finished; the items already loaded stay visible.
                finishLoadMore(isEnd);
            }
        });
    }

    /**
     * The argument keys must match the ones initData reads.
     */
    public static UserDynamicFragment newInstance(DynamicUserBean userBean, int dynamicType) {
        UserDynamicFragment fragment = new UserDynamicFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("dynamic_type", dynamicType);
        arguments.putSerializable("dynamicUserBean", userBean);
        fragment.setArguments(arguments);
        return fragment;
    }

    protected void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            userBean = (DynamicUserBean) arguments.getSerializable("dynamicUserBean");
            dynamicType = arguments.getInt("dynamic_type");
            // With no user bean, userId keeps its default and tagId stays null, which selects
            // loadAllDynamics unless dynamicType is 10002.
            if (userBean != null) {
                userId = userBean.getCode();
                tagId = userBean.getTagId();
            }
            String currentUserId = this.userId;
        }
        // Runs from loadData before inflateRootView and bindViews, so reload's null check on
        // dynamicListView matters on this first call.
        reload();
    }

    public DynamicUserBean getUserBean() {
        return userBean;
    }

    /**
     * A null, empty or unparsable response ends load-more and returns before finishLoading runs.
     */
    private void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            finishLoadMore(isEnd);
            return;
        }
        DynamicParentAllBean parentAllBean = JsonUtils.fromJson(response, DynamicParentAllBean.class);
        if (parentAllBean == null) {
            finishLoadMore(isEnd);
            return;
        }
        // Code 30001 shows the server's message, switches to the empty layout and stops without
        // touching lastId or isEnd.
        if (30001 == parentAllBean.getCode()) {
            CustomToastUtils.showAppToast(parentAllBean.getMessage());
            showEmptyState();
            finishLoadMore(isEnd);
            return;
        }
        // The server timestamp from each page is handed to the list view.
        dynamicListView.setCurrentTime(parentAllBean.getTimestamp());
        DynamicAllBean dynamicAllBean = parentAllBean.getData();
        if (dynamicAllBean == null) {
            finishLoadMore(isEnd);
            return;
        }
        List<DynamicBean> recordList = dynamicAllBean.getRecords();
        // An empty page appends nothing and keeps lastId, but isEnd and the empty-or-list choice
        // below still apply.
        if (recordList != null && recordList.size() != 0) {
            dynamicList.addAll(recordList);
            // Collected signs come back through the view model's LiveData into applyVideoUrls.
            videoSignViewModel.collectVideoSigns(recordList);
            // 加载交易快照后刷新列表
            new TradeSnapshotLoader().loadDynamicSnapshots(activity2, recordList, new TradeSnapshotLoader.LoadCallback() {
                @Override
                public void onLineLoaded(SimTradeSnapshotsBean simTradeSnapshotsBean, int index) {

                }

                @Override
                public void onAllLoaded(List<SimTradeSnapshotsBean> traceLines) {
                    dynamicListView.refreshList();
                }
            });
            // Copies the author's current watching flag onto the user of each new record, so the
            // follow state shown in rows matches the profile.
            if (userBean != null && userBean.getAuthorBean() != null) {
                for (DynamicBean info : dynamicAllBean.getRecords()) {
                    if (info.getUser() != null) {
                        info.getUser().setWatching(userBean.getAuthorBean().isWatching());
                    }
                }
            }
            String tagName = "";
            if (dynamicAllBean != null) {
                if (dynamicAllBean.getInfo() != null && !TextUtils.isEmpty(dynamicAllBean.getInfo().getName())) {
                    tagName = dynamicAllBean.getInfo().getName();
                }
            }
            // The total is posted as a string, together with the tag name, which stays "" when the
            // page has no info or name.
            EventBus.getDefault().post(new EventTagDetailCountBean(dynamicAllBean.getTotal() + "", tagName));
            // The first page sets the adapter's data; later pages notify only the new range. For
            // example, with 10 held and 10 received, dynamicList has 20 items and the range is
            // insert at 10, count 10.
            if (dynamicListView.getDynamicAdapter().getData() == null) {
                dynamicListView.setDynamicData(dynamicList);
            } else {
                dynamicListView.onItemsInserted(dynamicList.size() - dynamicAllBean.getRecords().size(), dynamicAllBean.getRecords().size());
            }
            lastId = dynamicAllBean.getLastId();
        }
        isEnd = dynamicAllBean.isEnd();
        finishLoading();
        finishLoadMore(isEnd);
        if (dynamicList == null || dynamicList.size() == 0) {
            showEmptyState();
        } else {
            showList();
        }
    }


    /**
     * 方法用途：应用视频地址
     */
    private void applyVideoUrls(Map<String, ? extends VideoSignBean> videoSignMap) {
        if (dynamicList == null) return;
        for (DynamicBean dynamicBean : dynamicList) {
            VideoSignBean videoSignBean = videoSignViewModel.getVideoSignCache().get(dynamicBean.getId());
            if (videoSignBean != null && videoSignBean.needTencentUrl()) {
                VideoSignBean tencentSignBean = videoSignMap.get(videoSignBean.getFileId());
                if (tencentSignBean != null) {
                    videoSignBean.setUrl(tencentSignBean.getUrl());
                }
            }
        }
        dynamicListView.checkVisibleVideos();
    }

    private boolean hasDraftRow() {
        return !dynamicList.isEmpty() && "draft".equals(dynamicList.get(0).getType());
    }

    /**
     * Ignored when there is no userBean or the draft view is off. A count of 0 is stored and
     * calls showDraftEntry only when a draft row already exists, so that row's counts are updated.
     */
    private void updateDraftCount(int count) {
        if (userBean == null || !userBean.isShowDraftView()) {
            return;
        }
        articleDraftCount = count;
        if (count > 0 || hasDraftRow()) {
            showDraftEntry(videoDraftCount, articleDraftCount);
        }
    }

    /**
     * Only an explicit false from isShowDraftView blocks this; a null userBean does not. Cases: no
     * draft row yet inserts one at index 0 and redraws everything; an existing row with equal
     * counts returns; otherwise its counts are updated and only row 0 is redrawn. For example, [a,
     * b] with counts (2, 1) becomes [draft(2,1), a, b]. An empty list becomes a list with just the
     * draft row, and the list view is shown.
     */
    public void showDraftEntry(int articleCount, int videoCount) {
        MarsLogger.debug("草稿箱数量  article:" + videoDraftCount + " ==> video: " + articleDraftCount);
        if (userBean != null && !userBean.isShowDraftView()) {
            return;
        }
        if (articleCount == 0 && videoCount == 0 && !hasDraftRow()) return;
        if (dynamicList != null && dynamicList.size() != 0) {
            DynamicAdapter dynamicAdapter = dynamicListView.getDynamicAdapter();
            DynamicBean dynamicBean = dynamicList.get(0);
            DynamicBean drafts = new DynamicBean();
            drafts.setArticleCount(articleCount);
            drafts.setVideoCount(videoCount);
            drafts.setType("draft");
            if (!"draft".equals(dynamicBean.getType())) {
                dynamicList.add(0, drafts);
                dynamicAdapter.notifyDataSetChanged();
                return;
            } else {
                if (dynamicBean.getArticleCount() == articleCount && dynamicBean.getVideoCount() == videoCount) {
                    return;
                }
                dynamicBean.setArticleCount(articleCount);
                dynamicBean.setVideoCount(videoCount);
            }
            dynamicAdapter.notifyItemChanged(0);
        } else {
            DynamicBean dynamicBean = new DynamicBean();
            dynamicBean.setArticleCount(articleCount);
            dynamicBean.setVideoCount(videoCount);
            dynamicBean.setType("draft");
            dynamicList.add(0, dynamicBean);
            dynamicListView.setDynamicData(dynamicList);
            showList();
        }
    }

    /**
     * The draft observer uses the fragment as lifecycle owner, and the video-sign observer uses
     * the view lifecycle owner. A null entity list counts as 0 drafts.
     */
    private void initViewModels() {
        if (userBean != null && userBean.isShowDraftView()) {
            draftViewModel = new ViewModelProvider(this).get(VideoLocalDBModel.class);
            draftViewModel.getEntitiesLiveData().observe(this, new Observer<List<VideoContentEntity>>() {
                @Override
                public void onChanged(List<VideoContentEntity> videoContentEntities) {
                    int count = videoContentEntities == null ? 0 : videoContentEntities.size();
                    updateDraftCount(count);
                }
            });
        }
        videoSignViewModel = new ViewModelProvider(this).get(VideoSignViewModel.class);
        videoSignViewModel.getVideoSignsLiveData().observe(getViewLifecycleOwner(), map -> {
            applyVideoUrls(map);
        });
    }

    /**
     * Re-querying the local drafts makes the LiveData emit again into updateDraftCount;
     * draftViewModel only exists under this same condition.
     */
    private void reloadDrafts() {
        if (userBean != null && userBean.isShowDraftView()) {
            draftViewModel.getEntitiesByUserId();
            loadDraftCounts(); // the article drafts, which are kept on the server
        }
    }

    /**
     * Videos are checked only when the fragment is both the user-visible page and actually
     * visible.
     */
    public void refreshVisibleItems() {
        if (this.getUserVisibleHint() && isVisible()) {
            if (dynamicListView != null) {
                dynamicListView.checkVisibleVideos();
            }
        }
    }

    /**
     * Runs only when the session user is logged in and is the profile's owner. A failure redraws
     * the row with the counts already held. An empty or null success returns and keeps the
     * previous count.
     */
    private void loadDraftCounts() {
        if (UserSession.isLoggedIn(activity2) && UserSession.getUser() != null && userId.equals(UserSession.getUser().getUserId())) {
            PostRequest.getInstance().loadTags(activity2, new ApiCallback<List<DraftBean>>() {
                @Override
                public void onFailed(int code, String message) {
                    super.onFailed(code, message);
                    showDraftEntry(videoDraftCount, articleDraftCount);
                }

                @Override
                public void onSuccess(List<DraftBean> draftBeans) {
                    super.onSuccess(draftBeans);
                    if (draftBeans == null || draftBeans.size() == 0) return;
                    videoDraftCount = draftBeans.size();
                    showDraftEntry(videoDraftCount, articleDraftCount);
                }
            });
        }
    }

    public void setKol(boolean isKol) {
        this.isKol = isKol;
    }

    /**
     * Pull-to-refresh is off; only load-more is enabled, and it fires automatically near the
     * bottom. Each load-more continues from the current offset and lastId through loadByType.
     */
    private void setupRefresh() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity2));
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // userBean is dereferenced without a null check here, so this needs the fragment to have
        // been created with a user bean.
        dynamicListView.setBlock(this.userBean.isBlock());
        dynamicListView.setPersonalDynamic(this.userBean.isMyPersonal());
        dynamicListView.getDynamicAdapter().setOnDeleteListener(new DynamicAdapter.OnDeleteListener() {
            @Override
            public void onDelete(DynamicBean currentBean, int position, ArrayList<DynamicBean> dynamicList) {
                // 当前列表全部被删掉
                if (dynamicList.size() <= 1) {
                    showEmptyState();
                }
            }
        });
    }

    /**
     * After a 600 ms delay the feed reloads, and the scroll is posted to the list view so that it
     * runs after the reload's clearing has been processed.
     */
    private void scrollToTop() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                reload();
                dynamicListView.post(new Runnable() {
                    @Override
                    public void run() {
                        RecyclerView recyclerView = dynamicListView.getDynamicRecyclerView();
                        if (recyclerView != null) {
                            recyclerView.scrollTo(0, 0);
                        }
                    }
                });
            }
        }, 600);
    }

    /**
     * Turning off load-more also keeps the footer from asking for more pages while the empty
     * layout is showing.
     */
    private void showEmptyState() {
        ((userBean != null && userBean.isMyPersonal()) ? noDynamicLayout : authorEmptyLayout).setVisibility(View.VISIBLE);

        scrollView.setVisibility(View.VISIBLE);

        refreshLayout.setEnableLoadMore(false);

        dynamicListView.setVisibility(View.GONE);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        super.loadData(savedInstanceState);
        // The arguments (user, type) are read before the views that use them are bound.
        initData();
        FragmentActivity activity = getActivity();
        // Set before bindViews, which passes isKol to the list view; inside TagDetailActivity the
        // list is always non-KOL.
        if (activity != null && activity instanceof TagDetailActivity) {
            setKol(false);
        }
        // View models are initialised before bindViews and setupRefresh, so videoSignViewModel
        // exists by the time a page can be handled.
        inflateRootView(R.layout.fragment_user_dynamic);
        initViewModels();
        bindViews();
        setupRefresh();
    }

    @Override
    protected void afterViewCreated() {
    }

    @Override
    protected void reloadData() {
        reload();
    }

    /**
     * Playback follows the fragment's visibility, and drafts are recounted each time the page
     * comes back.
     */
    @Override
    protected void onLazyResume() {
        super.onLazyResume();
        if (dynamicListView != null) {
            dynamicListView.updatePlayback(UserDynamicFragment.this.isVisible());
        }
        reloadDrafts();
    }

    @Override
    protected void onLazyPause() {
        super.onLazyPause();
        if (dynamicListView != null) {
            dynamicListView.onPause();
        }
    }

    @Override
    protected void onLazyStop() {
        super.onLazyStop();
        if (dynamicListView != null) {
            dynamicListView.onPageHidden();
        }
    }

    @Override
    protected void onLazyDestroy() {
        super.onLazyDestroy();
        pauseVideos();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (dynamicListView != null) {
            if (isVisible() && getUserVisibleHint()) {
                dynamicListView.checkVisibleVideos();
            } else {
                dynamicListView.pauseCurrentVideo();
            }
        }
    }


    /**
     * Guarded because failure callbacks can arrive before bindViews has assigned refreshLayout.
     */
    public void finishLoadMore(boolean isEnd) {
        if (refreshLayout == null) return;
        refreshLayout.finishLoadMore();
        refreshLayout.setNoMoreData(isEnd);
    }

    /**
     * handleResponse calls this and then finishLoadMore, so the reset here is followed by setting
     * the no-more state from the page's isEnd.
     */
    public void finishLoading() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }
    }

    /**
     * The generation is incremented first, so any request still in flight is ignored; then the
     * cursor, list and view are cleared and the first page is requested.
     */
    public void reload() {
        requestGeneration++;
        lastId = "";
        isEnd = true;
        dynamicList.clear();
        if (dynamicListView != null) {
            dynamicListView.clearDynamicList();
        }
        loadByType();
    }

    /**
     * The view ids used here must exist in fragment_user_dynamic.
     */
    public void bindViews() {
        dynamicListView = (DynamicListView) findViewInRoot(R.id.rv_user_dynamic);
        dynamicListView.setKol(isKol);
        dynamicListView.setUserID(userId);
        noDynamicLayout = (LinearLayout) findViewInRoot(R.id.layout_ll_no_dynamic);
        refreshLayout = (SmartRefreshLayout) findViewInRoot(R.id.user_dynamic_refreshLayout);
        authorEmptyLayout = (LinearLayout) findViewInRoot(R.id.ll_author_empty);
        scrollView = (NestedScrollView) findViewInRoot(R.id.nv_no_empty);
        findViewInRoot(R.id.layout_tv_dynamic_look).setOnClickListener(this);
    }

    /**
     * Clicks are throttled by SnackBarHelper; the "look" button posts a main-tab switch to index
     * 1.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (!SnackBarHelper.isClickAllowed()) {
            return;
        }
        if (v.getId() == R.id.layout_tv_dynamic_look) {
            EventMainTabIndex eventMainTabIndex = new EventMainTabIndex(1);
            EventBus.getDefault().post(eventMainTabIndex);
        }
    }

    /**
     * 当用户登出的时候 执行后续的删除数据操作
     */
    @Override
    public void onEvent(LoginOrLogoutEvent event) {
        if (event != null) {
            boolean isLogin = event.isLogin();
            if (!isLogin) {
                // 清空动态列表数据
                dynamicListView.clearDynamicList();
            }
        }
    }

    public void onEvent(VideoDeleteStateEvent event) {
        if (event != null) {
            dynamicListView.onVideoDeleted(event);
        }
    }

    /**
     * Switches the feed to the session user; dynamicType -1 and an empty tagId make loadByType
     * choose loadAllDynamics for the reload.
     */
    public void onEvent(UserChangedEvent event) {
        if (event != null) {
            UserBean currentUser = UserSession.getUser();
            if (currentUser != null) userId = currentUser.getUserId();
            dynamicType = -1;
            tagId = "";
            reload();
        }
    }

    public void onEvent(FeedEvent event) {
        if (event != null) {
            dynamicListView.onDynamicDeleted(event);
        }
    }

    public void onEvent(NamePair event) {
        if (event != null && dynamicListView != null) {
            dynamicListView.onPostTargetChanged(event);
        }
    }

    public void onEvent(PostDraft event) {
        if (event != null && dynamicListView != null) {
            dynamicListView.onPostEdited(event);
        }
    }

    /**
     * Any such event triggers the delayed reload and scroll back to the top.
     */
    public void onEvent(TextHolder event) {
        if (event != null) {
            scrollToTop();
        }
    }

    /**
     * Playback resumes only when the fragment is unhidden and is the user-visible page; event
     * tracking follows the hidden state, and drafts are recounted on show.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (dynamicListView != null) {
            if (!hidden && getUserVisibleHint()) {
                dynamicListView.checkVisibleVideos();
            } else {
                dynamicListView.pauseCurrentVideo();
            }
            dynamicListView.switchEventTracking(hidden);
        }
        if (!hidden) {
            reloadDrafts();
        }
    }

    public void pauseVideos() {
        if (dynamicListView != null) {
            dynamicListView.onDestroy();
        }
    }

    public void resumeVideos() {
        if (dynamicListView != null) {
            dynamicListView.onDestroy();
        }
    }

    /**
     * The host's app bar left (true) or reached (false) its expanded state: the list's visible
     * videos are checked again.
     */
    public void setAppBarScrolled(boolean scrolled) {
        refreshVisibleItems();
    }

    /**
     * Enables or disables the whole refresh layout, not only load-more.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }

    /**
     * Needs userBean and its author bean to be non-null; it copies the author's watching flag onto
     * every loaded item's user.
     */
    public void updateWatchingState() {
        if (dynamicList != null) {
            for (DynamicBean info : dynamicList) {
                if (info.getUser() != null) {
                    info.getUser().setWatching(userBean.getAuthorBean().isWatching());
                }
            }

        }
    }
}
