/*
 * Shares one connectivity receiver and fans each change out to a static list of listeners.
 * register and unregister keep a count, so the receiver is registered on the application context
 * for the first caller and unregistered only when the count falls back to zero. On a
 * CONNECTIVITY_ACTION broadcast, onReceive asks NetworkUtils for the current state, stores it in
 * the static connected flag and passes it to every non-null listener. Adding and removing
 * listeners is separate from registering, so a listener hears nothing until some caller has
 * registered.
 */
package com.example.myapplication.receiver;

import com.calnotra.commonlib.AppContext;
import com.example.myapplication.base.util.NetworkUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.util.Log;

import com.example.myapplication.core.listener.NetworkChangeListener;

import java.util.ArrayList;

/**
 * 文件描述：广播监听网络监听
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    /**
     * Created lazily by getInstance, and replaced by whichever object onReceive runs on.
     */
    private static BroadcastReceiver instance;
    /**
     * Reads false until the first broadcast has been handled.
     */
    private static boolean connected;
    /** Screens holding the shared receiver: the first registers it, the last unregisters it. */
    private static int holders;

    private static ArrayList<NetworkChangeListener> listeners = new ArrayList<>();
    private static BroadcastReceiver getInstance() {
        if (instance == null) {
            synchronized (NetBroadcastReceiver.class) {
                if (instance == null) {
                    instance = new NetBroadcastReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * 注册广播
     */
    public static void register(Context context) {
        // The post-increment compares the old count: the first call sees 0 and registers, and
        // later calls only raise the count, so three calls leave holders at 3 with one
        // registration.
        if (holders++ > 0) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The application context is used so the registration does not depend on the lifetime of
        // the caller's context.
        context.getApplicationContext().registerReceiver(getInstance(), intentFilter);
    }

    /**
     * Listeners are kept in a static list until passed to removeListener. A listener added twice is
     * notified twice.
     */
    public static void addListener(NetworkChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Removes one registration of the listener, for a screen to call when it is destroyed.
     */
    public static void removeListener(NetworkChangeListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * 销毁广播
     */
    public static void unregister(Context context) {
        // The count drops only while positive, and the method returns while other holders remain:
        // from 2, one call leaves 1 and returns, and the next leaves 0 and unregisters. A call at
        // 0 goes straight to unregistering, and any exception thrown there, such as for a receiver
        // that is not registered, is ignored.
        if (holders > 0 && --holders > 0) {
            return;
        }
        if (instance != null) {
            try {
                context.getApplicationContext().unregisterReceiver(instance);
            } catch (Exception ignore) {
            }
        }
    }
    public static boolean isConnected() { return connected; }
    private void notifyListeners() {
        if (!listeners.isEmpty()) {
            // The size is read once, and null entries are skipped.
            int len = listeners.size();
            for (int i = 0; i < len; i++) {
                NetworkChangeListener listener = listeners.get(i);
                if (listener != null) {
                    listener.onChanged(isConnected());
                }
            }
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        instance = this;
        // Broadcasts with other actions leave the flag and the listeners untouched.
        if (intent.getAction().equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (NetworkUtils.isNetworkConnected(AppContext.getContext())) {
                connected = true;
                Log.e(NetBroadcastReceiver.class.getName(), "<--- network connected --->");
            } else {
                connected = false;
                Log.e(NetBroadcastReceiver.class.getName(), "<--- network disconnected --->");
            }
            notifyListeners();
        }
    }
}
