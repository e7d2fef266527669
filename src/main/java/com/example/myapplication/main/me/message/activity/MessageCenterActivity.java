/*
 * Activity that shows the message center fragment under a title bar. Callers open it with start,
 * or with startWithMessage to pass a MessageBean under the extra key "message". initView reads
 * that extra back and hands it to MessageCenterFragment.newInstance, which gets null when start
 * was used.
 */
package com.example.myapplication.main.me.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.myapplication.base.activity.BaseActivity;
import com.example.myapplication.bean.MessageBean;
import com.example.myapplication.main.market.MessageCenterFragment;
import com.torbelor.westmoney.R;

/**
 * Hosts the message center (MessageCenterFragment) under the title bar.
 */
public class MessageCenterActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MessageCenterActivity.class));
    }

    /** Opens the center with the unread counts the caller already has. */
    public static void startWithMessage(Activity activity, MessageBean message) {
        // The extra key "message" must match the key initView reads with getSerializableExtra.
        activity.startActivity(new Intent(activity, MessageCenterActivity.class).putExtra("message", message));
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_center);
        setTitleText(getString(R.string.message_center_title));
        // The fragment is added only on a fresh launch, because after recreation the fragment
        // manager restores the existing one, and adding again would stack a second copy in
        // fl_message_center.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_message_center,
                    MessageCenterFragment.newInstance((MessageBean) getIntent().getSerializableExtra("message"))).commit();
        }
    }
}
