/*
 * Shows one post in full with its comment thread, for the post id passed in the launch extras.
 * setupViews builds the comment list and starts loadDetail and loadCommentPage. bindDynamic fills
 * the header, body, vote, stock ideas, forwarded item and pictures from the parsed detail.
 * Comments are paged with the firstId/lastId cursors into a comments list that CommentAdapter
 * shares, and replies come back from EditCommentView through the CommentDataListener callbacks.
 * Sharing, following, translation, a more-actions menu, a bottom ad carousel, scroll-driven
 * exposure tracking and EventBus handlers work on the same dynamicBean field.
 */
package com.example.myapplication.main.market.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.config.EnvConfig;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.statusbar.StatusBarUtils;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.BaseActivity2;
import com.example.myapplication.base.config.AdsTracker;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.BitmapUtils;
import com.example.myapplication.base.util.ShareCollector;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.base.view.MyNestedScrollView;
import com.example.myapplication.bean.AdsBean;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.CommentALLBean;
import com.example.myapplication.bean.CommentBean;
import com.example.myapplication.bean.CommentTranslateBean;
import com.example.myapplication.bean.DynamicAllDetailBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.ImageUrlsBean;
import com.example.myapplication.bean.PostCommentBean;
import com.example.myapplication.bean.PostTagBean;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.bean.SimTradeSnapshotsBean;
import com.example.myapplication.bean.SpaceBannerBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.bean.VideoSignBean;
import com.example.myapplication.bean.VoteBean;
import com.example.myapplication.bean.eventbus.EventBlockUser;
import com.example.myapplication.dialog.ShareLinkDialog;
import com.example.myapplication.dialog.TwoBtnTitleContentDialog;
import com.example.myapplication.main.api.ContentApi;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.api.PostRequest;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.author.adapter.CommentAdapter;
import com.example.myapplication.main.author.view.AuthorFollowView;
import com.example.myapplication.main.author.view.HotRecommendView;
import com.example.myapplication.main.author.view.StockDetailIdeasView;
import com.example.myapplication.main.banner.AdBannerAdapter;
import com.example.myapplication.main.banner.BannerViewHolder;
import com.example.myapplication.main.banner.MyBanner;
import com.example.myapplication.main.camera.image.ImageCompressor;
import com.example.myapplication.main.comment.EditCommentView;
import com.example.myapplication.main.eventtrack.ArticleAndPostEventTracker;
import com.example.myapplication.main.eventtrack.EventTrackUtilsKt;
import com.example.myapplication.main.feeds.callback.FeedMoreListener;
import com.example.myapplication.main.feeds.callback.ForwardCancelListener;
import com.example.myapplication.main.feeds.dialog.FeedMoreDialog;
import com.example.myapplication.main.feeds.dialog.ForwardDialog;
import com.example.myapplication.main.feeds.view.ForwardResourceView;
import com.example.myapplication.main.home.view.TopicVoteView;
import com.example.myapplication.main.home.view2.SoftKeyboardResizer;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.me.set.ReportListActivity;
import com.example.myapplication.main.post.activity.EditPostsActivity;
import com.example.myapplication.main.post.activity.PreviewImgActivity;
import com.example.myapplication.main.post.bean.NamePair;
import com.example.myapplication.main.post.bean.PostDraft;
import com.example.myapplication.main.post.bean.StockHolder;
import com.example.myapplication.main.post.bean.TextHolder;
import com.example.myapplication.main.post.view.PictureListView;
import com.example.myapplication.main.video.model.VideoSignViewModel;
import com.example.myapplication.view.MainTopView;
import com.example.myapplication.view.TagView;
import com.example.myapplication.view.expandable.ExpandableTextView;
import com.example.myapplication.view.expandable.LinkType;
import com.lihang.ShadowLayout;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.refresh.footer.ClassicsFooter;
import com.torbelor.common.ui.ClassicsHeader;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.youth.banner.indicator.RectangleIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * The activity is its own comment-box listener, so EditCommentView reports sent comments, repost
 * taps and scroll requests here. It also listens to keyboard visibility through
 * SoftKeyboardResizer. Most handlers read the dynamicBean field, which stays null until the detail
 * request succeeds, so each of them checks it or catches the failure.
 */
public class StockPostsDetailActivity extends BaseActivity2 implements EditCommentView.CommentDataListener, SoftKeyboardResizer.OnKeyboardVisibilityListener {
    /**
     * Post id taken from the "code" extra; bindDynamic overwrites it with the id of the loaded
     * post, and both loadCommentPage and the hot-comment request send it.
     */
    private String postId;
    /**
     * True when the screen was opened through startToComments. While it stays true, every
     * successful comment page, load-more included, scrolls down to the comment area. Only a
     * pull-to-refresh sets it back to false.
     */
    private boolean commentType = false;
    private RecyclerView commentRecycler;
    private CommentAdapter commentAdapter;
    private EditCommentView commentView;
    private TextView timeView;
    private ImageView avatarView;
    private TextView nicknameView;
    private TextView westIdView;
    private View topBarView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayoutManager layoutManager;
    private View lineView;
    private DynamicBean dynamicBean;
    /**
     * Full parsed response of the detail request; bindDynamic reads its timestamp for the vote
     * view, so it must be assigned before bindDynamic runs, as loadDetail does.
     */
    private DynamicAllDetailBean detailBean;
    /**
     * Session user captured once in setupViews; the scroll listener compares its id with the
     * author's to decide whether the floating follow button may appear.
     */
    UserBean currentUser;
    /**
     * Normal comments in display order. This same list object is given to CommentAdapter in
     * initCommentList, and its size is sent as the paging offset, so it must be cleared in place
     * rather than replaced.
     */
    private List<CommentBean> comments = new ArrayList<>();
    /**
     * Paging cursors returned by the comment endpoint; empty before the first page and after a
     * pull-to-refresh, and only overwritten when the server returns a non-empty value.
     */
    private String firstId = "";
    private String lastId = "";
    /**
     * Number of comments asked for per page request.
     */
    private int pageSize = 20;
    /**
     * Running count used for the comment badge. addComment increments it, and a delete from the
     * adapter decrements it; other code shown here does not set it.
     */
    private int commentCount;
    private View emptyView;
    //分享
    private ImageView shareIcon;
    /**
     * Plain-text body for share targets, produced by stripping HTML from the post content in
     * shareDynamic; it is read later inside the short-URL callback.
     */
    private String shareContent;  //分享内容
    private String shareTwitterText;  //分享twitter内容  内容
    private TextView translateView;  //翻译

    private AuthorFollowView followView;//关注
    private MyNestedScrollView scrollView;
    private RelativeLayout userInfoLayout;
    private ExpandableTextView contentView;
    private HotRecommendView hotRecommendView;  //热评
    private MainTopView topView;

    private StockDetailIdeasView stockIdeasView;
    /**
     * Body text with market-symbol tags collapsed by replaceMktSymbol, recomputed whenever a post
     * with non-empty content is bound.
     */
    private String parsedContent = "";

    private PictureListView pictureListView;
    private TagView tagView;
    private ImageView badgeView;
    private ImageView tagIconView;

    private TextView forwardHintView; //转贴提示文本
    private ForwardResourceView forwardView; //转贴

    private TopicVoteView voteView; //投票
    private VideoSignViewModel videoSignViewModel;
    /**
     * Stream parameters of the forwarded post's video. bindDynamic sets it, and onVideoSignsLoaded
     * fills in the URL from the view model result before showing the forward view.
     */
    private VideoSignBean videoSign = null;

    private ArticleAndPostEventTracker eventTracker;

