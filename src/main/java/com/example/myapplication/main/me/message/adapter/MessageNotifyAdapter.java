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
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.util.BitmapUtils;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.bean.MessageNotifyBean;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.me.activity.UserMedalActivity;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * Lists notifications. Read styling comes from a position threshold when readPosition is 0 or
 * more, and from each item's isRead flag otherwise.
 */
public class MessageNotifyAdapter extends BaseRecyclerAdapter<MessageNotifyBean> {

    /**
     * The default of 0 styles every row as read until the threshold is changed. A negative value
     * switches to per-item flags.
     */
    private int readPosition = 0;

    public MessageNotifyAdapter(Context context, List<MessageNotifyBean> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_message_notify, parent, false);
        return new NotifyViewHolder(itemView);
    }

    /**
     * Does not notify. The caller must refresh the rows for the new styling to show.
     */
    public void setReadPosition(int position) {
        this.readPosition = position;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {

        final MessageNotifyBean bean = data.get(position);
        ((NotifyViewHolder) holder).bind(bean, position);
    }

    class NotifyViewHolder extends RecyclerView.ViewHolder {


        private final ImageView avatarView;
        private final TextView timeView;
        private final TextView nicknameView;
        private final TextView titleView;

        private final ImageView identityLabel;

        private final ImageView badgeView;

        public NotifyViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.item_iv_message_avatar);
            timeView = itemView.findViewById(R.id.item_tv_message_time);
            nicknameView = itemView.findViewById(R.id.item_tv_message_nike_name);
            titleView = itemView.findViewById(R.id.item_tv_message_title);
            identityLabel = itemView.findViewById(R.id.item_iv_author_label);
            badgeView = itemView.findViewById(R.id.item_iv_user_badge);

            itemView.findViewById(R.id.iv_message_news);
        }

        public void bind(MessageNotifyBean bean, int position) {
            identityLabel.setVisibility(View.GONE);
            badgeView.setImageDrawable(null);
            badgeView.setOnClickListener(null);
            if ("LOGOFF".equals(bean.getUserStatus())) {
                avatarView.setImageResource(R.drawable.icon_logoff);
                nicknameView.setText(context.getString(R.string.account_title_logoff));
            } else if ("SEAL".equals(bean.getUserStatus())) {
                //SEAL封禁
                avatarView.setImageResource(R.drawable.icon_blocked);
                nicknameView.setText(context.getString(R.string.account_title_blocked));
            } else {
                // Only the exact "custom" type shows the custom avatar; a missing type does not.
                if ("custom".equals(bean.getReplayType())) {
                    avatarView.setImageResource(R.drawable.icon_custom_avatar);
                } else {
                    ImageLoader.getInstance().loadNullSafeAvatar(context, bean.getAvatar(), avatarView);
                }

                nicknameView.setText(bean.getNickname());

                // Substring check: any non-empty part of "author", such as "auth", also shows the
                // label.
                if (!TextUtils.isEmpty(bean.getIdentity()) && "author".contains(bean.getIdentity())) {
                    identityLabel.setVisibility(View.VISIBLE);
                } else {
                    identityLabel.setVisibility(View.GONE);
                }

                String url = BitmapUtils.getIconUrl(bean.getBadge());
                // The badge click listener is attached only after a successful load. It opens the
                // medal page of the row's user.
                ImageLoader.getInstance().loadWithCallback(context, url, badgeView, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess() {
                        badgeView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UserMedalActivity.start((Activity) context, bean.getReplayUserId());
                            }
                        });
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
            String time = DateUtils.formatSmartTime(bean.getWatchTime());
            timeView.setText(time);

            titleView.setText(bean.getContent());

            if (readPosition >= 0) {
                //从 readPosition 起的条目按已读样式显示
                if (readPosition <= position) {
                    // For example, with readPosition 3, rows 0 to 2 are dark and rows from 3 on
                    // are grey.
                    nicknameView.setTextColor(context.getColor(R.color.gray_A4ABB4));
                    titleView.setTextColor(context.getColor(R.color.gray_A4ABB4));
                } else {
                    nicknameView.setTextColor(context.getColor(R.color.black_242A32));
                    titleView.setTextColor(context.getColor(R.color.gray_76808E));
                }
            } else {
                // isRead 0 means unread and gets the dark colours. Any other value is styled as
                // read.
                if (bean.getIsRead() == 0) {
                    nicknameView.setTextColor(context.getColor(R.color.black_242A32));
                    titleView.setTextColor(context.getColor(R.color.gray_76808E));
                } else {
                    nicknameView.setTextColor(context.getColor(R.color.gray_A4ABB4));
                    titleView.setTextColor(context.getColor(R.color.gray_A4ABB4));
                }
            }

            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The replay user id is passed as it is, with no empty check.
                    AuthorHomeActivity.startByCode((Activity) context, bean.getReplayUserId());
                }
            });


        }
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<MessageNotifyBean> getNotifications() {
        return data;
    }


    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

}
