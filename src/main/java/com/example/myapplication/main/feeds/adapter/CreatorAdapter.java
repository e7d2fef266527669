/*
 * Binds a list of TagBean rows into creator cards, each showing the author's avatar, name, account
 * id, level badge, follow list and an expandable title with clickable tags, stocks and mentions.
 * onBindItemViewHolder passes the row item, its position and the adapter itself to
 * CreatorViewHolder.bind, which sets the views and click handlers again on every bind because
 * holders are recycled. The row's type string, compared with DynamicAdapter's article, video and
 * post constants, picks both the content icon and the detail screen opened when the resource area
 * is tapped. Every navigation casts the stored context to Activity, so the adapter must be created
 * with an Activity context.
 */
package com.example.myapplication.main.feeds.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.color.FontHelper;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.PostTagBean;
import com.example.myapplication.bean.TagBean;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.main.explore.view.AuthorFollowListView;
import com.example.myapplication.main.market.activity.StockDetailActivity;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.video.activity.ContinuousVideoListActivity;
import com.example.myapplication.view.AvatarImageView;
import com.example.myapplication.view.expandable.ExpandableTextView;
import com.example.myapplication.view.expandable.LinkType;
import com.lihang.ShadowLayout;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * 创作者-关注适配器
 */
public class CreatorAdapter extends BaseRecyclerAdapter<TagBean> {
    
    /**
     * Kept for image loading, fonts, colors and navigation; each navigation casts it to Activity.
     */
    private Context context;
    
