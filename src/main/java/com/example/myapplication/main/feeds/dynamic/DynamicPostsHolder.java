/*
 * Binds one user-feed post row: it fills the author header, content, media, counters and action
 * buttons, then wires their click handlers. bind() keeps the outer post for row-level parts such
 * as the pinned marker, author and forward headers, but stores the post to display in dynamicBean.
 * For a plain (simple) forward with a reference, dynamicBean is the referenced post. Click
 * handlers read dynamicBean when clicked, while post and position come from that bind call. Likes
 * change the bean and the counter at once, before the PostRequest call returns. Translate and
 * forward-cancel go back through the DynamicAdapter.
 */
package com.example.myapplication.main.feeds.dynamic;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.BitmapUtils;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.CommentBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.PostTagBean;
import com.example.myapplication.bean.SimTradeSnapshotsBean;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.bean.VoteBean;
import com.example.myapplication.main.api.PostRequest;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.author.adapter.HotCommentAdapter;
import com.example.myapplication.main.author.view.GoodView;
import com.example.myapplication.main.author.view.StockListIdeasView;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.feeds.callback.ForwardCancelListener;
import com.example.myapplication.main.feeds.dialog.ForwardDialog;
import com.example.myapplication.main.feeds.holder.FeedViewHolder;
import com.example.myapplication.main.feeds.view.ForwardQuickTopView;
import com.example.myapplication.main.feeds.view.ForwardResourceView;
import com.example.myapplication.main.home.view.TopicVoteView;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.post.view.PictureListView;
import com.example.myapplication.view.TagView;
import com.example.myapplication.view.expandable.ExpandableTextView;
import com.example.myapplication.view.expandable.LinkType;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * @description：用户动态列表
 */
public class DynamicPostsHolder extends FeedViewHolder {
    private final ImageView avatarView; // 用户头像
    private final TextView nameView; // 用户名称
    private final TextView timeView; // 发布时间
    private final TextView accountView; // 用户账户
    private final ExpandableTextView contentView; // 帖子内容
    private final RecyclerView hotCommentList; // 热门评论列表
    /**
     * Holds the hot-comment list; clicking it opens the comment page like allCommentView does.
     */
    private final LinearLayout commentContainer; // 热门评论列表
    private final StockListIdeasView ideasView; // Ideas数据
    private final GoodView applauseView; // 点赞
    private final GoodView commentView; // 评论
    private final GoodView forwardView; // 转发
    private final LinearLayout userInfoLayout;
    private final ImageView badgeView;
    private final View homeLine;
    private final View defaultLine;
    private final ImageView authorLabelView;
    private final TagView tagView;
    private final TopicVoteView voteView;// 投票
    private final LinearLayout pinnedLayout;// 置顶
    /**
     * Shown instead of forwardContentLayout when a simple forward's source post is offline.
     */
    private final TextView deleteForwardView;
    private final LinearLayout forwardContentLayout;
    private final ForwardResourceView forwardResourceView;// 转发源布局
    /**
     * Header shown only for simple forwards; bind() passes it the outer post, not the referenced
     * one.
     */
    private final ForwardQuickTopView quickTopView;
    private final PictureListView pictureListView;
    private final TextView translateView; // 翻译
    private final ImageView moreView;// 更多
    private final ImageView shareView;// 分享
    private final TextView allCommentView;// 查看所有评论
    /**
     * The post whose content is displayed. bind() sets it to the outer post, or to its reference
     * for a simple forward. Every click handler reads this field at click time, so the latest bind
     * decides which id they use.
     */
    private DynamicBean dynamicBean;

