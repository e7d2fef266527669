// Stands in for the video SDK's AppLog (analytics; named com.prirovio.a.a.b by the callers): logs events once initialised.
package com.prirovio.a.a;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.UUID;

public class b {
    private static volatile boolean initialized;
    private static final String DEVICE_ID = UUID.randomUUID().toString();

    public static void init(Context context, String appId, String channel, String uriConfig) {
        initialized = context != null && appId != null;
    }

    public static String getDeviceId() {
        return initialized ? DEVICE_ID : "";
    }

    /** False until init, so the caller keeps the event for later. */
    public static boolean sendEvent(String event, JSONObject params) {
        if (!initialized) return false;
        Log.d("AppLog", event + " " + params);
        return true;
    }
}
