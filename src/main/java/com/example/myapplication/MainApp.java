/*
 * Application subclass that starts the app's SDKs and UI state in onCreate and tracks whether the
 * app is in the foreground. onCreate runs the init helpers in a fixed order. Then, when the stored
 * "key_user_notice" flag is true, it opens a session and reports the launch. Lifecycle callbacks
 * count started activities. A count of 1 after a start marks a return to the foreground, and a
 * count of 0 after a stop marks a move to the background. These transitions set isColdStart,
 * report to the shared EntranceExitEventTracker and rotate the session ID. isBackground,
 * isForeground and getResumedActivityName read the state these callbacks keep.
 */
package com.example.myapplication;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.facade.Postcard;
import com.calnotra.commonlib.AppContext;
import com.calnotra.commonlib.color.ColorScheme;
import com.calnotra.commonlib.loadsir.CustomCallback;
import com.calnotra.commonlib.loadsir.EmptyCallback;
import com.calnotra.commonlib.loadsir.EmptyCommentCallback;
import com.calnotra.commonlib.loadsir.EmptySmallCallback;
import com.calnotra.commonlib.loadsir.EmptySmallCommentCallback;
import com.calnotra.commonlib.loadsir.ErrorCallback;
import com.calnotra.commonlib.loadsir.ErrorSmallCallback;
import com.calnotra.commonlib.loadsir.LoadingCallback;
import com.calnotra.commonlib.util.DeviceUtils;
import com.calnotra.commonlib.util.Logger;
import com.calnotra.commonlib.util.PersonCache;
import com.calnotra.permit.core.PermitManager;
import com.example.myapplication.base.util.AnalyticsHelper;
import com.example.myapplication.base.util.UserCache;
import com.example.myapplication.base.util.language.LocaleWrapper;
import com.example.myapplication.main.eventtrack.EntranceExitEventTracker;
import com.example.myapplication.main.gamecenter.idle.IdleTasks;
import com.example.myapplication.main.me.message.loadsirCallback.MessageEmptyCallback;
import com.example.myapplication.main.search.loadsir.SearchEmptyCallback;

import cn.torsavio.log.MarsLogger;
import cn.torsavio.volclib.VodManager;

