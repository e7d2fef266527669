/*
 * Offers an account and security menu whose three rows open the account binding screen, the
 * account login screen for switching accounts, and the log-off screen. start launches it.
 * onCreateContent inflates the layout before wiring the row clicks and setting the title. onClick
 * lets the parent's handler run, then dispatches on the tapped view id.
 */
package com.example.myapplication.main.me.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calnotra.permit.base.PermitBaseActivity;
import com.example.myapplication.main.login.activity.LoginAccountActivity;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

/**
 * 账号与安全
 */
public class AccountSafeActivity extends PermitBaseActivity {

    /**
     * Skips the launch when the calling activity is null.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, AccountSafeActivity.class));
        }
    }

    private void initData() {
        setTitleText("账号与安全");
    }

    private void initViews() {

        findViewById(R.id.rl_account_bind).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        findViewById(R.id.rl_account_change).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        findViewById(R.id.rl_account_logout).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {

        // The layout must be set before initViews, since findViewById on the rows would otherwise
        // return null and the listener calls would fail.
        setContentView(R.layout.activity_account_safe);

        initViews();

        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {

            case R.id.rl_account_bind://绑定账号

                AccountBindActivity.launch(this);
                break;

            case R.id.rl_account_change://切换账号
                LoginAccountActivity.startLoginAccount(this);
                break;

            case R.id.rl_account_logout://注销
                AccountLogoffActivity.launch(this);
                break;

            default:
                break;
        }
    }
}
