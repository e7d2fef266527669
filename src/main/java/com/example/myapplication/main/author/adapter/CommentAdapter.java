/*
 * Binds a list of comments to RecyclerView rows and handles starring, deleting, reporting,
 * translating and replying to them through MainApi. Each top-level row lazily creates a nested
 * CommentAdapter flagged as an inner reply. That child adapter pages replies from the server six
 * at a time using firstId/lastId cursors, and replies posted locally are inserted via
 * appendNormalReply/appendHotReply. Holders are registered in hotHolders or normalHolders so those
 * methods can find the row by data position. Callbacks mutate the shared data list and then notify
 * the adapter; in lists that are neither hot nor inner, notify positions are shifted by one.
 * themeStyle must be set before holders are created, because each holder reads it once in its
 * field initializer.
 */
package com.example.myapplication.main.author.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.MuteStateChecker;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.CommentALLBean;
import com.example.myapplication.bean.CommentBean;
import com.example.myapplication.bean.CommentTranslateBean;
import com.example.myapplication.bean.CoverVideoBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.PostCommentBean;
import com.example.myapplication.bean.PostTagBean;
import com.example.myapplication.bean.TopicBean;
import com.example.myapplication.dialog.CommentMoreDialog;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.author.view.GoodView;
import com.example.myapplication.main.comment.EditCommentView;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.me.set.ReportListActivity;
import com.example.myapplication.main.video.fragment.VideoDetailFragment;
import com.example.myapplication.view.expandable.ExpandableTextView;
import com.example.myapplication.view.expandable.LinkType;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Works directly on the base class's data list, context and inflater fields.
 */
public class CommentAdapter extends BaseRecyclerAdapter<CommentBean> {
    /**
     * Decides which registry new holders join, is copied to child adapters, and is reported to
     * StarClickListener. It also selects the notify offset in the translate and star-sync paths.
     */
    private boolean isHotType = false;
    /**
     * Set only on child adapters built in initReplyList. It switches rows to the compact layout,
     * skips nested reply lists, and makes the reply box target the parent row's position.
     */
    private boolean isInnerReply = false;
    /**
     * When false, bind never touches the OP label's visibility, so it stays as the layout defines
     * it.
     */
    private boolean showOpLabel = false;
    /**
     * When true, every bind first collapses the row's reply list before the row is repopulated.
     */
    private boolean resetReplies = false;
    /**
     * Holders whose reply list was created while isHotType was false; searched by
     * appendNormalReply.
     */
    private ArrayList<CommentViewHolder> normalHolders = new ArrayList<>();
    private ArrayList<CommentViewHolder> hotHolders = new ArrayList<>();
    private CommentDeleteListener commentDeleteListener;
    /**
     * The shared reply input box; it is handed to every child adapter so inner rows can open it
     * too.
     */
    public EditCommentView commentEditView;
    private StarClickListener starClickListener;
    /**
     * A value of 1 means dark theme. Each holder copies it into isDarkTheme when it is
     * constructed.
     */
    private int themeStyle;
    private String opUserId;
    /**
     * For a child adapter, the outer data position of the row that owns it. It is refreshed on
     * every bind of that row and passed to the reply box by inner rows.
     */
    private int position;
    /**
     * topicBean, dynamicBean and videoBean are only forwarded to child adapters; nothing else here
     * reads them.
     */
    private TopicBean topicBean;
    private DynamicBean dynamicBean;
    private CoverVideoBean videoBean;
    /**
     * Admins get the author menu, including delete, for every comment, not only their own.
     */
    private boolean isAdmin;


    public void setHotType(boolean isHot) {
        this.isHotType = isHot;
    }

