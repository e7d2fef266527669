/*
 * Shows a topic page with a collapsing header (title, summary, cover image) above a paged list of
 * posts tagged with that topic. Setup, pull-to-refresh and a post event all fetch the topic first,
 * by type when fromTopic is 0 and by name otherwise. A successful fetch stores the topic in
 * topicBean and then requests the first page of posts through loadDynamicList, which appends to
 * dynamicItems. Video records from each page go to a VideoSignViewModel, and the resolved signs
 * come back through LiveData into applyVideoUrls. Header scroll offsets drive the top bar's look
 * and whether pull-to-refresh is allowed.
 */
package com.example.myapplication.main.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.statusbar.StatusBarUtils;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.BaseActivity2;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.MuteStateChecker;
import com.example.myapplication.base.util.ShareCollector;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.bean.DynamicAllBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.DynamicParentAllBean;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.bean.SimTradeSnapshotsBean;
import com.example.myapplication.bean.TopicTagDetailAllBean;
import com.example.myapplication.bean.TopicTagDetailBean;
import com.example.myapplication.bean.VideoSignBean;
import com.example.myapplication.bean.eventbus.EventTagDetailCountBean;
import com.example.myapplication.dialog.EditPostDialog;
import com.example.myapplication.dialog.ShareLinkDialog;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.feeds.view.DynamicListView;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.post.activity.EditPostsActivity;
import com.example.myapplication.main.post.bean.TextHolder;
import com.example.myapplication.main.video.model.VideoSignViewModel;
import com.example.myapplication.view.MainTopView;
import com.example.myapplication.view.snapshot.TradeSnapshotLoader;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.common.ui.NotTextWhiteHeader;
import com.torbelor.refresh.footer.ClassicsFooter;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 集合帖子列表
 */
public class TopicDetailActivity extends BaseActivity2 {

    private SmartRefreshLayout refreshLayout;

    private LinearLayout noDataLayout;
    private MainTopView topBar;
    private DynamicListView dynamicList;
    private TextView titleView,summaryView;
    private ImageView coverView;
    private TextView bottomView;
    /**
     * Id passed in by the starter; it is sent to fetchByType or fetchByName, used as the
     * share-collector key, and saved as the topic id when the topic is loaded by type.
     */
    private String topicId;
    /**
     * Null until a topic request succeeds, and nulled again on every reload; loadDynamicList and
     * showShareDialog return early while it is null, so posts are only requested after the topic
     * is known.
     */
    private TopicTagDetailBean topicBean;
    /**
     * Read from the "form_topic" extra: 0 selects loadTopicInfo and any other value selects
     * loadTopicDetail; a missing extra also gives 0 through the getInt default.
     */
    private int fromTopic;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    private LinearLayout titleLayout;
    private ImageView shareView;
	
	private VideoSignViewModel videoViewModel;
	/**
	 * Spacer above the top bar whose height setupViews sets to the status bar height, so header
	 * content starts below the transparent status bar.
	 */
	private View topBarView;

    /**
     * Always passes fromTopic 1, so this entry looks the topic up by name through loadTopicDetail.
     */
    public static void start(Activity activity, String topicId) {
        if(activity != null){
            Intent intent = new Intent(activity, TopicDetailActivity.class);
            intent.putExtra("topic_id",topicId);
            intent.putExtra("form_topic",1);
            activity.startActivity(intent);
        }

    }

    /**
     * A fromTopic of 0 makes the page fetch the topic by type instead of by name.
     */
    public static void start(Activity activity, String topicId,int fromTopic) {
        if(activity != null){
            Intent intent = new Intent(activity, TopicDetailActivity.class);
            intent.putExtra("topic_id",topicId);
            intent.putExtra("form_topic",fromTopic);
            activity.startActivity(intent);
        }

    }

    String cursor = "";
    /**
     * Paging marker taken from the last page's response; it is sent as "lastId" only when it is
     * non-empty and not "0", and every reload clears it so the first page goes out without it.
     */
    String lastId = "";

    /**
     * Writes the topic title and id to UserSession under "topic_title" and "topic_id"; onDestroy
     * overwrites both with empty strings.
     */
    private void saveTopicInfo(String title,String id){
        UserSession.saveValue("topic_title",title);
        UserSession.saveValue("topic_id",id);
    }

