package com.example.myapplication.launcher;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.calnotra.commonlib.util.PersonCache;
import com.example.myapplication.MainActivity;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.activity.CoreActivity;
import com.example.myapplication.dialog.UserNoticeDialog;
import com.example.myapplication.main.gamecenter.idle.IdleTasks;

/**
 * The app's LAUNCHER screen. On the first run it shows the user notice; consent is stored as
 * key_user_notice, which turns on analytics and the idle tasks. Then it goes on to MainActivity.
 */
public class LauncherActivity extends CoreActivity {

    @Override
    protected void handleExtras(Bundle extra) {
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        if (PersonCache.getBooleanOrFalse("key_user_notice")) {
            openMain();
            return;
        }
        UserNoticeDialog.getInstance().showWithListener(getSupportFragmentManager(), new UserNoticeDialog.UserNoticeListener() {
            @Override
            public void onConsent(DialogFragment dialog) {
                PersonCache.saveBoolean("key_user_notice", true);
                // What MainApp starts at launch for a user who has consented.
                MainApp.getInstance().startNewSession();
                MainApp.getInstance().getEventTracker().onAppLaunch(MainApp.getInstance().getSessionId());
                IdleTasks.Companion.register();
                openMain();
            }
        });
    }

    private void openMain() {
        MainActivity.start(this);
        finish();
    }
}
