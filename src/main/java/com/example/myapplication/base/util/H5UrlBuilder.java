/*
 * Builds H5 page URLs by appending cm, type, head and the current language code as query text to
 * UrlConfig.WEB_URL, and logs each result.
 */
package com.example.myapplication.base.util;

import android.text.TextUtils;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;

public class H5UrlBuilder {
    public static String buildWebUrl(String cm) {
        // For example cm "abc" gives WEB_URL + "cm=abc&type=t1&head=1&lang=" followed by the
        // language code.
        return buildWebUrlWithParams(cm, "t1", 1);
    }

    /**
     * Parameters are appended straight onto WEB_URL, so it must end where query text can follow.
     * A head of -1 becomes 1.
     */
    public static String buildWebUrlWithParams(String cm, String type, int head) {
        String url = UrlConfig.WEB_URL;
        if (!TextUtils.isEmpty(cm)) {
            url = url + "cm=" + cm;
        }
        // When cm is empty, "&type=" follows WEB_URL directly, so the query then starts with "&".
        if (!TextUtils.isEmpty(type)) {
            url = url + "&type=" + type;
        }
        if (head == -1) {
            head = 1;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(url + "&head=" + head);
        sb.append("&lang=");
        sb.append(StockConfig.getLanguageCode());
        String fullUrl = sb.toString();
        Logger.info("WebUrlUtil", "url=" + fullUrl);
        return fullUrl;
    }

    public static String appendLangParam(String webUrl) {
        // Because lastIndexOf must be greater than 0, a "?" at index 0 does not count. Otherwise
        // lang is joined with "&" when a "?" is present and starts the query with "?" when none
        // is.
        String url = webUrl.lastIndexOf("?") > 0 ? webUrl + "&lang=" + StockConfig.getLanguageCode() : webUrl + "?lang=" + StockConfig.getLanguageCode();
        Logger.info("WebUrlUtil=getH5Url", "url=" + url);
        return url;
    }
}
