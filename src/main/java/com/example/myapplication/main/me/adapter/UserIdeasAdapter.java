/*
 * Renders a user's list of posts (DynamicBean) in a RecyclerView and handles each row's actions.
 * onBindItemViewHolder passes each bean to IdeasViewHolder.bind, which fills the row and sets
 * click listeners that call back into the adapter's showItemMenu, shareItem, translateItem,
 * removeItem and toggleStar. The host sets the flags selfMode, useCurrentUser and blocked, plus
 * ownerId, through setters; bind and the menu read them later, so they should be set before
 * setItems redraws the list. setItems resets each bean's translation state and keeps the
 * untranslated text in sourceComment. Deletions only change the local list after the server
 * confirms them, and then OnIdeaRemovedListener is notified.
 */
package com.example.myapplication.main.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.BitmapUtils;
import com.example.myapplication.base.util.ShareCollector;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.base.util.WeChatShareHelper;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.CommentBean;
import com.example.myapplication.bean.CommentTranslateBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.PostTagBean;
import com.example.myapplication.bean.ShareBean;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.bean.VoteBean;
import com.example.myapplication.dialog.ShareLinkDialog;
import com.example.myapplication.dialog.TwoBtnTitleContentDialog;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.api.PostRequest;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.author.adapter.HotCommentAdapter;
import com.example.myapplication.main.author.view.GoodView;
import com.example.myapplication.main.author.view.StockListIdeasView;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.feeds.callback.FeedMoreListener;
import com.example.myapplication.main.feeds.callback.ForwardCancelListener;
import com.example.myapplication.main.feeds.dialog.FeedMoreDialog;
import com.example.myapplication.main.feeds.dialog.ForwardDialog;
import com.example.myapplication.main.feeds.view.ForwardQuickTopView;
import com.example.myapplication.main.feeds.view.ForwardResourceView;
import com.example.myapplication.main.home.view.TopicVoteView;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.me.set.ReportListActivity;
import com.example.myapplication.main.post.activity.EditPostsActivity;
import com.example.myapplication.main.post.view.PictureListView;
import com.example.myapplication.view.TagView;
import com.example.myapplication.view.expandable.ExpandableTextView;
import com.example.myapplication.view.expandable.LinkType;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * Items live in the inherited data list. Several handlers look the index up again with
 * data.indexOf(bean) instead of trusting the position captured at bind time, because positions
 * shift after a removal.
 */
public class UserIdeasAdapter extends BaseRecyclerAdapter<DynamicBean> {

    /**
     * Called only after a successful server delete in removeItem, with the removed position and
     * the remaining list.
     */
    private OnIdeaRemovedListener listener;

    /**
     * Fallback for the menu's own-post flag; showItemMenu uses it only when the post carries no
     * author.
     */
    private boolean selfMode = false;
    /**
     * When true, resolveAuthor builds the row header from the logged-in session user instead of
     * the post's author, and hot comments are always hidden; the flag is also passed to the
     * quick-forward header and the forward dialog.
     */
    private boolean useCurrentUser = false;
    /**
     * Whether the shown user is blocked. It switches the block dialog to unblock wording, makes
     * blockUser unblock instead of block, and is passed to FeedMoreDialog.
     */
    private boolean blocked = false;

    /**
     * Passed to TopicVoteView.setData for every post that has a survey.
     */
    private String ownerId;

