package com.example.myapplication.main.login.router;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.calnotra.commonlib.AppContext;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.net.OkRequest;

/**
 * Gate for actions that need a signed-in user: runs them at once when logged in, otherwise keeps
 * the action and opens the login screen (the same choice as LoginInterceptor); the login screens
 * take it back with getListener() and run it after a successful login.
 */
public class LoginRouter {

    public interface LoginSuccessListener {
        void onLoginSuccess();
    }

    /** The same callback under the name some views use. */
    public interface LoginCallback extends LoginSuccessListener {
    }

    private static volatile LoginRouter instance;

    private LoginSuccessListener listener;

    public static LoginRouter getInstance() {
        if (instance == null) {
            synchronized (LoginRouter.class) {
                if (instance == null) {
                    instance = new LoginRouter();
                }
            }
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return UserSession.isLoggedIn(AppContext.getContext());
    }

    /** True when logged in; otherwise opens the login screen and returns false. */
    public boolean checkLogin(Context context) {
        if (isLoggedIn()) {
            return true;
        }
        this.listener = null;
        routeToLoginPage(context);
        return false;
    }

    public void requireLogin(Context context, LoginSuccessListener listener) {
        if (isLoggedIn()) {
            if (listener != null) {
                listener.onLoginSuccess();
            }
            return;
        }
        this.listener = listener;
        routeToLoginPage(context);
    }

    public void requireLogin(OkRequest request, LoginSuccessListener listener) {
        Context context = request == null ? null : request.getContext();
        requireLogin(context, listener);
    }

    /** The action kept by the last requireLogin, or null. */
    public LoginSuccessListener getListener() {
        return listener;
    }

    public void startLoginPage() {
        this.listener = null;
        routeToLoginPage(null);
    }

    /**
     * A stored user with a nickname (not a WeChat sign-up) gets the returning-user screen; else the
     * guide when the first-login flag is set, otherwise the welcome screen.
     */
    public void routeToLoginPage(Context context) {
        String path;
        UserBean user = UserSession.getUser();
        if (user != null && !TextUtils.isEmpty(user.getNickName()) && !UserSession.getBoolean("login_is_wechat_regist")) {
            path = "/westmoneyapp/ACT_LOGIN_OLD";
        } else if (UserSession.getBoolean("login_first_status")) {
            path = "/westmoneyapp/ACT_LOGIN_GUIDE";
        } else {
            path = "/westmoneyapp/ACT_WELCOME";
        }
        ARouter.getInstance().build(path).withBoolean("backType", false).navigation(context);
    }
}
