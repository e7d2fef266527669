/*
 * Lists follower records, each with an avatar, name, author label, badge, follow time and follow
 * button. A user status of LOGOFF or SEAL replaces the avatar and name with fixed resources and
 * skips the label and badge. Other statuses show the nickname, avatar, author label and badge.
 * Follow-button clicks go to the listener set through setOnFollowClickListener, and avatar clicks
 * open the author home page. getRecords exposes the backing list.
 */
package com.example.myapplication.main.me.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.util.BitmapUtils;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.bean.MessageFollowBean;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.me.activity.UserMedalActivity;
import com.torbelor.westmoney.R;

import java.util.List;

public class MessageFollowAdapter extends BaseRecyclerAdapter<MessageFollowBean.RecordsBean> {

    /**
     * May stay null, in which case follow-button clicks do nothing.
     */
    private FollowClickListener listener;

    public MessageFollowAdapter(Context context, List<MessageFollowBean.RecordsBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_message_follow, parent, false);
        return new FollowViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {

        final MessageFollowBean.RecordsBean bean = data.get(position);
        ((FollowViewHolder) holder).bind(bean,position);
    }

    public void setOnFollowClickListener(FollowClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the position captured at bind time and the record. The adapter never changes follow
     * state itself: the button's look changes only after the record's followState changes and the
     * row is bound again.
     */
    public interface FollowClickListener {
        void onFollowClick(int position, MessageFollowBean.RecordsBean bean);
    }

    class FollowViewHolder extends RecyclerView.ViewHolder {

        private ImageView avatarView;
        private TextView nameView;
        private TextView descView;
        private final TextView timeView;
        private final ImageView authorLabel;
        private FollowViewHolder self = this;

        private int position;

        private TextView followButton;
        private final ImageView badgeView;

        public FollowViewHolder(View itemView) {
            super(itemView);

            followButton = itemView.findViewById(R.id.item_tv_follow);
            avatarView = itemView.findViewById(R.id.ivAuthorHeard);
            nameView = itemView.findViewById(R.id.tvAuthorName);
            descView = itemView.findViewById(R.id.tvAuthorDes);
            timeView = itemView.findViewById(R.id.item_tv_message_time);
            authorLabel = itemView.findViewById(R.id.item_iv_message_author_label);
            badgeView = itemView.findViewById(R.id.item_iv_msg_follow_badge);
        }

        public void bind(MessageFollowBean.RecordsBean bean, int position) {

            this.position = position;

            // The constant goes first, so a null status falls through to the normal branch. The
            // LOGOFF and SEAL branches set only avatar and name; authorLabel and badgeView are
            // cleared here and set again only in the normal branch.
            authorLabel.setVisibility(View.GONE);
            badgeView.setImageDrawable(null);
            badgeView.setOnClickListener(null);
            if ("LOGOFF".equals(bean.getUserStatus())){
                avatarView.setImageResource(R.drawable.icon_logoff);
                nameView.setText(context.getString(R.string.account_title_logoff));
            } else  if ("SEAL".equals(bean.getUserStatus())){
                //SEAL封禁
                avatarView.setImageResource(R.drawable.icon_blocked);
                nameView.setText(context.getString(R.string.account_title_blocked));
            }else {
                nameView.setText(bean.getNickname());
                ImageLoader.getInstance().loadNullSafeAvatar(context, bean.getAvatar(), avatarView);
                // The author label shows only when identity is exactly "author".
                if(!TextUtils.isEmpty(bean.getIdentity()) && bean.getIdentity().equals("author")){
                    authorLabel.setVisibility(View.VISIBLE);
                }else{
                    authorLabel.setVisibility(View.GONE);
                }
                // The badge click is installed only after the badge image loads successfully. On
                // failure, the badge keeps the null drawable and null listener set above.
                String url = BitmapUtils.getIconUrl(bean.getBadge());
                ImageLoader.getInstance().loadWithCallback(context, url, badgeView, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess() {
                        badgeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the medal page for the user shown in this row.
                                UserMedalActivity.start((Activity) context, String.valueOf(bean.getReplayId()));
                            }
                        });
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }

            // A true followState shows author_follow_friend in red on a pink background. A false
            // one shows author_home_follow in blue on a lavender background.
            if (bean.isFollowState()){
                followButton.setText(context.getString(R.string.author_follow_friend));
                followButton.setTextColor(context.getResources().getColor(R.color.red_F01D5C));
                followButton.setBackgroundResource(R.drawable.shape_solid_fff1f5_8);

            }else{
                followButton.setText(context.getString(R.string.author_home_follow));
                followButton.setTextColor(context.getResources().getColor(R.color.blue_5439FF));
                followButton.setBackgroundResource(R.drawable.shape_solid_e5e5fd_8);
            }
            // watchTime is the time shown for the row, formatted by DateUtils.formatSmartTime.
            timeView.setText(DateUtils.formatSmartTime(bean.getWatchTime()));

            followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFollowClick(position,bean);
                    }
                }
            });


            // Set for every status, including LOGOFF and SEAL rows. It opens the author page for
            // replayId.
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AuthorHomeActivity.startByCode((Activity) context,String.valueOf(bean.getReplayId()));
                }
            });



        }
    }


    public List<MessageFollowBean.RecordsBean> getRecords() {
        return data;
    }


    /**
     * Counts only the data items, with no header or footer counts added, and returns 0 when data
     * is null.
     */
    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
