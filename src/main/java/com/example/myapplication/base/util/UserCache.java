/*
 * Stores app-specific flags and values through the static helpers inherited from UserSession, and
 * clears session state when the login state changes. The exit time is kept separately, in the
 * "person_cache" SharedPreferences file. updateLoginState clears KhSessionManager data and the
 * stock groups before it resets UserSession.
 */
package com.example.myapplication.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.calnotra.commonlib.AppContext;
import com.calnotra.permit.util.UserSession;
import com.example.myapplication.main.api.KhSessionManager;
import com.example.myapplication.main.api.StockGroupRequest;

public class UserCache extends UserSession {

    public static void saveExitTime(long value) {
        SharedPreferences persons = AppContext.getContext().getSharedPreferences("person_cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = persons.edit();
        edit.putLong("exit_time", value);
        // apply updates memory at once and writes to disk in the background, so a following
        // getExitTime already sees the new value.
        edit.apply();
    }

    public static void setMarketDialogShown(boolean value) {
        saveBoolean("business_dialog_market_is_show", value);
    }

    public static void setMarketPlaceDialogShown(boolean value) {
        saveBoolean("business_dialog_market_place_is_show", value);
    }

    public static void setTotalPriceShown(boolean value) {
        UserSession.saveBoolean("app_user_total_price_show", value);
    }

    public static void updateLoginState(boolean isLoggedIn) {
        // Both branches clear the same caches first. They differ only in the last call: clearAll
        // when the argument is true, and logout when it is false.
        if (isLoggedIn) {
            clearUserCache();
            StockGroupRequest.getInstance().clearStockGroups();
            UserSession.clearAll();
        } else {
            clearUserCache();
            StockGroupRequest.getInstance().clearStockGroups();
            UserSession.logout();
        }
    }

    public static boolean isMarketDialogShown() {
        return UserSession.getBooleanOrTrue("business_dialog_market_is_show");
    }

    public static boolean isMarketPlaceDialogShown() {
        return UserSession.getBooleanOrTrue("business_dialog_market_place_is_show");
    }

    public static boolean isTotalPriceShown() {
        return UserSession.getBooleanOrTrue("app_user_total_price_show");
    }

    public static void clearUserCache() {
        KhSessionManager.getInstance().clear();
    }

    public static Long getExitTime() {
        try {
            SharedPreferences persons = AppContext.getContext().getSharedPreferences("person_cache", Context.MODE_PRIVATE);
            // 0 is returned both when no exit time was saved and when reading the preferences
            // throws.
            return persons.getLong("exit_time",0);
        }catch (Exception e){

        }

        return 0L;
    }

    /* Key-value reads and writes under the names the screens use (the "person_cache" store). */

    public static int getInt(String key, int defaultValue) {
        return getIntOrDefault(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        saveInt(key, value);
    }

    /**
     * getFlag and isConfigEnabled make the same inherited call and differ only in name. isShown
     * and isFlagShown are likewise identical.
     */
    public static boolean getFlag(String key) {
        return getBooleanOrFalse(key);
    }

    public static boolean isConfigEnabled(String key) {
        return getBooleanOrFalse(key);
    }

    /** A one-time hint flag: true until it is set to false. */
    public static boolean isShown(String key) {
        return getBooleanOrTrue(key);
    }

    public static boolean isFlagShown(String key) {
        return getBooleanOrTrue(key);
    }

    public static String getCachedString(String key) {
        return getStringOrEmpty(key);
    }

    /**
     * Unlike the generic accessors above, these two setters write fixed keys, so callers pass only
     * the value.
     */
    public static void setCacheLoaded(boolean value) {
        saveBoolean("app_cache_loaded", value);
    }

    public static void setCacheSynced(boolean value) {
        saveBoolean("app_cache_synced", value);
    }
}
