/*
 * Two unrelated static helpers: a reflection-based list-to-map indexer and a check for any
 * connected network.
 */
package com.example.myapplication.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkUtils {
    /**
     * Calls the public no-argument method methodName on each element and keys the element by its
     * result. Later duplicates replace earlier ones, e.g. keys 1, 2, 1 keep the third element
     * under 1. A null list gives an empty map; any exception is printed and the partly filled map
     * is returned.
     */
    public static <A, B> Map<A, B> toMap(List<B> tList, String methodName, Class<B> bClass) {
        Map<A, B> map = new HashMap<>();
        try {
            if (tList != null) {
                Method method = bClass.getMethod(methodName);
                for (int i = 0, count = tList.size(); i < count; i++) {
                    B b = tList.get(i);
                    A a = (A) method.invoke(tList.get(i));
                    map.put(a, b);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Returns true as soon as any network reported by ConnectivityManager is CONNECTED; a missing
     * service or a null array gives false.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return false;
        NetworkInfo[] netInfos = manager.getAllNetworkInfo();
        if (netInfos != null) {
            for (int i = 0; i < netInfos.length; i++) {
                NetworkInfo netInfo = netInfos[i];
                if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }

        return false;
    }
}
