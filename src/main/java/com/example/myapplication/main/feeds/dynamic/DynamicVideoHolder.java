/*
 * Binds one video post from the feed into a card: author row, pinned marker, caption, cover, video
 * player, counters, hot comments, related stock and tags. bind keeps the item as originalBean and
 * picks displayBean, which is the referenced post when the item is a simple forward with a
 * reference, and the item itself otherwise. Counters, caption, cover and comments come from
 * displayBean, while the pinned flag, author and repost status come from originalBean. Like, share
 * and comment clicks go through onClick, registered once in the constructor; the more, forward,
 * all-comments and avatar listeners are replaced on every bind. Each action first checks whether
 * the forwarded video is offline and shows a toast instead.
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

import cn.torsavio.volclib.videoview.VOLCVideoView;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.BitmapUtils;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.CommentBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.PostTagBean;
import com.example.myapplication.bean.RelatedAssetsBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.author.adapter.HotCommentAdapter;
import com.example.myapplication.main.author.view.GoodView;
import com.example.myapplication.main.author.view.RelatedStocksView;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.feeds.callback.ForwardCancelListener;
import com.example.myapplication.main.feeds.dialog.ForwardDialog;
import com.example.myapplication.main.feeds.holder.FeedViewHolder;
import com.example.myapplication.main.feeds.view.ForwardQuickTopView;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.video.activity.ContinuousVideoListActivity;
import com.example.myapplication.view.TagView;
import com.example.myapplication.view.expandable.ExpandableTextView;
import com.example.myapplication.view.expandable.LinkType;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 动态 视频 card
 */
public class DynamicVideoHolder extends FeedViewHolder implements View.OnClickListener {
    //置顶
    private final LinearLayout pinnedLayout;
    // 时间
    private TextView timeView;
    // 标题
    private ExpandableTextView contentView;
    // 视频时长
    private final TextView videoTimeView;
    // 封面图
    private ImageView coverView;
    // 分享
    private ImageView shareView;
    // 点赞
    private GoodView applauseView;
    // 评论
    private GoodView commentView;
    // 关联股票
    private RelatedStocksView relatedStocksView;
    /**
     * Player for this card; onClick asks its controller to pause or resume, and the adapter wires
     * its mute and play buttons.
     */
    private VOLCVideoView videoView;
    // 点击播放视频
    private ImageView playView;
    // 取消静音按钮
    private ImageView muteView;
    //更多
    private final ImageView moreView;
    //用户头像
    private final ImageView avatarView;
    //热门评论
    private final RecyclerView dynamicListView;
    //全部评论布局
    private final LinearLayout postsCommentLayout;
    //全部评论
    private final TextView allCommentView;
    //标签
    private TagView tagView;
    //用户信息布局
    private final LinearLayout userInfoLayout;
    //用户昵称
    private final TextView userNameView;
    //用户acc id
    private final TextView userAccountView;
    //用户徽章
    private final ImageView userBadgeView;
    //默认间隔线
    private final View defaultLineView;
    //首页间隔线
    private final View homeLineView;
    //转发按钮
    private final GoodView forwardView;
    //作者标志
    private final ImageView authorLabelView;
    //转发视频已下线的提示
    private final TextView deleteForwardView;
    //转发视频布局
    private final LinearLayout forwardVideoLayout;
    //转发者信息
    private final ForwardQuickTopView forwardTopView;
    // 原始对象
    private DynamicBean originalBean;
    // 显示对象
    private DynamicBean displayBean;
    // 当前position
    private int position;

