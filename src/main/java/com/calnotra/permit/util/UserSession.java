/*
 * Keeps the signed-in user in a static field and in persisted key-value entries inherited from
 * PersonCache. saveUser fills both and posts a LoginOrLogoutEvent, and getUser reads memory first
 * and falls back to the stored JSON. logout and clearAll each reset a different subset of the
 * stored entries. The methods after them are aliases that delegate to the inherited getters and
 * setters.
 */
package com.calnotra.permit.util;

import android.content.Context;
import android.text.TextUtils;

import com.calnotra.commonlib.event.LoginOrLogoutEvent;
import com.calnotra.commonlib.net.okgo.LoadingHelper;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.ListCache;
import com.calnotra.commonlib.util.PersonCache;
import com.calnotra.permit.bean.UserBean;

import de.greenrobot.event.EventBus;

import java.util.List;

public class UserSession extends PersonCache {

    /**
     * In-memory copy, set by saveUser and nulled by logout; getUser returns it when present
     * without checking the stored entries.
     */
    public static UserBean user;
    public static String sysSyncTimeKey = "permit_m_sys_sync_time";
    public static String localSyncTimeKey = "permit_m_local_sync_time";

    /**
     * Each key opens its own ListCache and the list lives under the fixed name "configList" inside
     * it, so load and save must use the same key.
     */
    public static <T> List<T> loadConfigList(Context context, String key, Class<T> clazz) {
        ListCache listCache = new ListCache(context, key);
        return listCache.load("configList", clazz);
    }

    public static <T> void saveConfigList(Context context, String key, List<T> items) {
        ListCache listCache = new ListCache(context, key);
        listCache.save("configList", items);
    }

    /**
     * bean must be non-null, since its getters are read. The in-memory user and the logged-in flag
     * are set before the event is posted, while the avatar, profile and JSON entries are written
     * after it.
     */
    public static void saveUser(UserBean bean) {
        user = bean;
        setLoggedIn(true);
        EventBus.getDefault().post(new LoginOrLogoutEvent(0));
        saveString("uer_img_url", bean.getAvatar());
        setNickName(bean.getNickName());
        setPhone(bean.getMobile());
        setEmail(bean.getEmail());
        UserSession.saveString("bind_uid", bean.getUserId());
        UserSession.saveString("user_ip_address", user.getIpRegion());
        // The full bean as JSON is what getUser decodes when no user is in memory, e.g. after a
        // process restart.
        saveString("user_info_key", JsonUtils.toJson(bean));
    }

    /**
     * Stores 1 for bound and -1 for not bound.
     */
    public static void setBindAccount(boolean isBind) {
        saveInt("permit_m_bind_account", isBind ? 1: -1);
    }

    /**
     * Decodes a new bean on each call when memory is empty and does not cache it back. A stored
     * bean with an empty IP region takes the value from user_ip_address. Returns null when memory
     * is empty and user_info_key is empty or absent.
     */
    public static UserBean getUser() {
        if (user != null) {
            return user;
        }
        String userDataStr = getStringOrNull("user_info_key");
        if (!TextUtils.isEmpty(userDataStr)) {
            UserBean bean = JsonUtils.fromJson(userDataStr, UserBean.class);
            if (TextUtils.isEmpty(bean.getIpRegion())) {
                String ipAddress = getStringOrNull("user_ip_address");
                if(!TextUtils.isEmpty(ipAddress)) {
                    bean.setIpRegion(ipAddress);
                }
            }
            return bean;
        }
        return null;
    }

    public static String getNickName() {
        return getStringOrNull("user_nick_name");
    }

    /**
     * Key strings such as "uer_account_phone" must match exactly across the setters, logout and
     * clearAll.
     */
    public static String getPhone() {
        return getStringOrNull("uer_account_phone");
    }

    public static String getEmail() {
        return getStringOrNull("uer_account_email");
    }

    public static String getNationCode() {
        return getStringOrNull("user_account_nation_en");
    }

    public static String getLoginTokenData() {
        return getStringOrNull("login_token_data");
    }

    public static void setNickName(String value) {
        saveString("user_nick_name", value);
    }

    public static String getLoginToken() {
        return getStringOrNull("login_token");
    }

    public static void setPhone(String value) {
        saveString("uer_account_phone", value);
    }