    private MyBanner bannerView;
    private ShadowLayout bannerLayout;
    private SoftKeyboardResizer keyboardResizer;

    /**
     * Passed through from the launch extra to the more-actions dialog's setFlagged.
     */
    private boolean isPersonal = false;
    private ImageView pictureView;//单张图片
    /**
     * Resolved original URL of the single picture; empty until a post with exactly one image is
     * bound, and the picture click does nothing while it is empty.
     */
    private String pictureUrl;//单张图片地址

    /**
     * Records whether the bound post carries a sub-resource; set in bindDynamic.
     */
    private boolean hasSubResource;

    /**
     * Reads the launch extras written by the static start methods below; with no extras all three
     * fields keep their defaults (no id, no comment jump, not personal).
     */
    @Override
    protected void handleExtras(Bundle extras) {
        if (extras != null) {
            postId = extras.getString("code");
            commentType = extras.getBoolean("commentType");
            isPersonal = extras.getBoolean("isPersonal");
        }
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected boolean needsStatusBarTint() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stock_posts_detail;
    }

    /**
     * Creates the video-sign view model only once, so a repeated call does not register a second
     * observer, then looks up every view the rest of the class uses. setupViews and loadData both
     * dereference these fields without null checks, so lookups must happen before either.
     */
    @Override
    protected void bindListeners() {
        if (videoSignViewModel == null) {
            videoSignViewModel = new ViewModelProvider(this).get(VideoSignViewModel.class);
            videoSignViewModel.getVideoSignsLiveData().observe(this, this::onVideoSignsLoaded);
        }
        contentView = findViewById(R.id.tv_dynamic_posts_content);
        scrollView = findViewById(R.id.nsv_posts_scrollview);
        userInfoLayout = findViewById(R.id.rl_posts_user_info);
        followView = findViewById(R.id.authorFollow);
        commentView = findViewById(R.id.edit_comment_posts_view);
        topView = findViewById(R.id.mTopView);
        timeView = findViewById(R.id.item_tv_dynamic_time);
        avatarView = findViewById(R.id.iv_posts_avatar);
        nicknameView = findViewById(R.id.tv_posts_nickname);
        westIdView = findViewById(R.id.tv_user_west_id);
        commentRecycler = findViewById(R.id.rv_posts_comment);
        topBarView = findViewById(R.id.view_top_bar);
        refreshLayout = findViewById(R.id.refreshLayout_post_detail);
        emptyView = findViewById(R.id.ll_not_data);
        lineView = findViewById(R.id.view_posts_line);
        shareIcon = findViewById(R.id.ivTopShare);
        translateView = findViewById(R.id.tv_dynamic_translate);
        stockIdeasView = findViewById(R.id.view_stock_ideas);
        pictureListView = findViewById(R.id.detail_picture_list_view);
        tagView = findViewById(R.id.tagView);
        badgeView = findViewById(R.id.ivBadge);
        tagIconView = findViewById(R.id.ivTag);
        forwardHintView = findViewById(R.id.tv_forward_post_hint);
        forwardView = findViewById(R.id.forward_view_detail);
        voteView = findViewById(R.id.topic_vote_view);
        bannerLayout = findViewById(R.id.shadowLayout_stock_Banner);
        bannerView = findViewById(R.id.bannerAd);
        // Names the carousel with the same placement code that bindAdBanner passes to AdsTracker.
        bannerView.setBannerName("17");
        bannerView.setActivity(this);

        pictureView = findViewById(R.id.iv_picture);
    }

