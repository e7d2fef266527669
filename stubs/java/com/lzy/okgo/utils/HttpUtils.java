// Stands in for OkGo 3's HttpUtils (main-thread helper).
package com.lzy.okgo.utils;

import com.lzy.okgo.OkGo;

public class HttpUtils {
    public static void runOnUiThread(Runnable runnable) {
        OkGo.getInstance().getDelivery().post(runnable);
    }
}
