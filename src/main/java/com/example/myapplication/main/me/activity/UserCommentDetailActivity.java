/*
 * Shows one parent comment above a paged list of its replies, and lets the user star, translate,
 * report and answer either the parent or a chosen reply. The CommentBean passed to start() is read
 * back in handleExtras, and loadComments then asks the API for a page of replies together with
 * their parent. Each response fills the header views, sets parentBean and targetBean, and appends
 * its records to the comments list the adapter displays. Paging state (page, firstId, lastId and
 * the list size used as offset) is shared by refresh, load-more and every request. The keyboard
 * callback uses replyingFlag to decide whether the editor answers the parent or a reply picked in
 * the list.
 */
package com.example.myapplication.main.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.BaseActivity2;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.BitmapUtils;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.base.util.MuteStateChecker;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.CommentALLBean;
import com.example.myapplication.bean.CommentBean;
import com.example.myapplication.bean.CommentParentBean;
import com.example.myapplication.bean.CommentTargetBean;
import com.example.myapplication.bean.CommentTranslateBean;
import com.example.myapplication.bean.PostCommentBean;
import com.example.myapplication.bean.PostTagBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.dialog.CommentMoreDialog;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.main.author.view.GoodView;
import com.example.myapplication.main.comment.EditCommentView;
import com.example.myapplication.main.home.activity.TopicDetailActivity;
import com.example.myapplication.main.home.view2.SoftKeyboardResizer;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.me.adapter.CommentDetailAdapter;
import com.example.myapplication.main.me.set.ReportListActivity;
import com.example.myapplication.main.post.bean.StockHolder;
import com.example.myapplication.main.video.activity.ContinuousVideoListActivity;
import com.example.myapplication.view.AvatarImageView;
import com.example.myapplication.view.expandable.ExpandableTextView;
import com.example.myapplication.view.expandable.LinkType;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.common.ui.ClassicsHeader;
import com.torbelor.refresh.footer.ClassicsFooter;
import com.torbelor.westmoney.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * - 评论详情页
 */
public class UserCommentDetailActivity extends BaseActivity2 implements EditCommentView.EmojiClickListener, EditCommentView.CommentDataListener, SoftKeyboardResizer.OnKeyboardVisibilityListener {
    /**
     * Attached in setupViews; loadData registers this activity as its keyboard-visibility
     * listener, so setupViews has to run before loadData.
     */
    private SoftKeyboardResizer helper;
    private CommentDetailAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EditCommentView commentEditor;
    private LinearLayout emptyLayout;
    private LinearLayout errorLayout;
    /**
     * Backing list shared with the adapter. Its size doubles as the request offset, and
     * appendComment adds local entries to it, so clearing it also restarts paging.
     */
    private List<CommentBean> comments = new ArrayList<>();
    private ImageView badgeImage;
    private ImageView emojiImage;

    private TextView timeText;
    private AvatarImageView avatarImage;
    private ExpandableTextView contentText;
    private GoodView applauseView;
    private TextView translateText;
    private TextView nameText;
    private TextView moreReplyText;
    private NestedScrollView scrollView;
    /**
     * True only while a reply from the list is the editor's target. While false, showing the
     * keyboard or the emoji panel points the editor back at the parent comment.
     */
    private boolean replyingFlag = false;
    /**
     * Reply chosen in the list and its adapter position, kept so the target can be applied to the
     * editor again each time the keyboard reappears.
     */
    private CommentBean replyTarget;
    private int replyPosition;

    /**
     * The flag tells the dialog whether the parent is a text comment. The delete callback is left
     * empty, so only reporting has an effect here.
     */
    private void showReportDialog(boolean isCommentReply) {
        CommentMoreDialog dialog = CommentMoreDialog.newBlockInstance(isCommentReply, false);
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setCallback(new CommentMoreDialog.CommentCallback() {
            @Override
            public void onDelete(CommentMoreDialog dialog, int commentId) {

            }

            @Override
            public void onReport(CommentMoreDialog dialog, int type) {
                // The report names the parent comment shown on screen, with kind "comment" and the
                // current target type.
                ReportListActivity.start(activity, parentBean.getUser(), parentBean.getId(), "comment", targetBean.getType());
            }
        });
    }

