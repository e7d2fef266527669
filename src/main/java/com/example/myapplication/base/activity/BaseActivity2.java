/*
 * Base screen that adds a fixed setup order on top of CoreActivity. After the parent's onCreate
 * finishes, it styles the status bar, sets the layout from getLayoutId and passes intent extras to
 * handleExtras. It then calls bindListeners, setupViews and loadData, in that order. Subclasses
 * supply the layout and the two abstract steps, and may override the status-bar hooks and
 * loadData.
 */
package com.example.myapplication.base.activity;

import android.os.Build;
import android.os.Bundle;

import com.calnotra.commonlib.util.statusbar.StatusBarUtils;
import com.torbelor.westmoney.R;

public abstract class BaseActivity2 extends CoreActivity {

    private void setupStatusBar() {
        // Below API 23 (Android M) all status-bar styling is skipped, so the color and tint hooks
        // have no effect there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (isStatusBarTransparent()) {
                StatusBarUtils.setTransparentStatusBar(this);
            } else {
                StatusBarUtils.setStatusBarColor(this, getDefaultStatusBarColor());
            }
            // With the default needsStatusBarTint of true, every screen on API 23 and above passes
            // true to setStatusBarDarkMode along with its transparency flag.
            if (needsStatusBarTint()) {
                applyStatusBar(true);
            }
        }
    }

    @Override
    protected void handleExtras(Bundle extras) { }

    protected void applyStatusBar(boolean useLightIcons) {
        StatusBarUtils.setStatusBarDarkMode(this, useLightIcons, isStatusBarTransparent());
    }

    @Override
    protected void setStatusBarColor(int color) {
        StatusBarUtils.setStatusBarColor(this, color);
    }

    protected abstract void setupViews(Bundle savedInstanceState);

    @Override
    protected void initViewState(Bundle savedInstanceState) { }

    protected boolean isStatusBarTransparent() {
        return false;
    }

    protected boolean needsStatusBarTint() {
        return true;
    }

    protected abstract void bindListeners();

    protected void loadData() { }

    /**
     * This base draws no back control of its own (screens lay out theirs, hidden until they show
     * it), so there is nothing to hide.
     */
    protected void setBackVisible(boolean visible) { }

    protected abstract int getLayoutId();

    /** Called by setupStatusBar() */
    protected int getDefaultStatusBarColor() {
        return R.color.colorPrimary;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupStatusBar();
        // A zero id is rejected before setContentView, so a subclass that returns no layout fails
        // at once with this exception.
        if (getLayoutId() == 0) {
            throw new IllegalArgumentException("you must return a right resource id");
        }
        setContentView(getLayoutId());
        if (getIntent() != null && getIntent().getExtras() != null) {
            handleExtras(getIntent().getExtras());
        }
        // Listeners are bound after the layout is set and before setupViews; loadData runs last,
        // once the views are in place.
        bindListeners();
        setupViews(savedInstanceState);
        loadData();
    }
}
