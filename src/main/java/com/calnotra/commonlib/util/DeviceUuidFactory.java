/*
 * Builds one process-wide device UUID the first time an instance is made and keeps it in a static
 * field that every getter returns. The first construction reads the stored string; failing that,
 * it derives the id and writes it back to preferences.
 */
package com.calnotra.commonlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The device id sent with requests: made once from ANDROID_ID (a random UUID when there is none)
 * and kept in preferences, so it stays the same for the install.
 */
public class DeviceUuidFactory {

    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static volatile UUID uuid;

    public DeviceUuidFactory(Context context) {
        // Double-checked locking: the volatile field lets the fast path see a fully set UUID, and
        // the lock keeps two first callers from making two different ids.
        if (uuid != null) {
            return;
        }
        synchronized (DeviceUuidFactory.class) {
            if (uuid != null) {
                return;
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
            String id = prefs.getString(PREFS_DEVICE_ID, null);
            if (id != null) {
                uuid = UUID.fromString(id);
                return;
            }
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            uuid = TextUtils.isEmpty(androidId) ? UUID.randomUUID()
                    : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
            prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }

    public UUID getDeviceId() {
        return uuid;
    }

    public UUID getDeviceInfo() {
        return uuid;
    }
}
