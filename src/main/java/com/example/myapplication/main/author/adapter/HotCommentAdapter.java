/*
 * Binds a list of comments to rows of one layout, each showing the comment's author and either an
 * emoji image or rich text. The list and the inflater come from the base adapter, and each row's
 * holder fills its views in bind. For normal authors, bind shows the portrait, nickname and
 * account id; LOGOFF and BLOCKED authors get fixed placeholders instead. Tapping the avatar, a
 * post tag, a stock or a mention opens the matching screen through the adapter's context, which
 * each handler casts to Activity.
 */
package com.example.myapplication.main.author.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.CommentBean;
import com.example.myapplication.bean.PostTagBean;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.view.expandable.ExpandableTextView;
import com.example.myapplication.view.expandable.LinkType;
import com.torbelor.westmoney.R;

import java.util.List;

public class HotCommentAdapter extends BaseRecyclerAdapter<CommentBean> {

    public HotCommentAdapter(Context context, List<CommentBean> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new CommentViewHolder(inflater.inflate(R.layout.item_dynamic_hot_comment, parent, false));
    }
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        // getItemCount returns 0 for a null list, so rows are only requested while the inherited
        // data list is non-null.
        CommentBean item = data.get(position);
        ((CommentViewHolder) holder).bind(item, position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the base adapter; onCreateItemViewHolder ignores the type and always builds
        // the same comment holder.
        return super.getItemViewType(position);
    }

    /**
     * Holds the row's views, looked up once when the row is inflated. The ids must exist in
     * item_dynamic_hot_comment, or the fields are null and bind fails on them.
     */
    class CommentViewHolder extends RecyclerView.ViewHolder {
        private final ExpandableTextView contentView;
        private final TextView nicknameView;
        private final ImageView avatarView,emojiView;
        private final TextView accountIdView;


        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.item_iv_dynamic_posts_comment_avatar);
            nicknameView = itemView.findViewById(R.id.item_tv_dynamic_posts_comment_nickname);
            contentView = itemView.findViewById(R.id.item_tv_dynamic_posts_comment);
            emojiView = itemView.findViewById(R.id.item_iv_emoji_gif);
            accountIdView = itemView.findViewById(R.id.item_tv_account_id);
        }

        /**
         * LOGOFF and BLOCKED users get a fixed icon and title instead of their portrait and
         * nickname, and the account id is cleared for them and only filled in for other statuses.
         * With no user, the
         * avatar, name and click handler are left as they are.
         */
        public void bind(CommentBean item, int position) {
            AuthorBean user = item.getUser();
            if(user!=null){
                if ("LOGOFF".equals(user.getStatus())) {
                    avatarView.setImageResource(R.drawable.icon_logoff);
                    nicknameView.setText(context.getString(R.string.account_title_logoff));
                    accountIdView.setText("");
                } else if ("BLOCKED".equals(user.getStatus())) {
                    avatarView.setImageResource(R.drawable.icon_blocked);
                    nicknameView.setText(context.getString(R.string.account_title_blocked));
                    accountIdView.setText("");
                } else {
                    // Only this branch loads the portrait and fills the account id, which is shown
                    // as "@" followed by getAccountIdAndAddress(), so "abc" is shown as "@abc".
                    ImageLoader.getInstance().loadNullSafeAvatar(context, user.getPortrait(), avatarView);
                    nicknameView.setText(user.getNickName());
                    accountIdView.setText( "@" + user.getAccountIdAndAddress());
                }
                // A new listener is set on each bind and captures this row's user, so a reused row
                // opens the profile of the comment it now shows. It is also set for LOGOFF and
                // BLOCKED users. The cast requires the adapter's context to be an Activity.
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AuthorHomeActivity.startByCode((Activity) context, user.getUserId());
                        Logger.debug("setOnClickListener  ivAvatar: " + "hot");
                    }
                });
            }

            // Comments whose display type is "emoji" use their content as the image source. Every
            // other display type, null included, renders the content as HTML text.
            if ("emoji".equals(item.getDisplayType())) {
                ImageLoader.getInstance().loadErrorImage(context, item.getContent(), emojiView);
                // Both branches set both visibilities, because a reused row may last have shown
                // the other kind of comment.
                emojiView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
            } else {
                emojiView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                contentView.setTypeface(FontHelper.loadRegular(context));
                // The text view is given HTML tag parsing, mention links and the stock link color
                // on every bind, and its tag listener is replaced each time.
                contentView.setHtmlTagContent(item.getContent());
                contentView.setNeedHtmlTag(true);
                contentView.setNeedMention(true);
                contentView.setStockColor(context.getColor(R.color.blue_5439FF));
                contentView.setOnTagClickListener(new ExpandableTextView.OnTagClickListener() {
                    @Override
                    public void onPostTagClick(LinkType linkType, String content, PostTagBean postTagBean) {
                        // The tag's link goes through UrlConfig.buildLink with the extra argument
                        // "47", and the result is parsed and routed as a URI from the adapter's
                        // Activity.
                        String url = UrlConfig.buildLink(postTagBean.getLink(), "47");
                        UrlRouter.routeUri((Activity) context, Uri.parse(url));
                    }

                    @Override
                    public void onStockClick(LinkType linkType, String content, String stockCode) {
                        // Stock links open the stock page by the code carried in the link.
                        StockDetailActivity.openBySymbol((Activity) context, stockCode);
                        Logger.debug("setStockClickListener  content: " + content + " stockCode: " + stockCode);
                    }

                    @Override
                    public void onMentionClick(LinkType linkType, String content, String accountId) {
                        // Mentions open the author page by the mentioned account id, the same
                        // screen the avatar click opens by user id.
                        AuthorHomeActivity.startByCode((Activity) context, accountId);
                    }
                });
            }

        }
    }
}