    public CreatorAdapter(Context context, List<TagBean> list) {
        super(context, list);
        this.context = context;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView attaches the row itself.
        return new CreatorViewHolder(inflater.inflate(R.layout.item_home_creator, parent, false));
    }
    
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position, int viewType) {
        // This cast works because onCreateItemViewHolder creates only CreatorViewHolder instances.
        CreatorViewHolder creatorViewHolder = (CreatorViewHolder) holder;
        creatorViewHolder.bind(data.get(position), position, this);
    }
    
    /**
     * Replaces the list reference and redraws every row.
     */
    public void setData(List<TagBean> list) {
        this.data = list;
        notifyDataSetChanged();
    }
    
    /**
     * 创作者 ViewHolder
     */
    class CreatorViewHolder extends RecyclerView.ViewHolder {
        
        private final ShadowLayout shadowLayout;
        private final AvatarImageView avatarView;
        private final TextView nameView;
        private final TextView numberView;
        private final ExpandableTextView contentView;
        private final TextView levelView;
        private final AuthorFollowListView followList;
        private final RelativeLayout resourceLayout;
        private final ImageView tagIcon;
        
        public CreatorViewHolder(View view) {
            super(view);
            shadowLayout = view.findViewById(R.id.item_creator_parent);
            avatarView = view.findViewById(R.id.item_iv_explore_author);
            nameView = view.findViewById(R.id.item_tv_author_name);
            numberView = view.findViewById(R.id.item_tv_author_number);
            contentView = view.findViewById(R.id.tvContent);
            levelView = view.findViewById(R.id.tvCreatorLevel);
            followList = view.findViewById(R.id.item_explore_follow);
            resourceLayout = view.findViewById(R.id.rlResource);
            tagIcon = view.findViewById(R.id.ivContentTag);
        }
        
        /**
         * Shows the badge as "Lv " plus the creator level; for example "3" shows "Lv 3", while
         * "0", an empty level or a null level hides it.
         */
        private void bindLevel(AuthorBean item) {
            AuthorBean.IdentityLevelsBean levels = item.getIdentityLevels();
            if (levels != null) {
                String creatorLevel = levels.getCreator();
                // The text is set before the visibility is decided, so a hidden badge may still
                // hold text such as "Lv 0".
                levelView.setText("Lv " + creatorLevel);
                
                // 等级数字不为空并且不为0时显示
                int visibility = !TextUtils.isEmpty(creatorLevel) && !"0".equals(creatorLevel)
                        ? View.VISIBLE : View.GONE;
                levelView.setVisibility(visibility);
            } else {
                // 没有等级时隐藏view
                levelView.setVisibility(View.GONE);
            }
        }
        
        private void onAuthorClick(AuthorBean item, View view) {
            // Opens the author's home page by user id.
            AuthorHomeActivity.startByCode((Activity) context, item.getUserId());
        }
        
        public void bind(final TagBean item, final int position, final CreatorAdapter adapter) {
            // A null item or user hides the row and returns, so nothing from a previous item stays
            // visible or clickable.
            if (item == null || item.getUser() == null) {
                // INVISIBLE keeps the row's space in the list instead of collapsing it.
                itemView.setVisibility(View.INVISIBLE);
                return;
            }
            // Needed because a holder hidden for an earlier null item may be reused for a valid
            // one.
            itemView.setVisibility(View.VISIBLE);
            
            AuthorBean author = item.getUser();
            
            // 等级标签显示
            bindLevel(author);
            
            // 头像加载
            ImageLoader.getInstance().loadNullSafeAvatar(context, author.getPortrait(), avatarView);
            
            // 用户名设置
            nameView.setText(author.getNickName());
            
            // 用户ID设置
            numberView.setText(author.getAccountId());
            
            // 设置关注列表数据
            followList.setAuthor(author, adapter);
            
            // The title is set as HTML-tag content, and the calls below set the font, the
            // highlighting options and the stock color of this text view.
            contentView.setHtmlTagContent(item.getTitle());
            // 设置字体
            contentView.setTypeface(FontHelper.loadRegular(context));
            // 设置需要高亮标签
            contentView.setNeedHtmlTag(true);
            // 设置需要高亮 @用户
            contentView.setNeedMention(true);
            // 设置文章中股票高亮颜色
            contentView.setStockColor(context.getColor(R.color.blue_5439FF));
            // 设置高亮标签监听
            contentView.setOnTagClickListener(new ExpandableTextView.OnTagClickListener() {
                @Override
                public void onPostTagClick(LinkType type, String content, PostTagBean postTagBean) {
                    // The tag's link gets a source parameter through appendSource before it is
                    // parsed and routed.
                    String link = UrlConfig.appendSource(postTagBean.getLink(), "47");
                    UrlRouter.routeUri((Activity) context, Uri.parse(link));
                }
                
                @Override
                public void onStockTagClick(LinkType type, String content, String stockCode) {
                    // A tapped stock symbol opens that stock's detail page.
                    StockDetailActivity.openBySymbol((Activity) context, stockCode);
                    Logger.debug("setStockClickListener  content: " + content + " stockCode: " + stockCode);
                }
                
                @Override
                public void onMentionClick(LinkType type, String content, String uid) {
                    // A tapped mention opens the mentioned user's home page by uid.
                    AuthorHomeActivity.startByCode((Activity) context, uid);
                }
            });
            
            // 头像点击事件
            avatarView.setOnClickListener(v -> onAuthorClick(author, v));
            
            // 内容标签图标设置
            if (item.getType().equals(DynamicAdapter.TAG_ARTICLE)) {
                // A type that matches none of the three constants leaves the icon unchanged from
                // the view's last bind.
                tagIcon.setImageResource(R.drawable.ic_home_creator_post);
            } else if (item.getType().equals(DynamicAdapter.TAG_VIDEO)) {
                tagIcon.setImageResource(R.drawable.ic_home_creator_video);
            } else if (item.getType().equals(DynamicAdapter.TAG_POST)) {
                tagIcon.setImageResource(R.drawable.ic_home_creator_article);
            }
            
            // 设置Resource点击事件，进入到深度
            resourceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is read again from the captured item when the area is tapped, and a
                    // type matching none of the constants opens nothing.
                    if (item.getType().equals(DynamicAdapter.TAG_ARTICLE)) {
                        // 文章深度
                        AuthorNewsDetailActivity.start((Activity) context, item.getId());
                    } else if (item.getType().equals(DynamicAdapter.TAG_VIDEO)) {
                        // 视频深度,连播
                        ContinuousVideoListActivity.Companion.launchFromResource((Activity) context, item.getId(), null);
                    } else if (item.getType().equals(DynamicAdapter.TAG_POST)) {
                        // 评论深度
                        StockPostsDetailActivity.start((Activity) context, item.getId());
                    }
                }
            });
        }
    }
}
