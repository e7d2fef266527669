/*
 * Lists follow notifications from the "watch" message channel in a paged recycler screen, and lets
 * the user open an author's home or switch follow state on each row. Paging uses a cursor made of
 * offset (the current adapter count), lastMessageId and lastSendTime. onInitialized fills the
 * cursor from the last shown record, onRefreshData clears it, and every load goes through
 * requestMessages, whose success path hands records to the base class via setData and then posts a
 * read notice. Row taps and follow taps come back through listeners attached in createAdapter.
 * Back navigation posts an IntPair on EventBus before finishing.
 */
package com.example.myapplication.main.me.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.activity.RecyclerActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.bean.MessageFollowBean;
import com.example.myapplication.main.api.MessageRequest;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.author.AuthorHomeActivity;
import com.example.myapplication.main.me.message.adapter.MessageFollowAdapter;
import com.example.myapplication.model.IntPair;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.List;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

public class MessageFollowMeActivity extends RecyclerActivity<MessageFollowBean.RecordsBean> {

    /**
     * First value of the IntPair posted in onBackPressed; nothing in this class assigns it after
     * the initializer.
     */
    private int state = 0;
    private MessageFollowAdapter messageAdapter;
    /**
     * Cursor sent as lastId and sendTime; 0 and the empty string are the reset values that
     * onRefreshData restores.
     */
    private int lastMessageId = 0;
    private String lastSendTime = "";

    private void setupViews() {
    }

    private void setupTitle() {
        setTopBarTitle(getString(R.string.me_message_follow));
    }

    private void requestMessages() {
        HttpParams params = new HttpParams();
        // offset is the number of rows already shown, so with 20 rows and a page size of 10 the
        // next request asks for rows from 20 onward, alongside the cursor fields.
        params.put("offset", messageAdapter.getItemCount());
        params.put("size", pageSize);
        params.put("lastId", lastMessageId);
        params.put("sendTime", lastSendTime);
        MessageRequest.getInstance().loadMessageByName(requestContext, "watch", params, new ApiCallback<MessageFollowBean>() {

            @Override
            public void onFailed(int errorCode, String msg) {
                super.onFailed(errorCode, msg);
                showError();
            }

            @Override
            public void onSuccess(MessageFollowBean data) {
                super.onSuccess(data);
                // isIsEnd is passed to setData so the base class can stop load-more after the last
                // page; markAsRead follows every successful page.
                setData(data.getRecords(), data.isIsEnd());
                markAsRead(data.getRecords());
                // Emptiness is judged from the adapter's records after setData, so an empty page
                // that follows earlier rows does not show the empty state.
                if ( messageAdapter.getRecords() == null || messageAdapter.getRecords().size() == 0 )
                {
                    showEmpty();
                }
            }
        });
    }

    /**
     * The request is chosen from the row's state before the change: true calls follow(), which
     * sends unwatchUser, and false calls unfollow(), which sends watchUserAfterLogin. The flag is
     * then flipped and the list redrawn at once, without waiting for either response, and neither
     * callback changes the flag back.
     */
    private void toggleFollow(int position, MessageFollowBean.RecordsBean msg) {
        if (msg == null) {
            return;
        }

        boolean followState = msg.isFollowState();
        long replayId = msg.getReplayId();

        if (followState) {
            follow(String.valueOf(replayId));
        } else {
            unfollow(String.valueOf(replayId));
        }

        msg.setFollowState(!msg.isFollowState());
        messageAdapter.notifyDataSetChanged();
    }

    /**
     * A null activity makes this a no-op; no extras are put on the intent.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, MessageFollowMeActivity.class);
            activity.startActivity(intent);
        }
    }

    private void follow(String replayId) {
        UserApi.getInstance().unwatchUser(activity, null, replayId, new ApiCallback<String>() {
            @Override
            public void onFailed(int errorCode, String msg) {
                super.onFailed(errorCode, msg);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
            }
        });
    }

    private void unfollow(String replayId) {
        UserApi.getInstance().watchUserAfterLogin(activity, null, replayId, new ApiCallback<String>() {
            @Override
            public void onFailed(int errorCode, String msg) {
                super.onFailed(errorCode, msg);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
            }
        });
    }

    /**
     * Posts an empty JSON body to the "watch" channel; the reply only reaches the base callback.
     */
    private void markAsRead(List<MessageFollowBean.RecordsBean> data) {
        JSONObject params = new JSONObject();
        MessageRequest.getInstance().postMessageByName(requestContext, "watch", params, new ApiCallback<String>() {
            @Override
            public void onFailed(int errorCode, String msg) {
                super.onFailed(errorCode, msg);
            }

            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
            }
        });
    }

    @Override
    public void onRightClick(int menuIndex) {
        onBackPressed();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_message_follow;
    }

    @Override
    protected void handleExtras(Bundle extras) {
    }

    @Override
    protected void onReload() {
        requestMessages();
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        setupViews();
        setLoadSir(recyclerView);
        setupTitle();
    }

    @Override
    protected void loadData() {
        requestMessages();
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // Before the first request, the cursor is taken from the last row if the adapter already
        // holds data; otherwise it keeps its current values.
        if ( messageAdapter.getRecords() != null && messageAdapter.getRecords().size() != 0)
        {
            List<MessageFollowBean.RecordsBean> messageFollowBeans = messageAdapter.getRecords();
            MessageFollowBean.RecordsBean messageFollowBean = messageFollowBeans.get(messageFollowBeans.size()-1);
            if (messageFollowBean != null)
            {
                lastMessageId = messageFollowBean.getMessageId();
                lastSendTime = messageFollowBean.getSendTime();
            }
        }
        requestMessages();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // The pair carries state and 2 to EventBus subscribers on every back press, including the
        // one triggered by onRightClick.
        IntPair msg = new IntPair();
        msg.setFirst(this.state);
        msg.setSecond(2);
        EventBus.getDefault().post(msg);
        finish();
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // Clearing the cursor before the request makes the reload start from the newest message
        // instead of continuing after the last shown one.
        lastMessageId = 0;
        lastSendTime = "";
        requestMessages();
    }

    @Override
    public boolean hasDivider() {
        return false;
    }

    @Override
    public BaseRecyclerAdapter<MessageFollowBean.RecordsBean> createAdapter() {
        // The adapter wraps the base class's data list and is kept in messageAdapter, which
        // requestMessages and onInitialized dereference, so both depend on createAdapter having
        // run.
        messageAdapter = new MessageFollowAdapter(activity, getDataList());
        messageAdapter.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(RecyclerView.Adapter adapter, int position, MessageFollowBean.RecordsBean msg) {
                // Opens the author home with the row's replayId converted to a string.
                AuthorHomeActivity.startByCode(activity, String.valueOf(msg.getReplayId()));
            }

            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object item) {
                onItemClick(adapter, position, (MessageFollowBean.RecordsBean) item);
            }
        });
        messageAdapter.setOnFollowClickListener(new MessageFollowAdapter.FollowClickListener() {
            @Override
            public void onFollowClick(int position, MessageFollowBean.RecordsBean msg) {
                toggleFollow(position, msg);
            }
        });
        return messageAdapter;
    }
}
