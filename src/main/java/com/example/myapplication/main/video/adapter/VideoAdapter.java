/*
 * Binds DynamicBean items to RecyclerView rows from item_video, and each row has two alternative
 * layouts. For non-topic items the holder shows the normal layout with author avatar, name and
 * relative publish time. For topic items it shows only the topic layout and its time, and both
 * kinds share the content text. Tapping the normal layout opens the author's home page when
 * someone is logged in and the item has a user.
 */
package com.example.myapplication.main.video.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calnotra.commonlib.util.ImageLoader;
import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.bean.DynamicBean;
import com.example.myapplication.bean.ResourceType;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.login.router.LoginRouter;
import com.torbelor.westmoney.R;

import java.util.List;

public class VideoAdapter extends BaseRecyclerAdapter<DynamicBean> {

    /**
     * Only data, context and listView reach the base adapter; the other two arguments are null.
     */
    public VideoAdapter(Context context, List<DynamicBean> data, View listView) {
        super(data, context, null, listView, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every view type; it is inflated without attaching, so RecyclerView
        // attaches the row itself.
        return new VideoViewHolder(inflater.inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position, final int type) {
        // Fetches the item at this position from the inherited data list and delegates all binding
        // to the holder.
        final DynamicBean bean = data.get(position);
        final VideoViewHolder itemViewHolder = (VideoViewHolder) holder;
        itemViewHolder.bind(bean, position);
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        protected MyTextView nameText;
        protected MyTextView timeText;
        protected MyTextView topicTimeText;
        protected ImageView avatarImage;
        protected int position;
        protected VideoViewHolder self = this;
        protected MyTextView contentText;
        protected LinearLayout normalLayout;
        protected LinearLayout topicLayout;

        public VideoViewHolder(View itemView) {
            super(itemView);
            avatarImage = (ImageView) itemView.findViewById(R.id.ivUserHeard);
            nameText = (MyTextView) itemView.findViewById(R.id.tvUserName);
            timeText = (MyTextView) itemView.findViewById(R.id.tvTime);
            topicTimeText = (MyTextView) itemView.findViewById(R.id.tvTime1);
            contentText = (MyTextView) itemView.findViewById(R.id.tvContent);
            normalLayout = (LinearLayout) itemView.findViewById(R.id.llType1);
            topicLayout = (LinearLayout) itemView.findViewById(R.id.llTypeTopic);
        }

        public void bind(final DynamicBean bean, int position) {
            this.position = position;
            // Any type other than ResourceType.topic takes the normal layout.
            if (!bean.getType().equals(ResourceType.topic)) {
                normalLayout.setVisibility(View.VISIBLE);
                topicLayout.setVisibility(View.GONE);

                // Without a user the header views turn INVISIBLE, not GONE, so they keep their
                // space in the row.
                if (bean.getUser() != null) {
                    // Made visible again because a recycled holder may come from a row that hid
                    // them.
                    avatarImage.setVisibility(View.VISIBLE);
                    nameText.setVisibility(View.VISIBLE);
                    timeText.setVisibility(View.VISIBLE);
                    //头像
                    if ("LOGOFF".equals(bean.getUser().getStatus())) {
                        avatarImage.setImageResource(R.drawable.icon_logoff);
                        nameText.setText(context.getString(R.string.account_title_logoff));
                    } else if ("BLOCKED".equals(bean.getUser().getStatus())) {
                        avatarImage.setImageResource(R.drawable.icon_blocked);
                        nameText.setText(context.getString(R.string.account_title_blocked));
                    } else {
                        //正常账号
                        ImageLoader.getInstance().loadNullSafeAvatar(context, bean.getUser().getPortrait(), avatarImage);
                        nameText.setText(bean.getUser().getNickName());
                    }
                    // A non-empty publishTime goes through convertUtcToLocalDefault with pattern
                    // yyyy-MM-dd HH:mm, then formatTimeAgo; an empty or null one just hides the
                    // time.
                    if (!TextUtils.isEmpty(bean.getPublishTime())) {
                        String time = DateUtils.formatTimeAgo(DateUtils.convertUtcToLocalDefault(bean.getPublishTime(), "yyyy-MM-dd HH:mm"));
                        timeText.setText(time);
                    } else {
                        timeText.setVisibility(View.INVISIBLE);
                    }
                } else {
                    avatarImage.setVisibility(View.INVISIBLE);
                    nameText.setVisibility(View.INVISIBLE);
                    timeText.setVisibility(View.INVISIBLE);
                }
            } else {
                // Topic items hide the author header entirely and use their own time view.
                normalLayout.setVisibility(View.GONE);
                topicLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(bean.getPublishTime())) {
                    topicTimeText.setVisibility(View.INVISIBLE);
                } else {
                    String time = DateUtils.formatTimeAgo(DateUtils.convertUtcToLocalDefault(bean.getPublishTime(), "yyyy-MM-dd HH:mm"));
                    topicTimeText.setVisibility(View.VISIBLE);
                    topicTimeText.setText(time);
                }
            }

            //内容
            if (!TextUtils.isEmpty(bean.getTitle())) {
                contentText.setText(bean.getTitle());
            } else {
                contentText.setText("");
            }

            // Replaced on every bind so the handler captures the current bean; for topic items
            // this layout is GONE and takes no taps.
            normalLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到用户主界面
                    if (!LoginRouter.getInstance().isLoggedIn() || bean.getUser() == null) {
                        return;
                    }
                    // The adapter's context must be an Activity, since it is cast here to start
                    // the author page by user id.
                    AuthorHomeActivity.startByCode((Activity) context, bean.getUser().getUserId());
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


}
