package com.example.myapplication.core.listener;

/** Told by NetBroadcastReceiver when the network connects or drops. */
public interface NetworkChangeListener {

    void onChanged(boolean connected);
}
