/*
 * Shows post cards sized from the screen width. The first card is styled as the hot post in red
 * with a hot tag, and every other card is blue. bind fills in the author, the highlighted content
 * and the comment count, and sets the like icon to match the item's star state. Tapping like goes
 * through LoginRouter.requireLogin, and once login succeeds toggleLike flips the like on the
 * DynamicBean and sends the matching request through PostRequest. Because the like state lives on
 * the bean, a later bind of the same item shows it.
 */
package com.example.myapplication.main.explore.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.CommonUtils;
import com.calnotra.commonlib.util.DeviceUtils;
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
public class PostAdapter extends BaseRecyclerAdapter<DynamicBean> {

    public PostAdapter(Context context, List<DynamicBean> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_explore_post, parent, false);
        return new PostViewHolder(itemView);
    }


    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        PostViewHolder viewHolder = (PostViewHolder) holder;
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

    class PostViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout parentView;
        private final RelativeLayout backgroundView;
        private final ImageView hotTagView;
        private final TextView contentView;

        private final ImageView commentIconView;
        private final ImageView likeView;
        private final TextView commentCountView;

        private final AvatarImageView avatarView;
        private final ImageView authorLabelView;
        private final TextView nickNameView;

        public PostViewHolder(View itemView) {
            super(itemView);

            parentView = itemView.findViewById(R.id.item_rl_parent);
            backgroundView = itemView.findViewById(R.id.item_rl_bg);
            hotTagView = itemView.findViewById(R.id.item_iv_hot_tag);
            contentView = itemView.findViewById(R.id.item_tv_post_content);

            commentIconView = itemView.findViewById(R.id.iv_comment);
            likeView = itemView.findViewById(R.id.item_iv_like);
            commentCountView = itemView.findViewById(R.id.item_tv_comment_count);

            avatarView = itemView.findViewById(R.id.item_iv_avatar);
            authorLabelView = itemView.findViewById(R.id.item_iv_author_label);
            nickNameView = itemView.findViewById(R.id.item_tv_nike_name);
        }

        /**
         * Card width is the screen width minus sp2px(32) minus 29% of the screen, and height is
         * that width divided by 0.97, so cards are slightly taller than wide. For example, on a
         * 1080px screen with sp2px(32) returning 96, width is 1080 - 96 - 313 = 671 and height is
         * 691. The outer sides of the first and last cards get sp2px(20), and the gaps between
         * cards get sp2px(12). A single card gets 20 on the left and 12 on the right.
         */
        private void setLayout(int position) {
            int screenWidth = DeviceUtils.getScreenWidthPx();
            int layoutWidth = screenWidth - CommonUtils.sp2px(32) - (int) (screenWidth * 0.29F);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(layoutWidth, (int) (layoutWidth / 0.97F));
            int paddingCenter = CommonUtils.sp2px(12);
            int paddingSide = CommonUtils.sp2px(20);
            if (position == 0) {
                layoutParams.setMargins(paddingSide, 0, paddingCenter, 0);
            } else {
                layoutParams.setMargins(0, 0, position == data.size() - 1 ? paddingSide : paddingCenter, 0);
            }
            parentView.setLayoutParams(layoutParams);
        }

        /**
         * Updates the bean at once, without waiting for the server. An item already liked gets an
         * unlike request through star() and its count lowered by one, so 5 becomes 4. Otherwise it
         * gets a like request through unstar() and its count raised by one. Neither request
         * callback touches the bean, so a failed request leaves the local state as set here.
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

            // The icon colour must match bind's styling: red for position 0, blue for the rest.
            if (position == 0) {
                likeView.setImageResource(item.getStarState() ? R.drawable.icon_comment_like_red : R.drawable.icon_comment_un_like_red);
            } else {
                likeView.setImageResource(item.getStarState() ? R.drawable.icon_comment_like_blue : R.drawable.icon_comment_un_like_blue);
            }
        }

        /**
         * Sends an unlike request for the post; toggleLike uses it when the item is currently
         * liked, and the callbacks only run ApiCallback's default handling.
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
         * Sends a like request for the post; toggleLike uses it when the item is not yet liked.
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

        public void bind(DynamicBean item, int position, PostAdapter adapter) {
            setLayout(position);

            AuthorBean user = item.getUser();
            // Rows are reused, so the null-user branch must clear the nickname, avatar, author
            // badge and avatar click. Otherwise the previous post's author would stay visible and
            // clickable.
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

            // Each style property is set in both branches because holders move between the hot
            // first card and the others. Dropping one would leave red or blue styling on the wrong
            // card.
            if (position == 0) {
                hotTagView.setVisibility(View.VISIBLE);

                backgroundView.setBackgroundResource(R.drawable.shape_corner_fff1f5_16);
                contentView.setTextColor(Color.parseColor("#83072c"));
                commentCountView.setTextColor(Color.parseColor("#D10944"));
                commentIconView.setImageResource(R.drawable.icon_comment_red);
                avatarView.setBorderColor(Color.parseColor("#f01d5c"));
                likeView.setImageResource(item.getStarState() ? R.drawable.icon_comment_like_red : R.drawable.icon_comment_un_like_red);
            } else {
                hotTagView.setVisibility(View.GONE);

                backgroundView.setBackgroundResource(R.drawable.shape_corner_f0f2ff_16);
                contentView.setTextColor(Color.parseColor("#1B127b"));
                commentCountView.setTextColor(Color.parseColor("#5439ff"));
                commentIconView.setImageResource(R.drawable.icon_comment_blue);
                avatarView.setBorderColor(Color.parseColor("#5439ff"));
                likeView.setImageResource(item.getStarState() ? R.drawable.icon_comment_like_blue : R.drawable.icon_comment_un_like_blue);
            }

            likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toggle runs only from the login success callback, so a logged-out user
                    // is sent to log in first. It uses the position and item captured when this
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