    /**
     * Views are looked up once per holder, and the holder is then reused for many items through
     * bind.
     */
    public DynamicVideoHolder(View itemView, Context context, DynamicAdapter actionListener) {
        super(itemView, context, actionListener);
        pinnedLayout = itemView.findViewById(R.id.item_ll_pinned);
        timeView = itemView.findViewById(R.id.item_tv_dynamic_time);
        contentView = itemView.findViewById(R.id.tvTitle);
        videoTimeView = itemView.findViewById(R.id.tvVideoTime);
        coverView = itemView.findViewById(R.id.ivPic);
        shareView = itemView.findViewById(R.id.item_dynamic_share);
        applauseView = itemView.findViewById(R.id.gvApplause);
        commentView = itemView.findViewById(R.id.gvComment);
        relatedStocksView = itemView.findViewById(R.id.rsv);

        videoView = itemView.findViewById(R.id.video_view);
        muteView = itemView.findViewById(R.id.ivIsMute);
        playView = itemView.findViewById(R.id.ivPlay);

        moreView = itemView.findViewById(R.id.item_iv_more);
        avatarView = itemView.findViewById(R.id.item_dynamic_avatar);
        dynamicListView = itemView.findViewById(R.id.item_rv_dynamic_list);
        postsCommentLayout = itemView.findViewById(R.id.item_ll_dynamic_posts_comment);
        allCommentView = itemView.findViewById(R.id.item_tv_dynamic_all_comment);
        tagView = itemView.findViewById(R.id.tagView);
        userInfoLayout = itemView.findViewById(R.id.item_ll_user_info);
        userNameView = itemView.findViewById(R.id.item_tv_user_name);
        userAccountView = itemView.findViewById(R.id.item_tv_user_account);
        userBadgeView = itemView.findViewById(R.id.item_iv_user_badge);
        defaultLineView = itemView.findViewById(R.id.view_line_default);
        homeLineView = itemView.findViewById(R.id.view_line_home);
        forwardView = itemView.findViewById(R.id.gv_dynamic_forward);
        authorLabelView = itemView.findViewById(R.id.item_iv_user_author_label);
        deleteForwardView = itemView.findViewById(R.id.item_tv_delete_forward_video);
        forwardVideoLayout = itemView.findViewById(R.id.item_ll_content_forward_video);
        forwardTopView = itemView.findViewById(R.id.item_forward_quick_topview);

        // Must run after every findViewById above, because it registers listeners on those views.
        // Listeners set here stay across binds and read originalBean and displayBean at click
        // time.
        currentAuthor();
    }


    /**
     * 点赞
     */
    private void toggleStar(DynamicBean bean, View likeTvView) {
        // A null bean returns before any request is sent or any view is changed.
        if (bean == null) return;
        // 取消点赞
        if (bean.getStarState()) {
            cancelStar(bean.getId());
            bean.setStars(bean.getStars() - 1);
        } else {
            addStar(bean.getId());
            bean.setStars(bean.getStars() + 1);
        }
        // The flip comes after the branch, so the branch reads the state from before the tap.
        bean.setStarState(!bean.getStarState());
        // Only a GoodView is redrawn; any other view leaves the screen unchanged, even though the
        // bean has already changed.
        if (likeTvView instanceof GoodView) {
            GoodView applauseView = (GoodView) likeTvView;
            applauseView.setArticleStarStatus(bean.getStarState());
            applauseView.setData(bean.getStars());
        }
    }


    /**
     * 取消点赞
     */
    private void cancelStar(String videoId) {
        // Sends the unlike request with an ApiCallback that has no overrides, so this holder does
        // not act on the reply.
        MainApi.getInstance().fetchToggleState(context, true, videoId, new ApiCallback());
    }


