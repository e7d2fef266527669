/*
 * Binds one feed post (a DynamicBean) to a row of a grouped RecyclerView, filling the author
 * header, text body, pictures, trade-snapshot chart, tags, counters and hot comments, and
 * attaching click handlers. The constructor only looks up child views; the setters store display
 * flags and the owning callback, which bind reads when it runs, so they must be set before bind to
 * take effect. Each bind records the post in currentDynamic, which the hot-comment click handler
 * reads later. Star, translate, share and more-menu clicks change the post object in place and
 * hand off to the DynamicBeanCallback, which redraws the row through notifyItemChanged.
 */
package com.example.myapplication.main.me.dynamic;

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

import com.donkingliang.groupedadapter.holder.BaseViewHolder;
import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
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
import com.example.myapplication.bean.SimTradeSnapshotsBean;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.main.api.PostRequest;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.author.adapter.HotCommentAdapter;
import com.example.myapplication.main.author.view.GoodView;
import com.example.myapplication.main.author.view.StockListIdeasView;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.feeds.callback.ForwardCancelListener;
import com.example.myapplication.main.feeds.dialog.ForwardDialog;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.me.listener.DynamicBeanCallback;
import com.example.myapplication.main.post.view.PictureListView;
import com.example.myapplication.main.ranking.adapter.DynamicPostsAdapter;
import com.example.myapplication.view.TagView;
import com.example.myapplication.view.expandable.ExpandableTextView;
import com.example.myapplication.view.expandable.LinkType;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * Holders are recycled, so every branch in bind sets each view's visibility or content for both
 * outcomes rather than relying on the layout defaults.
 */
public class DynamicViewHolder extends BaseViewHolder {

    private final ExpandableTextView contentView;
    private final TextView timeView;
    private final View defaultLine;
    private final View homeLine;

    /**
     * Starts false, so the nickname, account and badge block stays hidden unless the owner turns
     * it on before bind.
     */
    private boolean showUserInfo = false;
    private GoodView commentView;
    private ImageView shareView;
    private GoodView applaudView;
    private final ImageView avatarView;
    private final ImageView moreView;

    private final RecyclerView commentList;
    private final TextView allCommentView;
    private final LinearLayout userInfoLayout;
    private final ImageView badgeView;
    private final ImageView authorLabelView;
    private final TextView nameView;
    private final TextView accountView;
    private final LinearLayout commentLayout;

    private final TextView translateView;
    private final StockListIdeasView ideasView;
    private TagView tagView;
    private PictureListView pictureListView;
    /**
     * Read both when deciding whether to show hot comments and when building the forward dialog.
     */
    private boolean hideHotComments = false;
    private Context context;
    private final GoodView forwardView;

    private DynamicPostsAdapter rankingAdapter;
    /**
     * Owning callback; it may be null, and every use in this holder checks for null before calling
     * it.
     */
    private DynamicBeanCallback adapter;
    /**
     * Holds the post from the latest bind; the hot-comment click handler reads this field rather
     * than a captured post, so it always opens the most recently bound post.
     */
    private DynamicBean currentDynamic;

    /**
     * Only caches child views; nothing is shown until bind runs. Click handlers cast context to
     * Activity, so it must be an Activity when a click happens.
     */
    public DynamicViewHolder(View itemView, DynamicPostsAdapter adapter,
                             Context context) {
        super(itemView);
        this.rankingAdapter = adapter;
        this.context = context;

        applaudView = itemView.findViewById(R.id.gvApplause);
        commentView = itemView.findViewById(R.id.gvComment);
        shareView = itemView.findViewById(R.id.item_dynamic_share);
        avatarView = itemView.findViewById(R.id.item_dynamic_avatar);
        moreView = itemView.findViewById(R.id.item_iv_more);


        contentView = itemView
                .findViewById(R.id.item_tv_dynamic_posts_content);
        commentList = itemView.findViewById(R.id.item_rv_dynamic_list);
        commentLayout = itemView.findViewById(R.id.item_ll_dynamic_posts_comment);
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
        authorLabelView = itemView.findViewById(R.id.item_iv_user_author_label);
        forwardView = itemView.findViewById(R.id.gv_dynamic_forward);


    }

    /**
     * Takes effect for clicks and redraws wired by the next bind.
     */
    public void setAdapter(DynamicBeanCallback adapter) {
        this.adapter = adapter;
    }

