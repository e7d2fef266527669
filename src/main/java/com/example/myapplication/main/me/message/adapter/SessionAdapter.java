package com.example.myapplication.main.me.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.d.lib.slidelayout.SlideLayout;
import com.calnotra.commonlib.util.ImageLoader;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.bean.MessageUserBean;
import com.example.myapplication.bean.SessionBean;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.me.util.SlideLayoutTracker;
import com.torbelor.westmoney.R;

import java.util.List;

/*
 * Description: 消息列表Adapter
 */
public class SessionAdapter extends BaseRecyclerAdapter<SessionBean> {

    private int mode = 0;
    private SessionActionListener sessionListener;
    /**
     * One tracker is shared by all rows, so opening one row's menu can close the menu of any other
     * row.
     */
    private final SlideLayoutTracker sessionMenuHelper = new SlideLayoutTracker();

    /**
     * data may be null. getItemCount then counts only headers and footers.
     */
    public SessionAdapter(Context context, List<SessionBean> data, int mode) {
        super(context, data);
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new SessionViewHolder(inflater.inflate(R.layout.layout_message_item_swipe_delete, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position, int viewType) {
        SessionBean session = data.get(position);
        ((SessionViewHolder) holder).bind(session,position);
    }

    /**
     * 定义会话项点击事件接口
     */
    public interface SessionActionListener {
        void onItemClick(int position, SessionBean session);
        /**
         * Called after the row has already been removed from the adapter data. position is the
         * index the row had when it was bound.
         */
        void onItemDelete(int position, SessionBean session);
    }
    /**
     * 设置会话项点击监听器
     */
    public void setSessionListener(SessionActionListener listener) {
        this.sessionListener = listener;
    }

    /**
     * 更新会话数据
     */
    public void updateSessions(List<SessionBean> data) {
        // The caller's list is kept by reference, not copied.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 5 sessions, 1 header and 0 footers give 6. A null list gives the header count
        // plus the footer count.
        int count = (data == null ? getHeaderCount() : data.size() + getHeaderCount()) + getFooterCount();
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Holder for one session row with a slide-out delete menu.
     */
    class SessionViewHolder extends RecyclerView.ViewHolder {
        private final ImageView avatarView;
        private final TextView timeView;
        private final TextView nameView;
        private final TextView titleView;
        private final ImageView authorLabelView;
        private final ImageView badgeView;
        private final View newsView;
        private final TextView deleteView;
        private final SlideLayout slideLayout;

        public SessionViewHolder(@NonNull View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.ivAvatar);
            timeView = itemView.findViewById(R.id.tvTime);
            nameView = itemView.findViewById(R.id.tvName);
            titleView = itemView.findViewById(R.id.tvTitle);
            authorLabelView = itemView.findViewById(R.id.item_iv_author_label);
            badgeView = itemView.findViewById(R.id.item_iv_user_badge);
            newsView = itemView.findViewById(R.id.ivNews);
            deleteView = itemView.findViewById(R.id.tvDelete);
            slideLayout = itemView.findViewById(R.id.slidelayout);
        }

        /**
         * Both branches of each check set the view state, because holders are reused for other
         * rows.
         */
        public void bind(@NonNull SessionBean session , int position) {
            // 决定是否in,进入是否执行动画
            boolean animation = true;
            slideLayout.setOpen(session.isOpen(), animation);
            slideLayout.setOnStateChangeListener(new SlideLayout.OnStateChangeListener() {
                @Override
                public void onStateChanged(SlideLayout menuLayout, boolean open) {
                    // The open state is stored on the bean, so the next bind of this session can
                    // restore it.
                    session.setOpen(open);
                    // 添加或移除跟踪的SlideLayout
                    sessionMenuHelper.setTracked(menuLayout, open);
                }

                @Override
                public boolean onInterceptTouchEvent(SlideLayout menuLayout) {
                    // 当请求开启菜单时关闭其他菜单
                    sessionMenuHelper.closeOthers(menuLayout);
                    return false;
                }
            });

            //删除按钮点击事件
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    slideLayout.close();
                    getData().remove(position);
                    // A full refresh rebinds every visible row, so click listeners get positions
                    // that match the shortened list.
                    notifyDataSetChanged();
                    if (sessionListener != null){
                        // Runs after the removal, so the listener must not remove this item again.
                        sessionListener.onItemDelete(position, session);
                    }
                }
            });
            //消息会话点击事件
            slideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (slideLayout.isOpen()){
                        slideLayout.close();
                    } else {
                        if (sessionListener != null){
                            sessionListener.onItemClick(position, session);
                        }
                    }
                }
            });

            //时间
            long time = DateUtils.parseUtcMillis(session.getSessionTime());
            String finalTime = DateUtils.formatSmartTime(time);
            timeView.setText(finalTime);
            //内容
            titleView.setText(session.getLatestContent());
            //未读数
            int unreadNum = session.getUnreadNum();
            // Unread sessions get darker name and title text and show the new-message dot. Read
            // sessions get grey text and hide the dot.
            if (unreadNum > 0) {
                nameView.setTextColor(context.getColor(R.color.black_242A32));
                titleView.setTextColor(context.getColor(R.color.gray_76808E));

                newsView.setVisibility(View.VISIBLE);
            } else {
                nameView.setTextColor(context.getColor(R.color.gray_A4ABB4));
                titleView.setTextColor(context.getColor(R.color.gray_A4ABB4));

                newsView.setVisibility(View.GONE);
            }
            //用户头像
            MessageUserBean userInfo = session.getSource();
            // Without a sender, the name, avatar and author label are reset explicitly. This keeps
            // a reused row from showing the previous sender.
            if (userInfo != null) {
                if (TextUtils.isEmpty(userInfo.getAvatar())) {
                    avatarView.setImageResource(R.drawable.icon_default_avatar);
                } else {
                    ImageLoader.getInstance().loadNullSafeAvatar(context, userInfo.getAvatar(), avatarView);
                }
                //用户昵称
                nameView.setText(userInfo.getNickName());
                //作者标签
                boolean showAuthorLabel = userInfo.isAuthor();
                if (showAuthorLabel) {
                    authorLabelView.setVisibility(View.VISIBLE);
                } else {
                    authorLabelView.setVisibility(View.GONE);
                }
                //点击头像事件
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast requires the adapter context to be an Activity.
                        AuthorHomeActivity.startByCode((Activity) context, String.valueOf(session.getSource().getUserId()));
                    }
                });
            }else {
                nameView.setText("");
                avatarView.setImageResource(R.drawable.icon_default_avatar);
                authorLabelView.setVisibility(View.GONE);
            }

        }
    }
}
