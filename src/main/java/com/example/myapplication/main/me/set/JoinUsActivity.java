/*
 * Shows two community invite links, each with one button that opens it and one that copies it to
 * the clipboard; the activity itself is the click listener and routes clicks by view id.
 */
package com.example.myapplication.main.me.set;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calnotra.permit.widget.MyTextView;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.util.ShareHelper;
import com.example.myapplication.base.util.UrlRouter;
import com.torbelor.westmoney.R;

public class JoinUsActivity extends TopBarActivity {

    private MyTextView discordCopyView;
    private MyTextView discordJoinView;
    private MyTextView telegramCopyView;
    private MyTextView telegramJoinView;

    /**
     * Each URL serves both its open and its copy button, so changing it here changes both actions.
     */
    private final String discordUrl = "https://discord.gg/example-invite";
    private final String telegramUrl = "https://t.me/example_channel";

    public static void start(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, JoinUsActivity.class));
        }
    }

    @Override
    protected void handleExtras(Bundle bundle) {
    }

    /**
     * Views must be bound before setListeners attaches to them.
     */
    @Override
    protected void initViewState(Bundle savedInstanceState) {
        setContentView(R.layout.activity_join_us);
        bindViews();
        setListeners();
        initTitle();
    }

    private void bindViews() {
        discordCopyView = (MyTextView) findViewById(R.id.tvDiscordCopyLink);
        discordJoinView = (MyTextView) findViewById(R.id.tvDiscordJoinUs);
        telegramCopyView = (MyTextView) findViewById(R.id.tvTelegramCopyLink);
        telegramJoinView = (MyTextView) findViewById(R.id.tvTelegramJoinUs);
    }

    private void setListeners() {
        // Passing this routes all four clicks into onClick below.
        discordCopyView.setOnClickListener(this);
        discordJoinView.setOnClickListener(this);
        telegramCopyView.setOnClickListener(this);
        telegramJoinView.setOnClickListener(this);
    }

    private void initTitle() {
        setTopBarTitle(getString(R.string.setting_menu_join_us));
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; ids outside the switch get no further action here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvDiscordJoinUs:
                UrlRouter.openUrl(activity, discordUrl);
                break;
            case R.id.tvDiscordCopyLink:
                ShareHelper.copyToClipboard(discordUrl, activity);
                break;
            case R.id.tvTelegramJoinUs:
                UrlRouter.openUrl(activity, telegramUrl);
                break;
            case R.id.tvTelegramCopyLink:
                ShareHelper.copyToClipboard(telegramUrl, activity);
                break;
        }
    }

    /**
     * No top-bar right action is defined for this screen.
     */
    @Override
    public void onRightClick(int position) {

    }
}