    /**
     * Read only inside bind, so a change appears after the row is bound again.
     */
    public void setShowUserInfo(boolean showUserInfo) {
        this.showUserInfo = showUserInfo;
    }

    /**
     * Read only inside bind, so a change appears after the row is bound again.
     */
    public void setHideHotComments(boolean hideHotComments) {
        this.hideHotComments = hideHotComments;
    }

    /**
     * Updates the post before the server replies: with stars 5 and starred true it sends an unlike
     * request, sets stars to 4, then flips the state to false. The request callbacks do not touch
     * the count or state.
     */
    private void toggleStar(int pos, DynamicBean dynamic) {
        if (dynamic == null) return;
        if (dynamic.getStarState()) {
            unstarDynamic(dynamic.getId());
            dynamic.setStars(dynamic.getStars() - 1);
        } else {
            starDynamic(dynamic.getId());
            dynamic.setStars(dynamic.getStars() + 1);
        }
        // The flip comes after the branch because the branch must read the old state to choose
        // like or unlike.
        dynamic.setStarState(!dynamic.getStarState());
        // Redraws the row so bind shows the new count and icon.
        if (adapter != null) adapter.notifyItemChanged(pos);
    }

    /**
     * Sends the unlike request; both overrides only call the base ApiCallback behaviour.
     */
    private void unstarDynamic(String dynamicId) {
        PostRequest.getInstance().unlikePost(context, dynamicId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String error) {
                super.onFailed(code, error);
            }

            @Override
            public void showMessage(String message) {
                super.showMessage(message);

            }
        });
    }

    /**
     * Builds a new adapter and layout manager on each bind, so the list always reflects the
     * current post's comments. Nested scrolling is turned off so the short list moves with the
     * outer feed.
     */
    private void setupHotComments(List<CommentBean> hotComments) {
        HotCommentAdapter adapter = new HotCommentAdapter(context, hotComments);
        commentList.setLayoutManager(new LinearLayoutManager(context));
        commentList.setAdapter(adapter);
        commentList.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object item) {
                // Any comment row opens the comment screen of currentDynamic, whichever row was
                // tapped.
                StockPostsDetailActivity.startToComments((Activity) context, currentDynamic.getId());

            }
        });
    }

    /**
     * 是否为自己转发自己的动态
     */
    private boolean isSelfForward(DynamicBean dynamic) {
        // Returns false whenever the session user, the post, its author or either user id is
        // missing or empty; only then is the forward check made.
        boolean isSelfForward = false;

        UserBean user = UserSession.getUser();
        if (user == null || dynamic == null) return isSelfForward;
        AuthorBean author = dynamic.getUser();
        if (author == null) return isSelfForward;
        if (TextUtils.isEmpty(author.getUserId())) return isSelfForward;
        if (TextUtils.isEmpty(user.getUserId())) return isSelfForward;

        // True only for a simple forward where both ids match, for example user "u1" simply
        // forwarding a post whose author id is "u1".
        if (dynamic.isSimpleForward() && user.getUserId().equals(author.getUserId())) {
            //自己转发自己
            isSelfForward = true;
        }

        return isSelfForward;
    }

    /**
     * Sends the like request; both overrides only call the base ApiCallback behaviour.
     */
    private void starDynamic(String dynamicId) {

        PostRequest.getInstance().likePost(context, dynamicId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String error) {
                super.onFailed(code, error);
            }

            @Override
            public void showMessage(String message) {
                super.showMessage(message);

            }
        });
    }

    /**
     * dynamic must be non-null, since getUser is called on it unchecked. position is captured by
     * the click handlers below and passed back to the callback.
     */
    public void bind(DynamicBean dynamic, int position) {


        currentDynamic = dynamic;
        AuthorBean author = dynamic.getUser();
        // User info, the avatar click and hot comments are set only when the author is present.
        // With a null author, these views are cleared or hidden.
        if (author != null) {

            ImageLoader.getInstance().loadNullSafeAvatar(context, author.getPortrait(), avatarView);
            if (showUserInfo) {
                userInfoLayout.setVisibility(View.VISIBLE);
                homeLine.setVisibility(View.VISIBLE);
                defaultLine.setVisibility(View.GONE);
                accountView.setVisibility(View.VISIBLE);
                nameView.setText(author.getNickName());
                // Prefixes the account id with "@", so an account id "abc" is shown as "@abc".
                accountView.setText("@" + author.getAccountId());
                // The badge image URL is derived from the badge the author currently wears.
                String iconUrl = BitmapUtils.getIconUrl(author.getCurBadgeWear());
                ImageLoader.getInstance().loadDefaultImage(context, iconUrl, badgeView);
            } else {
                userInfoLayout.setVisibility(View.GONE);
                accountView.setVisibility(View.GONE);
            }
            authorLabelView.setVisibility(author.isAuthor() ? View.VISIBLE : View.GONE);
            // The avatar opens the author's home page, but only after the login check passes;
            // otherwise it stops before logging the analytics event.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginRouter.getInstance().checkLogin((Activity) context)) return;
                    AnalyticsHelper.getInstance().logEvent("featuredviews_click_kol_click", author.getUserId());
                    AuthorHomeActivity.startByCode((Activity) context, author.getUserId());
                }
            });
            List<CommentBean> hotComments = dynamic.getHotComments();
            // Hidden when the owner asked for it, or when the list is null or empty.
            if (hideHotComments || hotComments == null || hotComments.size() == 0) {
                commentLayout.setVisibility(View.GONE);
            } else {
                commentLayout.setVisibility(View.VISIBLE);
                setupHotComments(hotComments);

            }
        } else {
            // A recycled holder keeps the previous row's avatar, listener and sections, so they
            // are cleared here for a post without an author.
            avatarView.setImageDrawable(null);
            avatarView.setOnClickListener(null);
            userInfoLayout.setVisibility(View.GONE);
            accountView.setVisibility(View.GONE);
            authorLabelView.setVisibility(View.GONE);
            commentLayout.setVisibility(View.GONE);
        }
        DynamicBean.PhotoJigsawBean photoJigsaw = dynamic.getPhotoJigsaw();
        // The picture grid is hidden unless the jigsaw holds at least one URL; otherwise all URLs
        // are passed with the fixed value 10002.
        if (photoJigsaw == null || photoJigsaw.getImageUrls() == null || photoJigsaw.getImageUrls().size() == 0) {
            pictureListView.setVisibility(View.GONE);

        } else {
            pictureListView.setVisibility(View.VISIBLE);
            pictureListView.setImages(photoJigsaw.getImageUrls(), 10002);

        }
        // Any exception in the snapshot section is printed and bind continues; if it is thrown
        // before a visibility call, the chart keeps the visibility of the previous row.
        try {
            List<SimTradeSnapshotsBean> simTradeSnapshots = dynamic.getSimTradeSnapshots();

            if (simTradeSnapshots == null || simTradeSnapshots.size() == 0) {
                ideasView.setVisibility(View.GONE);
            } else {
                // Only the first snapshot is used; the rest of the list is ignored.
                SimTradeSnapshotsBean vpBean = simTradeSnapshots.get(0);
                if (vpBean != null) {
                    // The chart appears only when StockConfig.isGoodStudent() is false and the
                    // first snapshot has line data; every other case hides it.
                    if (!StockConfig.isGoodStudent()) {
                        ideasView.setVisibility(View.VISIBLE);
                        ideasView.setStockRiseData(dynamic);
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

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Counters and star state are refreshed on each bind, which is how toggleStar's model
        // change becomes visible after notifyItemChanged.
        timeView.setText(dynamic.getTimeStr());
        applaudView.setArticleStarStatus(dynamic.getStarState());
        applaudView.setData(dynamic.getStars());

        commentView.setData(dynamic.getCommentQty());

        // When the translate flag is set, it is cleared at once, so this bind shows the content
        // with the alternate label and the next bind returns to the source comment.
        if (dynamic.isTranslate()) {
            dynamic.setTranslate(false);
            translateView.setText(context.getString(R.string.user_author_home_translate_old));
            contentView.setHtmlTagContent(dynamic.getContent());
        } else {
            translateView.setText(context.getString(R.string.user_author_home_translate));
            contentView.setHtmlTagContent(dynamic.getSourceComment());
        }
        // Font, HTML-tag and mention parsing and stock colour are applied on each bind because the
        // view may have been configured for another row.
        contentView.setTypeface(FontHelper.loadRegular(context));
        contentView.setNeedHtmlTag(true);
        contentView.setNeedMention(true);
        contentView
                .setStockColor(context.getColor(R.color.blue_5439FF));
        // Mentions open the author home page with the mention text as the code, stock links open
        // the detail page by symbol, and tag links get the source value "47" appended before
        // routing.
        contentView
                .setOnTagClickListener(new ExpandableTextView.OnTagClickListener() {

                    @Override
                    public void onMentionClick(LinkType type, String content,
                                               String mention) {
                        // 查看个人主页
                        AuthorHomeActivity.startByCode((Activity) context, mention);
                    }

                    @Override
                    public void onStockClick(LinkType type, String content,
                                             String stockCode) {
                        StockDetailActivity.openBySymbol((Activity) context, stockCode);
                        Logger.debug("setStockClickListener  content: " + content + " stockCode: " + stockCode);
                    }

                    @Override
                    public void onTagClick(LinkType type, String content, PostTagBean tagBean) {
                        String url = UrlConfig.appendSource(tagBean.getLink(), "47");
                        UrlRouter.routeUri((Activity) context, Uri.parse(url));

                    }
                });
        // The more menu passes position, the post and TAG_POST to the callback, which decides what
        // to show.
        moreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (adapter != null)
                    adapter.onDynamicResult(position, dynamic, DynamicAdapter.TAG_POST);
            }
        });
        // Sharing is delegated to the callback's onDynamicLoaded with the bound post.
        shareView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (adapter != null) adapter.onDynamicLoaded(dynamic);
            }
        });
        // Toggles the post's source flag on each click. If it was set, the label reverts, the flag
        // clears and the row is redrawn; otherwise the label shows the in-progress text, the flag
        // is set and the source comment goes to the callback's onDynamicFailed with the position.
        translateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dynamic.isSource()) {
                    //还原
                    translateView.setText(context.getString(R.string.user_author_home_translate));
                    dynamic.setSource(false);
                    if (adapter != null) adapter.notifyItemChanged(position);

                } else {
                    //翻译
                    translateView.setText(context.getString(R.string.comment_translate_ing));
                    dynamic.setSource(true);
                    if (adapter != null) adapter.onDynamicFailed(position, dynamic.getSourceComment());
                }
            }
        });

        // A self-forward gets the forwarded icon and the blue text colour; any other post gets the
        // default icon and grey, so a recycled row never keeps the other style.
        forwardView.setData(dynamic.getForwardQty());
        if (isSelfForward(dynamic)) {
            forwardView.setLeftIcon(R.drawable.icon_forwarded);
            forwardView.setMsgTextColor(context.getColor(R.color.blue_5439FF));
        } else {
            forwardView.setLeftIcon(R.drawable.icon_forward_default);
            forwardView.setMsgTextColor(context.getColor(R.color.gray_76808E));
        }
        // Opens the forward dialog for this post with the hot-comment flag; its cancel listener
        // does nothing.
        forwardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ForwardDialog forwardDialog = ForwardDialog.newInstance(dynamic, hideHotComments);
                forwardDialog.setListener(new ForwardCancelListener() {

                    @Override
                    public void cancelForwardDynamic() {
                    }
                });

                forwardDialog.show(context);
            }
        });

        // Goes through toggleStar, which changes the count locally, sends the request and redraws
        // the row.
        applaudView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                toggleStar(position, dynamic);
            }
        });

        // Both the "all comments" text and the comment block open the same comment screen for the
        // bound post.
        allCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockPostsDetailActivity.startToComments((Activity) context, dynamic.getId());
            }
        });
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StockPostsDetailActivity.startToComments((Activity) context, dynamic.getId());

            }
        });
        List<TagBean> tags = dynamic.getTags();
        // Tags are set only when the list is non-empty. An empty or null list hides the tag view.
        if (tags != null && tags.size() != 0) {
            tagView.setVisibility(View.VISIBLE);
            tagView.setData(tags);
        } else {
            tagView.setVisibility(View.GONE);
        }


        // A tap on an empty part of the picture grid opens the post detail, but only after the
        // login check passes.
        pictureListView.setOnEmptyClickListener(new PictureListView.OnEmptyClickListener() {
            @Override
            public void onEmptyClick() {
                if (!LoginRouter.getInstance().checkLogin((Activity) context)) return;
                StockPostsDetailActivity.start((Activity) context, dynamic.getId());

            }
        });
    }


}
