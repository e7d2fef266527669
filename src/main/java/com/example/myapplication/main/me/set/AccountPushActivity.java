/*
 * Shows the notification settings screen and keeps its switches in step with the system
 * notification permission and with per-type push settings held on the server. onResume reads
 * whether system notifications are enabled and updates the status text. On the first resume after
 * that state flips, it calls updatePushState, whose success then loads the server settings into
 * the switches; on other resumes it loads them directly. Switch changes come back through
 * onCheckedChanged, which routes each one to the server, to the local IM setting, or only to a
 * toast. The open and close flags in UserSession are shared state that make each flip reported
 * once.
 */
package com.example.myapplication.main.me.set;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.activity.TopBarActivity;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.bean.PushSettingBean;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.me.view.SwitchView;
import com.torbelor.westmoney.R;

import java.util.List;

public class AccountPushActivity extends TopBarActivity implements SwitchView.SwitchCheckListener {
    private TextView pushStateText;
    private SwitchView likeSwitch;
    private SwitchView commentSwitch;
    private SwitchView followSwitch;
    private SwitchView imSwitch;
    private SwitchView postContentSwitch;
    private SwitchView atSwitch;
    private TextView pushHintText;
    private SwitchView gameGuessSwitch;


    /**
     * Null until initData runs; onResume checks for that before using it.
     */
    private NotificationManagerCompat notificationManager;