    /**
     * Wires click handlers, the comment-box and keyboard listeners, tag taps in the body, and the
     * scroll behaviour. keyboardResizer is read here, and setupViews is where it is assigned.
     */
    @Override
    protected void loadData() {
        followView.setOnClickListener(this);
        findViewById(R.id.tv_edit_comment).setOnClickListener(this);
        translateView.setOnClickListener(this);
        findViewById(R.id.iv_more).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        pictureView.setOnClickListener(this);
        //键盘显示
        keyboardResizer.setListener(this);

        if (commentView != null) {
            commentView.setOnCommentDataListener(this);
        }
        contentView.setOnTagClickListener(new ExpandableTextView.OnTagClickListener() {
            @Override
            public void onTopicClick(LinkType type, String content, PostTagBean postTagBean) {
                // Topic links get a source parameter appended before routing, so the opened page
                // can tell it came from here.
                String link = UrlConfig.appendSource(postTagBean.getLink(), "6");
                UrlRouter.routeUri(activity, Uri.parse(link));
            }

            @Override
            public void onStockClick(LinkType type, String content, String contentCode) {
                StockDetailActivity.openBySymbol(activity, contentCode);
            }

            @Override
            public void onMentionClick(LinkType type, String content, String contentCode) {
                AuthorHomeActivity.startByCode(activity, contentCode);
            }
        });

        topView.setMyClick(new MainTopView.OnTopViewClickListener() {
            @Override
            public void onCallClick(int type) {
                // Only the top bar's type 1 action is handled, by closing the screen; other types
                // are ignored.
                if (type == 1) {
                    finish();
                }
            }
        });

        // On every scroll step, banner exposure is rechecked. Once the user-info block has
        // scrolled out of view, the comment bar moves to the top and the follow button may appear.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateBannerExposure();
                // Example: with a 200 px user-info block, scrollY 250 takes this branch and
                // scrollY 150 the else branch, which hides the follow button and docks the comment
                // bar at the bottom.
                if (scrollY >= userInfoLayout.getHeight()) { //动态竖向滚动
                    // Before the detail has loaded, or without a session user, one of these calls
                    // throws; the catch leaves the follow button's visibility unchanged in that
                    // case.
                    try {
                        //如果要显示作者 只要不是自己

                        if (currentUser.getUserId().equals(dynamicBean.getUser().getUserId())) {
                            followView.setVisibility(View.GONE);
                        } else {
                            followView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    commentView.setCommentOnTop();
                } else {
                    followView.setVisibility(View.GONE);
                    commentView.setCommentAtBottom();
                }

                // Each scroll step queues a check 10 ms later; the check only acts once the scroll
                // view reports it has stopped, so exposure is judged on a settled position.
                v.postDelayed(scrollCheckRunnable, 10);
            }
        });
        // Runs the same check once after setup, so a body that is visible without any scrolling is
        // still counted.
        scrollView.postDelayed(scrollCheckRunnable, 10);

        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs a logged-in user; requireLogin runs the share only after login
                // succeeds.
                LoginRouter.getInstance().requireLogin(activity, new LoginRouter.LoginSuccessListener() {
                    @Override
                    public void onLoginSuccess() {
                        shareDynamic(dynamicBean);
                    }
                });
            }
        });

    }

    /**
     * Reports body exposure to the event tracker once scrolling has settled; the null guards cover
     * runs queued before the views are set up, and tracker failures are only logged.
     */
    Runnable scrollCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (scrollView == null || contentView == null) return;
            if (!scrollView.isStillScrolling()) {
                try {
                    ensureEventTracker().isViewExposed(contentView);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Dispatches the clicks registered in loadData. Branches needing the post return early when it
     * is not loaded. The more menu requires login, while following is ignored entirely for a
     * logged-out user.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_picture:
                if (TextUtils.isEmpty(pictureUrl)) return;
                PreviewImgActivity.start(activity,pictureUrl);
                break;
            case R.id.iv_more:
                LoginRouter.getInstance().requireLogin(activity, new LoginRouter.LoginSuccessListener() {
                    @Override
                    public void onLoginSuccess() {
                        showMoreDialog();
                    }
                });
                break;
            case R.id.tv_edit_comment:
                CommonUtils.showKeyboard(activity, commentView.getEtComment());
                break;
            case R.id.authorFollow:
                if (LoginRouter.getInstance().isLoggedIn()) {
                    toggleFollow();
                }
                break;
            case R.id.iv_posts_avatar:  //头像
                if (dynamicBean == null) return;
                AuthorBean authorBean = dynamicBean.getUser();
                if (authorBean != null) {
                    AuthorHomeActivity.startByCode(activity, authorBean.getUserId());
                }
                break;
            case R.id.tv_dynamic_translate:
                if (dynamicBean == null) return;
                // Toggles between original and translated text. Going back to the original needs
                // no request and redraws the current content. Going forward shows a "translating"
                // label and lets translateDynamic swap the text when the response arrives.
                if (dynamicBean.isTranslate()) {
                    translateView.setText(getString(R.string.user_author_home_translate));
                    dynamicBean.setTranslate(false);
                    contentView.setHtmlTagContent(dynamicBean.getContent());
                } else {
                    translateView.setText(getString(R.string.comment_translate_ing));
                    translateDynamic();
                }
                break;
        }
    }

    /**
     * 切换关注用户
     */
    private void toggleFollow() {
        // Fires the follow or unfollow request and updates the UI at once without waiting for its
        // result. The button is redrawn with the inverted state and the flag on the author bean is
        // flipped, so the next tap sends the opposite request. Any exception from a missing author
        // is swallowed.
        if (dynamicBean == null) return;
        try {
            if (dynamicBean.getUser().isWatching()) {
                unfollow();
            } else {
                follow();
            }
            updateFollowView(!dynamicBean.getUser().isWatching());
            dynamicBean.getUser().setWatching(!dynamicBean.getUser().isWatching());
        } catch (Exception e) {
        }
    }

    /**
     * 取消关注
     */
    private void unfollow() {
        // Fire-and-forget: neither callback changes state, because toggleFollow has already
        // flipped the flag and button.
        UserApi.getInstance().unwatchUser(activity, null, dynamicBean.getUser().getUserId(), new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String error) {
                super.onFailed(code, error);
            }

            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
            }
        });
    }

    /**
     * 关注作者
     */
    private void follow() {
        // Logs the follow event with the post id, then sends the follow request; only success
        // shows a toast.
        if (dynamicBean == null) return;
        AnalyticsHelper.getInstance().logEvent("post_detail_follow", "post_id", dynamicBean.getId());

        UserApi.getInstance().watchUserAfterLogin(activity, null, dynamicBean.getUser().getUserId(), new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String error) {
                super.onFailed(code, error);
            }

            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                CustomToastUtils.showAppToast(getString(R.string.string_watch_success));
            }
        });
    }

    /**
     * 动态翻译接口
     */
    private void translateDynamic() {
        // Sends sourceComment, the untouched body saved in loadDetail, so translating always
        // starts from the original text. The loading dialog is dismissed on both outcomes.
        if (dynamicBean == null) {
            Logger.info("postTranslate  ===> DynamicBean is null");
            return;
        }
        MainApi.getInstance().fetchSourceItems(activity, dynamicBean.getSourceComment(), new ApiCallback<CommentTranslateBean>() {

            @Override
            public void onFailed(int code, String error) {
                super.onFailed(code, error);
                CommonUtils.dismissDialog();
            }

            @Override
            public void onSuccess(CommentTranslateBean bean) {
                super.onSuccess(bean);
                // A null result leaves the translate flag and text as they were.
                if (bean != null) {
                    dynamicBean.setTranslate(true);
                    translateView.setText(getString(R.string.user_author_home_translate_old));
                    contentView.setHtmlTagContent(bean.getTargetText());
                }
                CommonUtils.dismissDialog();
            }
        });
    }

    /**
     * 显示可操作弹框
     */
    private void showMoreDialog() {
        // Works out whether the current user wrote the post, so the dialog can offer owner actions
        // such as edit and delete instead of report and block. A missing author gives an empty id.
        String authorId = "";
        if (dynamicBean != null) {
            AuthorBean authorBean = dynamicBean.getUser();
            authorId = authorBean == null ? "" : authorBean.getUserId();
        }

        UserBean userBean = UserSession.getUser();
        String userId = userBean == null ? "" : userBean.getUserId();
        boolean isSelf = userId.equals(authorId);
        FeedMoreDialog moreDialog = FeedMoreDialog.newInstance(isSelf);
        moreDialog.show(getSupportFragmentManager(), "dialog");
        // The dialog is created for self or other; the personal flag and the listener are attached
        // right after it is shown.
        moreDialog.setFlagged(isPersonal);

        moreDialog.setListener(new FeedMoreListener() {

            @Override
            public void onShare(FeedMoreDialog dialog, int position) {
                if (dynamicBean != null)
                shareDynamic(dynamicBean);
                dialog.dismiss();

            }

            @Override
            public void onPin(FeedMoreDialog dialog, int position, boolean follow) {
                // Pinning only shows a toast here; no request is sent.
                CustomToastUtils.showAppToast("置顶");

            }

            @Override
            public void onCopy(FeedMoreDialog dialog, int position) {
                // Copies sourceComment, the raw body saved at load time, not whatever the body
                // view currently shows (which may be a translation).
                CommonUtils.copyToClipboard(activity, dynamicBean != null ? dynamicBean.getSourceComment() : "");
                CustomToastUtils.showAppToast(activity.getString(R.string.copy_success));
                dialog.dismiss();
            }

            @Override
            public void onDelete(FeedMoreDialog dialog, int position) {
                // The loading dialog shown here is dismissed by deleteDynamic's callbacks. When no
                // post is loaded deleteDynamic is not called, so nothing dismisses it from this
                // path.
                CommonUtils.showLoading(activity, activity.getString(R.string.comment_del_ing));
                if (dynamicBean != null)
                    deleteDynamic();
                dialog.dismiss();

            }

            @Override
            public void onReport(FeedMoreDialog dialog, int position) {
                if(dynamicBean != null && dynamicBean.getUser() !=null) {
                    //将帖子ID和来源传递到举报页面
                    ReportListActivity.start(activity,dynamicBean.getUser(),dynamicBean.getId(),"post");
                }
                dialog.dismiss();
            }

            @Override
            public void onEdit(FeedMoreDialog dialog, int position) {
                if (dynamicBean != null) {
                    EditPostsActivity.startWithDynamic(activity, dynamicBean);
                }
                dialog.dismiss();

            }

            @Override
            public void onBlock(FeedMoreDialog dialog, int position) {
                // The dialog is left open here; showBlockDialog layers its own confirmation on
                // top.
                showBlockDialog(dynamicBean);
            }

        });
    }

    /**
     * 帖子删除
     */
    private void deleteDynamic() {
        // Deletes the post on the server. On success the loading dialog is dismissed, a NamePair
        // with the post id and type is posted on the default EventBus, and the screen closes. On
        // failure only the dialog is dismissed.
        if (dynamicBean == null) return;
        PostRequest.getInstance().deletePost(activity, dynamicBean.getId(), new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String error) {
                super.onFailed(code, error);
                CommonUtils.dismissDialog();
            }

            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                CommonUtils.dismissDialog();
                EventBus.getDefault().post(new NamePair(dynamicBean.getId(), dynamicBean.getType()));
                finish();
            }
        });
    }


    /**
     * Opens the detail for a post id, not personal and without jumping to comments; a null
     * activity does nothing.
     */
    public static void start(Activity activity, String code) {
        if (activity != null) {
            Intent intent = new Intent(activity, StockPostsDetailActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("isPersonal", false);
            activity.startActivity(intent);
        }
    }

    /**
     * Same as the two-argument start but lets the caller set the personal flag that reaches the
     * more-actions dialog.
     */
    public static void start(Activity activity, String code,boolean isPersonal) {
        if (activity != null) {
            Intent intent = new Intent(activity, StockPostsDetailActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("isPersonal",isPersonal);
            activity.startActivity(intent);
        }
    }

    /**
     * 打开并滚动到评论区
     */
    public static void startToComments(Activity activity, String code) {
        // Opens the detail with commentType set, so loaded comment pages scroll straight to the
        // comment area.
        if (activity != null) {
            Intent intent = new Intent(activity, StockPostsDetailActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("commentType", true);
            intent.putExtra("isPersonal", false);
            activity.startActivity(intent);
        }
    }

    /**
     * Comment-jumping variant with an explicit personal flag.
     */
    public static void startToComments(Activity activity, String code, boolean isPersonal) {
        if (activity != null) {
            Intent intent = new Intent(activity, StockPostsDetailActivity.class);
            intent.putExtra("code", code);
            intent.putExtra("commentType", true);
            intent.putExtra("isPersonal", isPersonal);
            activity.startActivity(intent);
        }
    }

    /**
     * Fills one carousel item, which is expected to hold the image as child 0 and the text label
     * as child 1. The label is hidden when the ad has no tag and shows the tag text otherwise.
     */
    private void bindAdItem(RelativeLayout adItem, AdsBean adsBean, int position) {
        if (adsBean == null) return;
        if (adItem == null) return;
        //获取item的子View
        ImageView imageView = (ImageView) adItem.getChildAt(0);
        TextView markView = (TextView) adItem.getChildAt(1);
        if (TextUtils.isEmpty(adsBean.getTag())) {
            markView.setVisibility(View.GONE);
        } else {
            markView.setVisibility(View.VISIBLE);
            markView.setText(adsBean.getTag());
        }
        ImageLoader.getInstance().loadCroppedImage(activity, adsBean.getImage(), imageView);
    }

    /**
     * 评论完成
     */
    @Override
    public void onCommentSent(CommentBean commentBean, String content, String path, PostCommentBean postCommentBean, int position) {
        // Handles a reply to an existing comment: clears the saved draft and leaves edit mode. The
        // reply goes to the hot-comment block when the parent is a hot reply, otherwise to the
        // normal list, using the parent position and path given by the comment box.
        CommonUtils.hideKeyboard(this);  //隐藏键盘
        UserSession.putValue("edit_comment", "");
        commentView.exitEditMode();
        if (commentBean.isHotReply()) {
            hotRecommendView.bindComment(commentBean, path, postCommentBean, position, content);
        } else {
            commentAdapter.appendNormalReply(commentBean, path, postCommentBean, position, content);
        }
        Logger.debug("onReplyCommentSuccess  comment： " + path);
    }

    /**
     * Builds a local CommentBean for a comment just posted to the post itself, so it shows without
     * reloading. Id and creation time come from the response, and the author fields from the
     * session user. A null response data or missing session user leaves those fields unset.
     */
    private void addPostedComment(String type, PostCommentBean res, String comment) {
        CommentBean item = new CommentBean();
        item.setContent(comment);
        item.setDisplayType(type);
        PostCommentBean.DataBean bean = res.getData();
        if (bean != null) {
            item.setId(bean.getId());
            item.setCreatedAt(res.getTimestamp());
        }
        AuthorBean user = new AuthorBean();
        UserBean userBean = UserSession.getUser();
        if (userBean != null) {
            user.setNickName(userBean.getNickName());
            user.setAccountId(userBean.getAccountNo());
            user.setUserId(userBean.getUserId());
            user.setPortrait(userBean.getAvatar());
            user.setCurBadgeWear(userBean.getCurBadgeWear());
            user.setIpRegion(userBean.getIpRegion());
        }
        item.setUser(user);
        addComment(item);
    }

    /**
     * 广告位
     */
    private void bindAdBanner(List<AdsBean> bannerList) {
        // Ads are hidden for users flagged as good students, before the list is even checked.
        if (StockConfig.isGoodStudent()) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }

        // A failed request also arrives here with null, so a failure and an empty placement both
        // hide the carousel.
        if (bannerList == null || bannerList.size() == 0) {
            bannerLayout.setVisibility(View.GONE);
            return;
        }
        //广告曝光上报
        AdsTracker.applyAdsSources(bannerList, "17", "postdetail_bottom_carousel");

        bannerLayout.setVisibility(View.VISIBLE);
        // The adapter hands each item to bindAdItem. The lifecycle observer ties the carousel to
        // this activity, and taps go to onAdClick with the ad and its position.
        bannerView.setAdapter(new AdBannerAdapter(bannerList) {

            public void bindHolder(BannerViewHolder holder, AdsBean data, int position, int size) {
                bindAdItem(holder.layout, data, position);
            }

            @Override
            public void onBindView(Object holder, Object data, int position, int size) {
                bindHolder((BannerViewHolder) holder, (AdsBean) data, position, size);

            }
        }).addBannerLifecycleObserver(activity)//添加生命周期观察者
                .setIndicator(new RectangleIndicator(activity))
                .setOnBannerListener((data, position) -> onAdClick(data, position));

    }

    /**
     * 广告位点击
     */
    private void onAdClick(Object data, int position) {
        // Ad taps are ignored while logged out; otherwise the ad is routed by its own settings.
        if (!LoginRouter.getInstance().isLoggedIn())
            return;
        AdsBean adsBean = (AdsBean) data;

        UrlRouter.routeAd(activity, adsBean);
    }

    /**
     * 视频签名返回后显示转贴视频
     */
    private void onVideoSignsLoaded(Map map) {
        // Copies the resolved stream URL for the forwarded video's file id from the result map
        // onto videoSign, if the map holds one.
        if (videoSign != null) {
            VideoSignBean signBean = (VideoSignBean) map.get(videoSign.getFileId());
            if (signBean != null) {
                videoSign.setUrl(signBean.getUrl());
            }
        }
        // Decides whether the forwarded item can be shown. A null sign returns at once. A sign
        // that is Tencent and no longer needs a Tencent URL is shown. Any other sign is shown only
        // when it does not need Volc.
        if (videoSign == null || !videoSign.isTencent() || videoSign.needTencentUrl()) {
            if (videoSign == null || videoSign.needVolc()) {
                return;
            }
        }
        forwardView.setVisibility(View.VISIBLE);
        // The forwarded video is bound and immediately paused, so it does not start playing on its
        // own when the result arrives.
        forwardView.bind(dynamicBean, -1, null);
        forwardView.pauseVideo();
    }

    /**
     * 显示可屏蔽提示
     */
    private void showBlockDialog(DynamicBean authorDate) {
        // Asks for confirmation first; only the right button goes on to blockUser, and the left
        // button just closes the dialog.
        TwoBtnTitleContentDialog dialog = TwoBtnTitleContentDialog.newInstance(activity.getString(R.string.user_block_dialog_content),
                activity.getString(R.string.user_block_dialog_btn_cancel), activity.getString(R.string.user_block_dialog_btn_confirm));
        dialog.setListener(new TwoBtnTitleContentDialog.OnDialogClickListener() {
            @Override
            public void onRightClick() {
                dialog.dismiss();
                blockUser(authorDate);

            }

            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "dialog");

    }

    /**
     * 屏蔽用户
     */
    private void blockUser(DynamicBean authorDate) {
        // Sends the author's id as a one-element JSON array. An author already marked blocked is
        // unblocked, otherwise blocked. The screen closes when an EventBlockUser event arrives.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(authorDate.getUser().getUserId());

        if (authorDate.getUser().isBlocked()) {
            //取消屏蔽
            UserApi.getInstance().unblockUsers(activity, jsonArray);
        } else {
            //屏蔽
            UserApi.getInstance().blockUsers(activity, jsonArray);
        }
    }

    /**
     * 分享
     */
    private void shareDynamic(DynamicBean reviewItem) {
        // Counts the share and builds the share texts: HTML-stripped body, title from resources,
        // and a Twitter text ending in the web host plus "/<account>/post/<id>". A short URL is
        // then requested, and the channel dialog opens only once it arrives. When the body is
        // empty, shareContent keeps whatever value it had before.
        if (reviewItem == null) return;
        final String shareTitle = activity.getString(R.string.share_content_1);
        String des = reviewItem.getTitle();

        //统计分子分母
        ShareCollector.getInstance(activity).sendCollect(reviewItem.getId(),
                reviewItem.getTitle(), reviewItem.getType(), reviewItem.getType());
        String originalShareContent = reviewItem.getContent();

        if (!TextUtils.isEmpty(originalShareContent)) {
            shareContent = Html.fromHtml(originalShareContent).toString();

        }
        String galleryStr = getString(R.string.share_twitter_txt);
        String shareAccount = "";
        UserBean userBean = UserSession.getUser();
        if (userBean != null) {
            shareAccount = userBean.getAccountNo();
        }
        // Example: account "abc" and post id "42" give the share_twitter_txt text followed by the
        // web host and "/abc/post/42". With no session user the account part is empty, giving
        // "//post/42".
        shareTwitterText = galleryStr + EnvConfig.webHost + "/" + shareAccount + "/post/" + reviewItem.getId();

        //请求短url
        String parameter = UrlConfig.buildShareUrl(UrlConfig.SHARE_POST_URL, reviewItem.getId(), shareAccount);
        UrlConfig.requestShortUrl(activity, parameter, reviewItem.getId(), new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(String url) {
                // One ShareBean built from the short URL serves every channel; each branch only
                // adjusts it before handing it over.
                ShareBean shareBean = new ShareBean(shareContent, url, shareTitle, "");

                ShareLinkDialog shareLinkDialog = ShareLinkDialog.newInstance();
                shareLinkDialog.setShareContent(url);
                shareLinkDialog.show(getSupportFragmentManager(), "dialog");
                shareLinkDialog.setListener(new ShareLinkDialog.LinkShareListener() {
                    @Override
                    public void viewClick(int id) {
                        if (id == R.id.ll_share_wx) {
                            //重新设置图片
                            shareBean.setImageUrl("");
                            WeChatShareHelper.shareLink(activity, shareBean);
                        } else if (id == R.id.ll_share_pyq) {
                            WeChatShareHelper.shareLinkToTimeline(activity, shareBean);
                        } else if (id == R.id.ll_share_link) {
                            //复制链接到剪贴板
                            ShareHelper.copyToClipboard(url, activity);
                        } else if (id == R.id.ll_share_facebook) {
                            ShareHelper.share(activity, shareBean);
                        } else if (id == R.id.ll_share_twitter) {
                            shareBean.setTwitterContent(shareTwitterText);
                            ShareHelper.shareTwitterDefault(activity, shareBean);
                        }
                    }
                });
            }
        });
    }

    /**
     * 赋值条目内容
     *
     * @param dynamicBean
     */
    private void bindDynamic(DynamicBean dynamicBean) {
        // Makes the given post current and draws it. This sets postId, feeds the event tracker,
        // and fills the vote, body, stock ideas, forwarded item, header, comment box, tags and
        // pictures. It is safe to call again after a refresh, since every view is overwritten,
        // except the tag view, which is only ever made visible.
        if (dynamicBean == null) return;
        this.dynamicBean = dynamicBean;
        try {
            ensureEventTracker().setDynamicBean(this.dynamicBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        postId = dynamicBean.getId();
        VoteBean voteBean = dynamicBean.getSurvey();
        if (voteBean != null) {
            // The vote view gets the response timestamp from detailBean, presumably to judge the
            // vote against server time rather than the device clock.
            voteView.setData(voteBean, detailBean.getTimestamp());
            voteView.setVisibility(View.VISIBLE);
        } else {
            voteView.setVisibility(View.GONE);
        }

        List<SimTradeSnapshotsBean> simTradeSnapshotsBeans = dynamicBean.getSimTradeSnapshots();
        // The body is drawn in all three branches. The stock-ideas block is shown only when there
        // are snapshots and the user is not a good student.
        if (simTradeSnapshotsBeans == null || simTradeSnapshotsBeans.size() == 0) {//隐藏
            stockIdeasView.setVisibility(View.GONE);
            contentView.setHtmlTagContent(dynamicBean.getContent());
        } else {
            //对于“优秀学员”  隐藏 Stock Ideas模块
            if (StockConfig.isGoodStudent()) {
                stockIdeasView.setVisibility(View.GONE);
                contentView.setHtmlTagContent(dynamicBean.getContent());
            } else {
                stockIdeasView.setVisibility(View.VISIBLE);
                contentView.setHtmlTagContent(dynamicBean.getContent());
                stockIdeasView.setStockIdeasData(dynamicBean);
            }
        }

        hasSubResource = dynamicBean != null && dynamicBean.getSubResource() != null;

        if (!TextUtils.isEmpty(dynamicBean.getContent())) {
            parsedContent = replaceMktSymbol(dynamicBean.getContent());
        }

        DynamicBean refer = dynamicBean.getReference();
        // A forwarded post that is not a simple forward shows its source. When the source has
        // video stream parameters, the view model is asked for the stream URL and
        // onVideoSignsLoaded shows the item later. Without them, the forward view is bound right
        // away.
        if (refer != null && !dynamicBean.isSimpleForward()) {
            if (videoSignViewModel != null && refer.getStreamParams() != null) {
                videoSign = refer.getStreamParams();
                // A sign without a file id sends no request, so onVideoSignsLoaded is not
                // triggered from here and the forward view stays hidden.
                if (!TextUtils.isEmpty(videoSign.getFileId())) {
                    HashSet<String> fileIds = new HashSet<>();
                    fileIds.add(videoSign.getFileId());
                    videoSignViewModel.requestStreamUrls(fileIds);
                }
            } else {
                forwardView.bind(dynamicBean, -1, null);
            }
        }

        timeView.setText(dynamicBean.getTimeAndAddress());
        AuthorBean authorBean = dynamicBean.getUser();//重置user信息，显示关注状态
        if (authorBean != null) {
            //作者 关注状态
            updateFollowView(authorBean.isWatching());

            // Deleted and banned authors get fixed placeholders instead of their avatar and name.
            // Badge, tag icon, account id and the comment adapter's operator info are set only in
            // the normal branch.
            if ("LOGOFF".equals(authorBean.getStatus())) {
                avatarView.setImageResource(R.drawable.icon_logoff);
                nicknameView.setText(getString(R.string.account_title_logoff));
            } else if ("BLOCKED".equals(authorBean.getStatus())) {
                avatarView.setImageResource(R.drawable.icon_blocked);
                nicknameView.setText(getString(R.string.account_title_blocked));
            } else {
                ImageLoader.getInstance().loadNullSafeAvatar(activity, authorBean.getPortrait(), avatarView);
                nicknameView.setText(authorBean.getNickName());

                String badgeUrl = BitmapUtils.getIconUrl(authorBean.getCurBadgeWear());
                ImageLoader.getInstance().loadDefaultImage(activity, badgeUrl, badgeView);

                tagIconView.setVisibility(authorBean.isAuthor() ? View.VISIBLE : View.GONE);
                // Shows the account id with an "@" prefix, e.g. account "abc" appears as "@abc".
                westIdView.setText("@" + authorBean.getAccountId());
                //对动态和评论进行操作时的用户信息
                commentAdapter.setOpInfo(authorBean.getUserId(), true);
            }

        }

        // Both the normal and hot comment adapters receive the post. The comment box is bound to
        // it with type "post", so new comments and replies target this post.
        commentAdapter.setDynamic(dynamicBean);
        hotRecommendView.adapter.setDynamic(dynamicBean);
        commentAdapter.setSourceInfo(dynamicBean.getId(), "post");
        commentView.bindDynamic(dynamicBean, "post");

        //评论动态
        commentView.setCommentNumber(dynamicBean.getCommentQty());
        commentView.setTargetInfo(dynamicBean.getId(), "post");
        //是否要转贴
        commentView.showRePost(dynamicBean.getForwardQty(), isSelfSimpleForward(dynamicBean));

        List<TagBean> tags = dynamicBean.getTags();
        if (tags != null && tags.size() != 0) {
            tagView.setData(tags);
            tagView.setVisibility(View.VISIBLE);
        }

        DynamicBean.PhotoJigsawBean photoData = dynamicBean.getPhotoJigsaw();
        if (photoData != null) {
            List<ImageUrlsBean> images = photoData.getImageUrls();
            // Exactly one image is loaded into the standalone picture view; any other count,
            // including zero, goes to the picture list view. With a single image, images.size() -
            // 1 is index 0.
            if (images != null && images.size() == 1) {
                //最后一张进行展示
                ImageUrlsBean imageUrlsBean = images.get(images.size() - 1);
                if (imageUrlsBean != null) {
                    pictureUrl = UrlConfig.resolveImageUrl(imageUrlsBean.getOriginalUrl());
                    // Loads the picture as a bitmap with 4sp rounded corners and the default icon
                    // as placeholder and error image. preload() gives Glide no view target, so the
                    // listener sets the bitmap itself, compressing large ones first. Returning
                    // false leaves Glide's own handling of the result in place.
                    Glide.with(this).asBitmap().load(pictureUrl).placeholder(R.drawable.icon_list_default).error(R.drawable.icon_list_default).transform(new RoundedCorners(CommonUtils.sp2px(4))).listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            Logger.error("GlideImageUtil  onLoadFailed: " + (e != null ? e.getMessage() : ""));
                            pictureView.setImageResource(R.drawable.icon_list_default);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            pictureView.setImageBitmap(ImageCompressor.compressIfLarge(resource));
                            return false;
                        }
                    }).preload();
                }
            } else {
                pictureListView.setImages(photoData.getImageUrls(), 10001);

            }

        }

    }

    /**
     * 是否是自己发出的简单转帖
     */
    private boolean isSelfSimpleForward(DynamicBean dynamicBean) {
        // True only when the post is a simple forward and its author is the session user; no
        // session user or no author gives false.
        UserBean currentUser = UserSession.getUser();
        if (currentUser == null) return false;

        AuthorBean authorBean = dynamicBean.getUser();
        if (authorBean == null) return false;

        return dynamicBean.isSimpleForward() && currentUser.getUserId().equals(authorBean.getUserId());
    }

    /**
     * 增加评论
     *
     * @param commentBean
     */
    private void addComment(CommentBean commentBean) {
        // When the list is empty, the hot-comment block is cleared before the first new comment is
        // inserted.
        if (comments.size() == 0) {
            hotRecommendView.setData(null);//去掉热评
        }
        // New comments go to the head of the shared list, which also raises the offset sent by the
        // next page request by one.
        comments.add(0, commentBean);
        commentAdapter.setComments(comments);
        // The pre-increment passes the already-raised count, so a count of 3 shows 4.
        commentView.setCommentNumber(++commentCount);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The loading dialog shown here is dismissed by whichever detail or comment callback
        // finishes.
        CommonUtils.showLoading(activity, getString(R.string.app_loading));

        // initCommentList must run before the two requests, because their callbacks use
        // commentAdapter and hotRecommendView.
        initCommentList();
        currentUser = UserSession.getUser();
        loadDetail();
        loadCommentPage();
        initRefresh();
        contentView.setTypeface(FontHelper.loadRegular(activity));
        contentView.setNeedHtmlTag(true);
        contentView.setNeedMention(true);
        contentView.setStockColor(getColor(R.color.blue_5439FF));
        commentView.setPostEventEnabled(true);
        // keyboardResizer is created here, and loadData registers this activity as its listener.
        keyboardResizer = SoftKeyboardResizer.attach(this);
        // The top spacer is sized to the status bar height, because the status bar is transparent
        // and content would otherwise sit under it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topBarView.getLayoutParams();
        layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
        topBarView.setLayoutParams(layoutParams);
    }

    /**
     * 初始化刷新界面
     */
    private void initRefresh() {
        // Pull-to-refresh starts again from the first page; load-more fetches the next page at the
        // current cursor.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        refreshLayout.setRefreshFooter(new ClassicsFooter(activity));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting the cursors, the comment jump flag and the shared list in place makes
                // the next loadCommentPage request behave like a first load. The adapters are told
                // to reset their reply state, and the view scrolls back to the top.
                firstId = "";
                lastId = "";
                commentType = false;
                comments.clear();
                hotRecommendView.clearComments();
                scrollView.scrollTo(0, 0);
                if (commentAdapter != null) {
                    commentAdapter.setResetReplies(true);
                }
                if (hotRecommendView != null) {
                    hotRecommendView.setIsPullRefresh(true);
                }
                // The post itself is reloaded too, which also reloads the bottom ads through
                // loadDetail.
                loadDetail();
                loadCommentPage();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more tells both adapters to keep their existing reply state before fetching
                // the next page.
                if (commentAdapter != null) {
                    commentAdapter.setResetReplies(false);
                }
                if (hotRecommendView != null) {
                    hotRecommendView.setIsPullRefresh(false);
                }
                loadCommentPage();
            }
        });
    }


    /**
     * 初始化评论框
     */
    private void initCommentList() {
        // Creates the hot-comment block and the normal comment adapter around the shared comments
        // list. It turns off change animations and keeps like states in step between the two
        // adapters. Deleting the last normal comment hides the hot block and shows the empty view.
        hotRecommendView = new HotRecommendView(activity, 0);
        //普通评论
        commentAdapter = new CommentAdapter(activity, comments, hotRecommendView);
        commentAdapter.setCommentView(commentView);
        layoutManager = new LinearLayoutManager(activity);
        commentRecycler.setLayoutManager(layoutManager);
        commentRecycler.setAdapter(commentAdapter);
        // Disabling change animations stops the cross-fade RecyclerView plays when an item is
        // rebound after a change notification, such as a like.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) commentRecycler.getItemAnimator();
        if (itemAnimator != null) {
            itemAnimator.setSupportsChangeAnimations(false);
        }
        commentAdapter.setOnItemLongClickListener(new CommentAdapter.CommentDeleteListener() {
            @Override
            public void delComment(int parentPos, CommentBean reply, int replyCount) {
                // Runs after the adapter has removed the comment; when its list is now empty, the
                // hot block is hidden and the empty view shown. The count drops by one either way.
                if (commentAdapter.getComments().size() == 0) {
                    hotRecommendView.setVisibility(View.GONE);
                    showEmptyComments();
                }
                commentCount--;
                commentView.setCommentNumber(commentCount);
            }
        });

        //评论点赞触发
        hotRecommendView.adapter.setOnStarClickListener(new CommentAdapter.StarClickListener() {
            //热评点赞
            @Override
            public void onStarClick(boolean hotRecommendUser, CommentBean data) {
                // A like in the hot block is mirrored into the normal list, and the next listener
                // mirrors the other direction, so one comment shows the same like state in both
                // places.
                commentAdapter.updateCommentState(data);
            }
        });

        //普通评论点赞回调
        commentAdapter.setOnStarClickListener(new CommentAdapter.StarClickListener() {
            @Override
            public void onStarClick(boolean hotRecommend, CommentBean data) {
                hotRecommendView.adapter.updateCommentState(data);
            }
        });

    }

    /**
     * 跟新banner动态广告曝光
     */
    private void updateBannerExposure() {
        // The banner counts as exposed while at least half of it is on screen; otherwise its
        // pending exposure record is flushed.
        if (EventTrackUtilsKt.isViewHalfVisible(bannerView)) {
            bannerView.trackExposure(true);
        } else {
            bannerView.flushRecord();
        }
    }

    /**
     * Creates the tracker on first use, so onCreate, the scroll check and bindDynamic can call it
     * in any order.
     */
    private ArticleAndPostEventTracker ensureEventTracker() {
        if (eventTracker == null) {
            eventTracker = new ArticleAndPostEventTracker();
        }
        return eventTracker;
    }

    /**
     * 加载帖子详情
     */
    private void loadDetail() {
        // Requests the post with includeComments set, then separately requests the bottom ads; the
        // two requests do not wait on each other.
        HttpParams httpParams = new HttpParams();
        httpParams.put("includeComments", true);
        PostRequest.getInstance().loadPostsByTopic(activity, httpParams, postId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String error) {
                super.onFailed(code, error);
                CustomToastUtils.showShortToast(activity, error);
                CommonUtils.dismissDialog();
                // On a failure with code 20001, the screen also closes after the toast.
                if (code == 20001) {
                    finish();
                }
            }

            @Override
            public void onSuccess(String body) {
                super.onSuccess(body);
                if (TextUtils.isEmpty(body)) return;
                // The raw body is parsed here. Copying the content into sourceComment keeps the
                // original text for translation and copy, whatever the body view later shows.
                detailBean = JsonUtils.fromJson(body, DynamicAllDetailBean.class);
                CommonUtils.dismissDialog();
                if (detailBean != null) {
                    DynamicBean dynamicBean = detailBean.getData();
                    if (dynamicBean != null) {
                        //设置内容
                        dynamicBean.setSourceComment(dynamicBean.getContent());
                        bindDynamic(dynamicBean);
                    }
                }
            }
        });
        loadBottomAds();
    }

    /**
     * 加载底部广告位
     */
    private void loadBottomAds() {
        // Fetches the carousel materials for the "postdetail_bottom_carousel" slot; failure hides
        // the carousel through bindAdBanner(null).
        ContentApi.getInstance().requestFormatted(activity, new HttpParams(), "postdetail_bottom_carousel", new ApiCallback<SpaceBannerBean>() {
            @Override
            public void onFailed(int code, String error) {
                super.onFailed(code, error);
                bindAdBanner(null);
            }

            @Override
            public void onSuccess(SpaceBannerBean bannerBeans) {
                super.onSuccess(bannerBeans);
                List<AdsBean> bannerList = bannerBeans.getMaterials();
                bindAdBanner(bannerList);
            }
        });
    }

    /**
     * 加载评论
     */
    private void loadCommentPage() {
        // Requests the next comment page. firstId is sent only once the server has returned one
        // other than "0". Offset is the current list size, and lastId goes out even when empty.
        // Example: after a first page of 20 with lastId "L", the next call sends offset 20 and
        // lastId "L".
        HttpParams params = new HttpParams();
        //如果是第一次加载就不传递，第二次加载就根据服务端返回的第一条数据id
        if (!TextUtils.isEmpty(firstId) && !"0".equals(firstId)) {
            params.put("firstId", firstId);
        }

        params.put("offset", comments.size());
        params.put("lastId", lastId);
        params.put("id", postId);
        params.put("size", pageSize);
        String type = "post";
        MainApi.getInstance().fetchByCategory(this, type, params, new ApiCallback<CommentALLBean>() {
            @Override
            public void onFailed(int code, String error) {
                super.onFailed(code, error);
                CommonUtils.dismissDialog();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                Logger.error("loadCommentData" + " onCodeError: " + code + "===> " + error);
            }

            @Override
            public void onSuccess(CommentALLBean commentBeans) {
                super.onSuccess(commentBeans);
                if (commentBeans != null) {
                    List<CommentBean> existComments = commentBeans.getRecords();
                    // Each page that returns comments also re-requests the hot comments, then
                    // appends the page and hides the empty view. An empty page shows the empty
                    // view only when nothing is loaded yet.
                    if (existComments != null && existComments.size() > 0) {
                        //加载热评
                        loadCommentsList();

                        appendComments(existComments);//添加
                        hideEmptyComments();
                    } //没有评论就显示UI
                    else if (comments.size() == 0) {
                        showEmptyComments();
                    }

                    // Cursors are only replaced by non-empty values, so a page without them keeps
                    // the previous cursor.
                    if (!TextUtils.isEmpty(commentBeans.getFirstId())) {
                        firstId = commentBeans.getFirstId();
                    }

                    if (!TextUtils.isEmpty(commentBeans.getLastId())) {
                        lastId = commentBeans.getLastId();
                    }
                    refreshLayout.finishRefresh();
                    // End-of-data handling runs only when some comments are loaded; with none,
                    // showEmptyComments has already stopped load-more.
                    if (comments.size() > 0) {
                        handleLoadEnd(commentBeans.isEnd());
                    }
                    Logger.debug("onResponse: " + commentBeans.isEnd());

                    if (commentType) {
                        scrollToBottom();
                    }
                    //接口返回为null显示空
                } else if (comments.size() == 0) {
                    showEmptyComments();
                }
            }
        });
    }

    /**
     * 加载热评
     */
    private void loadCommentsList() {
        // Fetches the hot comments for this post. The result goes to the hot block together with
        // the comment box, so replies from there use the same input. A failure also ends any
        // refresh or load-more in progress.
        MainApi.getInstance().getHotComments(this, "post", postId, new ApiCallback<List<CommentBean>>() {
            @Override
            public void onFailed(int code, String error) {
                super.onFailed(code, error);
                CommonUtils.dismissDialog();
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                Logger.error("loadCommentData" + " onCodeError: " + code + "===> " + error);
            }

            @Override
            public void onSuccess(List<CommentBean> commentBeans) {
                super.onSuccess(commentBeans);
                if (hotRecommendView != null) {
                    hotRecommendView.showComments(commentBeans, postId, "post", commentView);
                }
            }
        });
    }

    /**
     * 追加评论列表
     */
    private void appendComments(List<CommentBean> list) {
        // Appends a page to the shared list and hands the list to the adapter; an empty page on an
        // empty list shows the empty view.
        if (list != null && list.size() > 0) {
            comments.addAll(list);
        }
        if (comments.size() == 0) {
            showEmptyComments();
        }
        commentAdapter.setComments(comments);
    }

    /**
     * Shows the empty view and turns load-more off, also ending any load-more in progress.
     */
    private void showEmptyComments() {
        emptyView.setVisibility(View.VISIBLE);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.finishLoadMore();
    }

    private void hideEmptyComments() {
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 滚动到顶部
     */
    private void scrollToTop() {
        // Moving the comment bar back to the bottom and scrolling to the top leaves the screen as
        // it looks on first open.
        commentView.setCommentAtBottom();
        scrollView.fullScroll(NestedScrollView.FOCUS_UP);
    }

    /**
     * Docks the comment bar at the top and scrolls to the bottom of the separator line above the
     * comments. The scroll is posted so it runs after queued layout work and reads a laid-out
     * position.
     */
    private void scrollToBottom() {
        commentView.setCommentOnTop();
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, lineView.getBottom());
            }
        });
    }

    /**
     * 转发帖子
     */
    @Override
    public void onRepostLogin() {
        // Repost from the comment box: logs the event and opens the forward dialog for the loaded
        // post; nothing happens before the detail has loaded.
        if (dynamicBean == null) return;
        AnalyticsHelper.getInstance().logEvent("post_detail_repost", "post_id", dynamicBean.getId());

        ForwardDialog dialog = ForwardDialog.newInstance(dynamicBean, false);
        dialog.setListener(new ForwardCancelListener() {

            @Override
            public void cancelForwardDynamic() {
            }

        });
        dialog.show(activity);
    }


    /**
     * Starts read tracking with mode 2 when the activity is created. The post is still unknown at
     * that point and is attached later through setDynamicBean in bindDynamic.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            ensureEventTracker().start(2, dynamicBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The page is left for good: the banner and the read tracking stop. */
    protected void onPageExit() {
        // Detaches the banner from this activity and ends read tracking; tracker failures are only
        // logged.
        bannerView.setActivity(null);
        try {
            ensureEventTracker().end();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onPageExit();
        if (commentView != null) {
            commentView.clearCachedComment();
        }
        if (forwardView != null) {
            forwardView.stopVideo();
        }
        CommonUtils.dismissDialog();
    }

    /**
     * 屏蔽成功后退出界面
     */
    public void onEvent(EventBlockUser blockUser) {
        // EventBus delivers events to methods named onEvent by their parameter type; a block event
        // closes this screen whoever was blocked.
        finish();
    }

    /**
     * 跳转发帖页面股票的添加
     */
    public void onEvent(StockHolder eventBus) {
        // A stock picked on another screen is inserted into the comment box when it has a name.
        // The keyboard is reopened after 100 ms either way, so the user can keep typing.
        if (eventBus == null || commentView == null) return;
        StockBean bean = eventBus.getStock();
        if (bean != null && !TextUtils.isEmpty(bean.getStockName())) {
            commentView.insertStock(bean);
        }

        CommonUtils.showKeyboardDelayed(activity, commentView.getEtComment(), 100);
    }

    public void onEvent(PostDraft eventBus) {
        if (eventBus == null) return;
        // A saved post draft reloads the detail, so an edit made elsewhere appears here.
        loadDetail();
    }

    public void onEvent(TextHolder eventBus) {
        if (eventBus == null) return;
        String text = eventBus.getText();
        // Only the "forward" text is handled: the forward count rises by one and the comment box
        // repost number is redrawn.
        if ("forward".equals(text) && dynamicBean != null) {
            dynamicBean.setForwardQty(dynamicBean.getIntForwardQty() + 1);
            //更新转发
            commentView.setRePostNumber(dynamicBean.getForwardQty());
        }
    }

    /**
     * Leaving the foreground pauses the forwarded video and flushes pending banner exposure.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (forwardView != null) {
            forwardView.pauseVideo();
        }
        bannerView.flushRecord();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Emoji permission is refreshed on each resume, but only for a logged-in user.
        if (commentView != null && UserSession.isLoggedIn(activity)) {
            commentView.getEmojiPermission(); //表情权限
        }
        // The forwarded video is paused on resume as well, so it never resumes playing by itself.
        if (forwardView != null) { //自动暂停视频广告
            forwardView.pauseVideo();
        }
        // Banner exposure tracking restarts when the screen comes back.
        bannerView.trackExposure(false);
    }

    /**
     * 输入框 可见性改变
     *
     * @param visible
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
        // Keyboard shown: the comment event is logged when a post is loaded, and the box enters
        // edit mode. Keyboard hidden: the box toggles its emoji panel.
        if (visible) {
            if (dynamicBean != null) {
                AnalyticsHelper.getInstance().logEvent("post_detail_comment", "post_id", dynamicBean.getId());
            }

            commentView.enterEditMode();
        } else {
            commentView.toggleEmojiPanel();
        }
    }

    @Override
    public void onCommentClick(boolean top) {
        // The comment box asks for the top or for the comment area; each direction also docks the
        // comment bar accordingly.
        if (top) {
            scrollToTop();
        } else {
            scrollToBottom();
        }
    }


    /**
     * The emoji entry points forward to the comment box. A code is inserted into the text, a text
     * emoji is submitted at once as an "emoji" comment, and backspace deletes in the input.
     */
    public void insertEmojiCode(int code) {
        commentView.insertEmoji(code);
    }

    public void insertEmojiText(String text) {
        commentView.submitComment("emoji", text);
    }

    public void sendBackspace() {
        commentView.sendBackspace();
    }

    @Override
    public void onNoReplySent(String type, String comment, PostCommentBean postDetailRes) {
        CommonUtils.hideKeyboard(this);  //隐藏键盘
        UserSession.putValue("edit_comment", "");
        commentView.exitEditMode();
        addPostedComment(type, postDetailRes, comment);
        hideEmptyComments();
        scrollToBottom();
    }


    /**
     * Ends a load-more and, when the server reports the last page, stops further load-more
     * requests.
     */
    protected void handleLoadEnd(boolean end) {
        if (refreshLayout == null) {
            return;
        }
        if (end) {
            refreshLayout.setNoMoreData(true);
        }
        refreshLayout.finishLoadMore();
    }

    /**
     * 将MktSymbol XML标签转换为$NKE样式
     *
     * @param s 帖子正文
     */
    private String replaceMktSymbol(String s) {
        //替换多余标签 <MKTSYMBOL id=0><MKTNAME>Nike Inc</MKTNAME>$NKE - Instrument is closed at the moment.</MKTSYMBOL>
        String symbolRegex = "<mktsymbol.+?</mktsymbol>";
        // Collapses each market-symbol tag to the text after its last ">$" marker. The pattern is
        // case-insensitive, but the closing-tag search is not, so only a lowercase "</mktsymbol>"
        // is cut. Example: "<mktsymbol id=0><mktname>Nike Inc</mktname>$NKE - closed</mktsymbol>"
        // becomes "$NKE - closed". The +1 keeps the "$" and drops the ">".
        Matcher m = Pattern.compile(symbolRegex, Pattern.CASE_INSENSITIVE).matcher(s);
        while (m.find()) {
            String result = m.group();
            int start = result.indexOf(">$") + 1;//去掉<
            int end = result.lastIndexOf("</mktsymbol>");
            if (start != -1 && end != -1 && end > start) {
                String tag = result.substring(start, end);
                // Every occurrence of the same full tag is replaced at once; later matches still
                // come from the matcher over the original text.
                s = s.replace(result, tag);
            }
        }
        return s;
    }

    /**
     * 更新关注按钮状态
     */
    private void updateFollowView(boolean watching) {
        // Redraws the follow button with the author's portrait, the given follow state and the
        // account status; a missing post or author is caught and only logged.
        try {
            followView.updateAuthor(dynamicBean.getUser().getPortrait(), watching, dynamicBean.getUser().getStatus());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