    /**
     * Looks up every child view once per holder. The DynamicAdapter supplies both the page flags
     * and the callbacks used later in bind().
     */
    public DynamicPostsHolder(View itemView, Context context, DynamicAdapter actionListener) {
        super(itemView, context, actionListener);
        applauseView = itemView.findViewById(R.id.gvApplause);
        commentView = itemView.findViewById(R.id.gvComment);
        shareView = itemView.findViewById(R.id.item_dynamic_share);
        avatarView = itemView.findViewById(R.id.item_dynamic_avatar);
        moreView = itemView.findViewById(R.id.item_iv_more);
        contentView = itemView.findViewById(R.id.item_tv_dynamic_posts_content);
        hotCommentList = itemView.findViewById(R.id.item_rv_dynamic_list);
        commentContainer = itemView.findViewById(R.id.item_ll_dynamic_posts_comment);
        timeView = itemView.findViewById(R.id.item_tv_dynamic_time);
        translateView = itemView.findViewById(R.id.item_tv_dynamic_translate);
        allCommentView = itemView.findViewById(R.id.item_tv_dynamic_all_comment);
        ideasView = itemView.findViewById(R.id.item_view_ideas);
        tagView = itemView.findViewById(R.id.tagView);
        pictureListView = itemView.findViewById(R.id.item_picture_list_view);
        userInfoLayout = itemView.findViewById(R.id.item_ll_user_info);
        nameView = itemView.findViewById(R.id.item_tv_user_name);
        accountView = itemView.findViewById(R.id.item_tv_user_account);
        badgeView = itemView.findViewById(R.id.item_iv_user_badge);
        defaultLine = itemView.findViewById(R.id.view_line_default);
        homeLine = itemView.findViewById(R.id.view_line_home);
        forwardView = itemView.findViewById(R.id.gv_dynamic_forward);
        authorLabelView = itemView.findViewById(R.id.item_iv_user_author_label);
        forwardResourceView = itemView.findViewById(R.id.item_forward_resource_view);
        // The forward-source view is configured once here from the adapter's page settings, so it
        // keeps them however many times the row is rebound.
        forwardResourceView.setKol(actionListener.isDetailMode());
        forwardResourceView.setUserId(actionListener.getPageSource());
        voteView = itemView.findViewById(R.id.item_topic_vote_view);
        pinnedLayout = itemView.findViewById(R.id.item_ll_pinned);
        deleteForwardView = itemView.findViewById(R.id.item_tv_delete_forward_post);
        forwardContentLayout = itemView.findViewById(R.id.item_ll_content_forward_post);
        quickTopView = itemView.findViewById(R.id.item_forward_quick_topview);
    }