    /**
     * The CommentBean is put under "comment_data", the same key handleExtras reads. A null
     * activity starts nothing.
     */
    public static void start(Activity activity, CommentBean comment) {
        if (activity != null) {
            Intent intent = new Intent(activity, UserCommentDetailActivity.class);
            intent.putExtra("comment_data", comment);
            activity.startActivity(intent);
        }
    }

    /**
     * Wires pull-to-refresh and load-more, then builds the adapter and attaches it. Load-more
     * starts disabled and is switched on only after a non-empty page arrives in showComments.
     */
    private void initRefresh() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts paging from scratch: page 0, empty cursors and an empty list,
                // so the next request is sent with offset 0 and no firstId or lastId. Without the
                // check passing, the header is closed as failed and nothing is requested.
                if (CommonUtils.isPhone()) {
                    page = 0;
                    firstId = "";
                    lastId = "";
                    comments.clear();
                    adapter.notifyDataSetChanged();
                    loadComments();
                } else {
                    refreshFailed();
                }
            }
        });

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (CommonUtils.isPhone()) {
                    // The page number is bumped before loading. The offset sent is still the
                    // current list size, so a page of 10 replies already shown gives offset 10.
                    page++;

                    loadComments();
                } else {
                    loadMoreFailed();
                }
            }
        });

        initAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        if (itemAnimator != null) {
            // Turning off change animations stops rows from cross-fading each time
            // notifyDataSetChanged redraws them.
            itemAnimator.setSupportsChangeAnimations(false);
        }
    }

    /**
     * Paging cursors returned by the server. loadComments sends them only when they are non-empty
     * (firstId also not "0"), and they are updated only when a response carries a non-empty value.
     */
    protected String firstId = "";
    protected String lastId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_comment_detail;
    }

    @Override
    protected void handleExtras(Bundle extras) {
        if (extras != null) {
            // targetBean starts out as the target of the comment that was passed in. loadComments
            // replaces it with the parent's target once the server returns one.
            commentData = (CommentBean) extras.getSerializable("comment_data");
            if (commentData != null) {
                this.targetBean = commentData.getTarget();
            }
        }
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected void bindListeners() {
        // Only looks up views here; listeners are attached later in loadData.
        contentText = findViewById(R.id.etv_comment_detail_content);
        timeText = findViewById(R.id.tv_comment_detail_time);
        avatarImage = findViewById(R.id.iv_comment_detail_avatar);
        nameText = findViewById(R.id.tv_comment_detail_name);
        applauseView = findViewById(R.id.gv_comment_detail_applause);
        commentEditor = findViewById(R.id.et_comment_detail);
        refreshLayout = findViewById(R.id.refreshLayout_comment_detail);
        recyclerView = findViewById(R.id.recyclerView_comment_detail);
        emptyLayout = findViewById(R.id.ll_empty_default);
        badgeImage = findViewById(R.id.iv_detail_badge);
        emojiImage = findViewById(R.id.item_iv_emoji_gif);
        errorLayout = findViewById(R.id.ll_data_error);
        translateText = findViewById(R.id.tv_parent_translate);
        scrollView = findViewById(R.id.nsv_comment_scrollview);
        moreReplyText = findViewById(R.id.item_tv_more_reply);
    }

    private CommentBean commentData;
    private CommentParentBean parentBean;
    private CommentTargetBean targetBean;

    @Override
    protected void loadData() {
        // Listeners are registered here because helper, created in setupViews, must already exist
        // when helper.setListener is called.
        findViewById(R.id.rl_comment_detail_star).setOnClickListener(this);
        findViewById(R.id.tv_comment_detail_back).setOnClickListener(this);
        findViewById(R.id.tv_data_refresh).setOnClickListener(this);
        moreReplyText.setOnClickListener(this);
        findViewById(R.id.item_iv_comment_more).setOnClickListener(this);
        findViewById(R.id.item_tv_reply).setOnClickListener(this);
        helper.setListener(this);
        commentEditor.setOnCommentDataListener(this);
        commentEditor.setOnClickEmojiListener(this);

        translateText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        // Setting a click listener makes the view clickable even when the listener is null, so
        // taps on the error overlay are absorbed instead of reaching the views underneath.
        errorLayout.setOnClickListener(null);

        contentText.setOnTagClickListener(new ExpandableTextView.OnTagClickListener() {
            @Override
            public void onTopicClick(LinkType linkType, String tagName, PostTagBean bean) {
                // The topic link is passed through UrlConfig.buildUrl with the fixed argument
                // "47", and the resulting URI is handed to the app router.
                String url = UrlConfig.buildUrl(bean.getLink(), "47");
                UrlRouter.routeUri(activity, Uri.parse(url));
            }

            @Override
            public void onStockClick(LinkType linkType, String tagName, String tagDescription) {
                StockDetailActivity.openBySymbol(activity, tagDescription);
            }

            @Override
            public void onMentionClick(LinkType linkType, String tagName, String tagDescription) {
                AuthorHomeActivity.startByCode(activity, tagDescription);
            }
        });
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // Order matters: helper and the adapter exist before the first request, and the loading
        // dialog opened here is closed by loadComments on both success and failure.
        helper = SoftKeyboardResizer.attach(this);
        initRefresh();
        CommonUtils.showLoading(this, getString(R.string.app_loading));
        loadComments();
        contentText.setTypeface(FontHelper.loadRegular(context));
        contentText.setNeedHtmlTag(true);
        contentText.setNeedMention(true);
        contentText.setStockColor(context.getColor(R.color.blue_5439FF));
        // Without both a title and a type on the target, the link to the full thread is hidden,
        // because the more-reply handler routes by that type.
        if (TextUtils.isEmpty(targetBean.getTitle()) || TextUtils.isEmpty(targetBean.getType())) {
            moreReplyText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_comment_detail_avatar:
                // Every parent-based action below does nothing until the first response has set
                // parentBean.
                if (this.parentBean == null) break;
                AuthorBean author = this.parentBean.getUser();
                if (author != null) {
                    AuthorHomeActivity.startByCode(activity, author.getUserId());
                }
                break;
            case R.id.rl_comment_detail_star:
                if (this.parentBean == null) break;
                // The count and icon change at once, before the request finishes. The icon is
                // given the negated old state, which is the new state, and only then is the flag
                // flipped. For example, 5 stars and unstarred become 6 and starred, and
                // starComment undoes this if the call fails.
                if (this.parentBean.isStarState()) {
                    this.parentBean.setStars(this.parentBean.getStars() - 1);
                    unstarComment();
                } else {
                    this.parentBean.setStars(this.parentBean.getStars() + 1);
                    starComment();
                }
                this.applauseView.setCommentDefaultStarStatus(!this.parentBean.isStarState());
                this.applauseView.setData(this.parentBean.getStars());
                this.parentBean.setStarState(!this.parentBean.isStarState());
                break;
            case R.id.tv_comment_detail_back:
                finish();
                break;
            case R.id.tv_data_refresh:
                showErrorState(false);
                loadComments();
                break;
            case R.id.item_tv_more_reply:
                // 点击更多评论
                if (targetBean != null) {
                    String type = targetBean.getType();
                    // Routes to the screen of the item the comment belongs to. A type other than
                    // these four opens nothing.
                    if (type.equals("article")) {
                        AuthorNewsDetailActivity.start(activity, targetBean.getId());
                    } else if (type.equals("post")) {
                        StockPostsDetailActivity.start(activity, targetBean.getId());
                    } else if (type.equals("video")) {
                        ContinuousVideoListActivity.Companion.launch(activity, targetBean.getId(), false, null, 0);
                    } else if (type.equals("topic")) {
                        TopicDetailActivity.start(activity, targetBean.getId(), 0);
                    }
                }
                break;
            case R.id.item_tv_reply:
                // 打开评论对框
                if (MuteStateChecker.getInstance().isUserMuted()) {
                    return;
                }
                // The parent's own Reply makes the parent the target, even after a reply was left.
                replyingFlag = false;
                CommonUtils.showKeyboard(this, commentEditor.getEtComment());
                break;
            case R.id.item_iv_comment_more:
                if (this.parentBean == null) break;
                // 弹出举报对话框
                showReportDialog(this.parentBean.getDisplayType().equals("text"));
                break;
            case R.id.tv_parent_translate:
                if (this.parentBean == null) break;
                // isSource true means the translation is on screen. Tapping again restores the
                // saved original text without a request. Otherwise the flag is set first and a
                // translation of the original text is fetched.
                if (this.parentBean.isSource()) {
                    this.translateText.setText(getString(R.string.comment_translate_2));
                    this.parentBean.setSource(false);
                    this.contentText.setHtmlTagContent(this.parentBean.getSourceComment());
                } else {
                    this.translateText.setText(getString(R.string.user_translate_old));
                    this.parentBean.setSource(true);
                    translateParent();
                }
                break;
        }
    }

    /**
     * Closes only the load-more footer and sets whether more pages remain; the refresh header is
     * closed by setupStatusBar.
     */
    protected void finishRefresh(boolean end) {
        if (refreshLayout == null) {
            return;
        }

        refreshLayout.finishLoadMore();

        refreshLayout.setNoMoreData(end);
    }

    protected void refreshFailed() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(false);
            refreshLayout.resetNoMoreData();
        }
    }

    /**
     * Closes the refresh header and clears the no-more-data mark. In showComments it runs before
     * finishRefresh, so the end flag passed there is what finally decides if load-more stays
     * available.
     */
    protected void setupStatusBar() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }
    }

    protected void loadMoreFailed() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore(false);
        }
    }

    public void initAdapter() {
        adapter = new CommentDetailAdapter(context, comments);
        adapter.setCommentView(commentEditor);
        adapter.setOnReplyClickListener(new CommentDetailAdapter.OnItemActionListener() {
            // This marks that a specific reply was chosen. Without it, the keyboard-visible
            // callback would call prepareReply and reset the reply target to the parent. The flag
            // is cleared once a comment is sent or the parent becomes the target again.
            @Override
            public void onAction(int position, CommentBean commentDetail) {
                // This marks that a specific reply was chosen. Without it, the keyboard-visible
                // callback would call prepareReply and reset the reply target to the parent. The
                // flag is cleared once a comment is sent or the parent becomes the target again.
                replyingFlag = true;
                replyTarget = commentDetail;
                replyPosition = position;
                commentEditor.setReplyComment(commentDetail, true, false, position);
                CommonUtils.showKeyboard(context, commentEditor.getEtComment());
            }
        });
    }

    /**
     * The error and empty layouts each swap places with the list only; neither touches the other
     * layout.
     */
    private void showErrorState(boolean show) {
        if (show) {
            errorLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            errorLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyState(boolean show) {
        if (show) {
            emptyLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @param response 请求结果
     * @param change   是否已全部加载
     */
    private void showComments(List<CommentBean> response, boolean change) {
        // A non-empty page on page 0 replaces the list, while later pages append to it. Every
        // record gets its translation flags reset and its current content saved as the original
        // text, so a later translation toggle can restore it.
        if (adapter == null) {
            return;
        }

        if (response != null && response.size() > 0) {
            if (page == pageStart()) {
                comments.clear();
            }
            setupStatusBar();
            finishRefresh(change);
            for (CommentBean item : response) {
                item.setTranslate(false);
                item.setSource(false);
                item.setSourceComment(item.getContent());
            }
            // Load-more is enabled only from the first non-empty page onward, and the adapter is
            // told which target the replies belong to before it redraws.
            refreshLayout.setEnableLoadMore(true);
            comments.addAll(response);
            adapter.setSourceInfo(commentData.getTarget().getId(), commentData.getTarget().getType());
            adapter.notifyDataSetChanged();

            showEmptyState(false);
        } else {
            // An empty first page clears the list. An empty later page only closes the footer and
            // applies the end flag.
            if (page == pageStart()) {
                comments.clear();
                adapter.notifyDataSetChanged();

                setupStatusBar();
            } else {
                setupStatusBar();
                finishRefresh(change);
            }

        }
    }


    public int pageStart() {
        return 0;
    }

    protected int page = 0;

    /**
     * Builds the just-sent comment locally from the signed-in user and the server response, so it
     * appears at the bottom without reloading the list.
     */
    private void appendComment(CommentBean selectComment, String displayType, PostCommentBean postCommentBean, String content) {

        CommentBean tempComment = new CommentBean();
        AuthorBean author = new AuthorBean();
        UserBean user = UserSession.getUser();
        if (user != null) {
            author.setNickName(user.getNickName());
            author.setUserId(user.getUserId());
            author.setPortrait(user.getAvatar());
            author.setAccountId(user.getAccountNo());
            author.setCurBadgeWear(user.getCurBadgeWear());
            author.setIpRegion(user.getIpRegion());
        }
        tempComment.setUser(author);

        String selectCommentParentId = selectComment.getParentId();
        // A selected comment whose parentId is set and not "0" is itself a reply, so the new entry
        // records whom it answers.
        if (!TextUtils.isEmpty(selectCommentParentId) && !selectCommentParentId.equals("0")) {// 回复评论
            CommentBean.RepliedUserBean repliedUserBean = new CommentBean.RepliedUserBean();
            repliedUserBean.setNickName(selectComment.getUser().getNickName());
            tempComment.setRepliedUser(repliedUserBean);
        }

        if (postCommentBean != null) {
            tempComment.setId(postCommentBean.getData().getId());
            tempComment.setCreatedAt(postCommentBean.getTimestamp());

            // 一级评论
            tempComment.setParentId(TextUtils.isEmpty(selectCommentParentId) || selectCommentParentId.equals("0") ? selectComment.getId() : selectCommentParentId);
        }

        // The content is also saved as the original text, so the translation toggle has something
        // to return to.
        tempComment.setContent(content);
        tempComment.setSourceComment(content);
        tempComment.setDisplayType(displayType);

        comments.add(tempComment);
        adapter.updateData(comments);
    }

    /**
     * Points the editor at the parent comment by giving it a CommentBean that carries only the
     * parent's id, parentId and author nickname. It also clears replyingFlag, so a reply chosen
     * before is forgotten.
     */
    private void prepareReply() {
        replyingFlag = false;
        CommentBean replyComment = new CommentBean();
        AuthorBean author = new AuthorBean();

        AuthorBean parentAuthor = parentBean.getUser();
        if (parentAuthor != null) {
            author.setNickName(parentAuthor.getNickName());
        }

        replyComment.setUser(author);
        replyComment.setParentId(parentBean.getParentId());
        replyComment.setId(parentBean.getId());
        commentEditor.setReplyComment(replyComment, false);
    }

    /**
     * Sends the star request for the parent, using the type of the current target. On failure the
     * optimistic change from onClick is undone: the count goes down by one and the state returns
     * to unstarred.
     */
    protected void starComment() {
        MainApi.getInstance().starItem(this, commentData.getTarget().getType(), parentBean.getId(), new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                Logger.error("postStarComment onCodeError: " + code + "===> " + "msg: " + msg);
                parentBean.setStars(parentBean.getStars() - 1);
                parentBean.setStarState(false);
                applauseView.setCommentDefaultStarStatus(false);
                applauseView.setData(parentBean.getStars());
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }
        });
    }

    /**
     * Mirror of starComment. A failed unstar adds the star back and restores the starred state and
     * icon.
     */
    protected void unstarComment() {
        MainApi.getInstance().unstarItem(this, commentData.getTarget().getType(), parentBean.getId(), new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                Logger.error("postStarComment onCodeError: " + code + "===> " + "msg: " + msg);
                parentBean.setStars(parentBean.getStars() + 1);
                parentBean.setStarState(true);
                applauseView.setCommentDefaultStarStatus(true);
                applauseView.setData(parentBean.getStars());
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }
        });
    }

    @Override
    public void onCommentClick(boolean longClick) {
    }

    @Override
    public void onNoReplySent(String type, String text, PostCommentBean item) {

    }

    @Override
    public void onCommentSent(CommentBean doneComment, String type, String text, PostCommentBean postBean, int position) {
        CommonUtils.hideKeyboard(this);

        UserSession.putString("edit_comment", "");

        commentEditor.exitEditMode();
        appendComment(doneComment, type, postBean, text);
        showErrorState(false);

        showEmptyState(false);
        replyingFlag = false;
        // 滚动到底部
        scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // On show, the editor's target is chosen first and only then is edit mode entered. When
        // the keyboard hides, the emoji panel is toggled instead.
        if (visible) {
            if (!replyingFlag) {
                prepareReply();
            } else {
                // The editor drops its reply target when it leaves edit mode, so the chosen reply
                // is set again.
                commentEditor.setReplyComment(replyTarget, true, false, replyPosition);
            }
            commentEditor.enterEditMode();
        } else {
            commentEditor.toggleEmojiPanel();
        }
    }

    @Override
    public void onEmojiPanelOpened() {
        // Opening the emoji panel without a chosen reply makes the parent the target, just as
        // showing the keyboard does.
        if (!replyingFlag) {
            prepareReply();
        }
        Logger.debug("onClickEmoji : -------------------------- ");
    }

    /**
     * Sends the given URL straight away as a comment of display type "emoji".
     */
    public void insertText(String url) {
        commentEditor.submitComment("emoji", url);
    }

    @Override
    public void onRepostLogin() {

    }

    /**
     * Both helpers only forward to the editor: one inserts the emoji at the given position, the
     * other sends a backspace.
     */
    public void setEditorMode(int position) {
        commentEditor.insertEmoji(position);
    }

    public void hideEditor() {
        commentEditor.sendBackspace();
    }

    @Override
    protected void onDestroy() {
        // Drops the editor's cached draft before the activity is torn down.
        if (commentEditor != null) {
            commentEditor.clearCachedComment();
        }
        super.onDestroy();

    }

    /**
     * 选股之后显示在评论编辑区域
     */
    public void onEvent(StockHolder stockHolder) {

        // A picked stock is inserted only when it has a name, but the keyboard is shown again
        // after 100 ms whenever a holder arrives and the editor exists.
        if ((stockHolder != null) && (commentEditor != null)) {
            StockBean stock = stockHolder.getStock();
            if ((stock != null) && (!TextUtils.isEmpty(stock.getStockName()))) {
                commentEditor.insertStock(stock);
            }
            CommonUtils.showKeyboardDelayed(context, commentEditor.getEtComment(), 100);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (commentEditor != null) {
            // Emoji permission is asked for again on every resume, not only on the first.
            commentEditor.getEmojiPermission();
        }
    }

    private void loadComments() {

        // A reply opens its parent's thread: when the passed comment is a reply, its parentId is
        // sent as the id, otherwise its own id.
        String commentId = commentData.isReply() ? commentData.getParentId() : commentData.getId();

        HttpParams params = new HttpParams();
        if (!TextUtils.isEmpty(firstId) && !"0".equals(firstId)) {
            params.put("firstId", firstId);
        }
        params.put("id", commentId);

        if (!TextUtils.isEmpty(lastId)) {
            params.put("lastId", lastId);
        }
        // The offset is the number of replies already shown, and each request asks for up to 10.
        // withParent asks for the parent comment in the same response.
        params.put("offset", comments.size());
        params.put("size", 10);
        if (targetBean != null && !TextUtils.isEmpty(targetBean.getId())) {
            params.put("targetId", targetBean.getId());
        }

        params.put("withParent", true);

        MainApi.getInstance().fetchPaged(this, targetBean.getType(), params, new ApiCallback<CommentALLBean>() {
            @Override
            public void onFailed(int code, String msg) {
                // A failure shows the error overlay, closes both the header and the footer as
                // failed, and closes the loading dialog opened in setupViews or by onClick.
                super.onFailed(code, msg);
                showErrorState(true);
                refreshFailed();
                loadMoreFailed();
                CommonUtils.dismissDialog();
            }

            @Override
            public void onSuccess(CommentALLBean dataBean) {
                super.onSuccess(dataBean);
                if (dataBean != null) {
                    parentBean = dataBean.getParent();
                    // Replies are shown before the parent's target is read, so the adapter's
                    // source info uses the target that commentData held before this response.
                    showComments(dataBean.getRecords(), dataBean.isEnd());
                    if (parentBean != null) {
                        if (parentBean.getTarget() != null) {
                            // The parent's target replaces the one from the passed comment, so
                            // later star, more-reply and editor calls use it.
                            commentData.setTarget(parentBean.getTarget());
                            targetBean = parentBean.getTarget();
                        }
                        // Every successful load with a parent makes the parent the reply target
                        // again, even if a reply had been chosen.
                        prepareReply();

                        timeText.setText(DateUtils.convertUtcToLocalDefault(parentBean.getCreatedAt(), "MM-dd HH:mm"));

                        // The parent's original text is saved and the original view marked as
                        // showing, so the translate button starts from the untranslated state.
                        parentBean.setSourceComment(parentBean.getContent());
                        parentBean.setSource(false);

                        applauseView.setData(parentBean.getStars());
                        applauseView.setCommentDefaultStarStatus(parentBean.isStarState());

                        AuthorBean author = parentBean.getUser();
                        if (author != null) {
                            // Closed and blocked accounts get fixed icons and titles; only other
                            // accounts show their nickname, avatar and worn badge.
                            if ("LOGOFF".equals(author.getStatus())) {
                                avatarImage.setImageResource(R.drawable.icon_logoff);
                                nameText.setText(getString(R.string.account_title_logoff));
                            } else if ("BLOCKED".equals(author.getStatus())) {
                                avatarImage.setImageResource(R.drawable.icon_blocked);
                                nameText.setText(getString(R.string.account_title_blocked));
                            } else {
                                nameText.setText(author.getNickName());
                                ImageLoader.getInstance().loadNullSafeAvatar(context, author.getPortrait(), avatarImage);

                                String iconUrl = BitmapUtils.getIconUrl(author.getCurBadgeWear());
                                ImageLoader.getInstance().loadDefaultImage(context, iconUrl, badgeImage);
                            }
                        }

                        // For an emoji comment the content is an image address, so the image view
                        // replaces the text view.
                        if ("emoji".equals(parentBean.getDisplayType())) {
                            emojiImage.setVisibility(View.VISIBLE);
                            contentText.setVisibility(View.GONE);
                            ImageLoader.getInstance().loadErrorImage(context, parentBean.getContent(), emojiImage);
                        } else {
                            contentText.setHtmlTagContent(parentBean.getContent());
                        }

                        commentEditor.setTargetInfo(commentData.getTarget().getId(), commentData.getTarget().getType());
                    }


                    // Cursors are only moved forward by non-empty values, so a response without
                    // them keeps the previous ones.
                    if (!TextUtils.isEmpty(dataBean.getFirstId())) {
                        firstId = dataBean.getFirstId();
                    }
                    if (!TextUtils.isEmpty(dataBean.getLastId())) {
                        lastId = dataBean.getLastId();
                    }
                    // The empty overlay is shown only when no replies have been collected at all.
                    if (comments == null || comments.size() == 0) {
                        showEmptyState(true);
                    }
                    Logger.debug("onResponse: " + dataBean.isEnd() + "  total: " + dataBean.getTotal());
                }
                CommonUtils.dismissDialog();
            }
        });
    }

    /**
     * Fetches a translation of the given text and shows the result in the parent's content view.
     * The loading dialog is closed on both outcomes, and a failure leaves the text unchanged.
     */
    private void translateComment(String content) {
        MainApi.getInstance().fetchSourceItems(this, content, new ApiCallback<CommentTranslateBean>() {

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                CommonUtils.dismissDialog();
            }

            @Override
            public void onSuccess(CommentTranslateBean dataBean) {
                super.onSuccess(dataBean);
                if (dataBean != null) {
                    contentText.setHtmlTagContent(dataBean.getTargetText());
                }
                CommonUtils.dismissDialog();
            }
        });
    }

    /**
     * Always translates the saved original text, never the text on screen, so repeated toggles do
     * not translate a translation.
     */
    public void translateParent() {
        CommonUtils.showLoading(this, getString(R.string.comment_translate_ing));

        translateComment(parentBean.getSourceComment());
    }
}
