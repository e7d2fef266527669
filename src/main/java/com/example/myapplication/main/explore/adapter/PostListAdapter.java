/*
 * Shows posts as a list in blue styling: author nickname, avatar and author badge, highlighted
 * content, comment count and a like button. setItems replaces the list and redraws every row.
 * Tapping like first goes through LoginRouter.requireLogin. Then toggleLike flips the star state
 * and count on the bean and sends the matching like or unlike request. The bean carries that
 * state, so rebinding the row shows the same icon.
 */
package com.example.myapplication.main.explore.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.AuthorBean;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.main.api.PostRequest;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.login.router.LoginRouter;
import com.example.myapplication.view.AvatarImageView;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * 发帖内容适配器
 */
public class PostListAdapter extends BaseRecyclerAdapter<DynamicBean> {

    public PostListAdapter(Context context, List<DynamicBean> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_explore_post_list, parent, false);
        return new PostListViewHolder(itemView);
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        PostListViewHolder viewHolder = (PostListViewHolder) holder;
        viewHolder.bind(this.data.get(position), position, this);
    }

    public void setItems(List<DynamicBean> items) {
        this.data = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class PostListViewHolder extends RecyclerView.ViewHolder {

        private final TextView contentView;
        private final ImageView likeView;

        private final TextView commentCountView;

        private final AvatarImageView avatarView;
        private final ImageView authorLabelView;
        private final TextView nickNameView;

        public PostListViewHolder(View itemView) {
            super(itemView);

            contentView = itemView.findViewById(R.id.item_tv_post_content);
            avatarView = itemView.findViewById(R.id.item_iv_avatar);
            nickNameView = itemView.findViewById(R.id.item_tv_nike_name);
            authorLabelView = itemView.findViewById(R.id.item_iv_author_label);

            commentCountView = itemView.findViewById(R.id.item_tv_comment_count);
            likeView = itemView.findViewById(R.id.item_iv_like);
        }

        /**
         * Changes the bean at once instead of waiting for a reply. If the item is already liked,
         * it sends an unlike request through star() and subtracts one from the count; otherwise it
         * sends a like request through unstar() and adds one. For example, a liked post with 5
         * stars becomes unliked with 4. The request callbacks leave the bean alone either way.
         */
        private void toggleLike(int position, DynamicBean item) {
            if (null == item) {
                return;
            }

            int likeCount;
            if (item.getStarState()) {
                star(item.getId());
                likeCount = item.getStars() - 1;
            } else {
                unstar(item.getId());
                likeCount = item.getStars() + 1;
            }
            item.setStars(likeCount);
            item.setStarState(!item.getStarState());

            // Only the icon is refreshed, since no view in this row shows the star count.
            likeView.setImageResource(item.getStarState() ? R.drawable.icon_comment_like_blue : R.drawable.icon_comment_un_like_blue);
        }

        /**
         * Sends the unlike request; its callbacks only run ApiCallback's default handling.
         */
        private void star(String dynamicId) {
            PostRequest.getInstance().unlikePost(context, dynamicId, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                }
            });
        }

        /**
         * Sends the like request, with the same default-only callbacks.
         */
        private void unstar(String dynamicId) {
            PostRequest.getInstance().likePost(context, dynamicId, new ApiCallback<String>() {
                @Override
                public void onFailed(int code, String msg) {
                    super.onFailed(code, msg);
                }

                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                }
            });
        }

        public void bind(DynamicBean item, int position, PostListAdapter adapter) {

            AuthorBean user = item.getUser();
            // Reused rows need every author field reset when the user is null, including hiding
            // the author badge and removing the avatar click, or the previous post's author would
            // show.
            if (user != null) {
                //用户昵称
                nickNameView.setText(user.getNickName());

                //头像
                ImageLoader.getInstance().loadNullSafeAvatar(context, user.getPortrait(), avatarView);
                authorLabelView.setVisibility(user.isAuthor() ? View.VISIBLE : View.GONE);
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AuthorHomeActivity.startByCode((Activity) context, user.getUserId());
                    }
                });
            } else {
                nickNameView.setText("");
                ImageLoader.getInstance().loadNullSafeAvatar(context, null, avatarView);
                authorLabelView.setVisibility(View.GONE);
                avatarView.setOnClickListener(null);
            }

            contentView.setText(CommonUtils.highlightHtml(context, item.getContent()));

            commentCountView.setText(String.valueOf(item.getCommentQty()));
            // Setting the icon from the bean on every bind also corrects a reused row that was
            // showing another post's like state.
            likeView.setImageResource(item.getStarState() ? R.drawable.icon_comment_like_blue : R.drawable.icon_comment_un_like_blue);

            likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // requireLogin decides whether to prompt for login, and toggleLike runs only
                    // from its success callback. It uses the item and position captured when this
                    // row was bound.
                    LoginRouter.getInstance().requireLogin(context, new LoginRouter.LoginSuccessListener() {
                        @Override
                        public void onLoginSuccess() {
                            toggleLike(position, item);
                        }
                    });
                }
            });
        }
    }
}
