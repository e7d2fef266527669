/*
 * Keeps a process-wide mute flag for the logged-in user, refreshed by a UserApi request each time
 * isUserMuted is asked. The singleton is created on the first getInstance call and takes the
 * application context from MainApp at that moment, so MainApp must already be set up.
 */
package com.example.myapplication.base.util;

import android.content.Context;

import com.calnotra.commonlib.util.CustomToastUtils;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainApp;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.main.api.UserApi;
import com.torbelor.westmoney.R;

public class MuteStateChecker {

    private static MuteStateChecker instance;
    private Context appContext;
    private boolean muted;

    private MuteStateChecker() {
        muted = false;
        appContext = MainApp.getInstance().getApplicationContext();
    }

    public static MuteStateChecker getInstance() {
        if (instance == null) {
            instance = new MuteStateChecker();
        }
        return instance;
    }

    public boolean isUserMuted() {

        // Logged-out users get false and no request is sent. Otherwise the callbacks write muted
        // (true also shows the muted hint toast, failure resets it to false), and the method
        // returns whatever the field holds when it reaches the return, i.e. the value stored by a
        // callback that has already run.
        if (!UserSession.isLoggedIn(appContext)) {
            return false;
        }

        UserApi.getInstance().loadUserRecommend(appContext, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                super.onSuccess(result);
                muted = result;
                if (result) {
                    CustomToastUtils.showAppToast(appContext.getString(R.string.user_muted_state_hint));
                }
            }

            @Override
            public void onFailed(int code, String reason) {
                super.onFailed(code, reason);
                muted = false;
            }
        });
        return muted;
    }
}
