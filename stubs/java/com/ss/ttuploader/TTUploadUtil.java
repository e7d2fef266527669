// Stands in for the uploader SDK's TTUploadUtil: starts the upload log with the app info, and writes option maps as JSON.
package com.ss.ttuploader;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

public class TTUploadUtil {
    public static void initApplog(Context context, Map<String, Object> appInfo) {
        if (appInfo == null || !TTLogUploadTob.TTLogUploadTobExist()) return;
        Object appId = appInfo.get("appid");
        Object channel = appInfo.get("appchannel");
        TTLogUploadTob.init(context, appId == null ? null : appId.toString(),
                channel == null ? null : channel.toString(), null);
    }

    /** The map as a JSON object string; "" for an empty map. */
    public static String mapToString(Map<String, ?> map) {
        return map == null || map.isEmpty() ? "" : new JSONObject(map).toString();
    }
}
