/*
 * Shows one trade message and reports it to the server as read. start() launches it for a result
 * with request code 10001, and fillData fills the views and calls markAsRead with the bean's
 * message id when a bean is present. The title bar's right button and the back key both set
 * RESULT_OK and finish. The list screen checks for that result before redrawing and recomputing
 * its unread state.
 */
package com.example.myapplication.main.me.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.myapplication.base.activity.BaseActivity;
import com.example.myapplication.bean.TradeMessageBean;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.core.util.DateUtils;
import com.example.myapplication.main.manager.MessageTagManager;
import com.torbelor.westmoney.R;

import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity {

    public static void start(Activity activity, TradeMessageBean message) {
        if (activity != null) {
            Intent intent = new Intent(activity, MessageDetailActivity.class);
            intent.putExtra("message_bean", message);
            // 10001 is the request code that MessageBusinessActivity.onActivityResult checks for.
            activity.startActivityForResult(intent, 10001);
        }
    }

    private TradeMessageBean message;
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;

    @Override
    public void onError(int code) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        message  = (TradeMessageBean) savedInstanceState
                .getSerializable("message_bean");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_detail);
        setTitleText("");
        bindViews();
        fillData();
    }

    /**
     * 标记为已读（带 messageId）
     */
    private void markAsRead(String messageId) {
        try {
            JSONObject json = new JSONObject();
            // The id goes both into the JSON body under "MessageId" and as a separate argument to
            // markMessageRead.
            json.put("MessageId", messageId);
            MessageTagManager.getInstance().markMessageRead(new OkRequest(context)
                    , json, messageId, new ApiCallback<String>() {
                // Both callbacks only defer to the base; the screen does not wait for the result
                // or react to it.
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                }

                @Override
                public void onError(int code, String msg) {
                    super.onError(code, msg);
                }
            });
        } catch (Exception e) {
            // A JSONException from put, or any other exception while building the request, is
            // printed and the read request is skipped.
            e.printStackTrace();
        }
    }

    private void fillData() {
        if (message != null) {
            titleView.setText(message.getMessageHeader());
            // dateTime is formatted to the minute with DateUtils.format; the category detail
            // screen uses convert from a fixed input pattern instead.
            String text = DateUtils.format(message.getDateTime(), "yyyy-MM-dd HH:mm");
            timeView.setText(text);
            contentView.setText(message.getMessageBody());
            // The read report is sent each time the screen is filled with a bean, so on every open
            // of a message.
            markAsRead(message.getMessageId());
        }

        //  返回的时候也更新
        setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is what tells the list screen to redraw and recompute its unread flag.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void bindViews() {
        titleView = findViewById(R.id.tvTitle);
        timeView = findViewById(R.id.tvTime);
        contentView = findViewById(R.id.tvContent);
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so the result is RESULT_OK instead of the default
        // RESULT_CANCELED.
        setResult(RESULT_OK);
        finish();
    }
}
