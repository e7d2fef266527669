/*
 * Shows one category message read-only. start() passes the bean as the "message_bean" extra and
 * initData reads it back. initView then inflates the detail layout, binds three TextViews and
 * fills in title, time and content. Nothing is sent to the server from this screen.
 */
package com.example.myapplication.main.me.message.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.myapplication.base.activity.BaseActivity;
import com.example.myapplication.bean.MsgCategoryBean;
import com.example.myapplication.core.util.DateUtils;
import com.torbelor.westmoney.R;

public class MessageCategoryDetailActivity extends BaseActivity {

    public static void start(Activity activity, MsgCategoryBean.DataBeanX.DataBean message) {
        if (activity != null) {
            Intent intent = new Intent(activity, MessageCategoryDetailActivity.class);
            intent.putExtra("message_bean", message);
            activity.startActivity(intent);
        }
    }

    MsgCategoryBean.DataBeanX.DataBean message;
    private TextView titleView;
    private TextView timeView;
    private TextView contentView;

    @Override
    public void onError(int code) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads back the bean that start() put under "message_bean".
        message  = (MsgCategoryBean.DataBeanX.DataBean) savedInstanceState
                .getSerializable("message_bean");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout is inflated before bindViews so that findViewById can find the three views.
        setContentView(R.layout.activity_message_detail);
        setTitleText("");
        bindViews();
        fillData();
    }

    private void fillData() {
        // With no bean, the views keep whatever text the layout gives them.
        if (message != null) {
            titleView.setText(message.getTitle());
            // createTime is parsed as "yyyy-MM-dd HH:mm:ss" and shown to the minute, without
            // seconds.
            String text = DateUtils.convert(message.getCreateTime(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
            timeView.setText(text);
            contentView.setText(message.getContent());
        }
    }

    private void bindViews() {
        titleView = findViewById(R.id.tvTitle);
        timeView = findViewById(R.id.tvTime);
        contentView = findViewById(R.id.tvContent);
    }


}
