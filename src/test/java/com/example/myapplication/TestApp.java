package com.example.myapplication;

import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.provider.FirebaseInitProvider;
import com.lzy.okgo.OkGo;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/** MainApp as each test's fresh process starts it: the last test's WorkManager and interceptors go first,
 * the manifest's Firebase and Facebook init providers run (the system starts them before the application), and ARouter
 * starts screens from this application. */
public class TestApp extends MainApp {
    @Override
    public void onCreate() {
        WorkManagerImpl.setDelegate(null);
        OkHttpClient.Builder client = OkGo.getInstance().getOkHttpClient().newBuilder();
        client.interceptors().clear();
        OkGo.getInstance().setOkHttpClient(client.build());
        Robolectric.setupContentProvider(FirebaseInitProvider.class, getPackageName() + ".firebaseinitprovider");
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider.class, getPackageName() + ".FacebookInitProvider");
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
