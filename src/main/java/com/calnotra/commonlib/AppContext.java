package com.calnotra.commonlib;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.OkGo;

import okhttp3.Interceptor;

/**
 * Application base: keeps the process-wide context, the language and the debug flag, and puts the
 * interceptor the app installs on OkGo's client.
 */
public abstract class AppContext extends Application {

    private static AppContext instance;
    public static Context context;
    public static boolean debug;
    /** True skips AppSafetyChecker.checkSafety. */
    public static boolean skipSafetyCheck;
    public static String language;

    public static AppContext getInstance() {
        return instance;
    }

    public static AppContext getApp() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    /** OkGo's client gets this interceptor, keeping its other settings. */
    public void setInterceptor(Interceptor interceptor) {
        OkGo.getInstance().setOkHttpClient(
                OkGo.getInstance().getOkHttpClient().newBuilder().addInterceptor(interceptor).build());
    }

    /** Sets language. */
    protected abstract void initLanguage();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        OkGo.getInstance().init(this);
        initLanguage();
    }
}
