/*
 * Binds one article entry of the dynamic feed into a reused RecyclerView row and wires every tap
 * on it. When the bound bean is a simple forward with a reference, the content shown comes from
 * the referenced article (kept in currentBean), while the pinned flag, forward header, author,
 * time fallback, share and forward dialog use the outer bean. The constructor looks up views once
 * and sends comment taps to onClick. bindData refills every view and installs fresh listeners on
 * each bind. Those listeners lead to like/unlike requests, login checks, the forward dialog and
 * the detail screen, so bindData must run before any tap.
 */
package com.example.myapplication.main.feeds.dynamic;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.AppUtils;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.BitmapUtils;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.CommentBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.RelatedAssetsBean;
import com.example.myapplication.bean.StockBean;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.main.author.adapter.HotCommentAdapter;
import com.example.myapplication.main.author.view.GoodView;
import com.example.myapplication.main.author.view.RelatedStocksView;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.feeds.callback.ForwardCancelListener;
import com.example.myapplication.main.feeds.dialog.ForwardDialog;
import com.example.myapplication.main.feeds.holder.FeedViewHolder;
import com.example.myapplication.main.feeds.view.ForwardQuickTopView;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.view.SaxoTextView;
import com.example.myapplication.view.TagView;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 专栏
 */
public class DynamicArticleHolder extends FeedViewHolder implements View.OnClickListener {
    /**
     * Article actually displayed: the referenced article for a simple forward, otherwise the bound
     * bean; reassigned on every bindData and read later by click handlers and onClick.
     */
    private DynamicBean currentBean;
    private final LinearLayout pinnedLayout;
    private final SaxoTextView titleView;
    private final SaxoTextView descView;
    private final TextView stockNameView;
    private final ImageView picView;
    private final ImageView shareView;
    private final SaxoTextView zdfView;
    private final GoodView applauseView;
    private final GoodView commentView;
    private final RelatedStocksView relatedStocksView;
    private final ImageView avatarView;
    private final ImageView moreView;
    private final TextView timeView;
    private final RecyclerView commentListView;
    private final LinearLayout postsCommentLayout;
    private final TextView allCommentView;
    private final TagView tagView;
    private final LinearLayout userInfoLayout;
    private final TextView nameView;
    private final TextView accountView;
    private final ImageView badgeView;
    private final View defaultLine;
    private final View homeLine;
    private final GoodView forwardView;
    private final ImageView authorLabelView;
    private final TextView deletedForwardView;
    private final LinearLayout forwardContentLayout;
    private final ForwardQuickTopView forwardTopView;

    /**
     * Views are looked up once per holder and reused across binds. currentAuthor then registers
     * this holder as the listener for the comment count and the hot comment block, so those two
     * taps go through onClick's click throttling.
     */
    public DynamicArticleHolder(View view, Context context, DynamicAdapter adapter) {
        super(view, context, adapter);
        pinnedLayout = view.findViewById(R.id.item_ll_pinned);
        titleView = view.findViewById(R.id.tvTitle);
        descView = view.findViewById(R.id.tvDes);
        stockNameView = view.findViewById(R.id.tvStockName);
        picView = view.findViewById(R.id.ivPic);
        shareView = view.findViewById(R.id.item_dynamic_share);
        zdfView = view.findViewById(R.id.tvZdf);
        applauseView = view.findViewById(R.id.gvApplause);
        commentView = view.findViewById(R.id.gvComment);
        relatedStocksView = view.findViewById(R.id.rsv);
        avatarView = view.findViewById(R.id.item_dynamic_avatar);
        moreView = view.findViewById(R.id.item_iv_more);
        timeView = view.findViewById(R.id.item_tv_dynamic_time);
        commentListView = view.findViewById(R.id.item_rv_dynamic_list);
        postsCommentLayout = view.findViewById(R.id.item_ll_dynamic_posts_comment);
        allCommentView = view.findViewById(R.id.item_tv_dynamic_all_comment);
        tagView = view.findViewById(R.id.tagView);
        userInfoLayout = view.findViewById(R.id.item_ll_user_info);
        nameView = view.findViewById(R.id.item_tv_user_name);
        accountView = view.findViewById(R.id.item_tv_user_account);
        badgeView = view.findViewById(R.id.item_iv_user_badge);

        defaultLine = view.findViewById(R.id.view_line_default);
        homeLine = view.findViewById(R.id.view_line_home);
        forwardView = view.findViewById(R.id.gv_dynamic_forward);
        authorLabelView = view.findViewById(R.id.item_iv_user_author_label);
        deletedForwardView = view.findViewById(R.id.item_tv_delete_forward_article);
        forwardContentLayout = view.findViewById(R.id.item_ll_content_forward_article);
        forwardTopView = view.findViewById(R.id.item_forward_quick_topview);
        currentAuthor();
    }


