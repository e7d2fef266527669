package com.calnotra.commonlib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.calnotra.commonlib.activity.ActivityStack;
import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.commonlib.util.statusbar.StatusBarUtils;

import de.greenrobot.event.EventBus;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

/**
 * Root of the app's screens: keeps itself on the ActivityStack and subscribed to EventBus while
 * alive (subclasses add onEvent methods), and gives subclasses the activity/context fields, the
 * loading dialog and status bar helpers.
 */
public abstract class CommonActivity extends SwipeBackActivity implements View.OnClickListener {

    protected AppCompatActivity activity = this;
    protected AppCompatActivity hostActivity = this;
    protected Context context = this;
    protected Context mContext = this;
    public LoginOrLogoutEvent loginEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    /** Keeps the latest login/logout event. */
    public void onEvent(LoginOrLogoutEvent event) {
        loginEvent = event;
    }

    @Override
    public void onClick(View v) {
    }

    public void showLoading() {
        DialogManagerImpl.create(this).show();
    }

    /** true: dark status bar text for a light bar. */
    protected void applyStatusBar(boolean darkText) {
        StatusBarUtils.setStatusBarDarkMode(this, darkText, false);
    }

    protected void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
