/*
 * Lists about-related entries: a version label, a row that opens AboutWestMoneyActivity, and two
 * rows that open the privacy and license pages in WebviewActivity. Callers open it through start.
 * onCreateContent inflates the layout and finds the views, then fills in the title and version.
 * onClick passes the click to the parent class and then routes each row id to its screen.
 */
package com.example.myapplication.main.me.set;

import com.calnotra.commonlib.util.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calnotra.permit.WebviewActivity;
import com.calnotra.permit.base.PermitBaseActivity;
import com.torbelor.westmoney.R;
import com.tendcloud.dot.DotOnclickListener;

public class AccountAboutActivity extends PermitBaseActivity {

    private TextView versionView;

    /**
     * A null activity is ignored, so nothing is launched and no exception is thrown.
     */
    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, AccountAboutActivity.class));
        }
    }

    private void initData() {
        setTitleText("关于我们");
        versionView.setText(AppUtils.getVersionName());
    }

    private void initViews() {

        versionView = findViewById(R.id.tv_account_about_version);

        findViewById(R.id.rl_account_about_west).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        findViewById(R.id.rl_account_about_user).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
        findViewById(R.id.rl_account_about_private).setOnClickListener(DotOnclickListener.getDotOnclickListener(this));
    }

    @Override
    public void onStateChanged(int state) {

    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {

        setContentView(R.layout.activity_account_about);

        // initViews must run before initData, because initData writes into versionView, which
        // stays null until initViews looks it up.
        initViews();

        initData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        String url = null;
        String title = null;

        switch (v.getId()) {
            case R.id.rl_account_about_west://关于应用
                AboutWestMoneyActivity.launch(this);
                break;

            case R.id.rl_account_about_user://用户隐私协议
                url = "https://cn.broker.example/legal/privacy-policy/privacy-policy";
                title = "用户隐私协议";
                WebviewActivity.start(this, url, title);
                break;

            case R.id.rl_account_about_private://软件许可
                url = "https://cn.broker.example/legal/terms-of-use/terms-of-use";
                title = "软件许可协议";
                WebviewActivity.start(this, url, title);
                break;

            // Ids other than the three rows fall through with no navigation; url and title only
            // matter for the two web cases.
            default:
                break;
        }
    }
}
