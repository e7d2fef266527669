/*
 * Shows a list of DynamicBean articles, one row per item, each built from the item_explore_article
 * layout. setItems swaps in a new list and redraws every row. onCreateItemViewHolder builds an
 * ArticleViewHolder, and onBindItemViewHolder hands it the item at that position. The holder fills
 * in the author's nickname and avatar, the trimmed title, the formatted view count and a rounded
 * picture, and tapping the avatar opens that author's home page.
 */
package com.example.myapplication.main.explore.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * 文章内容适配器
 */
public class ArticleAdapter extends BaseRecyclerAdapter<DynamicBean> {

    public ArticleAdapter(Context context, List<DynamicBean> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_explore_article, parent, false);
        return new ArticleViewHolder(itemView);
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        ArticleViewHolder viewHolder = (ArticleViewHolder) holder;
        viewHolder.bind(this.data.get(position), position, this);
    }

    /**
     * Stores the caller's list reference itself, not a copy. notifyDataSetChanged rebinds every
     * row because no diff is computed.
     */
    public void setItems(List<DynamicBean> items) {
        this.data = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    class ArticleViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final ImageView pictureView;

        private final ImageView avatarView;
        private final TextView nickNameView;

        private final TextView viewsView;

        public ArticleViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.item_tv_title);
            pictureView = itemView.findViewById(R.id.item_iv_picture);

            avatarView = itemView.findViewById(R.id.item_iv_avatar);
            nickNameView = itemView.findViewById(R.id.item_tv_nike_name);

            viewsView = itemView.findViewById(R.id.item_tv_views);
        }

        public void bind(DynamicBean item, int position, ArticleAdapter adapter) {

            AuthorBean user = item.getUser();
            // Rows are reused, so the else branch must reset the nickname, avatar and click
            // listener. Without it, a row with no user would keep the previous item's author and
            // still open that author's page.
            if (user != null) {
                //用户昵称
                nickNameView.setText(user.getNickName());

                //头像
                ImageLoader.getInstance().loadNullSafeAvatar(context, user.getPortrait(), avatarView);

                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Casts the adapter's context to Activity, so the adapter must be built
                        // with an Activity context or this tap throws ClassCastException.
                        AuthorHomeActivity.startByCode((Activity) context, user.getUserId());
                    }
                });
            } else {
                nickNameView.setText("");
                ImageLoader.getInstance().loadNullSafeAvatar(context, null, avatarView);
                avatarView.setOnClickListener(null);
            }

            String title = item.getTitle();
            // Trims only a non-empty title. A null title goes to setText as is, which leaves the
            // view empty.
            if (!TextUtils.isEmpty(title)) {
                title = title.trim();
            }
            titleView.setText(title);

            this.viewsView.setText(CommonUtils.formatCount(item.getViewQty()));

            // With a full image URL, the picture is loaded with every corner rounded by 2dp
            // converted to pixels. Without one, the picture view is cleared through the loader's
            // request manager, so a reused row does not keep showing another item's picture.
            if (!TextUtils.isEmpty(item.getIntactImgUrl())) {
                ImageLoader.getInstance().loadRoundedAllImage(context, item.getIntactImgUrl(), pictureView, DeviceUtils.dpToPx(2.0F));
            } else {
                ImageLoader.getInstance().getRequestManager(context).clear(pictureView);
            }
        }
    }
}
