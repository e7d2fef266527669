/*
 * Paged list of "comment" messages built on RecyclerActivity. loadData, onReload, onInitialized
 * and onRefreshData all call requestComments, which asks for the page starting at the current list
 * size. On success that page and its end flag go to setData, and the same message name is then
 * posted, with the result ignored. Tapping reply on a row routes to that comment's location URI.
 */
package com.example.myapplication.main.me.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.myapplication.base.activity.RecyclerActivity;
import com.example.myapplication.base.adapter.BaseRecyclerAdapter;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.util.UrlRouter;
import com.example.myapplication.bean.MessageAllNotifyBean;
import com.example.myapplication.bean.MessageNotifyBean;
import com.example.myapplication.main.api.MessageRequest;
import com.example.myapplication.main.me.message.adapter.MessageCommentAdapter;
import com.lzy.okgo.model.HttpParams;
import com.torbelor.westmoney.R;

import org.json.JSONObject;

/**
 * Comments on my posts and replies to my comments ("comment" messages). Reply opens the comment
 * where the reply is written.
 */
public class MessageCommentActivity extends RecyclerActivity<MessageNotifyBean> {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MessageCommentActivity.class));
    }

    @Override
    protected void handleExtras(Bundle extras) {
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        super.initViewState(savedInstanceState);
        setTopBarTitle(getString(R.string.message_center_comment));
        setLoadSir(recyclerView);
    }

    private void requestComments() {
        HttpParams params = new HttpParams();
        // The offset is the number of rows already held, so each load asks for the rows after
        // them. For example, with 20 rows loaded and pageSize 20 it requests rows 20 to 39.
        params.put("offset", getDataList().size());
        params.put("size", pageSize);
        MessageRequest.getInstance().loadMessageByName(requestContext, "comment", params, new ApiCallback<MessageAllNotifyBean>() {
            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
                // On failure the screen switches to its error state, and onReload then runs this
                // same request again.
                showError();
            }

            @Override
            public void onSuccess(MessageAllNotifyBean data) {
                super.onSuccess(data);
                // A null body leaves the list unchanged and sends no follow-up post.
                if (data != null) {
                    setData(data.getRecords(), data.isIsEnd());
                    // This post is sent only after a page has arrived. The empty JSON body and the
                    // bare ApiCallback mean its outcome is not handled.
                    MessageRequest.getInstance().postMessageByName(requestContext, "comment", new JSONObject(), new ApiCallback<String>());
                }
            }
        });
    }

    @Override
    protected void loadData() {
        requestComments();
    }

    @Override
    protected void onReload() {
        requestComments();
    }

    @Override
    protected void onInitialized() {
        super.onInitialized();
        requestComments();
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        requestComments();
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // With load more on, each further page is fetched through requestComments with the offset
        // set to the current list size.
        return true;
    }

    @Override
    public boolean hasDivider() {
        return false;
    }

    @Override
    public BaseRecyclerAdapter<MessageNotifyBean> createAdapter() {
        MessageCommentAdapter adapter = new MessageCommentAdapter(this, getDataList(), 0);
        adapter.setCommentActionListener(new MessageCommentAdapter.CommentActionListener() {
            @Override
            public void onReplyClick(int position, MessageNotifyBean comment) {
                // Rows with no map or an empty location ignore the reply tap. Otherwise the
                // location string is parsed as a URI and handed to UrlRouter.
                if (comment.getMap() != null && !TextUtils.isEmpty(comment.getMap().getLocation())) {
                    UrlRouter.routeUri(MessageCommentActivity.this, Uri.parse(comment.getMap().getLocation()));
                }
            }
        });
        return adapter;
    }

    /** Emoji panel text; this screen has no editor of its own (replies are written on the comment). */
    public void insertEmoji(String text) {
    }

    /** Emoji panel code point; see insertEmoji. */
    public void setCommentCount(int codePoint) {
    }

    /** Emoji panel delete key; see insertEmoji. */
    public void clearInput() {
    }
}
