package com.calnotra.commonlib.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.calnotra.commonlib.activity.ActivityStack;
import com.calnotra.commonlib.dialog.manager.DialogManagerImpl;
import com.calnotra.commonlib.util.statusbar.StatusBarUtils;

/**
 * Root of the app's screens: keeps itself on the ActivityStack while alive and gives subclasses
 * the activity/context fields, the loading dialog and status bar helpers.
 */
public abstract class CommonActivity extends AppCompatActivity implements View.OnClickListener {

    protected AppCompatActivity activity = this;
    protected AppCompatActivity hostActivity = this;
    protected Context context = this;
    protected Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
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
