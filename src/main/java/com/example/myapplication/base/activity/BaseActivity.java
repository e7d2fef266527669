package com.example.myapplication.base.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.statusbar.ImmersiveUtils;
import com.torbelor.westmoney.R;

import de.greenrobot.event.EventBus;

/**
 * Screen base with a top bar. onCreate hands the intent extras to initData, then runs initView,
 * initViews, initDatas() and initDatas(savedInstanceState) in that order; a screen overrides the
 * ones it needs and sets its own content view there.
 */
public abstract class BaseActivity extends TopBarActivity {

    private boolean eventBusRegistered;

    /** Returns true for screens whose extras ARouter injects (generated Autowired classes). */
    public boolean arouterInject() {
        return false;
    }

    @Override
    protected void handleExtras(Bundle extras) {
        initData(extras);
    }

    @Override
    protected void initViewState(Bundle savedInstanceState) {
        if (arouterInject()) {
            ARouter.getInstance().inject(this);
        }
        initView(savedInstanceState);
        initViews();
        initDatas();
        initDatas(savedInstanceState);
    }

    /** Receives the intent extras (only when there are any). */
    protected void initData(Bundle extras) { }

    protected void initView(Bundle savedInstanceState) { }

    protected void initViews() { }

    protected void initDatas() { }

    protected void initDatas(Bundle savedInstanceState) { }

    @Override
    public void onRightClick(int which) { }

    public void onError(int code) { }

    /** Called from onDestroy. */
    protected void onReleased() { }

    public AppCompatActivity getActivity() {
        return this;
    }

    public void setTitleText(String title) {
        setTopBarTitle(title);
    }

    public void setToolbarTitle(String title) {
        setTopBarTitle(title);
    }

    public void showToast(String message) {
        CustomToastUtils.showAppToast(message);
    }

    /** color is a colour value (e.g. Color.WHITE), not a resource id. */
    @Override
    protected void setStatusBarColor(int color) {
        if (isLightStatusBar()) {
            ImmersiveUtils.setLightStatusBarColor(this, color);
        } else {
            ImmersiveUtils.setStatusBarColor(this, color);
        }
    }

    @Override
    protected void initStatusBar() {
        if (isFullscreenStatusBar()) {
            super.initStatusBar();
        } else {
            int res = getStatusBarColorRes() > 0 ? getStatusBarColorRes() : R.color.white;
            setStatusBarColor(ContextCompat.getColor(this, res));
        }
    }

    public void setStatusBarNoFillAndTransParent() {
        ImmersiveUtils.setTransparentStatusBar(this, true);
    }

    public void registerEventBus() {
        if (!eventBusRegistered && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            eventBusRegistered = true;
        }
    }

    @Override
    protected void onDestroy() {
        if (eventBusRegistered) {
            EventBus.getDefault().unregister(this);
            eventBusRegistered = false;
        }
        onReleased();
        super.onDestroy();
    }
}
