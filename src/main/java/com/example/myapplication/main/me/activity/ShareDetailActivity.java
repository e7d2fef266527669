/*
 * Shows the invite-sharing screen: the header image is sized to the screen width, the back button
 * closes the screen, and the share row copies the user's invite link. The link is built from the
 * share URL template and the session user's account number, resolved asynchronously through
 * UrlConfig.fetchUrl, and the resolved URL is copied to the clipboard in the callback.
 */
package com.example.myapplication.main.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.BaseActivity2;
import com.example.myapplication.base.config.UrlConfig;
import com.example.myapplication.base.util.ShareHelper;
import com.torbelor.westmoney.R;

/**
 * 分享，使用分享链接复制链接逻辑
 */
public class ShareDetailActivity extends BaseActivity2 {
    private ImageView topImage;

    public static void start(Activity activity) {
        if (null != activity) {
            Intent intent = new Intent(activity, ShareDetailActivity.class);
            activity.startActivity(intent);
        }
    }

    private void shareInviteLink() {
        UserBean user = UserSession.getUser();
        // Without a logged-in user there is no account number, so nothing is copied.
        if (user == null) {
            return;
        }
        String shareUrl = UrlConfig.buildUrl(UrlConfig.SHARE_URL, "", user.getAccountNo());
        UrlConfig.fetchUrl(activity, shareUrl, new UrlConfig.UrlCallback() {
            @Override
            public void onUrlCallBack(String url) {
                Logger.debug("Invite Link=onResponse", url);
                // Copying happens only once fetchUrl calls back, so a tap gives no immediate
                // result.
                ShareHelper.copyToClipboard(url, activity);
            }
        });
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // topImage is found in bindListeners, which runs before this; the cast requires the
        // image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
        lps.width = DeviceUtils.getScreenWidthPx();
        // The height is 77% of the width, truncated: a 1080 px wide screen gives 831 px.
        lps.height = (int) (DeviceUtils.getScreenWidthPx() * 0.77f);
        topImage.setLayoutParams(lps);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_detail;
    }

    @Override
    protected boolean isStatusBarTransparent() {
        return true;
    }

    @Override
    protected boolean needsStatusBarTint() {
        return false;
    }

    private void initViews() {
        topImage = (ImageView) findViewById(R.id.iv_share_top);
    }

    @Override
    protected void bindListeners() {
        // Listeners are bound before setupViews, so the views are found here first.
        initViews();
        findViewById(R.id.rl_share_link).setOnClickListener(this);
        findViewById(R.id.iv_share_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_share_back) {
            // Back closes the screen with finish() rather than going through onBackPressed.
            finish();
        } else if (id == R.id.rl_share_link) {
            shareInviteLink();
        }
    }
}