    /**
     * Clears the in-memory user and the token, which is both blanked and removed. It leaves the
     * avatar, nickname, bind uid and user JSON stored, so getUser can still decode the saved bean
     * afterwards.
     */
    public static void logout() {
        UserSession.user = null;
        setLoggedIn(false);
        UserSession.saveBoolean("login_first_status", true);
        UserSession.saveString("login_token", "");
        UserSession.setUserToken("");
        UserSession.remove("login_token");
        UserSession.saveString("uer_account_phone", "");
        UserSession.saveString("uer_account_email", "");
        UserSession.saveString("user_account_nation_en", "");
        UserSession.saveString("login_refresh_token", "");
    }

    public static void setEmail(String value) {
        saveString("uer_account_email", value);
    }

    /**
     * Unlike logout, it blanks the avatar, nickname, bind uid and user JSON, but it does not clear
     * the in-memory user or call setUserToken.
     */
    public static void clearAll() {
        setLoggedIn(false);
        UserSession.saveString("uer_img_url", "");
        UserSession.saveString("user_nick_name", "");
        UserSession.saveString("bind_uid", "");
        UserSession.saveString("login_refresh_token", "");
        UserSession.saveString("user_info_key", "");
        UserSession.saveBoolean("login_first_status", true);
        UserSession.saveString("login_token", "");
        UserSession.saveString("uer_account_phone", "");
        UserSession.saveString("uer_account_email", "");
        UserSession.saveString("user_account_nation_en", "");
    }

    public static void setNationCode(String value) {
        saveString("user_account_nation_en", value);
    }

    public static void setLoginTokenData(String value) {
        saveString("login_token_data", value);
    }

    /* Names the session calls also go by. */

    public static String getString(String key) {
        // These string readers go through getStringOrEmpty, whereas the named getters above use
        // getStringOrNull, so the two families can return different values for an absent key.
        return getStringOrEmpty(key);
    }

    public static String getStringValue(String key) {
        return getStringOrEmpty(key);
    }

    public static String getValue(String key) {
        return getStringOrEmpty(key);
    }

    public static String getSessionValue(String key) {
        return getStringOrEmpty(key);
    }

    public static String getPushSetting(String key) {
        return getStringOrEmpty(key);
    }

    public static void putString(String key, String value) {
        saveString(key, value);
    }

    public static void put(String key, String value) {
        saveString(key, value);
    }

    public static void save(String key, String value) {
        saveString(key, value);
    }

    public static void saveValue(String key, String value) {
        saveString(key, value);
    }

    public static void putValue(String key, String value) {
        saveString(key, value);
    }

    public static void setFlag(String key, String value) {
        saveString(key, value);
    }

    public static boolean getBoolean(String key) {
        return getBooleanOrFalse(key);
    }

    public static boolean getBooleanFlag(String key) {
        return getBooleanOrFalse(key);
    }

    public static void putBoolean(String key, boolean value) {
        saveBoolean(key, value);
    }

    public static void setBooleanFlag(String key, boolean value) {
        saveBoolean(key, value);
    }

    public static long getLong(String key) {
        return getLongOrMinusOne(key);
    }

    public static boolean isLogin(Context context) {
        return isLoggedIn(context);
    }

    public static boolean isAvailable(Context context) {
        return isLoggedIn(context);
    }

    public static boolean isLogin(LoadingHelper request) {
        // Uses the request's context, so any LoadingHelper, such as PassportRequest, can be
        // passed.
        return isLoggedIn(request.getContext());
    }

    public static void setLoginToken(String token) {
        setUserToken(token);
    }

    public static void setToken(String token) {
        setUserToken(token);
    }

    public static void saveToken(String token) {
        setUserToken(token);
    }

    public static String getToken() {
        // getToken returns the stored login_token, while getUserToken and getAuthorization return
        // the authorization header value, so similar names read different entries.
        return getLoginToken();
    }

    public static String getAuthorization() {
        return getAuthorizationHeader();
    }

    public static String getUserToken() {
        return getAuthorizationHeader();
    }

    public static UserBean getCurrentUser() {
        return getUser();
    }

    public static void save(UserBean bean) {
        saveUser(bean);
    }

    public static void saveCaptchaResult(String data) {
        // The captcha result is stored under login_token_data, the same entry getLoginTokenData
        // reads.
        setLoginTokenData(data);
    }
}
