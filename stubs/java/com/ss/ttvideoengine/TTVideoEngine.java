// Stands in for TTVideoEngine's global setup: keeps the app info and settings; there is no player here.
package com.ss.ttvideoengine;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TTVideoEngine {
    private static final Map<String, Object> appInfo = new HashMap<>();
    private static final Map<Integer, Object> settings = new HashMap<>();
    private static boolean appLogStarted;
    private static boolean dataLoaderStarted;

    public static void setAppInfo(Context context, Map<String, Object> info) {
        AppInfo.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        appInfo.clear();
        if (info != null) appInfo.putAll(info);
    }

    /**
     * Only sets a flag, as startDataLoader does; the real engine starts its app log and data
     * loader.
     */
    public static void initAppLog() {
        appLogStarted = true;
    }

    public static void setStringValue(int key, String value) {
        settings.put(key, value);
    }

    public static void setIntValue(int key, int value) {
        settings.put(key, value);
    }

    public static void startDataLoader(Context context) throws Exception {
        dataLoaderStarted = true;
    }
}
