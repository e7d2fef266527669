package com.example.myapplication.main.api;

import android.text.TextUtils;

import com.calnotra.commonlib.util.JsonUtils;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.bean.MsgGroupBean;
import com.example.myapplication.main.me.message.MessageEditListener;
import com.lzy.okgo.model.HttpParams;

import java.text.MessageFormat;
import java.util.List;

import org.json.JSONObject;

/**
 * Shared holder for the message API calls. Each method points the caller's OkRequest at a URL and
 * sends it, so the request object is changed by every call.
 */
public class MessageRequest {
    public static int typeOne = 0;
    public static int typeTwo = 2;
    public static int typeThree = 3;

    private static MessageRequest instance;

    /**
     * Created on first call and then reused. The check-then-assign uses no locking.
     */
    public static MessageRequest getInstance() {
        if (instance == null) {
            instance = new MessageRequest();
        }
        return instance;
    }

    /**
     * 获取版本号
     */
    public void loadVersion(OkRequest request, ApiCallback callback) {
        request.setUrl(ApiUrls.VERSION).get(null, callback);
    }

    /**
     * Reports one unread flag to the listener through setEditMode. If the body is empty or parses
     * to null, the listener is not called and keeps its previous state.
     */
    public void loadUnreadStatus(OkRequest request, final MessageEditListener messageEditListener) {
        request.setUrl(ApiUrls.MESSAGE_GROUPS).getParsed(null, true, new ApiCallback<String>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }

            @Override
            public void showMessage(String s) {
                super.showMessage(s);
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                // This stays false when the message list is empty, so an empty list still calls
                // setEditMode(false).
                boolean isRead = false;
                MsgGroupBean idList = JsonUtils.fromJson(s, MsgGroupBean.class);
                // A null parse result returns quietly, just like an empty body does.
                if (idList == null) {
                    return;
                }
                List<MsgGroupBean.DataBean.MessageListBean> messageList = idList.getData().getMessageList();
                // only the last group's unread flag is kept
                for (int i = 0; i < messageList.size(); i++) {
                    MsgGroupBean.DataBean.MessageListBean messageListBean = messageList.get(i);
                    isRead = messageListBean.isHasUnread();
                }
                messageEditListener.setEditMode(isRead);
            }
        });
    }

    /**
     * 获取消息列表
     */
    public void loadMessageList(OkRequest request, HttpParams params, ApiCallback callback) {
        request.setUrl(ApiUrls.MESSAGE_LIST).get(params, callback);
    }

    /**
     * 获取并回复消息
     */
    public void loadMessageByName(OkRequest request, String id, HttpParams params, ApiCallback callback) {
        // MessageFormat puts id into the first placeholder ({0}) of the URL pattern. A String
        // argument is inserted as is, with no number formatting.
        String strUrl = MessageFormat.format(ApiUrls.MESSAGE_BY_NAME, id);
        request.setUrl(strUrl).get(params, callback);
    }

    /**
     * 获取并回复消息
     */
    public void postMessageByName(OkRequest request, String id, JSONObject jsonObject, ApiCallback callback) {
        String strUrl = MessageFormat.format(ApiUrls.MESSAGE_BY_NAME_UPDATE, id);
        request.setUrl(strUrl).putJson(jsonObject, callback);
    }

    public void postMessageSettings(OkRequest request, JSONObject jsonObject, ApiCallback callback) {
        request.setUrl(ApiUrls.MESSAGE_SETTINGS).setTokenType(2).postJsonParsed(jsonObject, true, callback);
    }

    /**
     * 获取互动消息详情
     */
    public void loadMessageDetail(OkRequest request, String parentId, HttpParams params, ApiCallback callback) {
        String strUrl = MessageFormat.format(ApiUrls.MESSAGE_DETAIL, parentId);
        request.setUrl(strUrl).get(params, callback);
    }

    public void postMessageDetail(OkRequest request, String parentId, JSONObject jsonObject, ApiCallback callback) {
        // This uses the same URL as loadMessageDetail. Only the HTTP method differs.
        String strUrl = MessageFormat.format(ApiUrls.MESSAGE_DETAIL, parentId);
        request.setUrl(strUrl).postJson(jsonObject, callback);
    }

    /**
     * 删除消息
     */
    public void deleteMessage(OkRequest request, String msgId, HttpParams params, ApiCallback callback) {
        // This shares MESSAGE_ITEM with loadMessageItem. The verb (DELETE or GET) is what tells
        // them apart.
        String strUrl = MessageFormat.format(ApiUrls.MESSAGE_ITEM, msgId);
        request.setUrl(strUrl).delete(params, callback);
    }

    /**
     * 获取单条消息
     */
    public void loadMessageItem(OkRequest request, String msgId, HttpParams params, ApiCallback callback) {
        String strUrl = MessageFormat.format(ApiUrls.MESSAGE_ITEM, msgId);
        request.setUrl(strUrl).get(params, callback);
    }
}