    public UserIdeasAdapter(Context context, List<DynamicBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, whatever the viewType.
        return new IdeasViewHolder(inflater.inflate(R.layout.item_user_ideas, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position, int state) {
        // The cast holds because onCreateItemViewHolder only creates IdeasViewHolder.
        final DynamicBean bean = data.get(position);
        ((IdeasViewHolder) holder).bind(UserIdeasAdapter.this, bean, position);
    }

    /**
     * Opens the more-actions dialog for one post and maps each chosen action to share, copy,
     * delete, report, edit or block. The tag is forwarded to the dialog and to the report screen.
     */
    private void showItemMenu(final int position, final DynamicBean bean, final String tag) {

        UserBean user = UserSession.getUser();

        AuthorBean author = bean.getUser();
        // meBySelf starts from selfMode and is replaced whenever the post has an author. It is
        // then true only if someone is logged in and their id equals the author id converted to a
        // string. For example, author id 42 with session id "42" gives true; logged out gives
        // false.
        boolean meBySelf = selfMode;
        if (author != null) {
            meBySelf = user != null && user.getUserId().equals(String.valueOf(author.getUserId()));
        }


        FeedMoreDialog feedMoreDialog = FeedMoreDialog.newInstance(position, meBySelf, tag, blocked);
        feedMoreDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");
        feedMoreDialog.setListener(new FeedMoreListener() {

            @Override
            public void onShare(FeedMoreDialog dialog, int position) {
                shareItem(bean);
                dialog.dismiss();
            }

            @Override
            public void onPin(FeedMoreDialog dialog, int position, boolean curPinState) {

            }

            @Override
            public void onCopy(FeedMoreDialog dialog, int position) {

                DynamicBean sourceBean = bean;
                // The copied text starts from sourceComment, the untranslated copy stored by
                // setItems. A translation written into content therefore never reaches the
                // clipboard.
                String content =  sourceBean.getSourceComment();

                // Non-greedy and case-insensitive, so each stock element is matched on its own
                // even when several appear in one text.
                Pattern pattern = Pattern.compile("<mktsymbol.+?</mktsymbol>", Pattern.CASE_INSENSITIVE);

                Matcher matcher = pattern.matcher(sourceBean.getSourceComment());

                // Replace each stock tag with the symbol text it wraps
                while (matcher.find()) {
                    String topic = matcher.group();

                    // i points one past the '>' of ">$", so the kept text starts at the dollar
                    // sign. For "<mktsymbol a=b>$XYZ</mktsymbol>", ">$" is at 14, so i=15;
                    // "</mktsymbol>" is at j=19, and substring(15,19) is "$XYZ".
                    int i = topic.indexOf(">$") + 1;
                    int j = topic.indexOf("</mktsymbol>");

                    if (i != -1 && (j != -1)) {
                        // The j > i check skips a tag whose closing element does not come after
                        // the symbol start.
                        if (j > i) {
                            String target = topic.substring(i, j);
                            // replace swaps every occurrence of the whole tag text, so a repeated
                            // tag is fully replaced on its first match and later matches change
                            // nothing.
                            content = content.replace(topic, target);
                        }
                    }
                }

                CommonUtils.copyToClipboard(context, content);


                CustomToastUtils.showAppToast(context.getString(R.string.copy_success));
                dialog.dismiss();
            }

            @Override
            public void onDelete(FeedMoreDialog dialog, int position) {
                // The loading indicator shown here is dismissed in removeItem's callbacks, on
                // failure and on success.
                CommonUtils.showLoading(context, context.getString(R.string.comment_del_ing));
                // The index is looked up again because the menu's position may be stale.
                // forward=false means no forward counter is adjusted.
                removeItem(data.indexOf(bean), false);
                dialog.dismiss();
            }

            @Override
            public void onReport(FeedMoreDialog dialog, int position) {
                ReportListActivity.start((Activity) context, bean.getUser(), bean.getId(), tag);
                dialog.dismiss();
            }

            @Override
            public void onEdit(FeedMoreDialog dialog, int position) {
                EditPostsActivity.startWithDynamic((Activity) context, bean);
                dialog.dismiss();
            }


            @Override
            public void onBlock(FeedMoreDialog dialog, int position) {
                // true selects the report wording for the dialog title.
                showBlockDialog(true, bean);
            }

        });
    }

    /**
     * Sends the text to MainApi.fetchSourceItems. On a non-null result it writes the translated
     * text into the bean's content, sets the translate flag and rebinds that row. bind then shows
     * the translation and clears the flag. A failure only runs the base callback.
     */
    private void translateComment(String content, int position) {
        MainApi.getInstance().fetchSourceItems(context, content, new ApiCallback<CommentTranslateBean>() {

            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
            }

            @Override
            public void onSuccess(CommentTranslateBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    // The position was captured when the request started; the item is read from
                    // data when the response arrives.
                    DynamicBean sourceBean = data.get(position);
                    sourceBean.setContent(bean.getTargetText());
                    sourceBean.setTranslate(true);
                    notifyItemChanged(position);
                    Logger.debug("postTranslateComment  position: " + position);
                }
            }
        });
    }

