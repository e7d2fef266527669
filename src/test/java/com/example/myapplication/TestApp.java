package com.example.myapplication;

import androidx.work.impl.WorkManagerImpl;

import com.lzy.okgo.OkGo;

import okhttp3.OkHttpClient;

/** MainApp as each test's fresh process starts it: the last test's WorkManager and interceptors go first. */
public class TestApp extends MainApp {
    @Override
    public void onCreate() {
        WorkManagerImpl.setDelegate(null);
        OkHttpClient.Builder client = OkGo.getInstance().getOkHttpClient().newBuilder();
        client.interceptors().clear();
        OkGo.getInstance().setOkHttpClient(client.build());
        super.onCreate();
    }
}