import io.branch.referral.Branch;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MainApp extends AppContext implements Configuration.Provider {

    /**
     * Set in onCreate after super.onCreate(); getInstance returns null before that point.
     */
    private static MainApp instance;
    public static boolean enabled = true;
    /**
     * Reset to true in onCreate; the first foreground transition sets it false when the saved
     * background exit was under five minutes earlier.
     */
    public static boolean isColdStart = true;

    public static int defaultLimit = 50;

    public int launchCount = 0;
    public int retryCount = 0;
    public boolean isReady = true;

    private String sessionId;
    private EntranceExitEventTracker eventTracker;
    /**
     * Last resumed activity, held weakly so this Application does not keep it from being
     * collected; get() can return null once it has been.
     */
    private WeakReference<Activity> resumedActivity;
    /**
     * Counts activities that are started but not yet stopped: onActivityStarted increments it and
     * onActivityStopped decrements it. Zero means the app is in the background.
     */
    private int activityCount;
    private String pageName = "";
    private Map<String, String> extras = new HashMap<>();


    public static MainApp getInstance() {
        return instance;
    }

    private void initPermission() {
        PermitManager.getInstance().init();
    }

    private void initReserved() {
    }

    private void initRouter() {
        com.alibaba.android.arouter.launcher.ARouter.init(this);
        try {
            // Resolving a known route works as a probe. It throws NoRouteFoundException when
            // ARouter's scan found no route tables, and only in that case are the tables
            // registered by hand.
            LogisticsCenter.completion(new Postcard("/westmoneyapp/ACT_WELCOME", "westmoneyapp"));
        } catch (NoRouteFoundException e) {
            registerRoutes();
        }
    }

    /**
     * ARouter finds its route tables by scanning the installed dex files. Where it found none (a
     * run on the JVM), the tables are registered the way arouter's Gradle plugin does.
     */
    private void registerRoutes() {
        try {
            // register is not public, so it is looked up and opened through reflection.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            // Each suffix is joined to the generated routes class prefix, for example giving
            // com.alibaba.android.arouter.routes.ARouter$$Root$$app.
            for (String table : new String[]{"Root$$arouterapi", "Providers$$arouterapi", "Root$$app", "Interceptors$$app"}) {
                register.invoke(null, "com.alibaba.android.arouter.routes.ARouter$$" + table);
            }
            // afterInit is invoked only after all four tables are registered. Any reflective
            // failure in this block skips the remaining steps and is only printed.
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initVolcSdk() {
        VodManager.getInstance().init(this, "2.4.4");
    }

    private void initBranch() {
        // Branch object initialization
        Branch.getAutoInstance(this);
    }

    private void initOptional() {
    }

    private void initLoadSir() {
        // LoadSir state callbacks are registered once, app-wide; screens using LoadSir pick from
        // the callbacks added here.
        com.kingja.loadsir.core.LoadSir.beginBuilder()
                .addCallback(new ErrorCallback())
                .addCallback(new EmptyCallback())
                .addCallback(new LoadingCallback())
                .addCallback(new CustomCallback())
                .addCallback(new SearchEmptyCallback())
                .addCallback(new MessageEmptyCallback())
                .addCallback(new EmptySmallCallback())
                .addCallback(new EmptySmallCommentCallback())
                .addCallback(new ErrorSmallCallback())
                .addCallback(new EmptyCommentCallback())
                .commit();
    }

    private void fixFinalizerWatchdog() {
        // Despite the variable name, the value is the device model, which is matched below by
        // substring.
        String manufacturer = DeviceUtils.getModel();

        if (TextUtils.isEmpty(manufacturer)) {
            return;
        }

        // Only on these two models is the watchdog stopped; on every other device this method does
        // nothing.
        if (manufacturer.contains("OPPO R9") || manufacturer.contains("OPPO A57")) {
            try {
                // Reaches the runtime's finalizer watchdog through reflection: stop() is declared
                // on its superclass and invoked on the static INSTANCE. Catching Throwable keeps a
                // missing class, method or field from failing app start.
                Class<?> clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                Method method = clazz.getSuperclass().getDeclaredMethod("stop");
                method.setAccessible(true);
                Field field = clazz.getDeclaredField("INSTANCE");
                field.setAccessible(true);
                method.invoke(field.get(null));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }


    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                MarsLogger.debug("ActivityLifecycleCallbacks=onActivityCreated " + activity.getComponentName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                MarsLogger.debug("ActivityLifecycleCallbacks=onActivityStarted mFinalCount="
                        + activityCount + activity.getComponentName());
                // Incremented before the foreground check below, so the first started activity
                // brings the count to 1.
                activityCount++;

                if (activity != null) {
                    String lastActivityName = activity.getLocalClassName();
                    try {
                        // Keeps only the part after the last dot. With no dot, lastIndexOf gives
                        // -1 and the whole name is kept; for example "main.HomeActivity" becomes
                        // "HomeActivity".
                        lastActivityName = lastActivityName.substring(lastActivityName.lastIndexOf(".") + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (PersonCache.getBooleanOrFalse("key_user_notice")) {
                        getEventTracker().setReferrer(lastActivityName);
                    }
                }

                // A count of exactly 1 right after a start means no other activity was started, so
                // the app has just come to the foreground.
                if (activityCount == 1) {
                    //距上次退到后台不足5分钟时不算冷启动
                    long exitTime = UserCache.getExitTime();

                    // An exitTime of 0 or less means no exit was saved, so isColdStart keeps its
                    // onCreate value. Example: exit saved at 1,000,000 ms and now 1,180,000 ms
                    // gives 180,000 < 300,000, so isColdStart becomes false.
                    if (exitTime > 0) {
                        long nowTime = System.currentTimeMillis();
                        isColdStart = (nowTime - exitTime) < 5 * 60 * 1000 ? false : true;
                    }

                    if (PersonCache.getBooleanOrFalse("key_user_notice")) {
                        // The resume is reported with the session ID created when the app last
                        // went to the background, or at launch.
                        getEventTracker().onAppResume(getSessionId());
                    }

                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = new WeakReference<Activity>(activity);
                MarsLogger.debug("ActivityLifecycleCallbacks=onActivityResumed " + activity.getComponentName());
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // When the last started activity stops, the count drops to 0, marking the move to
                // the background.
                activityCount--;
                //判断应用此时是前台还是后台
                if (activityCount == 0) {
                    // The exit time is saved regardless of the tracking flag, so the next
                    // foreground transition can measure the time away.
                    UserCache.saveExitTime(System.currentTimeMillis());

                    if (activity != null) {
                        String lastActivityName = activity.getLocalClassName();
                        try {
                            lastActivityName = lastActivityName.substring(lastActivityName.lastIndexOf(".") + 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (PersonCache.getBooleanOrFalse("key_user_notice")) {
                            getEventTracker().setReferrer(lastActivityName);
                        }
                    }
                    if (PersonCache.getBooleanOrFalse("key_user_notice")) {
                        // The background event is reported with the current session ID before
                        // startNewSession replaces it, so the next resume reports under the new
                        // ID.
                        getEventTracker().onAppEnterBackground(getSessionId());
                        startNewSession();
                    }
                }
                MarsLogger.debug("ActivityLifecycleCallbacks=onActivityStopped mFinalCount="
                        + activityCount + activity.getComponentName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                MarsLogger.debug("ActivityLifecycleCallbacks=onActivityDestroyed " + activity.getComponentName());
            }
        });
    }

    @Override
    protected void initLanguage() {
        //启动的时候初始化多语言
        String lang = PersonCache.getStringOrNull("app_config_language");
        // A stored language always wins. Only when none is stored is the device locale used, and
        // then it is folded to "zh" or "en": a device "de" becomes "en", while a stored "fr" is
        // kept as is.
        if (TextUtils.isEmpty(lang)) {

            lang = LocaleWrapper.getLocale().getLanguage();
            Logger.info("kaka" + "=initLanguage=str=" + lang);
            if (lang.equals("zh")) {
                lang = "zh";
            } else {
                lang = "en";
            }

        }
        MainApp.language = lang;
        // Green-rise colouring is on only for "en"; any other language, stored or derived, turns
        // it off.
        ColorScheme.getInstance().setGreenRise(lang.equals("en"));
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getPageName() {
        return pageName;
    }

    /**
     * 判断程序在前台还是后台
     */
    public boolean isBackground() {
        Logger.debug("isBackground  mFinalCount: " + activityCount);
        return activityCount == 0;
    }

    /**
     * True while at least one activity is started; the opposite of isBackground.
     */
    public boolean isForeground() {
        Logger.debug("isForeground  mFinalCount: " + activityCount);
        return activityCount > 0;
    }


    @Override
    public Configuration getWorkManagerConfiguration() {
        // Supplies WorkManager's configuration through Configuration.Provider at INFO level;
        // onCreate separately initializes WorkManager with its own VERBOSE configuration.
        return new Configuration.Builder().setMinimumLoggingLevel(Log.INFO).build();
    }

    public void startNewSession() {
        /**
         * 创建唯一的不重复ID
         */
        UUID uuid = UUID.randomUUID();
        Logger.info("每次启动或后台打开生成个记录用的ID:" + uuid.toString());
        // The random UUID replaces the previous session ID. Later tracker calls use this new ID
        // until the next background transition.
        setSessionId(uuid.toString());

    }


    public EntranceExitEventTracker getEventTracker() {
        // Created on first use; the same tracker is then returned, since nothing here resets the
        // field.
        if (eventTracker == null) {
            eventTracker = new EntranceExitEventTracker();
        }
        return eventTracker;
    }

    public WeakReference<Activity> getResumedActivity() {
        return resumedActivity;
    }

    public String getResumedActivityName() {
        String activityName = "";
        try {
            // Returns "" when no activity has resumed yet. If the weak reference was cleared,
            // get() yields null, and the resulting exception is caught, also returning "".
            if (resumedActivity != null) {
                String thisClassName = resumedActivity.get().getComponentName().getShortClassName();
                int className = thisClassName.length();
                // A name longer than 25 characters with '.' at index 25 is cut to start at that
                // dot. For example, a 30-character name with '.' at index 25 returns its last 5
                // characters, dot included. Every other name is returned whole.
                if (className > 25) {
                    if (thisClassName.charAt(25) == '.') {
                        return thisClassName.substring(25, className);
                    } else {
                        return resumedActivity.get().getComponentName().getShortClassName();
                    }
                } else {
                    return resumedActivity.get().getComponentName().getShortClassName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return activityName;
    }

    @Override
    public void onCreate() {
        // Debug mode is set before super.onCreate(), so the superclass startup already sees it.
        setDebugMode(false);
        super.onCreate();
        initReserved();
        isColdStart = true;
        // From here on getInstance returns this object, before any of the init steps below run.
        instance = this;
        initLoadSir();
        setInterceptor(new TokenRefreshInterceptor());
        initPermission();
        // Registered during onCreate, before any activity starts, so activityCount sees every
        // start and stop.
        registerLifecycleCallbacks();
        fixFinalizerWatchdog();
        initOptional();
        initBranch();
        initVolcSdk();
        // Router setup runs after the other SDKs; registerRoutes is its fallback.
        initRouter();


        Configuration config = new Configuration.Builder()
                .setMinimumLoggingLevel(Log.VERBOSE)
                .build();
        // WorkManager is initialized explicitly with VERBOSE logging. cancelAllWork then drops any
        // work still enqueued from a previous process.
        WorkManager.initialize(getBaseContext(), config);
        WorkManager.getInstance(this).cancelAllWork();


        // Tracking and idle tasks run only when the stored "key_user_notice" flag is true.
        // startNewSession comes first so that onAppLaunch receives a session ID.
        if (PersonCache.getBooleanOrFalse("key_user_notice")) {
            startNewSession();
            getEventTracker().onAppLaunch(getSessionId());
            IdleTasks.Companion.register();
        }
        // The GAID fetch runs whether or not the flag is set.
        AnalyticsHelper.getInstance().fetchGaid();
    }


}
