package com.example.myapplication.launcher;

import android.os.Bundle;
import android.view.View;

import com.example.myapplication.base.activity.BaseActivity2;
import com.example.myapplication.main.login.activity.LoginGuideActivity;
import com.torbelor.westmoney.R;

/**
 * The welcome route (/westmoneyapp/ACT_WELCOME) that the login interceptor opens for a logged-out
 * user. It leads to the login guide; the login screens close it once the user is logged in.
 */
public class WelcomeActivity extends BaseActivity2 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.tv_welcome_login).setOnClickListener(this);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_welcome_login) {
            LoginGuideActivity.startWithBackButton(this);
        }
    }
}
