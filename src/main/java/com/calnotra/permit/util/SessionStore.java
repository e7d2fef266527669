/*
 * Reads from a static map, giving null for a missing map, a null key or an absent key; sessionKey
 * embeds a UUID made fresh each process start.
 */
package com.calnotra.permit.util;

import java.util.Map;
import java.util.UUID;

public class SessionStore {

    public static final String sessionKey = "$ObjectSessionStore.SESSION." + UUID.randomUUID().toString() + "$";
    private static Map<String, Object> store;

    public static Object get(String key) {
        return (store == null || key == null || !store.containsKey(key)) ? null : store.get(key);
    }

}