    public static void start(final Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, AccountPushActivity.class));
        }
    }

    private void bindViews() {
        pushStateText = findViewById(R.id.tv_push_state);
        pushHintText = findViewById(R.id.tv_push_hint);
        likeSwitch = findViewById(R.id.switch_view_like);
        commentSwitch = findViewById(R.id.switch_view_comment);
        followSwitch = findViewById(R.id.switch_view_follow);
        imSwitch = findViewById(R.id.switch_view_im);
        postContentSwitch = findViewById(R.id.switch_view_post_content);
        atSwitch = findViewById(R.id.switchAt);
        gameGuessSwitch = findViewById(R.id.switch_view_game_guess);
    }

    private void bindListeners() {
        pushStateText.setOnClickListener(this);
        likeSwitch.setOnSwitchCheckedChangeListener(this);
        commentSwitch.setOnSwitchCheckedChangeListener(this);
        followSwitch.setOnSwitchCheckedChangeListener(this);
        imSwitch.setOnSwitchCheckedChangeListener(this);
        postContentSwitch.setOnSwitchCheckedChangeListener(this);
        atSwitch.setOnSwitchCheckedChangeListener(this);
        gameGuessSwitch.setOnSwitchCheckedChangeListener(this);
    }

    private void initData() {
        setTopBarTitle(getString(R.string.set_notification));
        notificationManager = NotificationManagerCompat.from(activity);
        // The IM switch is driven only by the local SettingLocalStore value, never by the server
        // list loaded in loadPushSwitches.
        imSwitch.setChecked(SettingLocalStore.Companion.getInstance().isNeedImMessages());
    }

    /**
     * Reports the push state to the server and refreshes the switches only on success; a failure
     * leaves them as they are.
     */
    private void registerPush(){
        UserApi.getInstance().updatePushState(activity, "PUSH", new ApiCallback<String>() {
            @Override
            public void onSuccess(String o) {
                super.onSuccess(o);
                loadPushSwitches();

            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }
        });
    }

    /**
     * Does nothing while system notifications are off. Each server entry with the value "1" checks
     * its switch and any other value unchecks it. Entries with unknown keys are ignored, and an
     * empty or null list changes nothing.
     */
    private void loadPushSwitches(){
        if (!notificationManager.areNotificationsEnabled()){
            return;
        }
        UserApi.getInstance().loadPushSettings(activity, new ApiCallback<List<PushSettingBean>>() {
            @Override
            public void onSuccess(List<PushSettingBean> pushSettingBeans) {
                super.onSuccess(pushSettingBeans);
                if (pushSettingBeans != null && pushSettingBeans.size() != 0) {
                    for (PushSettingBean pushSettingBean : pushSettingBeans){
                        // Needed because a switch on a null String throws a NullPointerException.
                        if (pushSettingBean.getKey() == null) {
                            continue;
                        }
                        switch (pushSettingBean.getKey()){
                            case "PUSH_WATCH":
                                followSwitch.setChecked(pushSettingBean.getValue().equals("1"));
                                break;
                            case "PUSH_PUBLISH":
                                postContentSwitch.setChecked(pushSettingBean.getValue().equals("1"));
                                break;
                            case "PUSH_AT":
                                atSwitch.setChecked(pushSettingBean.getValue().equals("1"));
                                break;
                            case "PUSH_GUESS_GAME":
                                gameGuessSwitch.setChecked(pushSettingBean.getValue().equals("1"));
                                break;
                            default:
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                super.onFailed(code, msg);
            }
        });
    }

    /**
     * Opens the system notification settings for this app. If starting that intent throws, it
     * falls back to the app details screen built from the package URI.
     */
    private void openNotificationSettings(){
        try {
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", getApplicationInfo().uid);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // fall back to the app details screen
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            startActivity(intent);
        }
    }

    @Override
    protected void handleExtras(Bundle extras) {

    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        // bindListeners and initData read the fields that bindViews assigns, so this order must
        // hold.
        setContentView(R.layout.activity_account_push);
        bindViews();
        bindListeners();
        initData();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the status text reacts to clicks. onResume disables it while notifications are
        // enabled, so it opens settings only when they are off.
        if (v.getId() == R.id.tv_push_state){
            openNotificationSettings();
        }

    }

    @Override
    public void onRightClick(int viewId) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (notificationManager != null) {
            // report the push state once each time system notifications are switched on or off
            if (notificationManager.areNotificationsEnabled()) {
                pushStateText.setText(getString(R.string.set_notification_enabled));
                pushHintText.setVisibility(View.GONE);
                pushStateText.setTextColor(getColor(R.color.gray_A4ABB4));
                pushStateText.setEnabled(false);
                // Example: after notifications are switched on, the open flag is false, so it
                // becomes true, the close flag is reset and registerPush runs. The return skips
                // loadPushSwitches here because registerPush calls it on success. The next resume
                // finds the open flag true and falls through to loadPushSwitches.
                if (!UserSession.getBoolean("push_open_notifications_first")){
                    UserSession.saveBoolean("push_open_notifications_first", true);
                    UserSession.saveBoolean("push_close_notifications_first", false);
                    registerPush();
                    return;
                }
            } else {
                pushStateText.setText(getString(R.string.set_notification_unenabled));
                pushHintText.setVisibility(View.VISIBLE);
                pushStateText.setTextColor(getColor(R.color.blue_5439FF));
                pushStateText.setEnabled(true);
                // Mirror of the enabled branch. On later resumes, the loadPushSwitches call that
                // follows returns at once while notifications stay off.
                if (!UserSession.getBoolean("push_close_notifications_first")){
                    UserSession.saveBoolean("push_close_notifications_first", true);
                    UserSession.saveBoolean("push_open_notifications_first", false);
                    registerPush();
                    return;
                }
            }
            loadPushSwitches();

        }
    }


    /**
     * Only the follow, post content, at and game guess switches reach the server. The like and
     * comment switches only show a toast, and the IM switch is saved locally.
     */
    @Override
    public void onCheckedChanged(SwitchView view, boolean isChecked) {
        switch (view.getId()){
            case R.id.switch_view_like:
                CustomToastUtils.showAppToast("赞");
                break;
            case R.id.switch_view_comment:
                CustomToastUtils.showAppToast("评论");
                break;
            case R.id.switch_view_follow:
                // Stores the new value in the session before calling setPushSettingByType, which
                // receives only the type key; the post content case follows the same order.
                UserSession.saveString("push_add_follow", isChecked ? "1" : "0");
                UserApi.getInstance().setPushSettingByType(activity, "PUSH_WATCH");
                break;
            case R.id.switch_view_im:
                SettingLocalStore.Companion.getInstance().setNeedImMessages(isChecked);
                break;
            case R.id.switch_view_post_content:
                UserSession.saveString("push_add_content", isChecked ? "1" : "0");
                UserApi.getInstance().setPushSettingByType(activity, "PUSH_PUBLISH");
                break;

            case R.id.switchAt:
                // These two switches send the key and its "1" or "0" value directly instead of
                // going through the session.
                UserApi.getInstance().updatePushSetting(activity, "PUSH_AT", isChecked ? "1" : "0");
                break;
            case R.id.switch_view_game_guess:
                UserApi.getInstance().updatePushSetting(activity, "PUSH_GUESS_GAME", isChecked ? "1" : "0");
                break;
            default:
                break;
        }
    }


}
