package com.example.myapplication.main.me.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.myapplication.base.activity.RecyclerActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.MessageBean;
import com.example.myapplication.bean.SessionBean;
import com.example.myapplication.main.api.MessageRequest;
import com.example.myapplication.main.me.message.adapter.SessionAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

/**
 * The message center: notification, new-follower, comment and system rows with their unread
 * counts, then the chat sessions (a tap opens the chat).
 */
public class MessageCenterActivity extends RecyclerActivity<SessionBean> {

    private MessageBean messageBean;
    private SessionAdapter sessionAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageCenterActivity.class));
    }

    /** Opens the center with the unread counts the caller already has. */
    public static void startWithMessage(Activity activity, MessageBean message) {
        activity.startActivity(new Intent(activity, MessageCenterActivity.class).putExtra("message", message));
    }

    @Override
    protected void handleExtras(Bundle extras) {
        if (extras != null) {
            messageBean = (MessageBean) extras.getSerializable("message");
        }
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        setTopBarTitle(getString(R.string.message_center_title));
        findViewById(R.id.rl_message_notify).setOnClickListener(this);
        findViewById(R.id.rl_message_follow).setOnClickListener(this);
        findViewById(R.id.rl_message_comment).setOnClickListener(this);
        findViewById(R.id.rl_message_system).setOnClickListener(this);
        showCounts();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_message_notify) {
            MessageNotifyActivity.startHistoryList(this, messageBean == null ? 0 : messageBean.getPushHistoryUnreadCount());
        } else if (id == R.id.rl_message_follow) {
            MessageFollowMeActivity.start(this);
        } else if (id == R.id.rl_message_comment) {
            MessageCommentActivity.start(this);
        } else if (id == R.id.rl_message_system) {
            MessageSystemActivity.start(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts change once a list is read, so they are fetched again on return.
        MessageRequest.getInstance().loadVersion(requestContext, new ApiCallback<MessageBean>() {
            @Override
            public void onSuccess(MessageBean bean) {
                super.onSuccess(bean);
                if (bean != null) {
                    messageBean = bean;
                    showCounts();
                }
            }
        });
    }

    private void showCounts() {
        if (messageBean == null) {
            return;
        }
        showCount(R.id.tv_message_notify_count, messageBean.getPushHistoryUnreadCount() + messageBean.getPushPublishUnreadCount());
        showCount(R.id.tv_message_follow_count, messageBean.getWatchUnreadCount());
        showCount(R.id.tv_message_comment_count, (int) messageBean.getCommentUnreadCount());
        showCount(R.id.tv_message_system_count, messageBean.getSysUnreadCount());
    }

    private void showCount(int viewId, int count) {
        TextView view = findViewById(viewId);
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        view.setText(count > 99 ? "99+" : String.valueOf(count));
    }

    private void loadSessions() {
        MessageRequest.getInstance().loadMessageList(requestContext, new HttpParams(), new ApiCallback<List<SessionBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                finishLoading();
            }

            @Override
            public void onSuccess(List<SessionBean> sessions) {
                super.onSuccess(sessions);
                setData(sessions, true);
            }
        });
    }

    @Override
    protected void loadData() {
        loadSessions();
    }

    @Override
    protected void onReload() {
        loadSessions();
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        loadSessions();
    }

    @Override
    public boolean hasDivider() {
        return false;
    }

    @Override
    public BaseRecyclerAdapter<SessionBean> createAdapter() {
        sessionAdapter = new SessionAdapter(this, getDataList(), 0);
        sessionAdapter.setSessionListener(new SessionAdapter.SessionActionListener() {
            @Override
            public void onItemClick(int position, SessionBean session) {
                ARouter.getInstance().build("/westmoneyapp/ACT_IM_CHAT").withSerializable("sessionBean", session)
                        .withString("sessionId", session.getSessionId()).navigation(MessageCenterActivity.this);
            }

            @Override
            public void onItemDelete(int position, SessionBean session) {
                MessageRequest.getInstance().deleteMessage(requestContext, session.getSessionId(), new HttpParams(), new ApiCallback<String>());
            }
        });
        return sessionAdapter;
    }
}
