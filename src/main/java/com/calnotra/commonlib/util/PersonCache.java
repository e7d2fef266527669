/*
 * Wraps the private SharedPreferences file "person_cache" in static getters and setters, plus
 * session helpers built on them. Getters catch any exception and return their default. Setters let
 * exceptions through and save with apply(), which updates memory at once and writes to disk in the
 * background. The access token lives under "login_token", with its save time under
 * "save_user_token_time", while the refresh token is kept by TextFileUtils outside these
 * preferences.
 */
package com.calnotra.commonlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import com.calnotra.commonlib.AppContext;

public class PersonCache {


    /**
     * Returns 0 when nothing is stored or the read fails; AppUtils.applyStatusBarMargin takes 0 to
     * mean not yet cached.
     */
    public static int getStatusBarHeight() {
        int is = 0;
        try {
            SharedPreferences settings = AppContext.getContext().getSharedPreferences("person_cache", Context.MODE_PRIVATE);
            is = settings.getInt("StatusBarHeight", 0);
        } catch (Exception ignored2) {
        }
        return is;
    }


    public static void setStatusBarHeight(int statusBarHeight) {
        SharedPreferences settings = AppContext.getContext().getSharedPreferences("person_cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor itor = settings.edit();
        itor.putInt("StatusBarHeight", statusBarHeight);
        itor.apply();
    }


    /**
     * Removing "login_token" makes getAuthorizationHeader return an empty string.
     */
    public static void remove(String key) {
        SharedPreferences settings = AppContext.getContext().getSharedPreferences("person_cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor itor = settings.edit();
        itor.remove(key);
        itor.apply();
    }




    public static void saveInt(String key, int value) {
        SharedPreferences settings = AppContext.getContext().getSharedPreferences("person_cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor itor = settings.edit();
        itor.putInt(key, value);
        itor.apply();
    }


    public static void saveLong(String key, long value) {
        SharedPreferences settings = AppContext.getContext().getSharedPreferences("person_cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor itor = settings.edit();
        itor.putLong(key, value);
        itor.apply();
    }

    public static void saveString(String key, String value) {
        SharedPreferences settings = AppContext.getContext().getSharedPreferences("person_cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor itor = settings.edit();
        itor.putString(key, value);
        itor.apply();
    }

    public static void saveBoolean(String key, boolean value) {
        SharedPreferences settings = AppContext.getContext().getSharedPreferences("person_cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Stored under "FlagLogIn", the same key isLoggedIn reads.
     */
    public static void setLoggedIn(boolean loggedIn) {
        SharedPreferences settings = AppContext.getContext().getSharedPreferences("person_cache", Context.MODE_PRIVATE);
        SharedPreferences.Editor itor = settings.edit();
        itor.putBoolean("FlagLogIn", loggedIn);
        itor.apply();
    }

    /**
     * login in or no?
     */
    private static  boolean loggedIn = false;

    /**
     * Each successful read also overwrites the static loggedIn field. A failed read returns false
     * and leaves the field unchanged.
     */
    public static boolean isLoggedIn(Context context) {
        try {
            SharedPreferences settings = AppContext.getContext().getSharedPreferences("person_cache", Context.MODE_PRIVATE);
            loggedIn = settings.getBoolean("FlagLogIn", false);
        } catch (Exception e) {
            return false;
        }
        return loggedIn;
    }


    /**
     * Returns defaultInt both for a missing key and for a failed read.
     */
    public static int getIntOrDefault(String key, int defaultInt) {
        try {
            SharedPreferences settings = AppContext.getContext().getSharedPreferences("person_cache", Context.MODE_PRIVATE);
            return settings.getInt(key, defaultInt);
        } catch (Exception e) {
            return defaultInt;
        }
    }

    /**
     * Reads the token twice. A missing or empty token gives "", and any other token gets "Bearer "
     * in front, so a token abc gives "Bearer abc".
     */
    public static String getAuthorizationHeader() {
        return TextUtils.isEmpty(getStringOrNull("login_token")) ? "" : "Bearer " + getStringOrNull("login_token");
    }

    public static boolean getBooleanOrFalse(String key) {
        try {
            SharedPreferences settings = AppContext.getContext().getSharedPreferences("person_cache", Context.MODE_PRIVATE);
            return settings.getBoolean(key, false);
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Comes from TextFileUtils, not from the preferences file, which matches where setRefreshToken
     * saves it.
     */
    public static String getRefreshToken() {
        return TextFileUtils.readRefreshToken();
    }

    /**
     * A stored empty string and a missing key both give "" here; getStringOrNull tells them apart.
     */
    public static String getStringOrEmpty(String key) {
        try {
            SharedPreferences settings = AppContext.getContext().getSharedPreferences("person_cache", Context.MODE_PRIVATE);
            return settings.getString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static String getStringOrNull(String key) {
        try {
            SharedPreferences settings = AppContext.getContext().getSharedPreferences("person_cache", Context.MODE_PRIVATE);
            return settings.getString(key, null);
        } catch (Exception e) {
            return null;
        }
    }




    /**
     * Returns -1 for a missing key or a failed read, so callers cannot tell a stored -1 from
     * either case.
     */
    public static long getLongOrMinusOne(String key) {
        long defaultValue = -1L;
        try {
            SharedPreferences sharedPreferences = AppContext.getContext().getSharedPreferences("person_cache", Context.MODE_PRIVATE);
            return sharedPreferences.getLong(key, defaultValue);
        } catch (Exception ignored) {
        }
        return defaultValue;
    }


    /**
     * A missing key gives false; true comes back only when the read itself throws.
     */
    public static boolean getBooleanOrTrue(String key) {
        try {
            SharedPreferences settings = AppContext.getContext().getSharedPreferences("person_cache", Context.MODE_PRIVATE);
            return settings.getBoolean(key, false);
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Stores the save time before the token, as two separate apply() writes, so the time marks
     * when this token was set.
     */
    public static void setUserToken(String UserToken) {
        PersonCache.saveLong("save_user_token_time", System.currentTimeMillis());
        Logger.error("setUserToken");
        PersonCache.saveString("login_token", UserToken);
    }

    /**
     * A null or empty token is only logged, and TextFileUtils is not called, so whatever it held
     * before stays.
     */
    public static void setRefreshToken(String RefreshUserToken) {
        if(!TextUtils.isEmpty(RefreshUserToken))
            TextFileUtils.saveRefreshToken(RefreshUserToken);
        else Logger.error(  "setRefreshUserToken  token is null");
    }



}
