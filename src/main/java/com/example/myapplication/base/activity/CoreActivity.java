/*
 * Common base for the app's screens that wraps the context for locale. Its onCreate gets the
 * analytics instance, hands intent extras to handleExtras, builds the OkRequest request context,
 * runs the subclass's initViewState and then styles the status bar. On each resume while the app
 * is in the foreground and the user is logged in, it refreshes the access token once the token is
 * 90 or more minutes old. It also forwards permission results to EasyPermissions and provides
 * keyboard and status-bar helpers.
 */
package com.example.myapplication.base.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.calnotra.commonlib.Bean.RefreshTokenBean;
import com.calnotra.commonlib.base.CommonActivity;
import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.PersonCache;
import com.calnotra.commonlib.util.statusbar.ImmersiveUtils;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.callback.ActionCallback;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.base.util.language.LocaleWrapper;
import com.example.myapplication.launcher.LauncherActivity;
import com.example.myapplication.main.api.UserApi;
import com.example.myapplication.main.login.router.LoginRouter;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.torbelor.westmoney.R;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class CoreActivity extends CommonActivity implements EasyPermissions.PermissionCallbacks, View.OnClickListener {

    /**
     * This stays null until onCreate builds it, which happens after handleExtras and before
     * initViewState; refreshTokenIfExpired passes it to the token request.
     */
    protected OkRequest requestContext = null;
    private FirebaseAnalytics analytics;
    /**
     * This holds a resource id, not a color value; initStatusBar falls back to white when it is
     * zero or negative.
     */
    int statusBarColor = R.color.white;

    public void hideKeyboard() {
        InputMethodManager imm = getSystemService(InputMethodManager.class);
        // Both checks are needed because without a focused view there is no window token to hide
        // the keyboard from.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void refreshTokenIfExpired() {
        if (activity instanceof LauncherActivity) return;

        long lastTokenTimestamp = UserSession.getLong("save_user_token_time");
        // Example: a token saved 95 minutes ago gives elapsedMin 95, so the refresh below runs; at
        // 89 minutes the method returns early. Integer division drops partial minutes.
        long elapsedMin = (System.currentTimeMillis() - lastTokenTimestamp) / 60000L;
        Logger.debug("refereshTokenResume  min: " + elapsedMin);

        if (elapsedMin < 90) return;

        UserApi.getInstance().refreshAccessToken(requestContext, new ApiCallback<RefreshTokenBean>() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                super.onFailed(errorCode, errorMsg);

                // Codes 4016 and 402 send the user to the login page; every failure, including
                // those two, is logged below.
                if (errorCode == 4016) {
                    LoginRouter.getInstance().startLoginPage();
                } else if (402 == errorCode) {
                    LoginRouter.getInstance().startLoginPage();
                    Logger.debug("refreshToken  block  onCodeError code: " + errorCode);
                }

                Logger.error("refereshToken   base onCodeError: " + errorCode + " msg: " + errorMsg);
            }

            @Override
            public void onSuccess(RefreshTokenBean bean) {
                super.onSuccess(bean);

                // A null bean leaves the stored user id and both tokens unchanged.
                if (bean != null) {
                    UserSession.put("bind_uid", bean.getUserId());
                    // save refreshToken
                    PersonCache.setRefreshToken(bean.getRefreshToken());
                    UserSession.saveToken(bean.getToken());
                }
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) { }

    protected abstract void handleExtras(Bundle extra);

    /** -------------------------------------   optional   ------------------------------------- */

    public void onOptionalAdded(View sender, ActionCallback callback) {
        hideKeyboard();
        CustomToastUtils.showAppToast(activity.getString(R.string.optional_add_success_2));
    }

    public void requestPermissions(String rationale, int requestCode, String... perms) {
        EasyPermissions.requestPermissions(this, rationale, requestCode, perms);
    }

    /**
     * The color argument is a resource id, resolved here through getResources().getColor before it
     * reaches ImmersiveUtils.
     */
    protected void applyStatusBarColor(boolean lightStatusBar, int color) {
        if (lightStatusBar) {
            ImmersiveUtils.setLightStatusBarColor(this, getResources().getColor(color));
        } else {
            ImmersiveUtils.setStatusBarColor(this, getResources().getColor(color));
        }
    }

    public boolean hasPermissions(String... permissions) {
        return EasyPermissions.hasPermissions(this, permissions);
    }

    /**
     * With the default isLightStatusBar of true this goes to
     * ImmersiveUtils.setLightStatusBarColor; BaseActivity2 overrides this method with its own
     * path.
     */
    protected void setStatusBarColor(int color) {
        applyStatusBarColor(isLightStatusBar(), color);
    }

    public boolean isLightStatusBar() {
        return true;
    }

    protected void setStatusBarColorRes(int statusBarColor) {
        this.statusBarColor = statusBarColor;
    }

    /** Called by onCreate() */
    protected abstract void initViewState(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analytics = FirebaseAnalytics.getInstance(this);

        if (getIntent() != null && getIntent().getExtras() != null) {
            handleExtras(getIntent().getExtras());
        }

        // Because this is built after handleExtras, it is still null inside handleExtras but ready
        // for initViewState.
        requestContext = new OkRequest(this, !PersonCache.getBooleanOrFalse("key_user_notice"));

        initViewState(savedInstanceState);

        // Runs after initViewState, so calling setStatusBarColorRes inside initViewState still takes
        // effect. A subclass that styles the bar after super.onCreate overrides this.
        initStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions reports the outcome back through onPermissionsGranted and
        // onPermissionsDenied, both empty here, so subclasses override them to react.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The token check runs on every resume that meets both conditions, not once per session.
        if (MainApp.getInstance().isForeground()) {
            if (UserSession.isLoggedIn(activity)) {
                refreshTokenIfExpired();
            }
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    protected int getStatusBarColorRes() {
        return this.statusBarColor;
    }

    protected boolean isFullscreenStatusBar() {
        return false;
    }

    protected void initStatusBar() {
        if (isFullscreenStatusBar()) {
            ImmersiveUtils.setTransparentStatusBar(this, true);
        } else {
            // Example: after setStatusBarColorRes(0) the bar is set to white.
            setStatusBarColor(getStatusBarColorRes() > 0 ? getStatusBarColorRes() : R.color.white);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping before super.attachBaseContext makes the activity's resources resolve through
        // the locale-wrapped context.
        Context wrappedContext = LocaleWrapper.wrap(newBase);
        super.attachBaseContext(wrappedContext);
    }
}
