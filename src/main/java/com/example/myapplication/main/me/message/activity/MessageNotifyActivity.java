/*
 * Shows either push history or pushes from followed authors in a paged recycler screen, selected
 * by a push type read from the launching intent. The type picks both the title and the server
 * channel: 3 maps to "push_history" and any other value to "push_publish". Loads go through
 * requestMessages with an offset/lastId/sendTime cursor, and each successful page is followed by a
 * read notice for the same channel. Item taps route by replayType to post, video, article or URI
 * screens, and back navigation posts the event state and push type on EventBus.
 */
package com.example.myapplication.main.me.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.base.activity.RecyclerActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.bean.MessageAllNotifyBean;
import com.example.myapplication.bean.MessageNotifyBean;
import com.example.myapplication.main.api.MessageRequest;
import com.example.myapplication.main.author.AuthorNewsDetailActivity;
import com.example.myapplication.main.market.activity.StockPostsDetailActivity;
import com.example.myapplication.main.me.message.adapter.MessageNotifyAdapter;
import com.example.myapplication.main.video.activity.ContinuousVideoListActivity;
import com.example.myapplication.model.IntPair;
import com.calnotra.commonlib.util.CommonUtils;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONObject;

public class MessageNotifyActivity extends RecyclerActivity<MessageNotifyBean>{

    private MessageNotifyAdapter messageAdapter;
    /**
     * Filled from the "state" extra; it stays 0 when no extras arrive, which leaves the title
     * unset and loads the "push_publish" channel.
     */
    private int pushType;
    /**
     * Filled from the "unHistoryReadCount" extra and handed to the adapter as its read position in
     * createAdapter.
     */
    private int unreadCount;
    private int eventState = 0;
    private int lastMessageId = 0;
    private String lastSendTime = "";
    private void setupViews() {
    }

    private void setupTitle() {
        // Only 3 and 4 set a title; any other value keeps whatever title the base class shows.
        if (this.pushType == 3) {
            setTopBarTitle(getString(R.string.message_push_history));
        } else if (this.pushType == 4) {
            setTopBarTitle(getString(R.string.message_push_follow));
        }

        // The top-bar back button goes through onBackPressed, so the EventBus post also happens on
        // that path.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void requestMessages() {
        HttpParams params = new HttpParams();
        params.put("offset", messageAdapter.getItemCount());
        // Page size is fixed at 10 here instead of coming from the base class.
        params.put("size", 10);
        params.put("lastId", lastMessageId);
        params.put("sendTime", lastSendTime);
        MessageRequest.getInstance().loadMessageByName(requestContext, pushType == 3 ? "push_history" : "push_publish",
                params,
                new ApiCallback<MessageAllNotifyBean>() {

                    @Override
                    public void onFailed(int errorCode, String msg) {
                        super.onFailed(errorCode, msg);
                        // The loading dialog is closed on both the failure and the success path,
                        // so a failed load does not leave it on screen.
                        CommonUtils.dismissDialogDelayed();
                        showError();
                    }

                    @Override
                    public void onSuccess(MessageAllNotifyBean data) {
                        super.onSuccess(data);
                        CommonUtils.dismissDialogDelayed();
                        // A null body skips setData, markAsRead and the empty check, leaving the
                        // list unchanged.
                        if (data != null) {
                            CommonUtils.dismissDialogDelayed();
                            setData(data.getRecords(), data.isIsEnd());
                            markAsRead();
                            // Emptiness is judged from the base data list after setData has taken
                            // the page.
                            if (getDataList() == null || getDataList().size() == 0) {
                                showEmpty();
                            }
                        }
                    }
                });
    }

