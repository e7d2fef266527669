package com.example.myapplication;

import androidx.work.impl.WorkManagerImpl;

import com.lzy.okgo.OkGo;

import okhttp3.OkHttpClient;

import org.robolectric.shadows.ShadowMediaPlayer;

/** MainApp as each test's fresh process starts it: the last test's WorkManager and interceptors go first,
 * and ARouter starts screens from this application. */
public class TestApp extends MainApp {
    @Override
    public void onCreate() {
        WorkManagerImpl.setDelegate(null);
        OkHttpClient.Builder client = OkGo.getInstance().getOkHttpClient().newBuilder();
        client.interceptors().clear();
        OkGo.getInstance().setOkHttpClient(client.build());
        // the device's media engine: Robolectric's MediaPlayer plays a source only when told its length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        super.onCreate();
        try { // ARouter keeps the application of the process's first test; it starts screens from this one
            java.lang.reflect.Field router = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            router.setAccessible(true);
            router.set(null, this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
