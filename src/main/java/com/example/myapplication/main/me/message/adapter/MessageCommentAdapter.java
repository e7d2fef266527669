/*
 * Shows message notifications in a RecyclerView, one item_message_comment row per
 * MessageNotifyBean. The mode given to the constructor decides how a row reads: mode 1 shows like
 * notices and never shows the reply button, while any other mode shows comment or mention text
 * with a reply button. CommentViewHolder.bind rewrites the views on each call because holders are
 * recycled, and it passes reply taps to the CommentActionListener set by the screen. Click
 * handlers cast the adapter's context to Activity, so the adapter must be built with an Activity
 * context or those taps throw ClassCastException.
 */
package com.example.myapplication.main.me.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.util.BitmapUtils;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.bean.MessageNotifyBean;
import com.example.myapplication.bean.PostTagBean;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.me.activity.UserMedalActivity;
import com.example.myapplication.view.expandable.ExpandableTextView;
import com.example.myapplication.view.expandable.LinkType;
import com.torbelor.westmoney.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MessageCommentAdapter extends BaseRecyclerAdapter<MessageNotifyBean> {
    /**
     * 1 selects the like-notice layout; every other value selects the comment and mention layout.
     * It is fixed once the adapter is constructed.
     */
    private int mode = 0;
    /**
     * May stay null; reply taps are then ignored.
     */
    private CommentActionListener commentListener;


    public MessageCommentAdapter(Context context, List<MessageNotifyBean> data, int mode){
        super(context, data);
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing false keeps the inflated row detached, since RecyclerView attaches it itself.
        return new CommentViewHolder(inflater.inflate(R.layout.item_message_comment, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        MessageNotifyBean comment = data.get(position);
        ((CommentViewHolder) holder).bind(comment,position);
    }

    /**
     * Gets the bound adapter position and the bean of the row whose reply button was tapped.
     */
    public interface CommentActionListener {
        void onReplyClick(int position, MessageNotifyBean comment);
    }

    public void setCommentActionListener(CommentActionListener listener) {
        this.commentListener = listener;
    }

    /**
     * Keeps the given list itself, not a copy, and redraws every row. Passing null shows an empty
     * list.
     */
    public void updateComments(List<MessageNotifyBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, which matters before the first updateComments or after
        // a null update.
        if (data == null){
            return 0;
        } else {
            return data.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        private CommentViewHolder self = this;
        /**
         * Index passed to the last bind, kept beside the index captured by the reply click
         * listener.
         */
        private int position;
        private final TextView nameView;
        private final TextView targetTitleView;
        private final ExpandableTextView contentView;
        private final TextView replyView;
        private final ImageView avatarView;
        private final TextView timeView;
        private final ImageView emojiView;
        private final ImageView badgeView;
        private final ImageView authorLabelView;
        private final TextView opLabelView;


        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_tv_message_comment_name);
            targetTitleView = itemView.findViewById(R.id.item_tv_message_comment_targettitle);
            contentView = itemView.findViewById(R.id.item_etv_message_comment_content);
            replyView = itemView.findViewById(R.id.item_tv_message_comment_reply);
            avatarView = itemView.findViewById(R.id.item_iv_message_comment_avatar);
            timeView = itemView.findViewById(R.id.item_tv_message_comment_time);
            emojiView = itemView.findViewById(R.id.item_iv_message_emoji_gif);
            badgeView = itemView.findViewById(R.id.item_iv_message_comment_badge);
            authorLabelView = itemView.findViewById(R.id.item_iv_author_label);
            opLabelView = itemView.findViewById(R.id.item_tv_op_label);
        }

        /**
         * 根据是否已读来设置控件文字颜色
         * @param isRead 是否已读
         * @param textViews 要设置颜色的所有 TextView
         */
        private void setTextColorByRead(boolean isRead, TextView... textViews) {
            if (textViews == null || textViews.length == 0) {
                return;
            }
            // Read rows turn gray and unread rows turn near-black. The color resource id is
            // resolved for each view through context.getColor.
            int color = isRead ? R.color.gray_A4ABB4 : R.color.black_242A32;
            for (TextView textView : textViews) {
                if (textView != null) {
                    textView.setTextColor(context.getColor(color));
                }
            }
        }

        public void bind(MessageNotifyBean comment,int index) {
            this.position = index;
            // The badge image and click listener are cleared first. Otherwise a recycled holder
            // could show the previous user's medal, and logged-off or sealed users would never get
            // a fresh badge.
            badgeView.setImageDrawable(null);
            badgeView.setOnClickListener(null);
            //首先判断用户是否合法或封禁
            if ("LOGOFF".equals(comment.getUserStatus())){
                avatarView.setImageResource(R.drawable.icon_logoff);
                nameView.setText(context.getString(R.string.account_title_logoff));
            } else if ("SEAL".equals(comment.getUserStatus())){
                avatarView.setImageResource(R.drawable.icon_blocked);
                nameView.setText(context.getString(R.string.account_title_blocked));
            }else {
                //用户昵称
                nameView.setText(comment.getNickname());
                //用户头像
                ImageLoader.getInstance().loadNullSafeAvatar(context,comment.getAvatar(),avatarView);
                //用户勋章
                String iconUrl = BitmapUtils.getIconUrl(comment.getBadge());
                // The medal becomes clickable only after its image loads. On failure the listener
                // stays null from the reset above, so a missing badge cannot be tapped.
                ImageLoader.getInstance().loadGifOrImageWithCallback(context, iconUrl, badgeView,new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess() {
                        badgeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the medal page of the commenter.
                                UserMedalActivity.start((Activity) context, comment.getReplayUserId());
                            }
                        });
                    }
                    @Override
                    public void onFailure() {
                    }
                });
            }

            //头像点击事件
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AuthorHomeActivity.startByCode((Activity) context,comment.getReplayUserId());
                }
            });

            //评论时间
            timeView.setText(DateUtils.formatSmartTime(comment.getReplayCommentTime()));

            // The emoji image is hidden by default and shown again only in the emoji reply branch
            // below, so recycled rows never keep a stale GIF.
            emojiView.setVisibility(View.GONE);
            // getReferenceType and getReplayType are called with endsWith or equals without a null
            // check, so both must be non-null. Any type ending in "comment" is checked before the
            // exact "article", "video" and "post" matches.
            if (mode == 1) {
                //赞和评论
                if (comment.getReferenceType().endsWith("comment")) {
                    contentView.setHtmlTagContent(context.getString(R.string.message_like_my_comment));
                }else if (comment.getReferenceType().equals("article")){
                    contentView.setHtmlTagContent(context.getString(R.string.message_like_my_article));
                }else if (comment.getReferenceType().equals("video")){
                    contentView.setHtmlTagContent(context.getString(R.string.message_like_my_video));
                }else if (comment.getReferenceType().equals("post")){
                    contentView.setHtmlTagContent(context.getString(R.string.message_like_my_post));
                }
                // Like notices never offer a reply. The reply-button code below leaves this GONE
                // in mode 1.
                replyView.setVisibility(View.GONE);
            }else{
                //评论和@
                if (comment.getReplayType().endsWith("emoji")) {
                    emojiView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().loadErrorImage(context, comment.getReplayCommnet(), emojiView);
                    Logger.debug("glideLoadImage  URL: " + comment.getReplayCommnet());

                    // Message type 7 takes the msg_at_* tips. Every other type takes the reply
                    // strings, which differ by whether the target is a comment.
                    if (comment.getMessageType() != 7) {
                        if (!comment.getReferenceType().endsWith("comment")) {
                            contentView.setText(context.getString(R.string.message_comment_emoji_resource_reply));
                        } else {
                            contentView.setText(context.getString(R.string.message_comment_emoji_reply));
                        }
                    } else {
                        String notifyTips = "";
                        if (comment.getReferenceType().endsWith("comment")) {
                            notifyTips = context.getString(R.string.msg_at_comment_tips);
                        } else if (comment.getReferenceType().equals("article")){
                            notifyTips = context.getString(R.string.msg_at_article_tips);
                        }else if (comment.getReferenceType().equals("video")){
                            notifyTips = context.getString(R.string.msg_at_video_tips);
                        }else if (comment.getReferenceType().equals("post")){
                            notifyTips = context.getString(R.string.msg_at_post_tips);
                        }
                        contentView.setHtmlTagContent(notifyTips);
                    }
                } else {
                    // Plain-text replies fill the reply strings with the comment text as a format
                    // argument, then render them as HTML tag content.
                    if(comment.getMessageType()!=7){
                        if (!comment.getReferenceType().endsWith("comment")) {
                            contentView.setHtmlTagContent(context.getString(R.string.message_comment_resource_reply,comment.getReplayCommnet()));
                        } else {
                            contentView.setHtmlTagContent(context.getString(R.string.message_comment_reply,comment.getReplayCommnet()));
                        }
                    }else{
                        String notifyTips = "";
                        if (comment.getReferenceType().endsWith("comment")) {
                            notifyTips = context.getString(R.string.msg_at_comment_tips);
                        } else if (comment.getReferenceType().equals("article")){
                            notifyTips = context.getString(R.string.msg_at_article_tips);
                        }else if (comment.getReferenceType().equals("video")){
                            notifyTips = context.getString(R.string.msg_at_video_tips);
                        }else if (comment.getReferenceType().equals("post")){
                            notifyTips = context.getString(R.string.msg_at_post_tips);
                        }
                        // The comment is appended after a colon only when present. For example,
                        // tips "T" with comment "hi" gives "T:hi", and an empty comment leaves
                        // just "T".
                        String notifyComment = "";
                        if (!TextUtils.isEmpty(comment.getReplayCommnet())){
                            notifyComment = ":"+comment.getReplayCommnet();
                        }
                        notifyTips = notifyTips + notifyComment;
                        contentView.setHtmlTagContent(notifyTips);
                    }
                }
                replyView.setVisibility(View.VISIBLE);
            }
            // The font, HTML tags, mention handling and stock color are applied again on every
            // bind, whatever branch set the content above.
            contentView.setTypeface(FontHelper.loadRegular(context));
            contentView.setNeedHtmlTag(true);
            contentView.setNeedMention(true);
            contentView.setStockColor(context.getColor(R.color.blue_5439FF));
            contentView.setOnTagClickListener(
                    new ExpandableTextView.OnTagClickListener() {
                        @Override
                        public void onPostTagClick(LinkType linkType, String originalText, PostTagBean postTag) {
                            // The post tag's link is expanded by UrlConfig.buildUrl with the fixed
                            // argument "47" and then routed inside the app.
                            String fullUrl = UrlConfig.buildUrl(postTag.getLink(), "47");
                            UrlRouter.routeUri((Activity) context, Uri.parse(fullUrl));
                        }

                        @Override
                        public void onStockTagClick(LinkType linkType, String originalText, String targetCode) {
                            // Stock tags open the stock detail screen for the tapped symbol.
                            StockDetailActivity.openBySymbol((Activity) context, targetCode);
                            Logger.debug("setStockClickListener  content: " + originalText + " stockCode: " + targetCode);
                        }

                        @Override
                        public void onMentionClick(LinkType linkType, String originalText, String targetCode) {
                            // Mentions open the mentioned user's home screen.
                            AuthorHomeActivity.startByCode((Activity) context, targetCode);
                        }
                    }
            );
            // The read color is applied before the deleted check below, which then overrides
            // targetTitleView to gray. Swapping the order would let unread deleted rows show a
            // dark title. Only isRead == 1 counts as read.
            setTextColorByRead(comment.getIsRead() == 1, nameView, targetTitleView, contentView);
            // Status 1 or 2 marks the target as deleted: the title shows the deleted notice, and
            // both the content and the reply button are hidden.
            if (comment.getStatus() == 1 ||comment.getStatus() == 2) {
                targetTitleView.setText(context.getString(R.string.comment_been_delete));
                targetTitleView.setTextColor(context.getColor(R.color.gray_A4ABB4));
                contentView.setVisibility(View.GONE);
                replyView.setVisibility(View.GONE);
            } else {
                // An emoji target shows a fixed GIF label instead of its content.
                if (comment.getReferenceType().endsWith("emoji")) {
                    targetTitleView.setText(context.getString(R.string.comment_emoji_gif));
                } else {
                    String content = comment.getReferenceContent();
                    // The title is cleared first so a recycled row cannot keep the previous title
                    // when this content is empty.
                    targetTitleView.setText("");
                    // An empty reference content leaves the title empty in this bind.
                    if (!TextUtils.isEmpty(content)) {
                        Spanned spannedHtml = Html.fromHtml(content);
                        // The non-greedy pattern finds each shortest run from a "$" to a ")$". For
                        // example, in "buy $ABC(ABC)$ now" it spans "$ABC(ABC)$".
                        Pattern pattern = Pattern.compile("\\$.+?\\)\\$", Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(spannedHtml);
                        // 构建带颜色的SpannableString
                        SpannableStringBuilder spannable = new SpannableStringBuilder(spannedHtml);
                        int blueColor = context.getColor(R.color.blue_5439FF);
                        // 为所有匹配到的部分设置蓝色
                        while (matcher.find()) {
                            spannable.setSpan(
                                    new ForegroundColorSpan(blueColor),
                                    matcher.start(),
                                    matcher.end(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            );
                        }
                        // 设置到TextView
                        if (!comment.getReferenceType().endsWith("comment")) {
                            targetTitleView.setText(spannable);
                        } else {
                            // When the target is a comment, the title is prefixed with "@" plus
                            // the referenced user's nickname and ": ".
                            targetTitleView.setText(new SpannableStringBuilder("@" + comment.getReferenceUserNickName() + ": ").append(spannable));
                        }
                    }
                }
                // Content is made visible again because a deleted row earlier in this holder's
                // life may have hidden it.
                contentView.setVisibility(View.VISIBLE);
                //是否可以回复
                if (comment.getReferenceType().endsWith("comment")){
                    if(mode== 1){
                        //赞和评论列表去掉回复按钮
                    }else{
                        //回复和@列表显示回复按钮
                        replyView.setVisibility(View.VISIBLE);
                    }
                    // The listener is set in both modes, but in mode 1 the button stays hidden. It
                    // reports the index captured at this bind.
                    replyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //弹出回复窗口
                            if (commentListener!=null) {
                                commentListener.onReplyClick(index,comment);
                            }
                        }
                    });
                }else{
                    //点赞的文章评论和@的文章评论就不可以回复
                    replyView.setVisibility(View.GONE);
                }

            }

            //作者标签
            if (!TextUtils.isEmpty(comment.getIdentity()) && comment.getIdentity().equals("author")) {
                authorLabelView.setVisibility(View.VISIBLE);
            } else {
                authorLabelView.setVisibility(View.GONE);
            }

            //op标签
            if (!TextUtils.isEmpty(comment.getResourceOwnerId()) && comment.getResourceOwnerId().equals(comment.getReplayUserId())) {
                opLabelView.setVisibility(View.VISIBLE);
            } else {
                opLabelView.setVisibility(View.GONE);
            }
        }
    }

}
