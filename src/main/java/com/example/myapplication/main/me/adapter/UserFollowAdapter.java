/*
 * Shows a list of followed users or friends. Each row has an avatar, name, account id, author
 * label, worn badge and a follow button. The button's text and colors depend on the user's status,
 * isWatching, and two flags: friendMode, set at construction, and friendFollowEnabled, set later.
 * Taps on the button go to one registered OnAuthorFollowListener. Taps on the avatar open the
 * author's home page, and taps on a badge that loaded open that user's medal page.
 */
package com.example.myapplication.main.me.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.bean.UserLikeBean;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.me.activity.UserMedalActivity;
import com.example.myapplication.base.util.BitmapUtils;
import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.commonlib.util.Logger;
import com.torbelor.westmoney.R;

import java.util.List;

public class UserFollowAdapter extends BaseRecyclerAdapter<UserLikeBean>{

    /**
     * Fixed when the adapter is built. It switches the followed and unfollowed button labels
     * together with friendFollowEnabled.
     */
    boolean friendMode = false;
    /**
     * When set, a followed user shows the friend label in friend mode, and an unfollowed user
     * shows the "followed" label outside friend mode.
     */
    boolean friendFollowEnabled = false;
    private OnAuthorFollowListener listener;

    public UserFollowAdapter(Context context, List<UserLikeBean> data, boolean friendMode) {
        super(context, data);

        this.friendMode = friendMode;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new UserFollowViewHolder(inflater.inflate(R.layout.item_user_follow, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        UserLikeBean itemBean = data.get(position);
        ((UserFollowViewHolder) holder).bind(itemBean,position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    /**
     * Only rebinds the row. The bean must already hold the new watching state.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * 关注按钮监听接口
     */
    public interface OnAuthorFollowListener {
        void onFollowClick(int position, UserLikeBean bean);
    }

    public void setOnFollowClickListener(OnAuthorFollowListener listener) {
        this.listener = listener;
    }

    /**
     * Does not redraw anything. Rows pick up the new value on their next bind, so call
     * notifyDataSetChanged afterwards if it should show at once.
     */
    public void setFriendFollowEnabled(boolean friendFollowEnabled) {
        this.friendFollowEnabled = friendFollowEnabled;
    }

    /**
     * Returns the live list the adapter binds from, not a copy.
     */
    public List<UserLikeBean> getUsers() {
        return data;
    }

    class UserFollowViewHolder extends RecyclerView.ViewHolder{

        private TextView followView;
        private ImageView avatarView;
        private TextView nameView;
        private TextView descriptionView;
        private UserFollowViewHolder selfHolder = this;
        private ImageView labelView;
        private int position;
        private ImageView badgeView;//用户徽章
        private final LinearLayout accountNoLayout;

        public UserFollowViewHolder(View itemView) {
            super(itemView);

            followView = itemView.findViewById(R.id.item_tv_follow);
            avatarView = itemView.findViewById(R.id.ivAuthorHeard);
            nameView = itemView.findViewById(R.id.tvAuthorName);
            descriptionView = itemView.findViewById(R.id.tvAuthorDes);
            labelView = itemView.findViewById(R.id.item_iv_message_author_label);
            badgeView = itemView.findViewById(R.id.item_iv_msg_follow_badge);//用户徽章

            accountNoLayout = itemView.findViewById(R.id.ll_account_no);
        }

        public void bind(UserLikeBean itemBean, int position) {

            // Clears the badge first, because a load for the previous user on this recycled holder
            // could otherwise leave its image or click handler behind.
            this.position = position;
            badgeView.setImageDrawable(null);
            badgeView.setOnClickListener(null);
            // Deactivated accounts show a fixed icon and title, hide the account line and label,
            // and get a disabled, grey follow button.
            if ("LOGOFF".equals(itemBean.getStatus())) {//注销
                avatarView.setImageResource(R.drawable.icon_logoff);
                nameView.setText(context.getString(R.string.account_title_logoff));
                accountNoLayout.setVisibility(View.GONE);
                labelView.setVisibility(View.GONE);
                followView.setEnabled(false);
                followView.setText(context.getString(R.string.author_home_follow));
                followView.setTextColor(context.getColor(R.color.gray_A4ABB4));
                followView.setBackgroundResource(R.drawable.shape_solid_f6f8fa_8);

            } else if ("BLOCKED".equals(itemBean.getStatus())) {// 封号
                avatarView.setImageResource(R.drawable.icon_blocked);
                nameView.setText(context.getString(R.string.account_title_blocked));
                accountNoLayout.setVisibility(View.GONE);
                labelView.setVisibility(View.GONE);
                // A disabled button receives no clicks, so the listener set below never fires for
                // blocked or deactivated users.
                followView.setEnabled(false);
                followView.setText(context.getString(R.string.author_home_follow));
                followView.setTextColor(context.getColor(R.color.gray_A4ABB4));
                followView.setBackgroundResource(R.drawable.shape_solid_f6f8fa_8);

            } else {
                // Normal accounts turn the account line, label and follow button back on, undoing
                // what a blocked or deactivated row may have set.
                ImageLoader.getInstance().loadNullSafeAvatar(context,itemBean.getPortrait(),avatarView);
                nameView.setText(itemBean.getNickName());
                accountNoLayout.setVisibility(View.VISIBLE);
                labelView.setVisibility(View.VISIBLE);
                followView.setEnabled(true);

                //徽章
                String iconUrl = BitmapUtils.getIconUrl(itemBean.getCurBadgeWear());
                // The badge becomes clickable only when its image loads, so a user without a
                // loadable badge has no medal link.
                ImageLoader.getInstance().loadGifOrImageWithCallback(context, iconUrl, badgeView, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess() {
                        badgeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserMedalActivity.start((Activity) context, itemBean.getUserId());
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                    }
                });

                Logger.debug("isWatching: "+itemBean.isWatching());
                // Followed with both flags on gives the red friend label. Followed in any other
                // case gives the grey "followed" label.
                if (itemBean.isWatching()) {
                    if( friendMode && friendFollowEnabled){
                        followView.setText(context.getString(R.string.author_follow_friend));
                        followView.setTextColor(context.getColor(R.color.red_F01D5C));
                        followView.setBackgroundResource(R.drawable.shape_solid_fff1f5_8);
                    }else {
                        followView.setText(context.getString(R.string.author_home_followed));
                        followView.setTextColor(context.getColor(R.color.gray_A4ABB4));
                        followView.setBackgroundResource(R.drawable.shape_solid_f6f8fa_8);
                    }

                } else {
                    // Unfollowed outside friend mode with the flag on still shows grey "followed".
                    // Every other unfollowed case shows the blue "follow" style.
                    if (!friendMode && friendFollowEnabled) {
                        followView.setText(context.getString(R.string.author_home_followed));
                        followView.setTextColor(context.getColor(R.color.gray_A4ABB4));
                        followView.setBackgroundResource(R.drawable.shape_solid_f6f8fa_8);
                    }else{
                        followView.setText(context.getString(R.string.author_home_follow));
                        followView.setTextColor(context.getColor(R.color.blue_5439FF));
                        followView.setBackgroundResource(R.drawable.shape_solid_e5e5fd_8);
                    }
                }
            }


            // This runs after the status branches and decides the label for every row, blocked and
            // deactivated users included, by whether identities contains "author".
            if(itemBean.getIdentities()!=null
                    && itemBean.getIdentities().size()>0
                    && itemBean.getIdentities().contains("author")){
                labelView.setVisibility(View.VISIBLE);
            }else{
                labelView.setVisibility(View.GONE);
            }

            // The description view shows the account id, not the introduction.
            descriptionView.setText(itemBean.getAccountId());

            // The handler captures this bind's position and bean and does nothing until a listener
            // is set.
            followView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onFollowClick(position, itemBean);
                    }
                }
            });

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Needs an Activity context. This also runs for blocked and deactivated users.
                    AuthorHomeActivity.startByCode((Activity)context,itemBean.getUserId());
                }
            });
        }
    }
}