    /**
     * Each call resets every item's translate and source flags and, if none is stored yet, stores
     * its current content as the source text. Translation always starts from that source text.
     */
    public void setComments(List<CommentBean> comments) {
        for (CommentBean comment : comments) {
            comment.setTranslate(false);
            comment.setSource(false);
            if (TextUtils.isEmpty(comment.getSourceComment())) {
                comment.setSourceComment(comment.getContent());
            }
        }
        super.setData(comments);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setThemeStyle(int themeStyle) {
        this.themeStyle = themeStyle;
        Logger.debug("setCommentThemeStyle themeStyle: " + themeStyle);
    }

    /**
     * Held weakly, so the adapter does not keep the fragment reachable. The reply-list touch
     * handler checks for a cleared reference before using it.
     */
    private WeakReference<VideoDetailFragment> videoFragment;

    public void setVideoFragment(WeakReference<VideoDetailFragment> videoFragment) {
        this.videoFragment = videoFragment;
    }

    public WeakReference<VideoDetailFragment> getVideoFragment() {
        return videoFragment;
    }

    public void setInnerReply(boolean innerReply) {
        this.isInnerReply = innerReply;
    }

    /**
     * Usually set before a refresh so recycled rows drop expanded replies left over from the
     * previous binding.
     */
    public void setResetReplies(boolean resetReplies) {
        this.resetReplies = resetReplies;
    }

    public void setOnStarClickListener(StarClickListener onStarClickListener) {
        this.starClickListener = onStarClickListener;
    }

    public int getPosition() {

        return position;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }


    public interface StarClickListener {
        void onStarClick(boolean isHotType, CommentBean bean);
    }

    public interface CommentDeleteListener {
        void delComment(int pos, CommentBean deleteBean, int size);
    }

    /**
     * Content-type string passed to MainApi for delete, star, unstar and reply paging. It is also
     * compared with "article" and "post" to choose the analytics event.
     */
    private String source;

    public CommentAdapter(Context context, List<CommentBean> comments) {
        super(context, comments);
    }

    /**
     * Passes a header view to the base adapter. Callers that use it pair it with the +1 notify
     * offsets seen in non-hot lists.
     */
    public CommentAdapter(Context context, List<CommentBean> comments, View headView) {
        super(comments, context, null, null, headView);
    }

    /**
     * Despite the name, this registers the listener called after a delete request succeeds; no
     * long-click handling is set up here.
     */
    public void setOnItemLongClickListener(CommentDeleteListener deleteListener) {
        this.commentDeleteListener = deleteListener;
    }

    public void setCommentView(EditCommentView etCommentBoard) {
        this.commentEditView = etCommentBoard;
    }

    /**
     * Target id sent as targetId when deleting and when paging replies; it is also copied into
     * child adapters.
     */
    private String id;

    public void setCoverVideo(CoverVideoBean videoId) {
        this.videoBean = videoId;
    }

    public void setDynamic(DynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
    }

    public void setTopic(TopicBean topicBean) {
        this.topicBean = topicBean;
    }

    public void setSourceInfo(String id, String source) {
        this.id = id;
        this.source = source;
    }

    /**
     * opId is compared with each author's userId. A null or empty opId never matches, which hides
     * the label.
     */
    public void setOpInfo(String opId, boolean show) {
        this.showOpLabel = show;
        this.opUserId = opId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same row layout; inner and top-level rows differ only in how
        // bind adjusts padding and sizes.
        View view = inflater.inflate(R.layout.item_news_comment, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        CommentViewHolder commentViewHolder = ((CommentViewHolder) holder);
        // position is a data index here. Whatever offset the header adds is applied separately in
        // the notify calls.
        CommentBean comment = data.get(position);
        commentViewHolder.bind(this, comment, position);
    }

    /**
     * Copies the star state and count from a comment held elsewhere, for example the other list's
     * copy, into every item with the same id. Each match is then refreshed individually.
     */
    public void updateCommentState(CommentBean comment) {
        for (int index = 0; index < data.size(); index++) {
            CommentBean tmpBean = data.get(index);
            if (tmpBean.getId().equals(comment.getId())) {
                tmpBean.setStarState(comment.isStarState());
                tmpBean.setStars(comment.getStars());
                if (isHotType) {// item positions of the normal list are shifted by one
                    notifyItemChanged(index);
                } else {
                    notifyItemChanged(index + 1);
                }

                Logger.debug("notifyCommentState   commentId: " + comment.getId());
                Logger.debug("notifyCommentState   isHotType: " + isHotType);
            }
        }
    }

    protected void deleteComment(CommentBean bean, int position) {
        requestDeleteComment(bean, position, id, source);
    }

    /**
     * ids is the content type passed to MainApi and id goes out as targetId. On success, the item
     * at the position captured when the menu opened is removed. The listener gets the remaining
     * size, and the whole list is redrawn because later positions shift. On error, only the
     * loading dialog shown by the menu is dismissed.
     */
    protected void requestDeleteComment(final CommentBean bean, final int position, String id, String ids) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("targetId", id);
        MainApi.getInstance().fetchItemDetail(context, ids, bean.getId(), httpParams, new ApiCallback<String>() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                CommonUtils.dismissDialog();
                Logger.error("postDeleteComment onCodeError: " + code + "===> msg: " + message);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                data.remove(position);
                if (commentDeleteListener != null) {
                    commentDeleteListener.delComment(position, bean, data.size());
                }
                // A full refresh is used instead of notifyItemRemoved so that positions stored in
                // holders and click lambdas are rebound.
                notifyDataSetChanged();
                CommonUtils.dismissDialog();
            }
        });
    }

    protected void starComment(CommentBean bean) {
        starComment(bean, source);
    }

    /**
     * The click handler has already flipped the bean's star state and count; neither callback
     * changes them, so the UI does not wait for the server.
     */
    protected void starComment(CommentBean bean, String source) {
        MainApi.getInstance().starItem(context, source, bean.getId(), new ApiCallback<String>() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                Logger.error("postStarComment onCodeError: " + code + "===> msg: " + message);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }
        });
    }

    protected void unstarComment(CommentBean bean) {
        unstarComment(bean, source);
    }

    /**
     * Mirrors starComment with the unstar endpoint; the error log text is the same as in the star
     * path.
     */
    protected void unstarComment(CommentBean bean, String source) {
        MainApi.getInstance().unstarItem(context, source, bean.getId(), new ApiCallback<String>() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                Logger.error("postStarComment onCodeError: " + code + "===> msg: " + message);
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
            }
        });
    }

    public void appendNormalReply(CommentBean commentBean, String content, PostCommentBean postCommentBean, int position, String type) {
        // position is matched against the data position of an attached holder in normalHolders.
        // Nothing is done if no such holder is registered.
        CommentViewHolder holder = findHolder(normalHolders, position);
        // The match is on the holder's stored data position, not on its adapter position.
        if (holder != null) {
            appendReply(holder, commentBean, content, postCommentBean, type, position);
        }
    }

    /**
     * Same lookup as appendNormalReply but over hotHolders, the holders registered while isHotType
     * was true.
     */
    public void appendHotReply(CommentBean commentBean, String content, PostCommentBean postCommentBean, int position, String type) {
        CommentViewHolder holder = findHolder(hotHolders, position);
        if (holder != null) {
            appendReply(holder, commentBean, content, postCommentBean, type, position);
        }
    }

    /**
     * Returns the first registered holder still attached to the RecyclerView whose last bound data
     * position equals position. Recycled holders are rebound, so the stored position reflects
     * their latest bind.
     */
    private CommentViewHolder findHolder(List<CommentViewHolder> holders, int position) {
        for (CommentViewHolder candidate : holders) {
            // getAdapterPosition returns NO_POSITION for holders that are no longer bound to a
            // current item, so stale entries in the registry are skipped.
            if (candidate.getAdapterPosition() != RecyclerView.NO_POSITION && candidate.position == position) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Builds a local reply authored by the session user and adds it to both the displayed list and
     * the de-duplication cache. It then rebinds the child adapter and schedules a scroll, all
     * without a server reload.
     */
    private void appendReply(CommentViewHolder holder,
                             CommentBean commentBean,
                             String content,
                             PostCommentBean postCommentBean,
                             String type,
                             int position) {
        CommentAdapter adapter = holder.replyAdapter;
        RecyclerView replyRecyclerView = holder.replyRecycler;
        List<CommentBean> replyBeans = holder.cachedReplies;
        List<CommentBean> replyList = holder.replyList;
        // Makes the reply list visible even when it was collapsed or empty, so the new reply shows
        // at once.
        replyRecyclerView.setVisibility(View.VISIBLE);
        // Keeps replyCount in step with the local add, so the "everything loaded" test still
        // works. For example, 3 of 3 loaded becomes 4 of 4 and the toggle still means hide.
        holder.replyCount++;
        Logger.debug(" replyTest  -----  Add replyCommentCount: " + holder.replyCount);
        CommentBean bean = new CommentBean();
        AuthorBean authorBean = new AuthorBean();
        UserBean userBean = UserSession.getUser();
        // Without a session user, the reply keeps an empty AuthorBean.
        if (userBean != null) {
            authorBean.setNickName(userBean.getNickName());
            authorBean.setAccountId(userBean.getAccountNo());
            authorBean.setUserId(userBean.getUserId());
            authorBean.setPortrait(userBean.getAvatar());
            authorBean.setCurBadgeWear(userBean.getCurBadgeWear());
            authorBean.setIpRegion(userBean.getIpRegion());
        }
        bean.setUser(authorBean);
        bean.setDisplayType(type);
        String parentId = commentBean.getParentId();
        // Only when the target is itself a reply (non-empty parent id other than "0") does the new
        // reply get a "reply to" nickname prefix.
        if (!TextUtils.isEmpty(parentId) && !parentId.equals("0")) {
            CommentBean.RepliedUserBean repliedUserBean = new CommentBean.RepliedUserBean();
            repliedUserBean.setNickName(commentBean.getUser().getNickName());
            bean.setRepliedUser(repliedUserBean);
        }
        // The id, timestamp and parent link come only from the post response; without one, the
        // reply has content, type and author only.
        if (postCommentBean != null) {
            PostCommentBean.DataBean datas = postCommentBean.getData();
            if (datas != null)
                bean.setId(datas.getId());
            bean.setCreatedAt(postCommentBean.getTimestamp());
            // Keeps replies one level deep. Replying to top-level comment 42 (parent "0") gives
            // parent 42, and replying to a reply whose parent is 42 also gives parent 42.
            if (TextUtils.isEmpty(parentId) || parentId.equals("0")) {
                bean.setParentId(commentBean.getId());
            } else {
                bean.setParentId(parentId);
            }
        }
        bean.setContent(content);
        // cachedReplies lets appendReplies skip this item when a later server page returns it
        // again.
        replyBeans.add(bean);
        replyList.add(bean);
        // setComments also resets every reply's translate and source flags, so any translation
        // shown in the child list is dropped.
        adapter.setComments(replyList);
        holder.scrollToReply(position);
    }

    /**
     * Looks up the comment by data index; get throws for an out-of-range index, and the null check
     * only guards null elements.
     */
    public void translateAt(int position) {
        CommentBean comment = data.get(position);
        if (comment != null) {
            translateComment(comment, position);
        }
    }

    /**
     * Always sends the stored source text, so repeated requests never translate an already
     * translated string. On failure, clearing the source flag lets the next bind restore the
     * "translate" label.
     */
    private void translateComment(final CommentBean bean, final int position) {
        MainApi.getInstance().fetchSourceItems(context, bean.getSourceComment(), new ApiCallback<CommentTranslateBean>() {
            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                bean.setSource(false);
                // Hot and inner lists have no header, so the data position equals the adapter
                // position; other lists are shifted by one.
                if (isHotType || isInnerReply) {
                    notifyItemChanged(position);
                } else {
                    notifyItemChanged(position + 1);
                }
            }

            @Override
            public void onSuccess(CommentTranslateBean translateBean) {
                super.onSuccess(translateBean);
                if (translateBean != null) {
                    // Re-reads the item at that index when the response arrives; the translation
                    // is written into content and shown once by bindContent.
                    CommentBean comment = data.get(position);
                    comment.setContent(translateBean.getTargetText());
                    comment.setTranslate(true);
                    if (isHotType || isInnerReply) {
                        notifyItemChanged(position);
                    } else {
                        notifyItemChanged(position + 1);
                    }
                    Logger.debug("postTranslateComment  position: " + position);
                }
            }
        });
    }

    /**
     * isAuthor decides whether the dialog offers author actions such as delete. The dialog echoes
     * replyPos back as the position passed to its callbacks. context must be an AppCompatActivity
     * for the cast to succeed.
     */
    private void showCommentMenu(final CommentBean commentBean, final int replyPos, boolean isAuthor, boolean isTextComment) {
        CommentMoreDialog commentDialog = CommentMoreDialog.newCommentInstance(replyPos, isAuthor, isTextComment, isInnerReply, true);
        commentDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");
        commentDialog.setCallback(new CommentMoreDialog.CommentCallback() {
            @Override
            public void onDelete(CommentMoreDialog dialog, int position) {
                // The loading dialog opened here is closed by requestDeleteComment's callbacks,
                // not by this handler.
                CommonUtils.showLoading(context, context.getString(R.string.comment_del_ing));
                if (commentBean != null) {
                    deleteComment(commentBean, position);
                }
                dialog.dismiss();
            }

            @Override
            public void onReport(CommentMoreDialog dialog, int position) {
                if (commentBean != null) {
                    AuthorBean authorBean = commentBean.getUser();
                    if (authorBean != null) {
                        // Reporting needs the author; comments without one just close the dialog.
                        ReportListActivity.start((Activity) context, authorBean, commentBean.getId(), "comment", source);
                    }
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns the adapter's live list, so changes made by callers affect what is shown after the
     * next notify.
     */
    public List<CommentBean> getComments() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Non-static, so it reads the adapter's configuration fields directly. Besides the row views,
     * it owns that row's reply paging state, which survives recycling unless collapseReplies
     * clears it.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {
        protected ExpandableTextView contentText;
        protected ImageView emojiView;
        protected RelativeLayout.LayoutParams emojiLayoutParams;
        protected RelativeLayout starLayout;
        protected GoodView goodView;
        protected ImageView avatar;
        protected RelativeLayout.LayoutParams avatarLayoutParams;
        protected View lineView;
        protected TextView bottomText;
        protected CommentViewHolder holder = this;
        protected ImageView bottomIcon;
        protected RelativeLayout bottomLayout;
        protected TextView translateText;
        protected TextView nameText;
        protected TextView timeText;
        protected RelativeLayout commentParent;
        private final TextView accountIdText;
        private final RelativeLayout contentLayout;
        protected final ImageView authorLabel;
        private final TextView opLabel;
        protected RecyclerView replyRecycler;
        protected ImageView moreButton;
        protected LinearLayout authorInfo;
        protected RelativeLayout moreReplyLayout;
        /**
         * Replies added locally by appendReply, kept so server pages do not duplicate them.
         */
        protected List<CommentBean> cachedReplies;
        protected CommentAdapter replyAdapter;
        /**
         * The same list instance backs the child adapter from construction and is passed back
         * through setComments after each change.
         */
        protected List<CommentBean> replyList;
        /**
         * Total replies for the row. It is taken from getReplyQty on each bind, raised by local
         * posts, lowered by child deletes, and compared with replyList.size to tell whether
         * everything is loaded.
         */
        protected int replyCount;
        protected TextView replyText;
        /**
         * Data position from the most recent bind; findHolder and scrolling use it.
         */
        protected int position;
        /**
         * Evaluated once when the holder is constructed, so later setThemeStyle calls do not
         * recolour existing holders.
         */
        protected boolean isDarkTheme = themeStyle == 1;
        protected CommentBean comment;
        /**
         * Paging cursors returned by the server. They stay empty until the first page arrives and
         * are reset by collapseReplies.
         */
        protected String firstId = "";
        protected String lastId = "";

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.ivUserHeard);
            nameText = itemView.findViewById(R.id.tvUserName);
            timeText = itemView.findViewById(R.id.tvTime);
            contentText = itemView.findViewById(R.id.etv);
            goodView = itemView.findViewById(R.id.gvApplause);
            moreButton = itemView.findViewById(R.id.item_iv_comment_more);
            starLayout = itemView.findViewById(R.id.item_rl_star);
            emojiView = itemView.findViewById(R.id.item_iv_emoji_gif);
            translateText = itemView.findViewById(R.id.item_tv_translate);
            replyRecycler = itemView.findViewById(R.id.item_recyclerview_reply);
            moreReplyLayout = itemView.findViewById(R.id.item_ll_more_reply);
            lineView = itemView.findViewById(R.id.item_view_line);
            commentParent = itemView.findViewById(R.id.item_rl_comment_parent);
            bottomText = itemView.findViewById(R.id.item_tv_more_reply);
            bottomIcon = itemView.findViewById(R.id.item_iv_more_reply);
            replyText = itemView.findViewById(R.id.item_tv_reply);
            bottomLayout = itemView.findViewById(R.id.item_rl_comment_bottom);
            authorInfo = itemView.findViewById(R.id.item_ll_author_info);
            opLabel = itemView.findViewById(R.id.item_tv_op_label);
            authorLabel = itemView.findViewById(R.id.item_iv_author_label);
            contentLayout = itemView.findViewById(R.id.item_rl_content);
            accountIdText = itemView.findViewById(R.id.item_tv_account_id);
        }

        public void bindTime(CommentBean comment) {
            timeText.setText(comment.getTimeStr());
        }

        /**
         * The position and comment are stored first because bindContent and the click lambdas read
         * them. The collapse runs before replyCount is refreshed, so its label uses the holder's
         * previous count.
         */
        public void bind(CommentAdapter adapter, CommentBean comment, int position) {
            this.position = position;
            this.comment = comment;
            if (resetReplies) {
                collapseReplies();
            }
            // Local adjustments to replyCount do not survive a rebind; the server-provided count
            // replaces them.
            replyCount = comment.getReplyQty();
            AuthorBean user = comment.getUser();
            if (user != null) {
                // Logged-off and blocked authors get a fixed avatar and title instead of profile
                // data.
                if ("LOGOFF".equals(user.getStatus())) {
                    avatar.setImageResource(R.drawable.icon_logoff);
                    nameText.setText(context.getString(R.string.account_title_logoff));

                } else if ("BLOCKED".equals(user.getStatus())) {
                    avatar.setImageResource(R.drawable.icon_blocked);
                    nameText.setText(context.getString(R.string.account_title_blocked));
                } else {
                    String portrait = user.getPortrait();
                    ImageLoader.getInstance().loadNullSafeAvatar(context, portrait, avatar);
                    nameText.setText(user.getNickName());
                    accountIdText.setText("@" + user.getAccountIdAndAddress());
                    if (showOpLabel) {
                        if (!TextUtils.isEmpty(opUserId) && opUserId.equals(user.getUserId())) {
                            opLabel.setVisibility(View.VISIBLE);
                        } else {
                            opLabel.setVisibility(View.GONE);
                        }
                    }
                    authorLabel.setVisibility(user.isAuthor() ? View.VISIBLE : View.GONE);
                }
            }

            String displayType = comment.getDisplayType();
            // For emoji comments, the content string is given to the image loader as the image
            // source. The text and translate views are hidden because there is no text to show.
            if ("emoji".equals(displayType)) {
                if (emojiView != null) {
                    emojiView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadErrorImage(context, comment.getContent(), emojiView);
                }
                contentText.setVisibility(View.GONE);
                translateText.setVisibility(View.GONE);
            } else {
                if (emojiView != null) {
                    emojiView.setVisibility(View.GONE);
                }
                contentText.setVisibility(View.VISIBLE);
                translateText.setVisibility(View.VISIBLE);
                contentText.bindComment(comment);
            }
            goodView.setData(comment.getStars());
            bindTime(comment);
            applyThemeColors(comment);
            // Top-level rows hide their reply list only when there are no replies and the row was
            // not expanded; this code never re-shows it.
            if (!isInnerReply) {
                if (replyCount == 0 && !comment.isReplyExpand()) {
                    replyRecycler.setVisibility(View.GONE);
                }
                Logger.debug("isReplyExpand: " + comment.isReplyExpand());
            }

            // Listeners are replaced on every bind, so each lambda captures the comment and
            // position of the current binding.
            moreButton.setOnClickListener(v -> {
                if (LoginRouter.getInstance().checkLogin((Activity) context)) {
                    boolean isTextContent = !"emoji".equals(comment.getDisplayType());
                    // Admins, or the comment's own author, get the author menu; everyone else gets
                    // the reader menu.
                    boolean contentValidation = isAdmin || comment.getUser() != null && comment.getUser().getUserId().equals(UserSession.getUser().getUserId());
                    if (contentValidation) {
                        showCommentMenu(comment, position, true, isTextContent);
                    } else {
                        showCommentMenu(comment, position, false, isTextContent);
                    }
                }
            });
            // Toggles optimistically: the flag flips, the count moves by one, then the request is
            // sent. The listener receives isHotType so the other list can mirror the change via
            // updateCommentState, and the full refresh redraws the star.
            starLayout.setOnClickListener(v -> {
                if (LoginRouter.getInstance().checkLogin((Activity) context)) {
                    if (comment.isStarState()) {
                        comment.setStarState(false);
                        comment.setStars(comment.getStars() - 1);
                        unstarComment(comment);
                    } else {
                        comment.setStarState(true);
                        comment.setStars(comment.getStars() + 1);
                        starComment(comment);
                    }
                    if (starClickListener != null) {
                        starClickListener.onStarClick(isHotType, comment);
                    }
                    notifyDataSetChanged();
                }
            });

            avatar.setOnClickListener(v -> {
                if (comment.getUser() != null) {
                    AuthorHomeActivity.startByCode((Activity) context, comment.getUser().getUserId());
                }
            });
            // The source flag records that a translation was requested or is shown. If it is set,
            // the click reverts to the original by clearing it and rebinding; otherwise it sets
            // it, shows the in-progress label and requests a translation.
            translateText.setOnClickListener(v -> {
                if (comment.isSource()) {
                    translateText.setText(context.getString(R.string.comment_translate_2));
                    comment.setSource(false);
                    if (isHotType || isInnerReply) {
                        notifyItemChanged(position);
                    } else {
                        notifyItemChanged(position + 1);
                    }
                } else {
                    translateText.setText(context.getString(R.string.comment_translate_ing));
                    comment.setSource(true);
                    translateAt(position);
                }
            });
            bindContent(adapter);
        }

        /**
         * Picks the text to show (translated or source), prefixes reply mentions, wires tag, stock
         * and mention clicks, and applies the inner or top-level layout. It also installs the
         * expand and reply click handlers.
         */
        private void bindContent(CommentAdapter adapter) {
            // These LayoutParams objects are edited in place by the layout helpers below and
            // reassigned to the views afterwards.
            avatarLayoutParams = (RelativeLayout.LayoutParams) avatar.getLayoutParams();
            emojiLayoutParams = (RelativeLayout.LayoutParams) emojiView.getLayoutParams();
            String content;
            String replyContent = null;
            CommentBean.RepliedUserBean repliedUser = comment.getRepliedUser();
            // The translate flag is consumed here: translated content is chosen and the flag
            // cleared, so the following bind of this comment shows the source text again.
            content = comment.isTranslate() ? comment.getContent() : comment.getSourceComment();
            if (comment.isTranslate()) {
                comment.setTranslate(false);
                translateText.setText(context.getString(R.string.user_translate_old));
            } else if (!comment.isSource()) {
                translateText.setText(context.getString(R.string.comment_translate_2));
            }
            // The "reply to nickname" prefix is rendered in a theme-dependent grey and
            // concatenated in front of the content.
            if (repliedUser != null) {
                replyContent = context.getString(R.string.comment_reply_second, repliedUser.getNickName());
            }
            if (replyContent != null) {
                contentText.setReplyTextColor(context.getColor(isDarkTheme ? R.color.gray_76808E : R.color.gray_A4ABB4));
                contentText.setReplyText(true, replyContent);
                contentText.setHtmlTagContent(replyContent + content);
            } else {
                contentText.setReplyState(false);
                contentText.setHtmlTagContent(content);
            }
            contentText.setNeedHtmlTag(true);
            contentText.setNeedMention(true);
            contentText.setStockColor(context.getColor(R.color.blue_5439FF));
            contentText.setOnTagClickListener(new ExpandableTextView.OnTagClickListener() {
                @Override
                public void onTagClick(LinkType linkType, String tagValue, PostTagBean postTagBean) {
                    // The tag link is passed through UrlConfig.buildUrl with a fixed code before
                    // being routed inside the app.
                    String linkUrl = postTagBean.getLink();
                    String link = UrlConfig.buildUrl(linkUrl, "47");
                    UrlRouter.routeUri((Activity) context, Uri.parse(link));
                }

                @Override
                public void onStockClick(LinkType linkType, String tagValue, String symbol) {
                    StockDetailActivity.openBySymbol((Activity) context, symbol);
                    Logger.debug("setStockClickListener  content: " + tagValue + " stockCode: " + symbol);
                }

                @Override
                public void onMentionClick(LinkType linkType, String tagValue, String mention) {
                    AuthorHomeActivity.startByCode((Activity) context, mention);
                }
            });
            // Only top-level rows get a nested reply list; inner rows use the smaller avatar and
            // padding.
            if (!isInnerReply) {
                initReplyList();
                applyExpandedLayout();
            } else {
                applyCompactLayout();
            }
            // Reassigning the edited params makes the views pick up the new size and margin.
            avatar.setLayoutParams(avatarLayoutParams);
            emojiView.setLayoutParams(emojiLayoutParams);

            // Once every reply is loaded (replyCount equals replyList.size), the button collapses;
            // otherwise it fetches the next page. For example, 10 replies with 6 loaded request
            // offset 6, and after that page a click collapses.
            moreReplyLayout.setOnClickListener(view -> {
                if (LoginRouter.getInstance().checkLogin((Activity) context)) {
                    int replyListSize = replyList.size();
                    if (replyCount == replyListSize) {
                        collapseReplies();
                        scrollToReply(position);
                    } else {
                        comment.setReplyExpand(true);
                        requestReplies();
                    }
                }
            });
            replyText.setOnClickListener(view -> {
                if (LoginRouter.getInstance().checkLogin((Activity) context)) {
                    // Muted users cannot open the reply box; the click ends without logging an
                    // event.
                    if (MuteStateChecker.getInstance().isUserMuted()) {
                        return;
                    } else {
                        if (source.equalsIgnoreCase("article")) {
                            AnalyticsHelper.getInstance().logEvent("article_detail_reply", "article_id", comment.getId());
                        } else if (source.equalsIgnoreCase("post")) {
                            AnalyticsHelper.getInstance().logEvent("post_detail_reply", "post_id", comment.getId());
                        }
                    }
                    if (commentEditView != null && comment != null) {
                        // Inner rows pass the parent row's outer position, taken from the child
                        // adapter, so the posted reply is appended under that parent; top-level
                        // rows pass their own position.
                        commentEditView.setReplyComment(comment, isInnerReply, isHotType, isInnerReply ? CommentAdapter.this.getPosition() : position);
                        CommonUtils.showKeyboard(((Activity) context), commentEditView.getEtComment());
                    }
                }
            });
        }

        /**
         * Top-level row styling. The "more replies (n)" bar appears only while the reply list is
         * hidden and the row has at least one reply.
         */
        private void applyExpandedLayout() {
            commentParent.setPadding(CommonUtils.sp2px(20), 0, 0, CommonUtils.sp2px(20));
            avatarLayoutParams.width = CommonUtils.sp2px(34);
            avatarLayoutParams.height = CommonUtils.sp2px(34);
            avatarLayoutParams.rightMargin = CommonUtils.sp2px(16);
            if (replyRecycler != null) {
                if (replyRecycler.getVisibility() == View.GONE) {
                    moreReplyLayout.setVisibility(replyCount != 0 ? View.VISIBLE : View.GONE);
                    bottomText.setText(context.getString(R.string.string_comment_reply_more_number, replyCount));
                    bottomIcon.setImageResource(getReplyIcon(false));
                }
            }
            lineView.setVisibility(View.VISIBLE);
            contentLayout.setPadding(CommonUtils.sp2px(50), 0, CommonUtils.sp2px(20), 0);
            bottomLayout.setPadding(CommonUtils.sp2px(50), 0, 0, 0);
        }

        /**
         * Inner rows never show the more-replies bar or divider, and they use a 24-unit avatar
         * instead of 34.
         */
        private void applyCompactLayout() {
            commentParent.setPadding(0, CommonUtils.sp2px(5), 0, 0);
            contentLayout.setPadding(CommonUtils.sp2px(33), 0, CommonUtils.sp2px(20), 0);
            bottomLayout.setPadding(CommonUtils.sp2px(33), 0, 0, 0);
            avatarLayoutParams.rightMargin = CommonUtils.sp2px(9);
            avatarLayoutParams.width = CommonUtils.sp2px(24);
            avatarLayoutParams.height = CommonUtils.sp2px(24);
            moreReplyLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        /**
         * Dark rows get explicit colours. Light rows only set the star state, leaving text colours
         * as the layout defines them.
         */
        private void applyThemeColors(CommentBean comment) {
            if (isDarkTheme) {
                goodView.setCommentBlackStarStatus(comment.isStarState());
                contentText.setTextColor(context.getColor(R.color.gray_D8DCDF));
                nameText.setTextColor(context.getColor(R.color.gray_c4c9cd));
                timeText.setTextColor(context.getColor(R.color.gray_5E656C));
                replyText.setTextColor(context.getColor(R.color.gray_5E656C));
                translateText.setTextColor(context.getColor(R.color.gray_5E656C));
                bottomText.setTextColor(context.getColor(R.color.blue_B2B5FF));
                lineView.setBackgroundColor(context.getColor(R.color.black_242A32));
            } else {
                goodView.setCommentDefaultStarStatus(comment.isStarState());
            }
        }

        /**
         * Fetches one page of replies. offset is the number already shown, local additions
         * included, and size is fixed at 6. firstId is sent only when known and not "0", while
         * lastId is always sent, empty on the first page.
         */
        private void requestReplies() {
            CommonUtils.showLoading(context, context.getString(R.string.app_loading));
            HttpParams params = new HttpParams();
            if (!TextUtils.isEmpty(firstId) && !"0".equals(firstId)) {
                params.put("firstId", firstId);
            }
            params.put("id", comment.getId());
            params.put("lastId", lastId);
            params.put("offset", replyList.size());
            params.put("size", 6);
            params.put("targetId", id);
            MainApi.getInstance().fetchPaged(context, source, params, new ApiCallback<CommentALLBean>() {
                @Override
                public void onError(int code, String message) {
                    super.onError(code, message);
                    CommonUtils.dismissDialog();
                }

                @Override
                public void onSuccess(CommentALLBean commentALLBean) {
                    super.onSuccess(commentALLBean);
                    if (commentALLBean != null) {
                        appendReplies(commentALLBean);
                        // Cursors are replaced only by non-empty response values, so an empty
                        // field keeps the previous cursor.
                        if (!TextUtils.isEmpty(commentALLBean.getFirstId())) {
                            firstId = commentALLBean.getFirstId();
                        }
                        if (!TextUtils.isEmpty(commentALLBean.getLastId())) {
                            lastId = commentALLBean.getLastId();
                        }
                        Logger.debug("onResponse  isEnd: " + commentALLBean.isEnd());
                    }
                    CommonUtils.dismissDialog();
                }
            });
        }

        /**
         * Runs its setup once per holder. When a holder first creates its list, the holder is
         * registered in hotHolders or normalHolders according to isHotType at that moment.
         * appendNormalReply and appendHotReply look holders up in those lists by data position.
         */
        private void initReplyList() {
            if (replyList == null) {
                replyList = new ArrayList<>();
                cachedReplies = new ArrayList<>();
                ArrayList<CommentViewHolder> replyViewHolders = isHotType ? hotHolders : normalHolders;
                replyViewHolders.add(this);
            }
            // The child adapter is created once per holder and configured from this adapter's
            // fields at that moment. Later changes to those setters reach it only through the
            // position update below.
            if (replyAdapter == null) {
                replyAdapter = new CommentAdapter(context, replyList);
                replyAdapter.setInnerReply(true);
                replyAdapter.setSourceInfo(id, source);
                replyAdapter.setHotType(isHotType);
                replyAdapter.setPosition(position);
                replyAdapter.setThemeStyle(isDarkTheme ? 1 : 0);
                replyAdapter.setCommentView(commentEditView);
                replyAdapter.setOpInfo(opUserId, showOpLabel);
                replyAdapter.setTopic(topicBean);
                replyAdapter.setDynamic(dynamicBean);
                replyAdapter.setCoverVideo(videoBean);
                replyRecycler.setLayoutManager(new LinearLayoutManager(context));
                replyRecycler.setNestedScrollingEnabled(false);
                replyRecycler.setAdapter(replyAdapter);
                // On down or move events, it asks the video fragment to stop its parent from
                // intercepting touches. Returning false leaves normal RecyclerView handling
                // intact.
                replyRecycler.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                            if (getVideoFragment() != null && getVideoFragment().get() != null) {
                                VideoDetailFragment fragment = getVideoFragment().get();
                                fragment.disallowParentTouch();
                            }
                        }
                        return false;
                    }
                });
                // Disabling change animations makes notifyItemChanged rebind the reply row in
                // place without the cross-fade.
                SimpleItemAnimator itemAnimator = (SimpleItemAnimator) replyRecycler.getItemAnimator();
                if (itemAnimator != null) {
                    itemAnimator.setSupportsChangeAnimations(false);
                }
                // A successful delete inside the child list lowers the row's total so the
                // loaded-all comparison stays correct.
                replyAdapter.setOnItemLongClickListener(new CommentDeleteListener() {
                    @Override
                    public void delComment(int pos, CommentBean deleteBean, int size) {
                        replyCount--;
                    }
                });
            }
            // Runs on every bind because a recycled holder may now belong to a different outer
            // row.
            replyAdapter.setPosition(position);
        }

        /**
         * Merges a server page into replyList, drops records already added locally, then updates
         * the toggle. For example, replyCount 8 with 8 loaded shows the hide icon and text; 6 of 8
         * shows "more".
         */
        private void appendReplies(CommentALLBean data) {
            List<CommentBean> commentBeans = data.getRecords();
            if (commentBeans != null && commentBeans.size() != 0) {
                if (cachedReplies.size() != 0) {
                    // skip records that were already added locally after posting a reply
                    for (CommentBean bean : commentBeans) {
                        boolean alreadyCached = false;
                        for (CommentBean cached : cachedReplies) {
                            if (TextUtils.equals(cached.getId(), bean.getId())) {
                                alreadyCached = true;
                                break;
                            }
                        }
                        if (!alreadyCached) {
                            replyList.add(bean);
                        }
                    }
                } else {
                    // With no local additions, the page is appended as is.
                    replyList.addAll(commentBeans);
                }
                replyAdapter.setComments(replyList);
                replyRecycler.setVisibility(View.VISIBLE);
            }

            int replyListSize = replyList.size();
            if (replyCount == replyListSize) {
                bottomIcon.setImageResource(getReplyIcon(true));
                bottomText.setText(context.getString(R.string.string_comment_reply_hide));
            } else {
                bottomIcon.setImageResource(getReplyIcon(false));
                bottomText.setText(context.getString(R.string.string_comment_reply_more));
            }
            Logger.debug(" replyTest  -----  replyCommentCount: " + replyCount + " replyList.size: " + replyList.size());
        }

        /**
         * Runs after 100 ms so that the layout changes made just before have been applied. pos is
         * compared with this outer adapter's data size, but the scroll is on the reply list. For
         * the last index, the offset is Integer.MIN_VALUE, LinearLayoutManager's invalid-offset
         * value, so it scrolls like scrollToPosition. For any other index, it targets pos + 1 half
         * the list's height from the top.
         */
        private void scrollToReply(int pos) {
            replyRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) replyRecycler.getLayoutManager();
                    int firstPos = pos == data.size() - 1 ? pos : pos + 1;
                    int distance = pos == data.size() - 1 ? Integer.MIN_VALUE : replyRecycler.getHeight() / 2;
                    layoutManager.scrollToPositionWithOffset(firstPos, distance);
                }
            }, 100);
        }

        /**
         * true selects the "hide replies" icon and false the "show replies" icon, each in the dark
         * or light variant.
         */
        private int getReplyIcon(boolean isPlusTheme) {
            int replyIcon;
            if (isPlusTheme) {
                replyIcon = isDarkTheme ? R.drawable.icon_comment_hide_reply_black : R.drawable.icon_comment_hide_reply_white;
            } else {
                replyIcon = isDarkTheme ? R.drawable.icon_comment_reply_black : R.drawable.icon_comment_reply_white;
            }
            return replyIcon;
        }

        /**
         * Resets the row to its collapsed state and clears the cursors and both lists, so the next
         * expand starts again at offset 0. On a holder whose lists were never created, clear
         * throws NullPointerException, which is caught. The icon, label and visibility changes
         * before it still take effect, but the expand flag is left as it was.
         */
        public void collapseReplies() {
            try {
                bottomIcon.setImageResource(getReplyIcon(false));
                bottomText.setText(context.getString(R.string.string_comment_reply_more_number, replyCount));
                replyRecycler.setVisibility(View.GONE);
                firstId = "";
                lastId = "";
                replyList.clear();
                cachedReplies.clear();
                comment.setReplyExpand(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
