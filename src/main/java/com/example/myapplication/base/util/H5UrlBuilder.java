package com.example.myapplication.base.util;

import android.text.TextUtils;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;

public class H5UrlBuilder {
    public static String buildWebUrl(String str) {
        return buildWebUrlWithParams(str, "t1", 1);
    }

    /**
     * Parameters are appended straight onto WEB_URL, so it must end where query text can follow.
     * An i of -1 becomes 1.
     */
    public static String buildWebUrlWithParams(String str, String str2, int i) {
        String str3 = UrlConfig.WEB_URL;
        if (!TextUtils.isEmpty(str)) {
            str3 = str3 + "cm=" + str;
        }
        if (!TextUtils.isEmpty(str2)) {
            str3 = str3 + "&type=" + str2;
        }
        if (i == -1) {
            i = 1;
        }
        String str4 = str3 + "&head=" + i;
        StringBuilder sb = new StringBuilder();
        sb.append(str4);
        sb.append("&lang=");
        sb.append(StockConfig.getLanguageCode());
        String sb2 = sb.toString();
        Logger.info("WebUrlUtil", "url=" + sb2);
        return sb2;
    }

    public static String appendLangParam(String webUrl) {
        // The lang parameter is joined with "&" only when the URL has a "?" past its first
        // character. Otherwise "?" is used.
        String str = webUrl.lastIndexOf("?") > 0 ? webUrl + "&lang=" + StockConfig.getLanguageCode() : webUrl + "?lang=" + StockConfig.getLanguageCode();
        Logger.info("WebUrlUtil=getH5Url", "url=" + str);
        return str;
    }
}
