/*
 * Shows an about screen with the installed version name and three rows that each open a web page
 * in WebviewActivity. onCreateContent sets the layout and title and then wires the views. onClick
 * maps the tapped row's id to a fixed URL and page title before starting the page.
 */
package com.example.myapplication.main.me.set;

import com.calnotra.commonlib.util.AppUtils;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnotra.permit.WebviewActivity;
import com.example.myapplication.base.activity.BaseActivity;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

public class AboutUsActivity extends BaseActivity {

    private TextView versionView;

    /**
     * Needs the layout from onCreateContent to be set already, or findViewById returns null and
     * setText fails. Each row registers this activity, wrapped by DotOnclickListener, as its click
     * handler.
     */
    private void initViews() {

        versionView = findViewById(R.id.tv_about_version);
        versionView.setText(AppUtils.getVersionName());

        findViewById(R.id.rl_about_privacy).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        findViewById(R.id.rl_about_agreement).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        findViewById(R.id.rlAppInfo).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {

        setContentView(R.layout.layout_about_us);

        setTitleText("关于我们");

        initViews();
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    public void onClick(View v) {

        String url = null;
        String title = null;

        switch (v.getId()) {
            case R.id.rl_about_privacy:
                url = "https://cn.broker.example/legal/privacy-policy/privacy-policy";
                title = "用户隐私协议";
                break;
            case R.id.rl_about_agreement:
                url = "https://cn.broker.example/legal/terms-of-use/terms-of-use";
                title = "软件许可协议";
                break;
            case R.id.rlAppInfo:
                url = "https://cn.broker.example/products/stocks";
                title = "产品介绍";
                break;
            // Any other id returns here, so the web page is never started with a null URL or
            // title.
            default:
                return;
        }

        WebviewActivity.start(activity, url, title);
    }
}