    @Override
    protected void handleExtras(Bundle bundle) {
        // Reads the same two keys that both start methods write.
        topicId = bundle.getString("topic_id");
        fromTopic = bundle.getInt("form_topic");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState){
		// The view model must exist before any load, because loadDynamicList calls
		// videoViewModel.collectVideoSigns on the first page of posts.
		initViewModel();
        initRefresh();
        //设置view下移，状态栏-顶部背景色相同
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topBarView.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        topBarView.setLayoutParams(layoutParams);
        topBar.setRigthMsgShow(false);
        // The loading dialog is dismissed in both callbacks of whichever topic request runs next.
        CommonUtils.showLoading(activity, getString(R.string.app_loading));
        if(fromTopic == 0){
            loadTopicInfo();
        }else{
            loadTopicDetail();
        }
        // Schedules a share-collector action with code 10002 for this topic; onPause and onDestroy
        // cancel its timer, and it is scheduled only here.
        ShareCollector.getInstance(activity).scheduleAction(10002, topicId);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Posting defers the top-bar update to a later pass of the UI loop instead of
                // running it inside the offset callback.
                appBarLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        updateTopBar(verticalOffset);
                    }
                });
            }
        });
    }
	
	/**
	 * 改变帖子列表刷新的状态
	 */
	public void setLoadMoreFinished(boolean isEnd) {
		// Ends the load-more animation; a true isEnd puts the footer in its no-more-data state so
		// further load-more is stopped.
		if(refreshLayout==null) return;
		refreshLayout.finishLoadMore();
		refreshLayout.setNoMoreData(isEnd);
	}

	/**
	 * Every post loaded so far, in order; its size is the offset of the next page request, it is
	 * handed to dynamicList on the first page, and later pages are appended here and reported by
	 * position.
	 */
	private List<DynamicBean> dynamicItems = new ArrayList<>();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_topic_detail;
	}
	
	/**
	 * The signs map is keyed by file id, while the view model's cache is keyed by post id; only
	 * cached entries that need a Tencent url and whose file id is in signs get their url replaced.
	 * checkVisibleVideos afterwards lets on-screen videos pick up the new urls.
	 */
	private void applyVideoUrls(Map<String, VideoSignBean> signs) {
		if(null == dynamicItems) return ;
		for (DynamicBean item : dynamicItems) {
			VideoSignBean v = videoViewModel.getVideoSignCache().get(item.getId());
			if (v != null && v.needTencentUrl()) {
				VideoSignBean getResult = signs.get(v.getFileId());
				if (getResult != null) {
					v.setUrl(getResult.getUrl());
				}
			}
		}
		dynamicList.checkVisibleVideos();
	}
	
	private void initViewModel(){
		videoViewModel = new ViewModelProvider(this).get(VideoSignViewModel.class);
        // The observer is bound to this activity's lifecycle, so updates arrive only while it is
        // active.
        videoViewModel.getVideoSignsLiveData().observe(this, signs ->applyVideoUrls(signs));
	}
    
    /**
     * verticalOffset is 0 when the header is fully expanded and grows more negative as it
     * collapses. For example, with a 150 px top bar, an offset of -200 switches to a white bar
     * with the topic title and a black share icon, while -100 keeps a transparent bar, an empty
     * title and white icons.
     */
    public void updateTopBar(int verticalOffset) {
        // Repeated offsets are skipped; because scrollOffset starts at -1, the first offset of 0
        // is still applied.
        if(scrollOffset == verticalOffset) return;
        scrollOffset = verticalOffset;
        int offsetAbs = Math.abs(verticalOffset);
        int topBarBackground;
        if (offsetAbs > topBar.getHeight()) {
            applyStatusBar(false);
            if(topicBean!=null) {
                topBar.setTitle(topicBean.getTitle());
            }
            topBar.setLeftIcon(-1, true);
            topBarBackground = R.color.white;
            topBar.setBackgroundResource(R.color.white);
            shareView.setImageResource(R.drawable.icon_share_black);
        } else {
            applyStatusBar(true);
            topBar.setTitle("");
            topBar.setLeftIcon(R.drawable.icon_white_arrow_left, true);
            shareView.setImageResource(R.drawable.icon_share_white);
            topBarBackground = R.color.transparent;
            topBar.setBackgroundResource(R.color.transparent);
        }
        topBarView.setBackgroundResource(topBarBackground);
        // Pull-to-refresh is allowed only when the header is fully expanded, so dragging a partly
        // collapsed header scrolls it rather than refreshing.
        if(scrollOffset>=0) {
            refreshLayout.setEnableRefresh(true);
        }else{
            refreshLayout.setEnableRefresh(false);
        }
        // Over 1500 px of collapse shows bottomView, and 1 to 1500 px hides it; at offset 0 its
        // visibility is left as it was.
        if (offsetAbs > 0) {
            if(offsetAbs > 1500){
                bottomView.setVisibility(View.VISIBLE);
            }else{
                bottomView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Last offset applied by updateTopBar.
     */
    private int scrollOffset = -1;

    @Override
    protected boolean isStatusBarTransparent(){
        return true;
    }

    @Override
    protected boolean needsStatusBarTint() {
        return false;
    }


    /**
     * A refresh clears the paging state and the list, drops topicBean and fetches the topic again,
     * which then loads the first page. Load-more requests the next page only when the network is
     * available; otherwise it ends with a failed state.
     */
    private void initRefresh() {
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setRefreshHeader(new NotTextWhiteHeader(this));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                cursor = "";
                lastId = "";
                if (dynamicList != null) {
                    dynamicList.clearDynamicList();
                }
                dynamicItems.clear();
                // With topicBean null, a load-more that fires during the topic refetch returns
                // without sending a request.
                topicBean = null;
                if(fromTopic == 0){
                    loadTopicInfo();
                }else{
                    loadTopicDetail();
                }
            }
        });
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (CommonUtils.isNetworkAvailable()) {
                    loadDynamicList();
                } else {
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
    }
    @Override
    protected void bindListeners() {
        topBar = findViewById(R.id.mTopView);
        topBarView = findViewById(R.id.view_top_bar);
        refreshLayout =  findViewById(R.id.refreshLayout);
        noDataLayout = findViewById(R.id.ll_not_data);
        titleView = findViewById(R.id.tv_title);
        summaryView = findViewById(R.id.tv_summary);
        coverView = findViewById(R.id.iv_cover);
        dynamicList = findViewById(R.id.dynamic_topic_detail);
        bottomView = findViewById(R.id.tv_bottom);
        appBarLayout = findViewById(R.id.appBarLayout);
        collapsingToolbar = findViewById(R.id.collapsingToolbarLayout);
        titleLayout = findViewById(R.id.ll_title);
        shareView = findViewById(R.id.ivTopShare);
    }
    @Override
    protected void loadData() {
        super.loadData();
        // The activity itself is the click listener for the edit and share buttons; onClick
        // dispatches on the view id.
        findViewById(R.id.iv_edit_posts).setOnClickListener(this);
        shareView.setOnClickListener(this);
        topBar.setMyClick(new MainTopView.OnTopViewClickListener() {
            @Override
            public void onCallClick(int type) {
                // Type 1 from the top view is the back action.
                if (type == 1){
                    finish();
                }
            }
        });
    }
    /**
     * 加载动态
     */
    private void loadDynamicList() {
        // Page parameters are the offset (the number of posts already held), a page size of 10 and
        // the included kinds. For example, after two full pages the offset is 20, and lastId comes
        // from the second response.
        HttpParams params = new HttpParams();
            if (!TextUtils.isEmpty(lastId) && !"0".equals(lastId)) {
                params.put("lastId", lastId);
            }
        params.put("offset", dynamicItems.size());
        params.put("size", 10);
        params.put("includes", "article,video,post");
        // Parameters are built before this check, but nothing is sent until the topic is known.
        if(topicBean == null){
            return;
        }
        // Posts are requested by the topic's feedsTagId, not by topicId.
        UserApi.getInstance().loadUserNotesById(TopicDetailActivity.this.activity, params, String.valueOf(topicBean.getFeedsTagId()), new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                showEmptyView();
            }

            @Override
            public void showMessage(String message) {
                super.showMessage(message);
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                DynamicParentAllBean data = JsonUtils.fromJson(message, DynamicParentAllBean.class);
                if (data == null) {
                    return;
                }
                // Code 3001 is handled as an error: a toast is shown with the server message and
                // the empty state is displayed.
                if (3001 == data.getCode()) {
                    CustomToastUtils.showAppToast(data.getMessage());
                    showEmptyView();
                } else {
                    dynamicList.setCurrentTime(data.getTimestamp());
                    DynamicAllBean dynamicAllBean = data.getData();
                    if (dynamicAllBean == null) {
                        return;
                    }
                    // A page with no records adds nothing and keeps the old lastId, but its isEnd
                    // flag is still applied below.
                    if (dynamicAllBean.getRecords() != null && dynamicAllBean.getRecords().size() > 0) {
                        dynamicItems.addAll(dynamicAllBean.getRecords());
						
						//合并视频地址
                        videoViewModel.collectVideoSigns(dynamicAllBean.getRecords());
                        //加载动态关联的模拟交易快照
                        new TradeSnapshotLoader().loadDynamicSnapshots(activity, dynamicAllBean.getRecords(),
                                new TradeSnapshotLoader.LoadCallback() {
                                    @Override
                                    public void onLineLoaded(SimTradeSnapshotsBean snapshot, int position) {
                                    }
                                    @Override
                                    public void onAllLoaded(List<SimTradeSnapshotsBean> snapshots) {
                                        // Only completion is used: once all snapshots are in, the
                                        // whole list is redrawn.
                                        dynamicList.refreshList();
                                    }
                                });
                        //发起数量查询
                        String topicName = "";
                        if(dynamicAllBean.getInfo()!=null && !TextUtils.isEmpty(dynamicAllBean.getInfo().getName())){
                            topicName = dynamicAllBean.getInfo().getName();
                        }
                        // Publishes the total post count (as a string) and the topic name on the
                        // default EventBus for EventTagDetailCountBean subscribers; a missing name
                        // is sent as an empty string.
                        EventBus.getDefault().post(new EventTagDetailCountBean(dynamicAllBean.getTotal()+"",topicName));
                        // The first page sets the whole list because the adapter has no data yet.
                        // A later page is reported as an insertion: with 10 posts held and 10 new
                        // ones, dynamicItems grows to 20 and the insertion starts at 10 with a
                        // count of 10.
                        if (dynamicList.getDynamicAdapter().getData() == null) {
                            dynamicList.setDynamicData(dynamicItems);
                        } else {
                            dynamicList.onItemsInserted(dynamicItems.size()-dynamicAllBean.getRecords().size(), dynamicAllBean.getRecords().size());
                        }
                        lastId = dynamicAllBean.getLastId();
                    }
                    endReached = dynamicAllBean.isEnd();
                    // The no-more-data state is reset here before setLoadMoreFinished applies the
                    // new end flag, so the order of these two calls matters.
                    setupStatusBar();
                    setLoadMoreFinished(endReached);
                    //数据为空 也展示空状态
                    if (dynamicItems == null || dynamicItems.size() == 0) {
                        showEmptyView();
                    } else {
                        hideEmptyView();
                    }
                }
            }
        });
    }

    /**
     * isEnd flag from the most recent page.
     */
    private boolean endReached;

    /**
     * Disables load-more as well as showing the empty layout; hideEmptyView only hides the layout.
     */
    private void showEmptyView() {
        noDataLayout.setVisibility(View.VISIBLE);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.finishLoadMore();
    }

    private void hideEmptyView() {
        noDataLayout.setVisibility(View.GONE);
    }
    /**
     * Only scrolls the list back to the top; it is called after a post-event reload.
     */
    private void releasePlayers() {
        dynamicList.scrollToTop();
    }
    /**
     * 话题详情
     */
    private  void loadTopicDetail(){
        HttpParams params = new HttpParams();
        MainApi.getInstance().fetchByName(this,topicId, params, new ApiCallback<String>() {
            // Holds the parsed topic for this callback.
            private TopicTagDetailBean topicTagDetailBean;
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                // Both outcomes dismiss the loading dialog and end the refresh animation, whatever
                // the response contains.
                CommonUtils.dismissDialog();
                refreshLayout.finishRefresh();
                CustomToastUtils.showAppToast(msg);
                Logger.error("loadTopicVoteData onCodeError: " + code + "===> " + msg);
            }
            @Override
            public void showMessage(String message) {
                super.showMessage(message);
                CommonUtils.dismissDialog();
                refreshLayout.finishRefresh();
                if (!TextUtils.isEmpty(message)) {
                    TopicTagDetailAllBean data = JsonUtils.fromJson(message, TopicTagDetailAllBean.class);
                    if (data == null) {
                        return;
                    }
                    if (4001 == data.getCode()) {
                        CustomToastUtils.showAppToast(data.getMessage());
                    } else {
						
                        topicTagDetailBean = data.getData();
                        dynamicList.setCurrentTime(data.getTimestamp());
						
                        if (null != topicTagDetailBean) {
                            saveTopicInfo(topicTagDetailBean.getTitle(), String.valueOf(topicTagDetailBean.getFeedsTagId()));
                            topicBean = topicTagDetailBean;
                            titleView.setText(topicTagDetailBean.getTitle());
                            summaryView.setText(topicTagDetailBean.getSummary());
                            loadDynamicList();
                            String url = ApiUrls.baseCosUrl + "/" + topicTagDetailBean.getImgUrl();
                            Logger.debug("MApiUriConfig.BASE_COS_URL: "+url);
                            ImageLoader.getInstance().loadImage(activity,
                                url, coverView);

                        }
                        return;
                    }
                }
                showEmptyView();
            }
        });
    }

    /**
     * Same flow as loadTopicDetail, except the topic is fetched by type, the saved id is the
     * passed topicId rather than the feedsTagId, and the first page is requested before the header
     * is filled.
     */
    private void loadTopicInfo() {
        HttpParams params = new HttpParams();
        MainApi.getInstance().fetchByType(this,topicId, params, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CommonUtils.dismissDialog();
                refreshLayout.finishRefresh();
                CustomToastUtils.showAppToast(msg);
                Logger.error("loadTopicVoteData onCodeError: " + code + "===> " + msg);
            }

            @Override
            public void showMessage(String message) {
                super.showMessage(message);
                CommonUtils.dismissDialog();
                refreshLayout.finishRefresh();
                if (!TextUtils.isEmpty(message)) {
                    TopicTagDetailAllBean data = JsonUtils.fromJson(message, TopicTagDetailAllBean.class);
                    if (data == null) {
                        return;
                    }
                    if (4001 == data.getCode()) {
                        CustomToastUtils.showAppToast(data.getMessage());
                    } else {
						
                        TopicTagDetailBean detailBean = data.getData();
                        dynamicList.setCurrentTime(data.getTimestamp());
						
                        if (detailBean != null) {
                            saveTopicInfo(detailBean.getTitle(), topicId);
                            topicBean = detailBean;
                            loadDynamicList();

                            titleView.setText(detailBean.getTitle());
                            summaryView.setText(detailBean.getSummary());
                            String url = ApiUrls.baseCosUrl + "/" + detailBean.getImgUrl();
                            ImageLoader.getInstance().loadImage(activity, url, coverView);
                        }
                        return;
                    }
                }
                showEmptyView();
            }
        });
    }

    /**
     * 分享话题
     */
    private void showShareDialog() {
        // Builds the topic link from topicUrlPrefix and the topic's id, resolves it to a share url
        // asynchronously, then opens the share dialog with a ShareBean built from the topic.
        if(topicBean == null){
            return;
        }
        String shareLinkUrl = UrlConfig.topicUrlPrefix + "/" + topicBean.getId();
        UrlConfig.fetchShareUrl(activity, shareLinkUrl, new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(String url) {
                String imageUrl = ApiUrls.baseCosUrl + "/" + topicBean.getImgUrl();
                ShareBean shareBean = new ShareBean(topicBean.getTitle(), url,topicBean.getSummary() ,imageUrl);
                ShareLinkDialog dialog = ShareLinkDialog.newInstance();
                dialog.setShareContent(url);
                dialog.show(getSupportFragmentManager(), "dialog");
                dialog.setListener(new ShareLinkDialog.LinkShareListener() {
                    @Override
                    public void viewClick(int clickId) {
                        // One ShareBean serves every click in the dialog, so the image url that
                        // the two WeChat options clear stays cleared for any later choice in the
                        // same dialog.
                        if (clickId == R.id.ll_share_wx) {//微信分享
                            shareBean.setImageUrl("");
                            WeChatShareHelper.shareLink(activity, shareBean);
                        } else if (clickId == R.id.ll_share_pyq) {//分享朋友圈
                            shareBean.setImageUrl("");
                            WeChatShareHelper.shareLinkToTimeline(activity, shareBean);
                        } else if (clickId == R.id.ll_share_link) {//复制链接
                            ShareHelper.copyToClipboard(url, activity);
                        } else if (clickId == R.id.ll_share_facebook) {//分享
                            ShareHelper.share(activity, shareBean);
                        }else if (clickId == R.id.ll_share_twitter) {//twitter share
                            String content = "Join hot discussion " +
                                topicBean.getTitle() +
                                " on @exampleapp to share your thoughts>>" + url;
                            shareBean.setContent(content);
                            // The Twitter option replaces the content with a sentence that names
                            // the topic and ends with the url, then passes code 90004.
                            ShareHelper.shareTwitter(activity, shareBean, 90004);
                        }
                    }
                });
            }
        });
    }
    /**
     * 分享
     */
    private void shareTopic() {
        // Delegates directly to showShareDialog.
        showShareDialog();
    }

    /**
     * 创建帖子
     */
    private void createPost() {
        // Muted users get no response at all. Everyone else is logged as "home_create" and gets
        // either the post dialog or the edit activity, depending on
        // StockConfig.postArticleEnabled.
        if (MuteStateChecker.getInstance().isUserMuted()) {
            return;
        }
        AnalyticsHelper.getInstance().logEvent("home_create");
        if (StockConfig.postArticleEnabled) {
            EditPostDialog dialog = EditPostDialog.newInstance();
            dialog.show(getSupportFragmentManager(), "PostDialog");
        } else {
            EditPostsActivity.startEditPosts(activity);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Throttled clicks are dropped; both actions run only after LoginRouter has confirmed a
        // login.
        if (!AppUtils.isClickAllowed()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ivTopShare) {
            LoginRouter.getInstance().requireLogin(activity, () -> {
                shareTopic();
            });
        } else if (id == R.id.iv_edit_posts) {
            LoginRouter.getInstance().requireLogin(activity, () -> {
                createPost();
            });
        }
    }

    /**
     * Ends the refresh animation and clears the no-more-data state; loadDynamicList calls it just
     * before applying the end flag of the new page.
     */
    public void setupStatusBar() {
        if(refreshLayout!=null){
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the share timer, releases the list's resources and blanks the topic values saved
        // by saveTopicInfo.
        super.onDestroy();
        ShareCollector.getInstance(activity).cancelTimer();
        if(dynamicList!=null){
            dynamicList.onDestroy();
        }
        UserSession.saveValue("topic_title","");
        UserSession.saveValue("topic_id","");
    }

    //发帖后刷新
    public void onEvent(TextHolder holder) {

        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (null != holder) {
                            if (dynamicList != null) {
                                dynamicList.clearDynamicList();
                            }
                            cursor = "";
                            lastId = "";
                            dynamicItems.clear();
                            topicBean = null;
                            if(fromTopic == 0){
                                loadTopicInfo();
                            }else{
                                loadTopicDetail();
                            }
                            releasePlayers();
                        }
                    }
                }, 800);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The share timer is cancelled on every pause.
        ShareCollector.getInstance(activity).cancelTimer();
        if (dynamicList != null) {
            dynamicList.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (dynamicList != null) {
            dynamicList.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (dynamicList != null) {
            // Lets the list know the page is no longer visible.
            dynamicList.onPageHidden();
        }
    }

}
