package com.example.myapplication.base.activity.bridge;

import android.app.Activity;

/**
 * The object ad pages reach as window.android. The app calls none of its methods itself, and
 * the pages' calls are not known from the app, so it exposes none.
 */
public class AndroidJsBridge {

    private final Activity activity;

    public AndroidJsBridge(Activity activity) {
        this.activity = activity;
    }
}
