/*
 * Shows unread counts for five message categories and the user's chat sessions, and refreshes both
 * from the network. Counts come from an optional "message" argument at creation, and each load()
 * reply replaces them; sessions come only from load(). load() runs on every resume and on
 * pull-to-refresh. It sends a counts request and a session-list request independently, and only
 * the session request ends the refresh spinner. The five rows and each session row open their own
 * screens, and the notification row passes along the current push-history count.
 */
package com.example.myapplication.main.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.MessageBean;
import com.example.myapplication.bean.SessionBean;
import com.example.myapplication.main.api.MessageRequest;
import com.example.myapplication.main.me.message.activity.MessageCommentActivity;
import com.example.myapplication.main.me.message.activity.MessageFollowMeActivity;
import com.example.myapplication.main.me.message.activity.MessageNotifyActivity;
import com.example.myapplication.main.me.message.activity.MessageSystemActivity;
import com.example.myapplication.main.me.message.adapter.SessionAdapter;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The message center: notification, followed-updates, new-follower, comment and system rows with
 * their unread counts, then the chat sessions (a tap opens the chat). MainActivity shows it as a
 * tab in good-student mode; MessageCenterActivity hosts it elsewhere.
 */
public class MessageCenterFragment extends Fragment implements View.OnClickListener {

    private MessageBean messageBean;
    private View root;
    private SmartRefreshLayout refreshLayout;
    private SessionAdapter sessionAdapter;

    /**
     * This factory stores only "tab_index", while onCreateView reads just "message", so a center
     * built here has no counts until the first load() reply.
     */
    public static MessageCenterFragment newInstance(int tabIndex) {
        Bundle args = new Bundle();
        args.putInt("tab_index", tabIndex);
        MessageCenterFragment fragment = new MessageCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The center with the unread counts the caller already has. */
    public static MessageCenterFragment newInstance(MessageBean message) {
        Bundle args = new Bundle();
        args.putSerializable("message", message);
        MessageCenterFragment fragment = new MessageCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_message_center, container, false);
        if (getArguments() != null) {
            // A missing "message" key leaves messageBean null, and showCounts below then returns
            // without touching the count views.
            messageBean = (MessageBean) getArguments().getSerializable("message");
        }
        // All five category rows share onClick, which tells them apart by view id.
        for (int id : new int[]{R.id.rl_message_notify, R.id.rl_message_publish, R.id.rl_message_follow, R.id.rl_message_comment, R.id.rl_message_system}) {
            root.findViewById(id).setOnClickListener(this);
        }
        refreshLayout = root.findViewById(R.id.refreshLayout);
        // Load-more is off, so the only gesture is a pull, and it reruns the full load() for both
        // counts and sessions.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(layout -> load());
        sessionAdapter = new SessionAdapter(getActivity(), new ArrayList<>(), 0);
        sessionAdapter.setSessionListener(new SessionAdapter.SessionActionListener() {
            @Override
            public void onItemClick(int position, SessionBean session) {
                ARouter.getInstance().build("/westmoneyapp/ACT_IM_CHAT").withSerializable("sessionBean", session)
                        .withString("sessionId", session.getSessionId()).navigation(getActivity());
            }

            @Override
            public void onItemDelete(int position, SessionBean session) {
                // Deleting a session sends a server delete keyed by its session id; the callback
                // adds nothing of its own to the base ApiCallback.
                MessageRequest.getInstance().deleteMessage(new OkRequest(getActivity()), session.getSessionId(),
                        new HttpParams(), new ApiCallback<String>());
            }
        });
        RecyclerView list = root.findViewById(R.id.rvList);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(sessionAdapter);
        showCounts();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts and sessions change once a list or chat is read, so both load again on return.
        load();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_message_notify) {
            // Before any counts arrive, messageBean is null and the notify screen is started with
            // 0.
            MessageNotifyActivity.startHistoryList(getActivity(), messageBean == null ? 0 : messageBean.getPushHistoryUnreadCount());
        } else if (id == R.id.rl_message_publish) {
            MessageNotifyActivity.startFollowList(getActivity());
        } else if (id == R.id.rl_message_follow) {
            MessageFollowMeActivity.start(getActivity());
        } else if (id == R.id.rl_message_comment) {
            MessageCommentActivity.start(getActivity());
        } else if (id == R.id.rl_message_system) {
            MessageSystemActivity.start(getActivity());
        }
    }

    private void load() {
        // A null counts reply keeps the last good counts, and the root check skips redrawing when
        // the view was never inflated.
        MessageRequest.getInstance().loadVersion(new OkRequest(getActivity()), new ApiCallback<MessageBean>() {
            @Override
            public void onSuccess(MessageBean bean) {
                super.onSuccess(bean);
                if (bean != null && root != null) {
                    messageBean = bean;
                    showCounts();
                }
            }
        });
        // The session request alone drives the refresh spinner: a failure ends it marked as
        // failed, and a success ends it normally.
        MessageRequest.getInstance().loadMessageList(new OkRequest(getActivity()), new HttpParams(), new ApiCallback<List<SessionBean>>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onSuccess(List<SessionBean> sessions) {
                super.onSuccess(sessions);
                refreshLayout.finishRefresh();
                // A null session list is replaced by an empty one, so the adapter clears its rows
                // instead of receiving null.
                sessionAdapter.updateSessions(sessions == null ? new ArrayList<>() : sessions);
            }
        });
    }

    private void showCounts() {
        if (messageBean == null) {
            return;
        }
        showCount(R.id.tv_message_notify_count, messageBean.getPushHistoryUnreadCount()); // the list its row opens
        showCount(R.id.tv_message_publish_count, messageBean.getPushPublishUnreadCount());
        showCount(R.id.tv_message_follow_count, messageBean.getWatchUnreadCount());
        // The comment count has a different numeric type from the others and is cast to int to fit
        // showCount.
        showCount(R.id.tv_message_comment_count, (int) messageBean.getCommentUnreadCount());
        showCount(R.id.tv_message_system_count, messageBean.getSysUnreadCount());
    }

    private void showCount(int viewId, int count) {
        TextView view = root.findViewById(viewId);
        // A zero or negative count hides the badge; for example, 7 shows "7" and 150 shows "99+".
        view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        view.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