    /**
     * 取消点赞
     */
    private void cancelStar(String dynamicId) {
        // 取消点赞
        UserApi.getInstance().dislikeArticle(context, null, dynamicId, new ApiCallback<String>() {
            // Failures and messages are left to the base ApiCallback handling; nothing here
            // touches the UI, because showBlockDialog has already changed the shown count before
            // the request returns.
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void showMessage(String message) {
                super.showMessage(message);
            }
        });
    }

    /**
     * A new HotCommentAdapter and layout manager are set on every bind because the holder is
     * recycled. Nested scrolling is off so the inner list does not scroll on its own inside the
     * feed. Tapping any comment opens the detail screen of currentBean, not the tapped comment.
     */
    private void bindHotComments(List<CommentBean> hotComments) {
        HotCommentAdapter adapter = new HotCommentAdapter(context, hotComments);
        commentListView.setLayoutManager(new LinearLayoutManager(context));
        commentListView.setAdapter(adapter);
        commentListView.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int postion, Object entity) {
                AuthorNewsDetailActivity.start((Activity) context, currentBean.getId(), canOperate());
            }
        });
    }

    /**
     * Only the comment count and the hot comment block are registered here; every other listener
     * is set per bind inside bindData.
     */
    private void currentAuthor() {

        commentView.setOnClickListener(this);
        postsCommentLayout.setOnClickListener(this);

    }

    /**
     * 点赞
     */
    private void star(String dynamicId) {
        // Same pattern as cancelStar: the request is fired without waiting, and the result does
        // not change the views.
        UserApi.getInstance().likeArticle(context, null, dynamicId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void showMessage(String message) {
                super.showMessage(message);
            }
        });
    }


    /**
     * Toggles the like state locally right after sending the request, without waiting for the
     * response. Example: starState true and stars 5 sends dislikeArticle, sets stars to 4, flips
     * the state to false and redraws the view as unliked with 4. A null item is ignored.
     */
    private void showBlockDialog(DynamicBean item) {
        if (item == null) return;
        if (item.getStarState()) {
            cancelStar(item.getId());
            item.setStars(item.getStars() - 1);
        } else {
            star(item.getId());
            item.setStars(item.getStars() + 1);
        }
        item.setStarState(!item.getStarState());
        applauseView.setArticleStarStatus(item.getStarState());
        applauseView.setData(item.getStars());
    }


    /**
     * position is the adapter position at bind time; it is captured by the more-button listener
     * below.
     */
    public void bindData(DynamicBean bean, int position) {
        currentBean = bean;
        // Swaps to the referenced article only when it exists; a simple forward without a
        // reference keeps showing the outer bean.
        DynamicBean referenceBean = bean.getReference();
        if (bean.isSimpleForward() && referenceBean != null) {
            currentBean = referenceBean;
        }

        Logger.debug("ReferenceBean  isSimpleForward: " + bean.isSimpleForward() + "  type: " + bean.getType() + "  position: " + position);

        // Pinning belongs to the feed entry, so it is read from the outer bean, not from the
        // displayed article.
        pinnedLayout.setVisibility(bean.isPinned() ? View.VISIBLE : View.GONE);

        // A simple forward whose referenced article is offline shows a removal notice instead of
        // the content. Every tap listener below repeats this check and shows the same text as a
        // toast.
        if (bean.isSimpleForward() && currentBean.isOffline()) {
            deletedForwardView.setVisibility(View.VISIBLE);
            forwardContentLayout.setVisibility(View.GONE);
            deletedForwardView.setText(context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_article)));
        } else {
            deletedForwardView.setVisibility(View.GONE);
            forwardContentLayout.setVisibility(View.VISIBLE);
        }

        // The forward header shows the forwarding entry itself, so it binds the outer bean.
        if (bean.isSimpleForward()) {
            forwardTopView.bind(bean, actionListener.isShowTranslate());
            forwardTopView.setVisibility(View.VISIBLE);
        } else {
            forwardTopView.setVisibility(View.GONE);
        }

        // Any exception while binding is printed and the remaining steps are skipped, so views
        // after the failing step keep what a previous bind left in them.
        try {
            AuthorBean author = getAuthor(bean);
            if (author != null) {
                homeLine.setVisibility(bean.isBottomLineShow() ? View.VISIBLE : View.GONE);
                defaultLine.setVisibility(View.GONE);
                // Account text, badge and author label are cleared first because the row is
                // reused; the LOGOFF and BLOCKED branches only set the avatar and name.
                accountView.setText("");
                badgeView.setImageDrawable(null);
                authorLabelView.setVisibility(View.GONE);
                // Accounts with status LOGOFF or BLOCKED get a fixed icon and title and no account
                // id, badge or author label.
                if ("LOGOFF".equals(author.getStatus())) {
                    avatarView.setImageResource(R.drawable.icon_logoff);
                    nameView.setText(context.getString(R.string.account_title_logoff));
                } else if ("BLOCKED".equals(author.getStatus())) {
                    avatarView.setImageResource(R.drawable.icon_blocked);
                    nameView.setText(context.getString(R.string.account_title_blocked));
                } else {
                    ImageLoader.getInstance().loadNullSafeAvatar(context, author.getPortrait(), avatarView);
                    nameView.setText(author.getNickName());
                    accountView.setText("@" + author.getAccountId());
                    String url = BitmapUtils.getIconUrl(author.getCurBadgeWear());
                    ImageLoader.getInstance().loadDefaultImage(context, url, badgeView);
                    authorLabelView.setVisibility(author.isAuthor() ? View.VISIBLE : View.GONE);
                }

                // The avatar opens the author's home page even for logged-off or blocked accounts.
                avatarView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AuthorHomeActivity.startByCode((Activity) context, author.getUserId());
                    }
                });

                List<CommentBean> hotCps = currentBean.getHotComments();
                // Hot comments are hidden when canOperate() is true or the list is null or empty;
                // this visibility is only updated when an author is present.
                if (canOperate() || hotCps == null || hotCps.size() == 0) {
                    postsCommentLayout.setVisibility(View.GONE);
                } else {
                    postsCommentLayout.setVisibility(View.VISIBLE);
                    bindHotComments(hotCps);
                }
            }


            // An empty image URL clears the picture so a recycled row does not keep the previous
            // article's image.
            if (!TextUtils.isEmpty(currentBean.getIntactImgUrl())) {
                ImageLoader.getInstance().loadRoundedAllImage(context,
                        currentBean.getIntactImgUrl(), picView, DeviceUtils.dpToPx(4.0F));
                Logger.debug("getIntactImgUrl: " + currentBean.getIntactImgUrl());
            } else {
                picView.setImageDrawable(null);
            }

            // Falls back to the outer bean's time string when the displayed article has no publish
            // time; for example, a forward of an article with no publish time shows the forward's
            // time.
            timeView.setText(TextUtils.isEmpty(currentBean.getPublishTime()) ? bean.getTimeStr() : currentBean.getTimeStr());
            titleView.setText(currentBean.getTitle());
            if (!TextUtils.isEmpty(currentBean.getSummary())) {
                descView.setVisibility(View.VISIBLE);
                descView.setText(currentBean.getSummary());
            } else {
                descView.setVisibility(View.GONE);
            }

            // Like, comment and forward counts come from the displayed article, while the repost
            // highlight is checked against the outer bean through isSelfForward.
            applauseView.setArticleStarStatus(currentBean.getStarState());
            applauseView.setData(currentBean.getStars());
            commentView.setData(currentBean.getCommentQty());
            forwardView.setData(currentBean.getForwardQty());
            forwardView.setRepostStatus(isSelfForward(bean));

            Map<String, StockBean> stocks = actionListener.getStockMap();
            // Needs both related assets and a non-empty stock map from the listener; only the
            // first asset is looked up. Example: assets [A, B] with only B in the map leaves
            // stockList empty and hides the view.
            if (currentBean.getRelatedAssets() != null && currentBean.getRelatedAssets().size() > 0
                    && stocks != null && stocks.size() > 0) {
                List<RelatedAssetsBean> relatedAssets = currentBean.getRelatedAssets();
                List<StockBean> stockList = new ArrayList<>();
                if (stocks.get(relatedAssets.get(0).getId()) != null) {
                    stockList.add(stocks.get(relatedAssets.get(0).getId()));
                }
                // Even with a matching stock, the view stays hidden while
                // StockConfig.isGoodStudent() returns true.
                if (stockList.size() > 0 && !StockConfig.isGoodStudent()) {
                    relatedStocksView.setVisibility(View.VISIBLE);
                    relatedStocksView.setData(stockList);
                } else {
                    relatedStocksView.setVisibility(View.GONE);
                }
            } else {
                relatedStocksView.setVisibility(View.GONE);
            }
            // Sharing passes the outer bean, so a simple forward shares the forwarding entry
            // rather than the referenced article.
            shareView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bean.isSimpleForward() && currentBean.isOffline()) {
                        CustomToastUtils.showAppToast(context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_article)));
                    } else {
                        loginThenShare(bean);
                    }
                }
            });

            // A like needs a logged-in user; checkLogin returning false ends the tap here, and
            // otherwise the toggle applies to the displayed article.
            applauseView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bean.isSimpleForward() && currentBean.isOffline()) {
                        CustomToastUtils.showAppToast(context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_article)));
                    } else {
                        if (!LoginRouter.getInstance().checkLogin(context)) {
                            return;
                        }
                        showBlockDialog(currentBean);
                    }
                }
            });

            // The forward dialog opens only after login succeeds. The event logs the displayed
            // article's id, while the dialog is built from the outer bean.
            forwardView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bean.isSimpleForward() && currentBean.isOffline()) {
                        CustomToastUtils.showAppToast(context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_article)));
                    } else {
                        LoginRouter.getInstance().requireLogin(context, new LoginRouter.LoginSuccessListener() {
                            @Override
                            public void onLoginSuccess() {
                                AnalyticsHelper.getInstance().logEvent("article_repost", "article_id", currentBean.getId());
                                ForwardDialog forwardDialog = ForwardDialog.newInstance(bean, actionListener.isShowTranslate());
                                forwardDialog.setListener(new ForwardCancelListener() {
                                    @Override
                                    public void cancelForwardDynamic() {
                                        // Uses the holder's current adapter position to
                                        // remove the forward.
                                        int currentPosition = getAdapterPosition();
                                        // The holder may have been removed or detached while the
                                        // dialog was open; NO_POSITION then skips the delete so no
                                        // wrong row is removed.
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

            // Uses the position captured at bind time, unlike the forward cancel above, which
            // reads the current adapter position when called.
            moreView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (bean.isSimpleForward() && currentBean.isOffline()) {
                        CustomToastUtils.showAppToast(context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_article)));
                    } else {
                        loginThenShowActionDialog(position, currentBean, DynamicAdapter.TAG_ARTICLE);
                    }
                }
            });

            // Opens the detail screen of the displayed article, passing canOperate() so that
            // screen gets the same flag that hides hot comments here.
            allCommentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bean.isSimpleForward() && currentBean.isOffline()) {
                        CustomToastUtils.showAppToast(context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_article)));
                    } else {
                        AuthorNewsDetailActivity.start((Activity) context, currentBean.getId(), canOperate());
                    }
                }
            });


            // Empty or missing tag lists hide the tag view; otherwise the page tag from the
            // listener is set before the data.
            List<TagBean> tagBeans = currentBean.getTags();
            if (tagBeans == null || tagBeans.size() == 0) {
                tagView.setVisibility(View.GONE);
            } else {
                tagView.setTagId(actionListener.getPageTag()).setData(tagBeans);
                tagView.setVisibility(View.VISIBLE);
            }

            // The cast requires picView's parent to be a LinearLayout; otherwise it throws and the
            // catch below ends the bind. Height = (screen width − sp2px(90)) × 0.384, truncated:
            // with a 1080 px screen and sp2px(90) returning 270, (1080 − 270) × 0.384 = 311.04,
            // giving 311 px.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) picView.getLayoutParams();
            params.height = (int) ((DeviceUtils.getScreenWidthPx() - CommonUtils.sp2px(90)) * 0.384f);
            picView.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only the two views registered in currentAuthor. AppUtils.isClickAllowed() drops taps
     * it rejects; accepted taps log an analytics event and open the detail screen for currentBean.
     */
    @Override
    public void onClick(View view) {
        if (!AppUtils.isClickAllowed()) return;
        int id = view.getId();
        if (id == R.id.gvComment || id == R.id.item_ll_dynamic_posts_comment) {
            AnalyticsHelper.getInstance().logEvent("article_comment", "article_id", currentBean.getId());
            AuthorNewsDetailActivity.start((Activity) context, currentBean.getId(), canOperate());
        }
    }
}
