package com.calnotra.commonlib;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.OkGo;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * Application base: keeps the process-wide context, the language and the debug flag, and sets up
 * OkGo, whose client carries the interceptor the app installs.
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

    /** Rebuilds OkGo's client with this interceptor. */
    public void setInterceptor(Interceptor interceptor) {
        OkGo.getInstance().setOkHttpClient(new OkHttpClient.Builder().addInterceptor(interceptor).build());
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
