/*
 * Lists comments written by the signed-in user. The holder runs CommentAdapter's bind first. It
 * then replaces the author area with the cached user's avatar, nickname and badge, and resizes and
 * repads the avatar, content and bottom views. It also sets up the content text for HTML tags and
 * mentions, with tap routing, and hides the action buttons. Finally it fills a title line from
 * either the replied-to comment or the commented item. Delete, star and unstar forward the comment
 * target's id and type to the parent's request methods. The whole bind body sits in a try/catch,
 * so any exception is only printed and the row stays partly bound.
 */
package com.example.myapplication.main.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.BadgeSmallBean;
import com.calnotra.permit.bean.UserBadgeInfoBean;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.util.BitmapUtils;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.CommentBean;
import com.example.myapplication.bean.PostTagBean;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.author.adapter.CommentAdapter;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.me.activity.UserMedalActivity;
import com.example.myapplication.view.expandable.ExpandableTextView;
import com.example.myapplication.view.expandable.LinkType;
import com.torbelor.westmoney.R;

import java.util.List;

public class CommentMeAdapter extends CommentAdapter {

    /**
     * The cached user is read once, when the adapter is built, and every row shows this same user
     * as the author.
     */
    UserBean currentUser = UserCache.getUser();

    public CommentMeAdapter(Context context, List<CommentBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        return new CommentMeViewHolder(inflater.inflate(R.layout.item_news_comment_me, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int itemType) {
        super.onBindItemViewHolder(holder, position, itemType);
    }

    @Override
    protected void deleteComment(CommentBean commentBean, int position) {
        // The comment's target must be non-null, because its id and type are read directly here.
        requestDeleteComment(commentBean, position, commentBean.getTarget().getId(), commentBean.getTarget().getType());
    }

    @Override
    protected void starComment(CommentBean commentBean) {
        starComment(commentBean, commentBean.getTarget().getType());
    }

    @Override
    protected void unstarComment(CommentBean commentBean) {
        unstarComment(commentBean, commentBean.getTarget().getType());
    }

    protected class CommentMeViewHolder extends CommentViewHolder {

        private TextView targetTitleText;

        public CommentMeViewHolder(View itemView) {
            super(itemView);
            targetTitleText = itemView.findViewById(R.id.tvTargetTitle);
        }

        @Override
        public void bindTime(CommentBean item) {
            timeText.setText(item.getTimeMDHmStr());
        }

        @Override
        public void bind(CommentAdapter adapter, CommentBean item, int position) {
            super.bind(adapter, item, position);
            try {
                if (currentUser != null) {
                    String avatarUrl = currentUser.getAvatar();
                    // A null or empty avatar URL falls back to the default avatar drawable instead
                    // of a load.
                    if (TextUtils.isEmpty(avatarUrl)) {
                        avatar.setImageResource(R.drawable.icon_default_avatar);
                    } else {
                        ImageLoader.getInstance().loadNullSafeAvatar(context, avatarUrl, avatar);
                    }
                    nameText.setText(currentUser.getNickName());

                    UserBadgeInfoBean mUserBadgeInfoBean = currentUser.getBadgeInfo();
                    // A badge is shown only when a current wear exists and the badge list is
                    // non-empty. The image comes from the first list entry, not from the
                    // current-wear object. The click listener that opens the medal page is
                    // attached only after the image loads successfully. It casts context to
                    // Activity, so the adapter must be built with an Activity context.
                    if (mUserBadgeInfoBean != null && mUserBadgeInfoBean.getCurrentWear() != null) {
                        List<BadgeSmallBean> badgeData = mUserBadgeInfoBean.getBadgeList();
                        if (badgeData != null && badgeData.size() != 0) {
                            String badgeUrl = BitmapUtils.getIconUrl(badgeData.get(0).getBadge());
                            ImageLoader.getInstance().loadImageWithCallback(context, badgeUrl, authorLabel, new ImageLoader.ImageLoadCallback() {
                                @Override
                                public void onSuccess() {
                                    authorLabel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            UserMedalActivity.start((Activity) context, UserSession.getString("bind_uid"));
                                        }
                                    });
                                }

                                @Override
                                public void onFailure() {

                                }
                            });
                        }

                    }
                }

                // INVISIBLE rather than GONE, so the star area still takes up its space in the
                // layout.
                if (starLayout != null) {
                    starLayout.setVisibility(View.INVISIBLE);
                }

                //时间
                timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

                //头像
                ViewGroup.LayoutParams izeAvatar = avatar.getLayoutParams();
                // The avatar is forced to 40 by 40, converted with sp2px, on every bind.
                izeAvatar.width = CommonUtils.sp2px(40);
                izeAvatar.height = CommonUtils.sp2px(40);
                avatar.setLayoutParams(izeAvatar);

                //名称下面文字内容
                contentText.setPadding(CommonUtils.sp2px(50), 0, CommonUtils.sp2px(20), 0);
                bottomLayout.setPadding(CommonUtils.sp2px(50), 0, 0, 0);
                authorInfo.setPadding(CommonUtils.sp2px(12), 0, 0, 0);

                // The cast requires margin layout params. The negative top margin of -16
                // (converted) pulls the content up toward the name row.
                ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) contentText.getLayoutParams();
                contentParams.topMargin = CommonUtils.sp2px(-16);
                contentText.setLayoutParams(contentParams);


                contentText.setHtmlTagContent(item.getContent());
                contentText.setTypeface(FontHelper.loadRegular(context));
                contentText.setNeedHtmlTag(true);
                contentText.setNeedMention(true);

                contentText.setStockColor(context.getColor(R.color.blue_5439FF));
                //点击回调
                contentText.setOnTagClickListener(new ExpandableTextView.OnTagClickListener() {

                    @Override
                    public void onTagClick(LinkType linkType, String text, PostTagBean mPostTagBean) {
                        // A tag tap builds a URL from the tag's link with UrlConfig.buildUrl and
                        // routes it. A stock tap opens the stock page by symbol. A mention tap
                        // opens the author page by the given code. All three cast context to
                        // Activity.
                        String url = UrlConfig.buildUrl(mPostTagBean.getLink(), "47");
                        UrlRouter.routeUri((Activity) context, Uri.parse(url));
                    }

                    @Override
                    public void onStockClick(LinkType linkType, String text, String stockCode) {
                        StockDetailActivity.openBySymbol((Activity) context, stockCode);
                        Logger.debug("setStockClickListener  content: " + text + " stockCode: " + stockCode);
                    }

                    @Override
                    public void onMentionClick(LinkType type, final String mText, String mAtHomePage) {
                        AuthorHomeActivity.startByCode((Activity) context, mAtHomePage);
                    }
                });

                // 按钮
                moreButton.setVisibility(View.GONE);
                // Every action control is hidden, so these rows cannot be replied to, translated
                // or expanded from here.
                translateText.setVisibility(View.GONE);
                replyText.setVisibility(View.GONE);
                moreReplyLayout.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);

                // A reply with no reference shows the deleted-comment text. A reference whose
                // display type is "emoji" shows the emoji label. Any other reference shows
                // "@nickname：content". A non-reply shows the target's title, and a null target
                // throws into the catch below.
                if (item.isReply()) {
                    CommentBean.ReferenceBean referenceBean = item.getReference();
                    if (referenceBean == null) {
                        targetTitleText.setText(context.getString(R.string.comment_been_delete));
                    } else {
                        AuthorBean user = referenceBean.getUser();
                        if (user == null) {
                            // A reference with no user ends the bind here, with the target title
                            // left empty.
                            targetTitleText.setText("");
                            return;
                        }
                        if ("emoji".equals(referenceBean.getDisplayType())) {
                            targetTitleText.setText(context.getString(R.string.comment_emoji_gif));
                        } else {
                            targetTitleText.setText("@" + user.getNickName() + "：" + referenceBean.getContent());
                        }
                    }
                } else {
                    targetTitleText.setText(item.getTarget().getTitle());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
