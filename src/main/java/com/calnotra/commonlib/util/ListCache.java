package com.calnotra.commonlib.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Lists kept as JSON in a preferences file of their own (one file per cache name).
 */
public class ListCache {

    private final SharedPreferences prefs;

    public ListCache(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The stored list, or null when nothing is stored under key. */
    public <T> List<T> load(String key, Class<T> clazz) {
        String json = prefs.getString(key, null);
        return json == null ? null : JsonUtils.fromJsonList(json, clazz);
    }

    public <T> void save(String key, List<T> items) {
        prefs.edit().putString(key, JsonUtils.toJson(items)).apply();
    }
}
