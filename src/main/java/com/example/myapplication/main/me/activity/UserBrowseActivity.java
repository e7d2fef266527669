/*
 * Shows the browsing-history screen: initView sets the layout, runs the empty view hook, then sets
 * the title, and the title-bar right button does nothing.
 */
package com.example.myapplication.main.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.myapplication.base.activity.BaseActivity;
import com.torbelor.westmoney.R;

public class UserBrowseActivity extends BaseActivity {

    /**
     * Plain start with no result expected; a null activity is ignored.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, UserBrowseActivity.class));
        }
    }

    private void setupTitle() {
        setTitleText("浏览记录");
    }

    protected void initViews() {
    }

    @Override
    public void onRightClick(int which) {
    }

    @Override
    protected void initData(Bundle bundle) {
    }

    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.activity_user_browse);
        this.initViews();
        this.setupTitle();

    }


}