    /**
     * Sends the unlike request. Both callbacks only defer to ApiCallback's own handling, so
     * showBlockDialog() has already changed the local state by then.
     */
    private void cancelStar(String id) {
        PostRequest.getInstance().unlikePost(context, id, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void showMessage(String msg) {
                super.showMessage(msg);
            }
        });
    }

    /**
     * Builds a new HotCommentAdapter on each bind, so a recycled row never shows comments from its
     * previous post. Nested scrolling is off so the inner list does not scroll on its own inside
     * the feed.
     */
    private void showHotComments(List<CommentBean> commentBeanList) {
        HotCommentAdapter commentAdapter = new HotCommentAdapter(context, commentBeanList);
        hotCommentList.setLayoutManager(new LinearLayoutManager(context));
        hotCommentList.setAdapter(commentAdapter);
        hotCommentList.setNestedScrollingEnabled(false);
        // Any hot comment opens the full comment page of the displayed post, whatever item or
        // position was tapped.
        commentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter parent, int Position, Object data) {
                StockPostsDetailActivity.startToComments((Activity) context, dynamicBean.getId(), canOperate());
            }
        });
    }

    /**
     * Sends the like request; like cancelStar(), its callbacks only defer to ApiCallback.
     */
    private void addStar(String id) {
        PostRequest.getInstance().likePost(context, id, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void showMessage(String msg) {
                super.showMessage(msg);
            }
        });
    }

    /**
     * Toggles the like on the given post locally and fires the matching request. Example: starred
     * with 10 stars → unlike request sent, stars set to 9, state false, and the applause view
     * updated to match. A null post does nothing.
     */
    private void showBlockDialog(DynamicBean post) {
        if (post == null) {
            return;
        }
        // The count is worked out from the state before the toggle, so the flip of starState has
        // to come after this branch.
        int stars;
        if (post.getStarState()) {
            cancelStar(post.getId());
            stars = post.getStars() - 1;
        } else {
            addStar(post.getId());
            stars = post.getStars() + 1;
        }
        post.setStars(stars);
        post.setStarState(!post.getStarState());
        applauseView.setArticleStarStatus(post.getStarState());
        applauseView.setData(post.getStars());
    }

    /**
     * Binding steps run in order: choose dynamicBean, show or hide each section, fill content and
     * translation state, then replace every click listener. Listeners are set again on each call,
     * so recycled rows keep no handlers from their previous post. context is cast to Activity
     * throughout, so it must be an Activity.
     */
    public void bind(DynamicBean post, int position) {
        this.dynamicBean = post;
        // A simple forward without a reference keeps the outer post as dynamicBean, so its own
        // content is shown.
        DynamicBean referenceBean = post.getReference();
        if (post.isSimpleForward() && referenceBean != null) {
            dynamicBean = referenceBean;
        }
        Logger.debug("ReferenceBean " + " isSimpleForward: " + post.isSimpleForward() + "  type: " + post.getType() + "  position: " + position);
        pinnedLayout.setVisibility(post.isPinned() ? View.VISIBLE : View.GONE);
        // An offline source post of a simple forward hides the content block and shows a "post
        // removed" style message. The same condition makes the buttons below show a toast instead
        // of acting.
        if (post.isSimpleForward() && dynamicBean.isOffline()) {
            deleteForwardView.setVisibility(View.VISIBLE);
            forwardContentLayout.setVisibility(View.GONE);
            deleteForwardView.setText(context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_post)));
        } else {
            deleteForwardView.setVisibility(View.GONE);
            forwardContentLayout.setVisibility(View.VISIBLE);
        }


        // Only simple forwards show the quick header, with the adapter's translate setting; other
        // rows hide it, which clears state left from recycling.
        if (post.isSimpleForward()) {
            quickTopView.bind(post, actionListener.isShowTranslate());
            quickTopView.setVisibility(View.VISIBLE);
        } else {
            quickTopView.setVisibility(View.GONE);
        }
        // The author comes from the outer post through the base holder. If it returns null, this
        // whole header block is skipped and its views keep their current state.
        AuthorBean authorBean = getAuthor(post);
        if (authorBean != null) {
            //帖子的账户状态：封禁(BLOCKED)、注销(LOGOFF)
            userInfoLayout.setVisibility(View.VISIBLE);
            homeLine.setVisibility(post.isBottomLineShow() ? View.VISIBLE : View.GONE);
            defaultLine.setVisibility(View.GONE);
            accountView.setVisibility(View.GONE);
            // The account, badge and author label are reset before the status branches, because
            // only the normal-account branch sets them again.
            badgeView.setImageDrawable(null);
            authorLabelView.setVisibility(View.GONE);
            // Logged-off and blocked accounts get a fixed icon and title in place of their profile
            // data. Their avatar still stays clickable below.
            if ("LOGOFF".equals(authorBean.getStatus())) {
                avatarView.setImageResource(R.drawable.icon_logoff);
                nameView.setText(context.getString(R.string.account_title_logoff));
            } else if ("BLOCKED".equals(authorBean.getStatus())) {
                avatarView.setImageResource(R.drawable.icon_blocked);
                nameView.setText(context.getString(R.string.account_title_blocked));
            } else {
                ImageLoader.getInstance().loadNullSafeAvatar(context, authorBean.getPortrait(), avatarView);
                accountView.setVisibility(View.VISIBLE);
                nameView.setText(authorBean.getNickName());
                accountView.setText("@" + authorBean.getAccountId());
                String badgeUrl = BitmapUtils.getIconUrl(authorBean.getCurBadgeWear());
                ImageLoader.getInstance().loadDefaultImage(context, badgeUrl, badgeView);
                authorLabelView.setVisibility(authorBean.isAuthor() ? View.VISIBLE : View.GONE);
            }
            // Opens the author's home page with the userId of the author bound here, for every
            // account status.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AuthorHomeActivity.startByCode((Activity) context, authorBean.getUserId());
                }
            });
            // The forward button's repost state follows the outer post, as the base holder works
            // it out.
            forwardView.setRepostStatus(isSelfForward(post));
        }

        // Hot comments come from the displayed post. They show only when canOperate() is false and
        // the list has at least one item; null or empty hides the container.
        List<CommentBean> hotComment = dynamicBean.getHotComments();
        if (!canOperate() && hotComment != null && hotComment.size() != 0) {
            commentContainer.setVisibility(View.VISIBLE);
            showHotComments(hotComment); // 显示热门评论
        } else {
            commentContainer.setVisibility(View.GONE);
        }
        // A quote forward (not simple, but with a reference) embeds its source in
        // forwardResourceView. Simple forwards already show the reference as dynamicBean, so the
        // view is hidden for them.
        if (!post.isSimpleForward() && referenceBean != null) {
            forwardResourceView.setVisibility(View.VISIBLE);
            forwardResourceView.bind(post, position, actionListener);
        } else {
            forwardResourceView.setVisibility(View.GONE);
        }
        // The picture grid needs a non-null jigsaw with at least one image URL; otherwise it is
        // hidden.
        DynamicBean.PhotoJigsawBean photoJigsawBean = dynamicBean.getPhotoJigsaw();
        if (photoJigsawBean != null && photoJigsawBean.getImageUrls() != null && photoJigsawBean.getImageUrls().size() != 0) {
            pictureListView.setVisibility(View.VISIBLE);
            pictureListView.setImages(photoJigsawBean.getImageUrls(), 10002);
        } else {
            pictureListView.setVisibility(View.GONE);
        }

        // Exceptions from the trade-snapshot block are caught and printed, so the rest of bind()
        // still runs.
        try {
            List<SimTradeSnapshotsBean> simTradeSnapshots = dynamicBean.getSimTradeSnapshots();
            if (simTradeSnapshots != null && simTradeSnapshots.size() != 0) {
                // Only the first snapshot is used.
                SimTradeSnapshotsBean vpBean = simTradeSnapshots.get(0);
                if (vpBean != null) {
                    if (!StockConfig.isGoodStudent()) {
                        ideasView.setVisibility(View.VISIBLE);
                        ideasView.setStockRiseData(dynamicBean);
                        // setStockRiseData has already run, but the view is hidden again when that
                        // snapshot has no line data.
                        if (vpBean.getLineData() != null) {
                            ideasView.setLineData(vpBean.getLineData());
                        } else {
                            ideasView.setVisibility(View.GONE);
                            Logger.info("vpBean.getViewpoints() 或 lineData = null");
                        }
                    } else {
                        ideasView.setVisibility(View.GONE);
                    }
                } else {
                    ideasView.setVisibility(View.GONE);
                }
            } else {
                ideasView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to the outer post's time string when the displayed post has no publish time.
        timeView.setText(TextUtils.isEmpty(dynamicBean.getPublishTime()) ? post.getTimeStr() : dynamicBean.getTimeStr());
        applauseView.setArticleStarStatus(dynamicBean.getStarState());
        applauseView.setData(dynamicBean.getStars());
        forwardView.setData(dynamicBean.getForwardQty());
        commentView.setData(dynamicBean.getCommentQty());
        // The vote view gets the adapter's source topic as well as the survey; posts without a
        // survey hide it.
        VoteBean voteBean = dynamicBean.getSurvey();
        if (voteBean != null) {
            voteView.setData(voteBean, actionListener.getSourceTopic());
            voteView.setVisibility(View.VISIBLE);
        } else {
            voteView.setVisibility(View.GONE);
        }
        // 显示帖子翻译后的内容 如果帖子有翻译过的内容，就直接更新，如果没有翻译，就显示原始内容
        if (dynamicBean.isTranslate()) {
            // The translated flag is cleared as soon as it is used. One rebind shows the
            // translation, and any later rebind that sets no new flag shows the source comment
            // again.
            dynamicBean.setTranslate(false);
            translateView.setText(context.getString(R.string.user_author_home_translate_old));
            contentView.setHtmlTagContent(dynamicBean.getContent());
        } else {
            translateView.setText(context.getString(R.string.user_author_home_translate));
            contentView.setHtmlTagContent(dynamicBean.getSourceComment());
        }
        // The content view is set up again on every bind: font, HTML tags, mentions and stock-link
        // colour, then the tag listener.
        contentView.setTypeface(FontHelper.loadRegular(context));
        contentView.setNeedHtmlTag(true);
        contentView.setNeedMention(true);
        contentView.setStockColor(context.getColor(R.color.blue_5439FF));
        // Routes taps inside the content: tags open their link, stocks open the stock page by
        // symbol, and mentions open the user's home page.
        contentView.setOnTagClickListener(new ExpandableTextView.OnTagClickListener() {
            @Override
            public void onTagClick(LinkType type, String text, PostTagBean tag) {
                // Before routing, the tag link is passed through UrlConfig.appendSource with the
                // fixed value "47".
                String url = UrlConfig.appendSource(tag.getLink(), "47");
                UrlRouter.routeUri((Activity) context, Uri.parse(url));
            }

            @Override
            public void onStockClick(LinkType type, String text, String code) {
                StockDetailActivity.openBySymbol((Activity) context, code);
                Logger.debug("setStockClickListener  content: " + text + " stockCode: " + code);
            }

            @Override
            public void onUserClick(LinkType type, String text, String id) {
                AuthorHomeActivity.startByCode((Activity) context, id);
            }
        });

        // Opens the action menu through the base holder. Simple forwards pass TAG_FORWARD and
        // other posts TAG_POST, with the bind-time position.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (post.isSimpleForward() && dynamicBean.isOffline()) {
                    CustomToastUtils.showAppToast(context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_post)));
                } else {
                    loginThenShowActionDialog(position, post, post.isSimpleForward() ? DynamicAdapter.TAG_FORWARD : DynamicAdapter.TAG_POST);
                }

            }
        });
        // Forwarding needs a login. ForwardDialog gets the outer post, not the displayed
        // reference.
        forwardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (post.isSimpleForward() && dynamicBean.isOffline()) {
                    CustomToastUtils.showAppToast(context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_post)));
                } else {
                    LoginRouter.getInstance().requireLogin(context, new LoginRouter.LoginSuccessListener() {
                        @Override
                        public void onLoginSuccess() {
                            // The cancel callback asks the adapter to delete the forward at the
                            // row's position at that moment, and does nothing when the row is no
                            // longer attached.
                            ForwardDialog dialog = ForwardDialog.newInstance(post, canOperate());
                            dialog.setListener(new ForwardCancelListener() {
                                @Override
                                public void cancelForwardDynamic() {
                                    // Uses the row's current adapter position.
                                    int currentPosition = getAdapterPosition();
                                    if (currentPosition != RecyclerView.NO_POSITION) {
                                        actionListener.deleteForward(currentPosition, true);
                                    }
                                }
                            });
                            dialog.show(context);
                        }
                    });
                }
            }
        });
        // Sharing goes through the base holder's login check with the outer post.
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (post.isSimpleForward() && dynamicBean.isOffline()) {
                    CustomToastUtils.showAppToast(context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_post)));
                } else {
                    loginThenShare(post);
                }
            }
        });

        // Toggles between the original text and the translation of the displayed post. The adapter
        // calls use the position captured when this bind ran.
        translateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (post.isSimpleForward() && dynamicBean.isOffline()) {
                    CustomToastUtils.showAppToast(context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_post)));
                } else {
                    // isSource true means a translation was requested before. Clearing it and
                    // calling notifyItemChanged rebinds the row, and bind() then shows the source
                    // comment unless isTranslate is set.
                    if (dynamicBean.isSource()) {
                        translateView.setText(context.getString(R.string.user_author_home_translate));
                        dynamicBean.setSource(false);
                        // 更新显示信息
                        actionListener.notifyItemChanged(position);
                    } else {
                        // The label shows the in-progress text until the adapter's
                        // translateComment leads to a rebind with the result.
                        translateView.setText(context.getString(R.string.comment_translate_ing));
                        dynamicBean.setSource(true);
                        actionListener.translateComment(position, dynamicBean.getSourceComment());
                    }
                }

            }
        });

        // Likes apply to the displayed post, so liking a simple forward changes the referenced
        // post's count.
        applauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (post.isSimpleForward() && dynamicBean.isOffline()) {
                    CustomToastUtils.showAppToast(context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_post)));
                } else {
                    // checkLogin returns false when the user is not logged in; the like is then
                    // dropped.
                    if (!LoginRouter.getInstance().checkLogin(context)) {
                        return;
                    }
                    showBlockDialog(dynamicBean);
                }

            }
        });
        // Opens the comment page of the displayed post, passing canOperate() on.
        allCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (post.isSimpleForward() && dynamicBean.isOffline()) {
                    CustomToastUtils.showAppToast(context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_post)));
                } else {
                    // 查看所有的评论
                    StockPostsDetailActivity.startToComments((Activity) context, dynamicBean.getId(), canOperate());
                }

            }
        });

        // Tapping the hot-comment container does the same as allCommentView.
        commentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (post.isSimpleForward() && dynamicBean.isOffline()) {
                    CustomToastUtils.showAppToast(context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_post)));
                } else {
                    // 查看所有的评论
                    StockPostsDetailActivity.startToComments((Activity) context, dynamicBean.getId(), canOperate());
                }

            }
        });

        // Tags come from the displayed post. setTagId returns the view, so setData can be chained;
        // a null or empty list hides it.
        List<TagBean> tags = dynamicBean.getTags();
        if (tags != null && tags.size() != 0) {
            tagView.setTagId(actionListener.getPageTag()).setData(tags);
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }

        // A tap on an empty part of the picture grid opens the post detail page rather than the
        // comment section.
        pictureListView.setOnEmptyClickListener(new PictureListView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                StockPostsDetailActivity.start((Activity) context, dynamicBean.getId());
            }
        });

        // Logs the "post_comment" analytics event with the displayed post's id before opening its
        // comments. There is no offline check here, unlike the other buttons.
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.getInstance().logEvent("post_comment", "post_id", dynamicBean.getId());
                StockPostsDetailActivity.startToComments((Activity) context, dynamicBean.getId(), canOperate());
            }
        });
    }

}