    // 热门评论列表
    private void showHotComments(List<CommentBean> hotComments) {
        // A new adapter is built on every call and replaces the one left by this holder's earlier
        // item.
        HotCommentAdapter adapter = new HotCommentAdapter(context, hotComments);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        dynamicListView.setLayoutManager(layoutManager);
        dynamicListView.setAdapter(adapter);
        dynamicListView.setNestedScrollingEnabled(false);
        // Any comment row opens the continuous video list for originalBean, whatever comment was
        // tapped.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object object) {
                ContinuousVideoListActivity.Companion.launchFromDynamicDetail((Activity) context, originalBean, false, actionListener.isDetailMode(), actionListener.getPageSource());
            }
        });
    }

    /**
     * Like, share, comment and the hot-comment area all route to this holder's onClick. Mute and
     * play handling are handed to the adapter, which receives this holder's views.
     */
    private void currentAuthor() {
        applauseView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        actionListener.setMuteClickListener(videoView, muteView);
        actionListener.setPlayClickListener(position, videoView, playView);
        commentView.setOnClickListener(this);
        postsCommentLayout.setOnClickListener(this);
    }

    /**
     * 点赞的服务端交互
     */
    private void addStar(String id) {
        // Like request; as with cancelStar, the reply does not change this holder's state.
        MainApi.getInstance().likeVideo(context, true, id, new ApiCallback());
    }

    /**
     * A null bean returns early; otherwise the inherited loginThenShare handles login before
     * sharing.
     */
    private void showBlockDialog(DynamicBean bean) {
        if (bean == null) return;
        loginThenShare(bean);
    }

    /**
     * 展示数据
     */
    public void bind(final DynamicBean bean, final int position) {
        // Stored for the play listener and the more-action dialog; the forward-cancel path reads
        // the live adapter position instead.
        this.position = position;
        // 保存原始对象
        originalBean = bean;
        // 显示对象默认值
        displayBean = bean;
        // 引用数据
        DynamicBean referenceBean = bean.getReference();
        // 判断是否为单纯的转发类型
        if (originalBean.isSimpleForward() && referenceBean != null) {
            displayBean = referenceBean;
        }


        Logger.debug("ReferenceBean " + " isSimpleForward: " + bean.isSimpleForward() + "  type: " + bean.getType() + "  position: " + position);
        // 置顶显示
        pinnedLayout.setVisibility(bean.isPinned() ? View.VISIBLE : View.GONE);
        // 转发时，是否显示转发者信息
        if (bean.isSimpleForward()) {
            forwardTopView.bind(bean, actionListener.isShowTranslate());
            forwardTopView.setVisibility(View.VISIBLE);
        } else {
            forwardTopView.setVisibility(View.GONE);
        }

        // 转发已删除视频的显示内容
        boolean isRealDeleted = bean.isSimpleForward() && displayBean.isOffline();
        if (isRealDeleted) {
            deleteForwardView.setVisibility(View.VISIBLE);
            forwardVideoLayout.setVisibility(View.GONE);
            String deleteForwardTitle = this.context.getString(R.string.dynamic_post_resource, this.context.getString(R.string.dynamic_comment_type_video));
            deleteForwardView.setText(deleteForwardTitle);
        } else {
            deleteForwardView.setVisibility(View.GONE);
            forwardVideoLayout.setVisibility(View.VISIBLE);
        }

        //视频流播放与在线状态
        DynamicAdapter.bindVideoStream(videoView, videoTimeView, playView, muteView, displayBean, bean);


        // Any exception below is printed and the remaining steps are skipped, so the views after
        // that point keep what the previous item set.
        try {
            Logger.info("kaka", "==position=" + position + "==" + displayBean.getPlayStatus());
            // An empty cover URL clears the cover image.
            if (!TextUtils.isEmpty(displayBean.getIntactImgUrl())) {
                ImageLoader.getInstance().loadRoundedAllImage(context, displayBean.getIntactImgUrl(), coverView, DeviceUtils.dpToPx(4.0F));
            } else {
                coverView.setImageDrawable(null);
            }
            // The author comes from the item, so a forward shows the person who reposted, not the
            // author of the forwarded video.
            AuthorBean author = getAuthor(bean);
            // With a null author, the avatar, name, avatar click and hot comments are cleared.
            if (author != null) {
                // The info layout, divider lines, account id, badge and author label are reset
                // first. The LOGOFF and BLOCKED branches change just the avatar and
                // name.
                userInfoLayout.setVisibility(View.VISIBLE);
                homeLineView.setVisibility(bean.isBottomLineShow() ? View.VISIBLE : View.GONE);
                defaultLineView.setVisibility(View.GONE);
                userAccountView.setText("");
                userBadgeView.setImageDrawable(null);
                authorLabelView.setVisibility(View.GONE);
                if ("LOGOFF".equals(author.getStatus())) {/* 已注销 */
                    avatarView.setImageResource(R.drawable.icon_logoff);
                    userNameView.setText(context.getString(R.string.account_title_logoff));
                } else if ("BLOCKED".equals(author.getStatus())) { /* 账户已屏蔽 */
                    avatarView.setImageResource(R.drawable.icon_blocked);
                    userNameView.setText(context.getString(R.string.account_title_blocked));
                } else { /* 未注销 且 未屏蔽 */
                    // 加载头像
                    ImageLoader.getInstance().loadNullSafeAvatar(context, author.getPortrait(), avatarView);
                    // 昵称
                    userNameView.setText(author.getNickName());
                    // 用户 id
                    userAccountView.setText("@" + author.getAccountId());
                    // 显示徽章
                    String BadgeIconUrl = BitmapUtils.getIconUrl(author.getCurBadgeWear());
                    ImageLoader.getInstance().loadDefaultImage(context, BadgeIconUrl, userBadgeView);
                    //是否是作者
                    if (author.isAuthor()) {
                        authorLabelView.setVisibility(View.VISIBLE);
                    } else {
                        authorLabelView.setVisibility(View.GONE);
                    }
                }
                // 进入作者的个人主页
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AuthorHomeActivity.startByCode((Activity) context, author.getUserId());
                    }
                });

                // Hot comments are hidden in translate mode and when the list is null or empty.
                final List<CommentBean> dynamicBeans = displayBean.getHotComments();
                if (actionListener.isShowTranslate() || dynamicBeans == null || dynamicBeans.size() == 0) {
                    postsCommentLayout.setVisibility(View.GONE);
                } else {
                    postsCommentLayout.setVisibility(View.VISIBLE);
                    showHotComments(dynamicBeans);
                }
            } else {
                avatarView.setImageDrawable(null);
                userNameView.setText("");
                avatarView.setOnClickListener(null);
                postsCommentLayout.setVisibility(View.GONE);
            }

            // When the forwarded post has no publish time, the item's time string is shown;
            // otherwise the forwarded post's time string is shown.
            timeView.setText(TextUtils.isEmpty(displayBean.getPublishTime()) ? bean.getTimeStr() : displayBean.getTimeStr());
            // Mentions, stock links and HTML tags in the caption become clickable, and the three
            // callbacks below handle them.
            contentView.setHtmlTagContent(displayBean.getContent());
            contentView.setTypeface(FontHelper.loadRegular(context));
            contentView.setNeedHtmlTag(true);
            contentView.setNeedMention(true);
            contentView.setStockColor(context.getColor(R.color.blue_5439FF));
            contentView.setOnTagClickListener(new ExpandableTextView.OnTagClickListener() {
                @Override
                public void onTagClick(LinkType linkType, String s, PostTagBean tagId) {
                    // The tag link is passed through UrlConfig.buildUrl with a fixed argument and
                    // then sent to the app router.
                    String url = UrlConfig.buildUrl(tagId.getLink(), "47");
                    UrlRouter.routeUri((Activity) context, Uri.parse(url));
                }

                @Override
                public void onStockClick(LinkType type, String text, String stockCode) {
                    StockDetailActivity.openBySymbol((Activity) context, stockCode);
                    Logger.debug("setStockClickListener " + " content: " + text + " stockCode: " + stockCode);
                }

                @Override
                public void onMentionClick(LinkType relateType, String matchedString, String matchedLink) {
                    AuthorHomeActivity.startByCode((Activity) context, matchedLink);
                }
            });

            // Counters come from displayBean, so a forward shows the forwarded post's likes,
            // comments and reposts.
            applauseView.setArticleStarStatus(displayBean.getStarState());
            applauseView.setData(displayBean.getStars());
            commentView.setData(displayBean.getCommentQty());
            forwardView.setData(displayBean.getForwardQty());
            // Repost status is checked on the item, through the inherited isSelfForward.
            forwardView.setRepostStatus(isSelfForward(bean)); // 判断是否为当前作者转发

            // 查看全部评论
            allCommentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 转发对象为已删除视频
                    if (bean.isSimpleForward() && displayBean.isOffline()) {
                        String notToast = context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_video));
                        CustomToastUtils.showAppToast(notToast);
                    } else {
                        ContinuousVideoListActivity.Companion.launchFromDynamicDetail((Activity) context, bean, false, actionListener.isDetailMode(), actionListener.getPageSource());
                    }
                }
            });

            // 关联股票
            Map<String, StockBean> stockMap = actionListener.getStockMap();
            // The card is shown only when there are related assets and the stock map is non-empty.
            // Only the first asset is looked up, and it is shown only if the map holds it and
            // StockConfig.isGoodStudent() returns false.
            if (displayBean.getRelatedAssets() != null && displayBean.getRelatedAssets().size() > 0 && stockMap != null && stockMap.size() > 0) {
                List<RelatedAssetsBean> relatedAssetsBeans = displayBean.getRelatedAssets();
                List<StockBean> stocks = new ArrayList<>();
                if (stockMap.get(relatedAssetsBeans.get(0).getId()) != null) {
                    stocks.add(stockMap.get(relatedAssetsBeans.get(0).getId()));
                }
                if (stocks.size() > 0 && !StockConfig.isGoodStudent()) {
                    relatedStocksView.setVisibility(View.VISIBLE);
                    relatedStocksView.setData(stocks);
                } else {
                    relatedStocksView.setVisibility(View.GONE);
                }
            } else {
                relatedStocksView.setVisibility(View.GONE);
            }

            // Runs after bindVideoStream so the mute icon matches the adapter's current mute
            // state.
            actionListener.updateMuteIcon(muteView);

            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 转发对象为已删除视频
                    if (bean.isSimpleForward() && displayBean.isOffline()) {
                        String notToast = context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_video));
                        CustomToastUtils.showAppToast(notToast);
                    } else {
                        //登录
                        loginThenShowActionDialog(position, bean, DynamicAdapter.TAG_VIDEO);
                    }
                }
            });

            forwardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 转发对象为已删除视频
                    if (bean.isSimpleForward() && displayBean.isOffline()) {
                        String notToast = context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_video));
                        CustomToastUtils.showAppToast(notToast);
                    } else {
                        //登录
                        LoginRouter.getInstance().requireLogin(context, new LoginRouter.LoginSuccessListener() {
                            @Override
                            public void onLoginSuccess() {
                                // The event records the forwarded video's id, while the dialog
                                // receives the item itself.
                                AnalyticsHelper.getInstance().logEvent("video_repost", "video_id", displayBean.getId());
                                ForwardDialog forwardDialog = ForwardDialog.newInstance(bean, actionListener.isShowTranslate());
                                forwardDialog.setListener(new ForwardCancelListener() {
                                    @Override
                                    public void cancelForwardDynamic() {
                                        // Removes the repost at the holder's current adapter
                                        // position.
                                        int currentPosition = getAdapterPosition();
                                        if (currentPosition != RecyclerView.NO_POSITION) {
                                            actionListener.deleteForward(currentPosition, true);
                                        }
                                    }
                                });
                                forwardDialog.show(context);
                            }
                        });

                    }
                }
            });
            //设置标签
            List<TagBean> tags = displayBean.getTags();
            // With null or empty tags the tag row is hidden; otherwise the page tag is set before
            // the data.
            if (tags == null || tags.size() == 0) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setTagId(actionListener.getPageTag()).setData(tags);
                tagView.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        // Taps are dropped while AppUtils.isClickAllowed returns false, which keeps rapid double
        // taps from sending a like twice.
        if (!AppUtils.isClickAllowed()) return;
        String notToast;
        switch (v.getId()) {
            case R.id.item_dynamic_share:
            case R.id.ivShare:
                // Share is blocked with a toast when the forwarded video is offline; otherwise the
                // item itself, not displayBean, is shared.
                if (originalBean.isSimpleForward() && displayBean.isOffline()) {
                    notToast = context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_video));
                    CustomToastUtils.showAppToast(notToast);
                    return;
                }
                showBlockDialog(originalBean);
                break;
            case R.id.gvApplause:
                // 转发对象为已删除视频
                if (originalBean.isSimpleForward() && displayBean.isOffline()) {
                    notToast = context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_video));
                    CustomToastUtils.showAppToast(notToast);
                    return;
                }
                // 登录即可点赞
                if (!LoginRouter.getInstance().checkLogin(context)) {
                    return;
                }
                // The like goes to displayBean, whose state and count the button shows, and the
                // tapped GoodView gets the new state and count.
                toggleStar(displayBean, v);
                break;
            case R.id.gvComment:
            case R.id.item_ll_dynamic_posts_comment:
                // 转发对象为已删除视频
                if (originalBean.isSimpleForward() && displayBean.isOffline()) {
                    notToast = context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_video));
                    CustomToastUtils.showAppToast(notToast);
                    return;
                }
                // Comment taps log the item's id and open the list for the item, not for the
                // forwarded post.
                AnalyticsHelper.getInstance().logEvent("video_comment", originalBean.getId());
                ContinuousVideoListActivity.Companion.launchFromDynamicDetail((Activity) context, originalBean, false, actionListener.isDetailMode(), actionListener.getPageSource());
                break;
            // Playing pauses and paused resumes; in any other state, such as not started, the tap
            // does nothing.
            case R.id.ivPlay:
                try {
                    if (videoView != null && videoView.getVideoController() != null) {
                        if (videoView.getVideoController().isPlaying()) {
                            videoView.getVideoController().pause();
                        } else if (videoView.getVideoController().isPaused()) {
                            videoView.getVideoController().resume();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }
}