    private void markAsRead() {
        // Sends an empty JSON body to the same channel that requestMessages read from; the reply
        // only reaches the base callback.
        MessageRequest.getInstance().postMessageByName(requestContext, pushType == 3 ? "push_history" : "push_publish",
                new JSONObject(),
                new ApiCallback<String>() {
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


    public static void startFollowList(Activity activity) {
        // The follow list uses type 4 and a read position of -1.
        startList(activity, 4, -1);
    }

    public static void startHistoryList(Activity activity, int readPosition) {
        startList(activity, 3, readPosition);
    }

    /**
     * Both extras are always written, so handleExtras finds them whenever this entry point is
     * used; a null activity makes the call a no-op.
     */
    public static void startList(Activity activity, int messageType, int readPosition) {
        if (activity != null) {
            Intent intent = new Intent(activity, MessageNotifyActivity.class);
            intent.putExtra("state", messageType);
            intent.putExtra("unHistoryReadCount", readPosition);
            activity.startActivity(intent);
        }
    }


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_message_notify;
    }

    @Override
    protected void handleExtras(Bundle extras) {
        // getInt returns 0 for a missing key, so an intent without these extras yields type 0 and
        // read position 0.
        if (extras != null) {
            pushType = extras.getInt("state");
            unreadCount = extras.getInt("unHistoryReadCount");
        }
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
        // If the adapter already has rows, the cursor is taken from the last one before the first
        // request.
        if ( messageAdapter.getNotifications() != null && messageAdapter.getNotifications().size() != 0)
        {
            List<MessageNotifyBean> messageNotifyBeans = messageAdapter.getNotifications();
            MessageNotifyBean messageNotifyBean = messageNotifyBeans.get(messageNotifyBeans.size()-1);
            if (messageNotifyBean != null)
            {
                lastMessageId = messageNotifyBean.getMessageId();
                lastSendTime = messageNotifyBean.getSendTime();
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
        // Subscribers receive eventState as the first value and pushType as the second.
        IntPair msg = new IntPair();
        msg.setFirst(this.eventState);
        msg.setSecond(this.pushType);

        EventBus.getDefault().post(msg);
        finish();
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // Clearing the cursor makes the refresh request start from the newest message.
        lastMessageId = 0;
        lastSendTime = "";
        requestMessages();
    }

    @Override
    public boolean hasDivider() {
        return false;
    }


    @Override
    public BaseRecyclerAdapter<MessageNotifyBean> createAdapter() {
        messageAdapter = new MessageNotifyAdapter(activity, getDataList());
        // The read position is copied once, when the adapter is built, so it reflects unreadCount
        // as handleExtras left it at that moment.
        messageAdapter.setReadPosition(unreadCount);
        messageAdapter.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(RecyclerView.Adapter adapter, int position, MessageNotifyBean msg) {
                // A null row ends the click without any navigation.
                if (msg == null) {
                    return;
                }
                // replayId is shared by all branches; a replayType matching none of the four
                // literals leaves the tap without effect.
                String replayId = msg.getReplayId();
                // Each test checks whether replayType equals the literal. Branches are tried in
                // order and the first match wins.
                if("post".equals(msg.getReplayType())){
                    //跳转到帖子详情
                    StockPostsDetailActivity.start(activity, replayId);
                }else if("video".equals(msg.getReplayType())){
                    //跳转到视频详情
                    ContinuousVideoListActivity.Companion
                            .launchFromResource(activity, replayId, null);
                }else if ("article".equals(msg.getReplayType())) {
                //新闻详情
                    AuthorNewsDetailActivity.start(activity, replayId);
                }else if("custom".equals(msg.getReplayType())){
                    // For custom rows, a missing map does nothing, and any exception from parsing
                    // or routing the location is printed and swallowed.
                    MessageNotifyBean.MapBean mapBean=msg.getMap();
                    if(mapBean!=null){
                        try {
                            UrlRouter.routeUri(activity, Uri.parse(mapBean.getLocation()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void setOnItemClickListener(RecyclerView.Adapter adapter, int position, Object item) {
                // The cast expects every adapter item to be a MessageNotifyBean.
                onItemClick(adapter, position, (MessageNotifyBean) item);
            }
        });
        return messageAdapter;
    }
}