    /**
     * Null or empty content sends no request.
     */
    public void translateItem(int position, String content) {
        if (!TextUtils.isEmpty(content)) {
            //翻译
            translateComment(content, position);
        }
    }

    /**
     * Records the share through ShareCollector and builds the share URL from the post id and the
     * user's account number as channel (empty when logged out). UrlConfig.requestUrl then resolves
     * the final URL, and only after that is the link dialog shown.
     */
    private void shareItem(DynamicBean bean) {
        final String title = context.getString(R.string.share_content_1);

        ShareCollector.getInstance(context).sendCollect(
                bean.getId(),
                bean.getTitle(),
                bean.getType(),
                bean.getType()
        );

        UserBean userBean = UserSession.getUser();
        String channel = "";
        if (userBean != null) {
            channel = userBean.getAccountNo();
        }
        String finalChannel = channel;
        String shareUrl = UrlConfig.buildUrl(UrlConfig.POST_SHARE_URL, bean.getId(), finalChannel);
        String content = bean.getContent();
        // The post's HTML content reduced to plain text; empty or null content gives an empty
        // string instead of being parsed.
        String share = TextUtils.isEmpty(content) ? "" : Html.fromHtml(content).toString();


        UrlConfig.requestUrl(context, shareUrl, bean.getId(), new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(String url) {
                // Built inside the callback, so every share target receives the resolved URL
                // rather than shareUrl.
                final ShareBean shareBean = new ShareBean(share, url, title, "");

                ShareLinkDialog shareDialog = ShareLinkDialog.newInstance();
                shareDialog.setShareContent(url);
                shareDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");
                shareDialog.setListener(new ShareLinkDialog.LinkShareListener() {
                    @Override
                    public void viewClick(int id) {
                        // Dispatches on the clicked view id. The link option copies the bare URL,
                        // the other options send the whole ShareBean, and ids not listed do
                        // nothing.
                        if (id == R.id.ll_share_wx) {
                            //分享到微信
                            WeChatShareHelper.shareLink(context, shareBean);
                        } else if (id == R.id.ll_share_pyq) {
                            //分享到朋友圈
                            WeChatShareHelper.shareLinkToTimeline(context, shareBean);
                        } else if (id == R.id.ll_share_link) {
                            //链接
                            ShareHelper.copyToClipboard(url, context);
                        } else if (id == R.id.ll_share_facebook) {
                            //Facebook
                            ShareHelper.share((Activity) context, shareBean);
                        } else if (id == R.id.ll_share_twitter) {
                            //twitter
                            ShareHelper.shareTwitterDefault(context, shareBean);
                        }
                    }
                });
            }
        });
    }

    /**
     * Deletes the post at position on the server; the local list changes only in onSuccess.
     * position must be a valid index into data. forward=true means a forward is being cancelled,
     * and the forward count of the original post is then lowered if that post is in the list.
     */
    public void removeItem(final int position, boolean forward) {
        final DynamicBean bean = data.get(position);

        // Guards only against a null entry at that index.
        if (bean == null) {
            return;
        }

        PostRequest.getInstance().deletePost(context, bean.getId(), new ApiCallback<String>() {

            @Override
            public void onFailed(int errCode, String errMsg) {
                super.onFailed(errCode, errMsg);
                CommonUtils.dismissDialog();

            }

            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);

                // Removes by the position captured when the request was made.
                data.remove(position);
                notifyItemRemoved(position);

                int index = -1;

                if (forward) {

                    DynamicBean referenceBean = bean.getReference();
                    if (null != referenceBean) {
                        for (int j = 0; j < data.size(); j++) {
                            DynamicBean tmp = data.get(j);
                            // Matches the referenced post by id and stops at the first match.
                            if (null != tmp.getId() && tmp.getId().equals(bean.getReference().getId())) {
                                index = j;
                                // The count is clamped at zero: 5 becomes 4, while 0 would become
                                // -1 and is stored as 0.
                                int forwardQuantity = tmp.getIntForwardQty() - 1;
                                if (forwardQuantity >= 0) {
                                    tmp.setForwardQty(forwardQuantity);
                                } else {
                                    tmp.setForwardQty(0);
                                }
                                break;
                            }
                        }
                    }
                    // Only rebinds the original's row when it was found in the list.
                    if (index >= 0) {
                        notifyItemChanged(index);
                    }
                }

                CommonUtils.dismissDialog();

                if (null != listener) {
                    // Receives the removed position and the list after the removal.
                    listener.onIdeaRemoved(position, (ArrayList<DynamicBean>) data);
                }

            }
        });
    }

    /**
     * Picks the title in order of priority: the unblock text when blocked, otherwise the report
     * text when isReport, otherwise the default. The button labels depend only on blocked. The
     * right button dismisses and calls blockUser; the left one only dismisses.
     */
    private void showBlockDialog(boolean isReport, DynamicBean bean) {

        String title = context.getString(R.string.user_block_dialog_content);
        if (isReport) {
            title = context.getString(R.string.user_block_dialog_content_report);
        }

        if (blocked) {
            title = context.getString(R.string.user_info_un_block_content);
        }

        String btnStr = context.getString(blocked ? R.string.user_info_un_block_btn_cancel : R.string.user_block_dialog_btn_cancel);
        String btnRightStr = context.getString(blocked ? R.string.user_info_un_block_btn_confirm : R.string.user_block_dialog_btn_confirm);
        TwoBtnTitleContentDialog dialog = TwoBtnTitleContentDialog.newInstance(title, btnStr, btnRightStr);

        dialog.setListener(new TwoBtnTitleContentDialog.OnDialogClickListener() {

            @Override
            public void onRightClick() {
                dialog.dismiss();
                blockUser(bean);
            }

            @Override
            public void onLeftClick() {
                dialog.dismiss();
            }
        });

        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "dialog");

    }

    /**
     * Sends a one-element JSON array with the post author's user id. The blocked flag decides
     * whether unblockUsers or blockUsers is called. No callback is passed, so the flag keeps
     * whatever setBlocked last set.
     */
    private void blockUser(DynamicBean bean) {

        JSONArray array = new JSONArray();
        array.put(bean.getUser().getUserId());

        if (blocked) {
            UserApi.getInstance().unblockUsers(context, array);
        } else {
            UserApi.getInstance().blockUsers(context, array);
        }
    }

    /**
     * Looks each row view up once in the constructor. currentBean holds the bean of the latest
     * bind and is read by the hot-comment click handler.
     */
    class IdeasViewHolder extends RecyclerView.ViewHolder {
        private GoodView applauseView;
        private final GoodView forwardView;
        private GoodView commentView;

        private ImageView shareButton;
        private final ImageView avatarView;
        private final ImageView badgeView;
        private final ImageView moreButton;

        private final ImageView authorLabelView;
        private final TextView nicknameView;
        private final TextView accountView;

        private final ExpandableTextView contentView;
        private final PictureListView pictureListView;
        private final StockListIdeasView ideasView;
        private final TopicVoteView voteView;
        private final RecyclerView listView;

        private final LinearLayout commentLayout;
        private final TextView timeView;
        private final TextView translateView;
        private final TextView allCommentView;

        private TagView tagsView;

        private final ForwardQuickTopView quickTopView;
        private final ForwardResourceView forwardResourceView;

        private DynamicBean currentBean;

        public IdeasViewHolder(View view) {
            super(view);

            applauseView = view.findViewById(R.id.gvApplause);
            commentView = view.findViewById(R.id.gvComment);
            shareButton = view.findViewById(R.id.item_dynamic_share);
            avatarView = view.findViewById(R.id.item_dynamic_avatar);
            moreButton = view.findViewById(R.id.item_iv_more);
            contentView = view.findViewById(R.id.item_tv_dynamic_posts_content);
            listView = view.findViewById(R.id.item_rv_dynamic_list);
            commentLayout = view.findViewById(R.id.item_ll_dynamic_posts_comment);
            timeView = view.findViewById(R.id.item_tv_dynamic_time);
            translateView = view.findViewById(R.id.item_tv_dynamic_translate);
            allCommentView = view.findViewById(R.id.item_tv_dynamic_all_comment);
            ideasView = view.findViewById(R.id.item_view_ideas);
            nicknameView = view.findViewById(R.id.item_tv_dynamic_posts_nickname);

            tagsView = view.findViewById(R.id.tagView);
            pictureListView = view.findViewById(R.id.item_picture_list_view);
            badgeView = view.findViewById(R.id.item_iv_user_badge);
            authorLabelView = view.findViewById(R.id.item_iv_user_author_label);
            accountView = view.findViewById(R.id.item_tv_user_account);

            forwardView = view.findViewById(R.id.gv_dynamic_forward);
            forwardResourceView = view.findViewById(R.id.item_forward_resource_view);
            quickTopView = view.findViewById(R.id.forward_quick_topview);
            voteView = view.findViewById(R.id.item_topic_vote_view);

        }

        /**
         * Refills every part of the row from bean. Each optional section is set to VISIBLE or GONE
         * on every bind, so a recycled row never keeps a previous post's picture, chart, vote or
         * forward views. Listeners are replaced on each bind and capture this bean and position.
         */
        public void bind(UserIdeasAdapter adapter, DynamicBean bean, int position) {

            currentBean = bean;

            // Can be the session user, the original author of a simple forward, or the post's own
            // user; it is null when none applies, and then the header block is left untouched.
            final AuthorBean author = resolveAuthor(bean);

            if (author != null) {

                // A logged-off or blocked account gets a fixed placeholder avatar and name, but
                // the account id, badge, author label and avatar click still come from the author.
                boolean islogoff = "LOGOFF".equals(author.getStatus());
                boolean isBlocked = "BLOCKED".equals(author.getStatus());

                if (islogoff) {
                    avatarView.setImageResource(R.drawable.icon_logoff);
                    nicknameView.setText(context.getString(R.string.account_title_logoff));
                } else if (isBlocked) {
                    avatarView.setImageResource(R.drawable.icon_blocked);
                    nicknameView.setText(context.getString(R.string.account_title_blocked));
                }else {
                    nicknameView.setText(author.getNickName());
                    ImageLoader.getInstance().loadNullSafeAvatar(
                            context,
                            author.getPortrait(),
                            avatarView);
                }
                accountView.setText("@" + author.getAccountId());

                String avatar = BitmapUtils.getIconUrl(author.getCurBadgeWear());
                ImageLoader.getInstance().loadDefaultImage(
                        context,
                        avatar,
                        badgeView);

                authorLabelView.setVisibility(author.isAuthor() ? View.VISIBLE : View.GONE);

                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AuthorHomeActivity.startByCode((Activity) context, author.getUserId());
                    }
                });

                // The forward icon is highlighted only when the post is a forward and the shown
                // author is the logged-in user.
                if(bean.getReference() != null && isCurrentUser(author.getUserId())){
                    forwardView.setLeftIcon(R.drawable.icon_forwarded);
                    forwardView.setMsgTextColor(context.getColor(R.color.blue_5439FF));
                }else{
                    forwardView.setLeftIcon(R.drawable.icon_forward_default);
                    forwardView.setMsgTextColor(context.getColor(R.color.gray_76808E));
                }
            }

            AuthorBean user = bean.getUser();
            if (user != null) {
                Logger.debug(" AuthorBean  getUser: " + user.getNickName());
            } else {
                Logger.debug(" AuthorBean  getUser: " + null);
            }

            Logger.debug(" AuthorBean  isSimpleForward: " + bean.isSimpleForward());

            DynamicBean referenceBean = bean.getReference();
            if (referenceBean != null) {
                AuthorBean referenceUser = referenceBean.getUser();
                if (referenceUser != null) {
                    Logger.debug(" AuthorBean  referenceUser: " + referenceUser.getNickName());
                } else {
                    Logger.debug(" AuthorBean  referenceUser: " + null);
                }
            }

            // A simple forward shows the compact header. A forward with its own content shows the
            // referenced post in the resource view. Both are hidden for original posts.
            if (bean.isSimpleForward()) {
                quickTopView.bind(bean, useCurrentUser);
                quickTopView.setVisibility(View.VISIBLE);
            } else {
                quickTopView.setVisibility(View.GONE);
            }

            if (bean.getReference() != null && !bean.isSimpleForward()) {
                forwardResourceView.setVisibility(View.VISIBLE);
                forwardResourceView.bind(bean, position, null);
            } else {
                forwardResourceView.setVisibility(View.GONE);
            }

            DynamicBean.PhotoJigsawBean photoJigsaw = bean.getPhotoJigsaw();
            // The picture list is shown only when there is at least one image URL.
            boolean isPicList = photoJigsaw != null && photoJigsaw.getImageUrls() != null && photoJigsaw.getImageUrls().size() != 0;
            if (isPicList) {
                pictureListView.setVisibility(View.VISIBLE);
                pictureListView.setImages(photoJigsaw.getImageUrls(),10002);
            } else {
                pictureListView.setVisibility(View.GONE);
            }

            // The stock chart needs both a sub-resource and its line data.
            if (bean.getSubResource() != null && bean.getSubResource().getLineData() != null) {
                ideasView.setVisibility(View.VISIBLE);
                ideasView.setStockRiseData(bean);
                ideasView.setLineData(bean.getSubResource().getLineData());
            } else {
                ideasView.setVisibility(View.GONE);
                Logger.info("vpBean.getSubResource() 或 lineData = null");
            }

            VoteBean survey = bean.getSurvey();
            if (survey != null) {
                voteView.setData(survey, ownerId);
                voteView.setVisibility(View.VISIBLE);
            } else {
                voteView.setVisibility(View.GONE);
            }


            timeView.setText(bean.getIdeasTimeStr());

            boolean starState = bean.getStarState();
            applauseView.setArticleStarStatus(starState);
            applauseView.setData(bean.getStars());

            forwardView.setData(bean.getForwardQty());
            commentView.setData(bean.getCommentQty());

            String sourceComment;
            // A set translate flag means translateComment just put the translation into content.
            // The flag is cleared at once, so any later rebind shows sourceComment again unless a
            // new translation arrives. The label then offers going back to the original.
            if (bean.isTranslate()) {
                sourceComment = bean.getContent();
                bean.setTranslate(false);
                translateView.setText(context.getString(R.string.user_author_home_translate_old));
            } else {
                sourceComment = bean.getSourceComment();
                translateView.setText(context.getString(R.string.user_author_home_translate));
            }

            contentView.setTypeface(FontHelper.loadRegular(context));
            // Content is shown with HTML tags, mentions and stock highlighting enabled, and with
            // the listener below for taps on topics, stocks and users.
            contentView.setHtmlTagContent(sourceComment);
            contentView.setNeedHtmlTag(true);
            contentView.setNeedMention(true);
            contentView.setStockColor(context.getColor(R.color.blue_5439FF));
            contentView.setOnTagClickListener(new ExpandableTextView.OnTagClickListener() {
                @Override
                public void onTopicClick(LinkType linkType, String topic, PostTagBean tag) {
                    // Builds the topic page URL from the tag's link and hands it to UrlRouter.
                    String link = UrlConfig.buildUrl(tag.getLink(), "47");
                    UrlRouter.routeUri((Activity) context, Uri.parse(link));

                }

                @Override
                public void onStockClick(LinkType linkType, String content, String stockCode) {
                    StockDetailActivity.openBySymbol((Activity) context, stockCode);
                    Logger.debug("setStockClickListener  content: " + content + " stockCode: " + stockCode);
                }

                @Override
                public void onUserClick(LinkType linkType, String content, String userId) {
                    AuthorHomeActivity.startByCode((Activity) context, userId);
                }


            });

            List<CommentBean> hotComments = bean.getHotComments();
            // Hot comments are hidden in current-user mode and when the list is null or empty.
            boolean notshowHotComments = useCurrentUser || (hotComments == null || hotComments.size() == 0);
            if (notshowHotComments) {
                commentLayout.setVisibility(View.GONE);
            } else {
                commentLayout.setVisibility(View.VISIBLE);
                showHotComments(hotComments);
            }

            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the bind-time position; the delete path looks the index up again
                    // itself.
                    showItemMenu(position, bean, DynamicAdapter.TAG_POST);
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareItem(bean);
                }
            });

            translateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // isSource tracks the toggle. On the first tap it is set and the text now in
                    // the content view is sent for translation. On the second tap it is cleared
                    // and the row rebinds, showing sourceComment because bind already cleared the
                    // translate flag.
                    String sourceText = contentView.getContent();
                    if (bean.isSource()) {
                        translateView.setText(context.getString(R.string.user_author_home_translate));
                        bean.setSource(false);
                        notifyItemChanged(data.indexOf(bean));
                    } else {
                        translateView.setText(context.getString(R.string.comment_translate_ing));
                        bean.setSource(true);
                        translateItem(data.indexOf(bean), sourceText);
                    }
                }
            });

            forwardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling the forward removes this post through removeItem with
                    // forward=true, which also lowers the original post's forward count.
                    ForwardDialog forwardDialog = ForwardDialog.newInstance(bean, useCurrentUser);
                    forwardDialog.setListener(new ForwardCancelListener() {

                        @Override
                        public void cancelForwardDynamic() {
                            removeItem(data.indexOf(bean), true);
                        }
                    });
                    forwardDialog.show(context);
                }
            });

            applauseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleStar(position, bean);
                }
            });

            allCommentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StockPostsDetailActivity.start((Activity) context, bean.getId());
                }
            });

            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StockPostsDetailActivity.start((Activity) context, bean.getId());
                }
            });

            List<TagBean> tags = bean.getTags();
            if(tags != null && tags.size() != 0){
                tagsView.setVisibility(View.VISIBLE);
                tagsView.setData(tags);
            } else {
                tagsView.setVisibility(View.GONE);
            }
        }

        /**
         * Updates the row optimistically: the like or unlike request is sent and the local state
         * is changed right away, without waiting for the result. For example, a starred post with
         * 10 sends unlike and shows 9, unstarred. notifyDataSetChanged rebinds every row, not only
         * this one.
         */
        private void toggleStar(int position, DynamicBean bean) {
            if (bean == null) {
                return;
            }

            int stars = bean.getStars();

            if (bean.getStarState()) {
                unstarPost(bean.getId());
                stars -= 1;
            } else {
                starPost(bean.getId());
                stars += 1;
            }

            bean.setStars(stars);
            bean.setStarState(!bean.getStarState());

            notifyDataSetChanged();
        }

        /**
         * Creates a new HotCommentAdapter on each bind. Nested scrolling is off so the inner list
         * does not scroll apart from the outer one. Tapping any comment opens the detail page of
         * the post bound last (currentBean), not the comment itself.
         */
        private void showHotComments(List<CommentBean> comments) {

            HotCommentAdapter adapter = new HotCommentAdapter(context, comments);
            listView.setLayoutManager(new LinearLayoutManager(context));
            listView.setAdapter(adapter);
            listView.setNestedScrollingEnabled(false);

            adapter.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object item) {
                    StockPostsDetailActivity.start((Activity) context, currentBean.getId());
                }
            });

        }


        /**
         * Only the base callbacks run; the star count was already changed by toggleStar.
         */
        private void starPost(String id) {

            PostRequest.getInstance().likePost(context, id, new ApiCallback<String>() {

                @Override
                public void onFailed(int errCode, String errMsg) {
                    super.onFailed(errCode, errMsg);
                }

                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                }
            });
        }

        private void unstarPost(String id) {
            PostRequest.getInstance().unlikePost(context, id, new ApiCallback<String>() {

                @Override
                public void onFailed(int errCode, String errMsg) {
                    super.onFailed(errCode, errMsg);
                }

                @Override
                public void onSuccess(String json) {
                    super.onSuccess(json);
                }
            });
        }
    }

    public void setListener(OnIdeaRemovedListener listener) {
        this.listener = listener;
    }

    /**
     * In current-user mode the author is built from the session user, returns null when logged
     * out, and gets identity codes only when the session has an identities list. Otherwise a
     * simple forward uses the referenced post's author and returns null if there is no reference;
     * any other post uses its own user.
     */
    private AuthorBean resolveAuthor(DynamicBean bean) {
        AuthorBean author = null;

        if (useCurrentUser) {
            UserBean current = UserSession.getUser();

            if (current != null) {
                author = new AuthorBean();
                author.setAccountId(current.getAccountNo());
                author.setPortrait(current.getAvatar());
                author.setUserId(current.getUserId());
                author.setNickName(current.getNickName());
                author.setCurBadgeWear(current.getCurBadgeWear());

                List<String> identities = new ArrayList<>();
                List<UserBean.IdentitiesBean> beans = current.getIdentities();
                if (beans != null) {
                    for (UserBean.IdentitiesBean idenity : beans) {
                        identities.add(idenity.getIdentityCode());
                    }
                    author.setIdentities(identities);
                }
            }
        } else {
            if (bean.isSimpleForward()) {
                DynamicBean sourceBean = bean.getReference();

                if (sourceBean == null) {
                    return author;
                }
                bean = sourceBean;
            }

            author = bean.getUser();
        }
        return author;
    }

    public void setSelfMode(boolean selfMode) {
        this.selfMode = selfMode;
    }

    /**
     * Returns false when nobody is logged in; otherwise compares userId with the session user's
     * id.
     */
    public boolean isCurrentUser(String userId) {

        UserBean userBean = UserSession.getUser();
        if (userBean != null) {

            return userId.equals(userBean.getUserId());
        }
        return false;
    }

    public interface OnIdeaRemovedListener {

        void onIdeaRemoved(int position, ArrayList<DynamicBean> data);

    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Replaces the list, clears both translation flags and copies each bean's content into
     * sourceComment, the untranslated text that bind and the copy action read. items must not be
     * null because the loop iterates over it.
     */
    public void setItems(List<DynamicBean> items) {
        this.data = items;

        for (DynamicBean bean : this.data) {
            bean.setTranslate(false);
            bean.setSource(false);
            bean.setSourceComment(bean.getContent());
        }
        notifyDataSetChanged();
    }

    public void setUseCurrentUser(boolean useCurrentUser) {
        this.useCurrentUser = useCurrentUser;
    }


    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (null == data) {
            return 0;
        }
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Read when the menu, block dialog and blockUser run, so a change affects the next action
     * without a redraw.
     */
    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

}
