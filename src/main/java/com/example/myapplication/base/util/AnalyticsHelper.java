/*
 * Sends Firebase Analytics events through one lazily created shared instance and caches the
 * device's Google advertising ID. Every logEvent overload ends in the three-argument form, which
 * builds the event Bundle and adds the user's account number when there is one. fetchGaid looks up
 * the advertising ID on its own thread and stores it in UserCache. getGaid only reads that cached
 * value, so it sees an ID only after a fetch has succeeded.
 */
package com.example.myapplication.base.util;

import android.os.Bundle;
import android.text.TextUtils;

import com.calnotra.commonlib.util.Logger;
import com.calnotra.permit.bean.UserBean;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.MainApp;
import com.example.myapplication.main.login.router.LoginRouter;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;

/**
 * 埋点工具 Google
 *
 */

public class AnalyticsHelper {
    /**
     * Created by the first getInstance call. The null check is repeated inside the lock so that
     * two threads racing past the outer check still build only one helper.
     */
    private static AnalyticsHelper instance;

    public static AnalyticsHelper getInstance() {
        if (instance == null) {
            synchronized (LoginRouter.class) {
                if (instance == null) {
                    instance = new AnalyticsHelper();
                }
            }
        }
        return instance;
    }

    private FirebaseAnalytics analytics;

    public AnalyticsHelper() {
        analytics = FirebaseAnalytics.getInstance(MainApp.getContext());
    }

    /**
     * 打印埋点
     */
    public void logEvent(String action) {
        logEvent(action, "");
    }

    public void logEvent(String action, String label) {
        // The label argument moves into the value slot, with an empty label as key. For example,
        // logEvent("open", "home") becomes logEvent("open", "", "home"), so the Bundle holds
        // "home" under the empty key.
        logEvent(action, "", label);
    }

    /**
     * 打印埋点，带参数和用户账号
     */
    public void logEvent(String action, String label, String value) {
        Bundle param = new Bundle();
        // A null or empty value adds no parameter, so the one-argument form sends at most the
        // account number.
        if (!TextUtils.isEmpty(value)) {
            param.putString(label, value);
        }
        // The account number is attached only when a user is present and the number is non-empty.
        // Otherwise the event goes out without it.
        UserBean user = UserSession.getUser();
        if (user != null) {
            String accountNo = user.getAccountNo();
            if (!TextUtils.isEmpty(accountNo)) {
                param.putString("user_westmoneyid", accountNo);
            }
        }

        analytics.logEvent(action, param);
    }

    /**
     * 获取GAID(异步线程中执行)
     */
    public void fetchGaid() {
        // The advertising ID call must not run on the main thread. Each call to fetchGaid starts
        // another thread.
        new Thread(new Runnable() {
            public void run() {
                String error = "";
                AdvertisingIdClient.Info adInfo = null;
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(MainApp.getContext());
                } catch (IOException exception) {
                    error = "IOException";
                    Logger.error("getGAID", error);
                } catch (GooglePlayServicesNotAvailableException e) {
                    error = "GooglePlayServicesNotAvailableException";
                    Logger.error("getGAID", error);
                } catch (Exception e) {
                    error = "Exception:" + e.toString();
                    Logger.error("getGAID", error);
                }
                // On any failure adInfo stays null, so any ID cached earlier is left unchanged.
                if (adInfo != null) {
                    String id = adInfo.getId();
                    UserCache.saveString("app_google_gaid", id);
                    Logger.info("getGAID", "gaid:" + id);
                }
            }

        }).start();
    }

    /**
     * 获取GAID
     */
    public String getGaid() {
        return UserCache.getStringOrNull("app_google_gaid");
    }
}
