/*
 * Binds one activity entry in the feed: an author header, a body shown either as an emoji image or
 * as expandable HTML text with clickable tags, stocks and mentions, a line for the target resource
 * it refers to, and comment, star and translate controls. The DynamicBean is shared mutable state:
 * starring changes its count and state in place, and translation flips its source and translate
 * flags. The actionListener adapter is called back to re-render or to translate the item. Because
 * holders are reused, bind reassigns visibility and listeners on each branch it takes.
 */
package com.example.myapplication.main.feeds.dynamic;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.BitmapUtils;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.PostTagBean;
import com.example.myapplication.main.api.MainApi;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.main.author.view.GoodView;
import com.example.myapplication.main.feeds.adapter.DynamicAdapter;
import com.example.myapplication.main.feeds.holder.FeedViewHolder;
import com.example.myapplication.main.home.activity.TopicDetailActivity;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.video.activity.ContinuousVideoListActivity;
import com.example.myapplication.view.expandable.ExpandableTextView;
import com.example.myapplication.view.expandable.LinkType;
import com.torbelor.westmoney.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DynamicViewHolder extends FeedViewHolder {


    private final GoodView applauseView;
    private final GoodView commentView;
    private final GoodView forwardView;
    private final ImageView shareView;
    private final ImageView avatarView;
    private final ImageView dotView;
    /**
     * Holds the icon of the badge the author currently wears.
     */
    private final ImageView badgeView;
    private final ExpandableTextView contentView;
    private final TextView timeView;
    private final TextView translateView;
    private final ImageView emojiView;
    private final TextView targetView;
    private final ImageView moreView;
    private final LinearLayout userInfoLayout;
    private final TextView userNameView;
    private final TextView userAccountView;
    /**
     * Hidden for normal authors. homeLine is the divider that bind controls from the bean.
     */
    private final View defaultLine;
    private final View homeLine;
    private final ImageView authorLabelView;

    public DynamicViewHolder(View itemView, Context context, DynamicAdapter actionListener) {
        super(itemView, context, actionListener);

        applauseView = itemView.findViewById(R.id.gvApplause);
        commentView = itemView.findViewById(R.id.gvComment);
        shareView = itemView.findViewById(R.id.item_dynamic_share);
        avatarView = itemView.findViewById(R.id.item_dynamic_avatar);
        moreView = itemView.findViewById(R.id.item_iv_more);
        contentView = itemView.findViewById(R.id.item_tv_dynamic_comment_content);
        timeView = itemView.findViewById(R.id.item_tv_dynamic_time);
        translateView = itemView.findViewById(R.id.item_tv_dynamic_translate);
        emojiView = itemView.findViewById(R.id.item_iv_emoji_gif);
        targetView = itemView.findViewById(R.id.item_tv_target_content);
        dotView = itemView.findViewById(R.id.item_iv_dot);
        userInfoLayout = itemView.findViewById(R.id.item_ll_user_info);
        userNameView = itemView.findViewById(R.id.item_tv_user_name);
        userAccountView = itemView.findViewById(R.id.item_tv_user_account);
        badgeView = itemView.findViewById(R.id.item_iv_user_badge);
        defaultLine = itemView.findViewById(R.id.view_line_default);
        homeLine = itemView.findViewById(R.id.view_line_home);
        authorLabelView = itemView.findViewById(R.id.item_iv_user_author_label);
        forwardView = itemView.findViewById(R.id.gv_dynamic_forward);
    }

    /**
     * Updates the bean and the star view at once, without waiting for the request. Failures are
     * only logged, so the local count stays changed. For example, with 10 stars and the state on,
     * it sends the unstar request, sets 9 and turns the state off. A null bean or a null target
     * does nothing.
     */
    private void toggleStar(int position, DynamicBean bean) {
        if (bean == null) {
            return;
        }
        DynamicBean.TargetBean targetBean = bean.getTarget();
        if (targetBean == null) {
            return;
        }
        // 更新 底层实体数据
        int starCount = bean.getStars();
        // The state is read before it is flipped below, so this branch sees the state from before
        // the tap.
        if (bean.getStarState()) {
            addStar(bean.getId(), targetBean.getType());
            starCount = starCount - 1;
        } else {
            removeStar(bean.getId(), targetBean.getType());
            starCount += 1;
        }
        bean.setStars(starCount);
        bean.setStarState(!bean.getStarState());

        applauseView.setArticleStarStatus(bean.getStarState());
        applauseView.setData(bean.getStars());
    }


    /**
     * Sends unstarItem for the given id and target type. Success needs no follow-up.
     */
    private void addStar(String postId, String type) {

        MainApi.getInstance().unstarItem(context, type, postId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                Logger.error("postStarComment onCodeError: " + code + "===> msg: " + msg);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
            }
        });
    }

    /**
     * Sends starItem for the given id and target type. Only failures are acted on, by logging.
     */
    private  void removeStar(String postId, String type){

        MainApi.getInstance().starItem(context, type, postId, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                Logger.error("postStarComment onCodeError: " + code + "===> msg: " + msg);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
            }
        });
    }


    /**
     * Takes the author from the base class's getAuthor and fills every part of the entry. Click
     * listeners close over this bean and position, so each bind replaces them.
     */
    public void bind(DynamicBean bean, int position) {
        AuthorBean authorBean = getAuthor(bean);
        if (authorBean != null) {
            // Logged-off and blocked authors get a placeholder icon and name. The account, badge
            // and author label are cleared for them.
            userAccountView.setText("");
            badgeView.setImageDrawable(null);
            authorLabelView.setVisibility(View.GONE);
            if ("LOGOFF".equals(authorBean.getStatus())) {
                avatarView.setImageResource(R.drawable.icon_logoff);
                userNameView.setText(context.getString(R.string.account_title_logoff));
            } else if ("BLOCKED".equals(authorBean.getStatus())) {
                avatarView.setImageResource(R.drawable.icon_blocked);
                userNameView.setText(context.getString(R.string.account_title_blocked));
            } else {
                // The user-info layout, divider lines, name, account and badge are loaded here
                // only for authors whose status is neither LOGOFF nor BLOCKED.
                ImageLoader.getInstance().loadNullSafeAvatar(context, authorBean.getPortrait(), avatarView);
                userInfoLayout.setVisibility(View.VISIBLE);
                homeLine.setVisibility(bean.isBottomLineShow() ? View.VISIBLE : View.GONE);
                defaultLine.setVisibility(View.GONE);
                userNameView.setText(authorBean.getNickName());
                userAccountView.setText("@" + authorBean.getAccountId());
                String iconUrl = BitmapUtils.getIconUrl(authorBean.getCurBadgeWear());
                ImageLoader.getInstance().loadDefaultImage(context, iconUrl, badgeView);
                authorLabelView.setVisibility(authorBean.isAuthor() ? View.VISIBLE : View.GONE);
            }
            // Every non-null author, including logged-off and blocked ones, opens the author home
            // by user id once login is confirmed.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!LoginRouter.getInstance().checkLogin((Activity) context)) {
                        return;
                    }
                    AuthorHomeActivity.startByCode((Activity) context, authorBean.getUserId());
                }
            });
        } else {
            avatarView.setOnClickListener(null);
        }
        // For emoji entries the content is an image address loaded into emojiView, and all
        // text-related views are hidden.
        if ("emoji".equals(bean.getDisplayType())) {
            ImageLoader.getInstance().loadErrorImage(context, bean.getContent(), emojiView);
            emojiView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            translateView.setVisibility(View.GONE);
            dotView.setVisibility(View.GONE);
        } else {
            emojiView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            translateView.setVisibility(View.VISIBLE);
            dotView.setVisibility(View.VISIBLE);
            // The translate flag is consumed on this bind. The entry shows getContent with the
            // "old" label now, and clears the flag so a later rebind shows getSourceComment with
            // the translate label.
            if (bean.isTranslate()){
                bean.setTranslate(false);
                translateView.setText(context.getString(R.string.user_author_home_translate_old));
                contentView.setHtmlTagContent(bean.getContent());
            }else {
                translateView.setText(context.getString(R.string.user_author_home_translate));
                contentView.setHtmlTagContent(bean.getSourceComment());
            }
            contentView.setTypeface(FontHelper.loadRegular(context));
            contentView.setNeedHtmlTag(true);
            contentView.setNeedMention(true);
            contentView.setStockColor(context.getColor(R.color.blue_5439FF));
            // Tag links are built from the tag's link with the value "47" and routed as a URI.
            // Stock taps open the stock by code, and mention taps open that user's author home.
            contentView.setOnTagClickListener(new ExpandableTextView.OnTagClickListener() {
                @Override
                public void onTagClick(LinkType linkType, String tag, PostTagBean tagBean) {
                    String link = UrlConfig.buildLink(tagBean.getLink(),"47");
                    UrlRouter.routeUri((Activity) context, Uri.parse(link));
                }

                @Override
                public void onStockClick(LinkType linkType, String stock, String code) {
                    StockDetailActivity.openBySymbol((Activity) context, code);
                    Logger.debug("setStockClickListener  content: " + stock + " stockCode: " + code);
                }

                @Override
                public void onMentionClick(LinkType linkType, String userName, String userId) {
                    AuthorHomeActivity.startByCode((Activity) context, userId);
                }
            });
        }
        // The star view is refreshed from the bean on each bind, which picks up changes toggleStar
        // made earlier.
        applauseView.setArticleStarStatus(bean.getStarState());
        applauseView.setData(bean.getStars());
        DynamicBean.TargetBean target = bean.getTarget();
        if (target != null) {
            targetView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(target.getTitle())) {
                Spanned spanned = Html.fromHtml(target.getTitle());
                // The title is parsed as HTML first. Then each shortest run that starts with "$"
                // and ends with ")$" is coloured blue. In "$Apple(AAPL)$ up", the span covers
                // "$Apple(AAPL)$". Because the match is lazy, two such tokens are coloured
                // separately.
                String pattern = "\\$.+?\\)\\$";
                //步骤1:生成模式对象
                Pattern pattern2 = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);//根据正则表达式生成模式对象
                //步骤2:通过模式对象来获得一个比较对象
                Matcher match = pattern2.matcher(spanned);
                //步骤3：编写spannable格式的描述文本内容
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(spanned);

                // Spans sit on the builder copy, so the match offsets stay valid while spans are
                // added.
                while (match.find()) {
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getColor(R.color.blue_5439FF)), match.start(), match.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                targetView.setText(spannableStringBuilder);
            } else {
                // A missing title gets a generic label by target type. Other types get empty
                // text here.
                if (DynamicAdapter.TAG_VIDEO.equals(target.getType())) {
                    targetView.setText(context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_video)));
                } else if (DynamicAdapter.TAG_ARTICLE.equals(target.getType())) {
                    targetView.setText(context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_article)));
                } else if (DynamicAdapter.TAG_TOPIC.equals(target.getType())) {
                    targetView.setText(context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_topic)));
                } else if (DynamicAdapter.TAG_POST.equals(target.getType())) {
                    targetView.setText(context.getString(R.string.dynamic_post_resource, context.getString(R.string.dynamic_comment_type_post)));
                } else {
                    targetView.setText("");
                }
            }
            // An empty title makes the tap a no-op. Otherwise the type string chooses the detail
            // screen, a topic opens with the argument 0, and an unknown type does nothing.
            targetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(target.getTitle())) {
                        return;
                    }
                    if ("video".equals(target.getType())) {
                        ContinuousVideoListActivity.Companion.launchFromResource((Activity) context, target.getId(),  null);
                    } else if ("article".equals(target.getType())) {
                        AuthorNewsDetailActivity.start((Activity) context, target.getId());
                    } else if ("topic".equals(target.getType())) {
                        TopicDetailActivity.start((Activity) context, target.getId(), 0);
                    } else if ("post".equals(target.getType())) {
                        StockPostsDetailActivity.start((Activity) context, target.getId());
                    }
                }
            });
            commentView.setData("" + bean.getReplyQty());
            // The video branch passes the whole bean along with the adapter's detail mode and page
            // source. Articles and posts open straight at their comments, while topics and other
            // types have no branch and do nothing.
            commentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 类型本地判断
                    if (TextUtils.isEmpty(target.getTitle())) {
                        Logger.info("资源已被删除  ==> " + "type: " + target.getType());
                        return;
                    }
                    if ("video".equals(target.getType())) {
                        ContinuousVideoListActivity.Companion.launchFromDynamicDetail((Activity) context, bean,false, actionListener.isDetailMode(), actionListener.getPageSource());
                    } else if ("article".equals(target.getType())) {
                        AuthorNewsDetailActivity.startForComments((Activity) context, target.getId());
                    } else if ("post".equals(target.getType())) {
                        StockPostsDetailActivity.startToComments((Activity) context, target.getId());
                    }
                }
            });
        } else {
            // Without a target the reply count is still shown, but tapping it does nothing.
            targetView.setVisibility(View.GONE);
            commentView.setData("" + bean.getReplyQty());
            commentView.setOnClickListener(null);
        }
        timeView.setText(bean.getTimeStr());

        // Opens the action dialog for this entry through the base class after the login check,
        // tagged as a comment.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginThenShowActionDialog(position, bean, DynamicAdapter.TAG_COMMENT);
            }
        });

        // INVISIBLE rather than GONE, so forward and share are never shown but still take up
        // space.
        forwardView.setVisibility(View.INVISIBLE);
        shareView.setVisibility(View.INVISIBLE);

        // While isSource is set, a tap resets the label, clears the flag and asks the adapter to
        // rebind, and bind then chooses the text from isTranslate. Otherwise the tap shows the
        // "translating" label, sets the flag and passes the text now shown to the adapter's
        // translateComment.
        translateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentView.getContent();
                if (bean.isSource()) {
                    // 切换成原文
                    translateView.setText(context.getString(R.string.user_author_home_translate));
                    bean.setSource(false);
                    (actionListener).notifyItemChanged(position);
                } else {
                    // 显示翻译中...
                    translateView.setText(context.getString(R.string.comment_translate_ing));
                    bean.setSource(true);
                    (actionListener).translateComment(position, content);
                }
            }
        });
        // Starring needs a logged-in user, and a failed check stops before any local change.
        applauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginRouter.getInstance().checkLogin(context)) {
                    return;
                }
                toggleStar(position, bean);
            }
        });
    }
}
