package com.example.myapplication;

import androidx.work.impl.WorkManagerImpl;

/** MainApp as each test's fresh process starts it: the last test's WorkManager goes first. */
public class TestApp extends MainApp {
    @Override
    public void onCreate() {
        WorkManagerImpl.setDelegate(null);
        super.onCreate();
    }
}
