/*
 * Reads SharedPreferences values by string resource id and memoises each result in a concurrent
 * map. It keeps the application context rather than the one passed in, so an activity is not held.
 * Once a key is cached, later changes to the preference file are not seen through this object.
 */
package cn.torsavio.volclib.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingsStore {
    private final SharedPreferences prefs;
    private final Context context;

    private final Map<Integer, String> stringCache;
    private final Map<Integer, Boolean> boolCache;
    private final Map<Integer, Integer> intCache;

    public SettingsStore(Context context, String name) {
        this.stringCache = new ConcurrentHashMap<>();
        this.boolCache = new ConcurrentHashMap<>();
        this.intCache = new ConcurrentHashMap<>();

        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(int keyRes, boolean def) {
        // The first result is kept permanently, including one that came from the default. A later
        // call with a different def for the same key still returns the cached value.
        if (boolCache.containsKey(keyRes)) {
            return boolCache.get(keyRes);
        } else {
            boolean b = prefs.getBoolean(context.getString(keyRes), def);
            boolCache.put(keyRes, b);
            return b;
        }
    }
}
