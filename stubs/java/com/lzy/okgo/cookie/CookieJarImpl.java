// Stands in for OkGo 3's CookieJarImpl: keeps the cookies the server sets, in memory, per host.
package com.lzy.okgo.cookie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkGo's CookieJarImpl is handed the store to use in its constructor, while this one always keeps
 * cookies in a fixed in-memory store that is lost when the process ends.
 */
public class CookieJarImpl implements CookieJar {
    private final CookieStore cookieStore = new CookieStore();

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.save(url, cookies);
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.load(url);
    }

    public static class CookieStore {
        private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

        synchronized void save(HttpUrl url, List<Cookie> list) {
            Map<String, Cookie> hostCookies = cookies.get(url.host());
            if (hostCookies == null) {
                hostCookies = new HashMap<>();
                cookies.put(url.host(), hostCookies);
            }
            for (Cookie cookie : list) hostCookies.put(cookie.name() + "@" + cookie.domain(), cookie);
        }

        synchronized List<Cookie> load(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            Map<String, Cookie> hostCookies = cookies.get(url.host());
            if (hostCookies == null) return result;
            long now = System.currentTimeMillis();
            for (Cookie cookie : hostCookies.values()) {
                if (cookie.expiresAt() > now && cookie.matches(url)) result.add(cookie);
            }
            return result;
        }

        public synchronized List<Cookie> getAllCookie() {
            List<Cookie> result = new ArrayList<>();
            for (Map<String, Cookie> hostCookies : cookies.values()) result.addAll(hostCookies.values());
            return result;
        }
    }
}
