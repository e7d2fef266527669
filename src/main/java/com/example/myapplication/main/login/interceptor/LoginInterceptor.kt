/*
 * Intercepts ARouter navigation and, for routes whose extra flag equals 101, sends a user who is
 * not logged in to a login entry screen instead, carrying the original route path and extras along
 * with it. Which screen is chosen depends on a cached user, its nickname and two stored session
 * flags. Logged-in users and routes without that flag continue unchanged.
 */
package com.example.myapplication.main.login.interceptor

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.InterceptorCallback
import com.alibaba.android.arouter.facade.template.IInterceptor
import com.alibaba.android.arouter.launcher.ARouter
import com.calnotra.permit.util.UserSession

class LoginInterceptor : IInterceptor {
    /**
     * Set by ARouter through init; process passes it to UserSession.isLoggedIn.
     */
    private var context: Context? = null
    override fun init(context: Context?) {
        this.context = context
    }

    override fun process(postcard: Postcard, callback: InterceptorCallback) {
        // Timeout, in seconds, that ARouter allows for this interceptor step.
        postcard.setTimeout(2)
        //登录跳转
        if (postcard.getExtra() == 101) {
            val path = postcard.path
            val bundle: Bundle = postcard.extras
            if (!UserSession.isLoggedIn(context)) {
                val nextPostcard: Postcard
                var oldLogin = UserSession.getBoolean("login_is_wechat_regist")
                var bean = UserSession.getUser()
                // A cached user with a nickname and no login_is_wechat_regist flag goes to
                // ACT_LOGIN_OLD. Otherwise login_first_status picks between the guide screen and
                // the welcome screen.
                if (bean != null && !TextUtils.isEmpty(bean.nickName) && !oldLogin) {
                    nextPostcard = ARouter.getInstance().build("/westmoneyapp/ACT_LOGIN_OLD").withBoolean("backType", false)
                } else {
                    //1、首次登录流程
                    var isLoginFirstStatus = UserSession.getBoolean("login_first_status")
                    if (isLoginFirstStatus) {
                        nextPostcard = ARouter.getInstance().build("/westmoneyapp/ACT_LOGIN_GUIDE")
                    } else {
                        nextPostcard = ARouter.getInstance().build("/westmoneyapp/ACT_WELCOME")
                    }
                }
                // The callback is not called in this branch. The original path and bundle travel
                // with the login route under arouterPath and arouterBundle.
                nextPostcard.withString("arouterPath", path).withBundle("arouterBundle", bundle).navigation()
            } else {
                callback.onContinue(postcard)
            }
        } else {
            callback.onContinue(postcard)
        }
    }
}
