/*
 * Stores two boolean video flags in the private VIDEO_SP preferences through a lazily created
 * shared instance. One is a global guide flag and the other an upload-hint flag kept per user id.
 * Both read as true until set otherwise.
 */
package com.example.myapplication.main.video.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.myapplication.MainApp;

public class VideoPreferences {
    final String prefName = "VIDEO_SP";
    final String keyGuide = "KEY_NEED_VIDEO_GUIDE";
    final String keyUploadHint = "KEY_NEED_VIDEO_UPLOAD_HINT";

    public VideoPreferences() {

    }

    private static volatile VideoPreferences instance;

    /**
     * Double-checked locking on the volatile field creates the instance once across threads.
     */
    public static VideoPreferences getInstance() {
        if (null == instance) {
            synchronized (VideoPreferences.class) {
                if (null == instance) {
                    instance = new VideoPreferences();
                }
            }
        }
        return instance;
    }

    /**
     * The key is the hint key plus "_" plus uid; for example uid "u1" gives
     * KEY_NEED_VIDEO_UPLOAD_HINT_u1, and apply writes asynchronously.
     */
    public void setUploadHintNeeded(final String uid, final boolean keyHint) {
        getPreferences().edit()
                .putBoolean(keyUploadHint + "_" + uid, keyHint)
                .apply();
    }

    public void setGuideNeeded(final boolean needed) {
        getPreferences().edit().putBoolean(keyGuide, needed).apply();
    }

    public boolean isUploadHintNeeded(final String uid) {
        return getPreferences().getBoolean(keyUploadHint + "_" + uid, true);
    }

    /**
     * Fetched from the application instance on every call rather than cached.
     */
    public SharedPreferences getPreferences() {
        return MainApp.getInstance()
                .getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public boolean isGuideNeeded() {
        return getPreferences().getBoolean(keyGuide, true);
    }
}
