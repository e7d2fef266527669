/*
 * Lists system messages from the "sys" channel, marks unread ones as read on the server, and picks
 * a tap target from each message's sysMsgTypeEnum. Loads go through requestMessages with the
 * offset/lastId/sendTime cursor, and onInitialized and onRefreshData set up that cursor and the
 * inherited pageIndex before calling it. loadData and onReload show a loading dialog, which the
 * request callbacks dismiss. A tap opens the article editor, routes to a video edit screen through
 * ARouter, or builds a MsgCategoryBean DataBean and opens MessageSystemDetailActivity.
 */
package com.example.myapplication.main.me.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calnotra.commonlib.util.CommonUtils;
import com.example.myapplication.base.activity.RecyclerActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.listener.OnItemClickListener;
import com.example.myapplication.base.util.DateUtils;
import com.example.myapplication.bean.MessageAllNotifyBean;
import com.example.myapplication.bean.MessageNotifyBean;
import com.example.myapplication.bean.MsgCategoryBean;
import com.example.myapplication.main.api.MessageRequest;
import com.example.myapplication.main.me.message.adapter.MessageDetailAdapter;
import com.example.myapplication.main.post.activity.EditArticleActivity;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageSystemActivity extends RecyclerActivity<MessageNotifyBean> {
    private int lastMessageId = 0;
    private String lastSendTime = "";
    /**
     * Assigned in createAdapter; requestMessages and onInitialized dereference it, so they depend
     * on the adapter existing.
     */
    MessageDetailAdapter messageAdapter;

    private List<MessageNotifyBean> cachedList = new ArrayList<>();

    private void requestMessages() {
        HttpParams params = new HttpParams();
        // offset equals the rows already shown; with 10 rows the next page starts at 10.
        params.put("offset", messageAdapter.getItemCount());
        params.put("size", 10);
        params.put("lastId", lastMessageId);
        params.put("sendTime", lastSendTime);
        MessageRequest.getInstance().loadMessageByName(requestContext, "sys", params,
                new ApiCallback<MessageAllNotifyBean>() {
                    @Override
                    public void onFailed(int errorCode, String msg) {
                        super.onFailed(errorCode, msg);
                        CommonUtils.dismissDialogDelayed();
                        showError();
                    }

                    @Override
                    public void onSuccess(MessageAllNotifyBean data) {
                        super.onSuccess(data);
                        CommonUtils.dismissDialogDelayed();
                        // A null body skips setData, but the empty check below still runs against
                        // what the adapter already holds.
                        if (data != null) {
                            setData(data.getRecords(), data.isIsEnd());
                            markAsRead(data.getRecords());
                        }
                        if ( messageAdapter.getMessages() == null || messageAdapter.getMessages().size() == 0 )
                        {
                            showEmpty();
                        }
                    }
                });
    }


    public static void start(Activity activity) {
        if (activity != null) {
            Intent intent = new Intent(activity, MessageSystemActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Collects the messageIds whose isRead is 0 into an "ids" array; for example, records with ids
     * 7, 8 and 9 and isRead 0, 1 and 0 send {"ids":[7,9]}. When nothing is unread the method
     * returns before making any request.
     */
    private void markAsRead(List<MessageNotifyBean> data) {
        try {
            JSONObject params = new JSONObject();
            JSONArray list = new JSONArray();
            for (MessageNotifyBean item : data) {
                if (item.getIsRead() == 0) {
                    list.put(item.getMessageId());
                }
            }
            params.put("ids", list);
            if (list.length() == 0) {
                return;
            }
            MessageRequest.getInstance().postMessageByName(requestContext, "sys", params, new ApiCallback<String>() {
                @Override
                public void onFailed(int errorCode, String msg) {
                    super.onFailed(errorCode, msg);
                }

                @Override
                public void onSuccess(String data) {
                    super.onSuccess(data);
                }
            });
        } catch (JSONException e) {
            // A JSONException while building the body is printed, and no request is sent.
            e.printStackTrace();
        }
    }

    @Override
    public void onRightClick(int menuIndex) {

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_message_list;
    }


    @Override
    protected void handleExtras(Bundle extras) {

    }

    @Override
    protected void onReload() {
        // Reload shows a refresh loading dialog; both callbacks in requestMessages dismiss it.
        CommonUtils.showLoading(this, getString(R.string.comment_refresh_ing));
        requestMessages();
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        setTopBarTitle(getString(R.string.message_system_title));
        setLoadSir(recyclerView);
    }

    @Override
    protected void loadData() {
        // The first load shows a general loading dialog, which is closed the same way.
        CommonUtils.showLoading(this, getString(R.string.app_loading));
        requestMessages();
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        // pageIndex is advanced here and reset to getFirstPageIndex, which is 0, in onRefreshData,
        // next to the cursor changes.
        pageIndex++;
        if ( messageAdapter.getMessages() != null && messageAdapter.getMessages().size() != 0)
        {
            List<MessageNotifyBean> msgs = messageAdapter.getMessages();
            MessageNotifyBean msg = msgs.get(msgs.size()-1);
            if (msg != null)
            {
                lastMessageId = msg.getMessageId();
                lastSendTime = msg.getSendTime();
            }
        }
        requestMessages();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        pageIndex = getFirstPageIndex();
        lastMessageId = 0;
        lastSendTime = "";
        requestMessages();
    }

    @Override
    public boolean hasDivider() {
        return false;
    }

    @Override
    public int getFirstPageIndex() {
        return 0;
    }

    @Override
    public BaseRecyclerAdapter<MessageNotifyBean> createAdapter() {
        messageAdapter = new MessageDetailAdapter(activity, getDataList());
        messageAdapter.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(RecyclerView.Adapter adapter, int position, MessageNotifyBean search) {

                // Type 1 opens the article editor with resourceID. Type 5 routes only when
                // resourceID is set, so a type-5 row without one falls through to the detail
                // screen like every other type.
                if (search.getSysMsgTypeEnum() == 1) {
                    EditArticleActivity.startEdit(activity, search.getResourceID());
                }
                else if (search.getSysMsgTypeEnum() == 5 && search.getResourceID() != null) {
                    try
                    {
                        // A resourceID that is not numeric makes Long.valueOf throw; the exception
                        // is printed below and the tap does nothing.
                        long remoteVideoPosID = Long.valueOf(search.getResourceID());
                        ARouter.getInstance()
                                .build("/westmoneyapp/ACT_VIDEO_UPLOAD_OR_EDIT")
                                .withLong("remoteVideoPosID", remoteVideoPosID)
                                .navigation();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                } else {
                    MsgCategoryBean.DataBeanX.DataBean info = new MsgCategoryBean.DataBeanX.DataBean();
                    info.setId(String.valueOf(search.getMessageId()));
                    info.setContent(search.getContent());
                    info.setTitle(search.getTitle());
                    // createTime is parsed as UTC into milliseconds and divided by 1000 into the
                    // seconds that the detail screen multiplies back; for example,
                    // 1,700,000,000,123 ms becomes 1,700,000,000, dropping the 123 ms.
                    info.setCreateTime(Long.valueOf(DateUtils.parseUtcMillis(search.getCreateTime())) / 1000L);
                    // hasUnread reflects isRead as loaded, even if markAsRead has already posted
                    // this id.
                    info.setHasUnread(search.getIsRead() == 0);
                    info.setMessageType(search.getSysMsgTypeEnum());
                    MessageSystemDetailActivity.start(activity, info);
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
