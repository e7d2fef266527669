/*
 * Tags ad entries with the page they came from and a block-qualified id, and adds a page_from
 * query parameter to links. applyAdsSources walks a list and calls applyPageFrom and then
 * applyAdIdSource on each entry. appendPageFrom works on a URL string by itself. Exceptions are
 * caught and printed, so a failure can leave a list only partly tagged.
 */
package com.example.myapplication.base.config;

import android.text.TextUtils;

import com.example.myapplication.bean.AdsBean;

import java.util.List;

public class AdsTracker {
    public static final void applyPageFrom(AdsBean info, String fromType) {
        info.setLocalPageFrom(fromType);
    }

    public static final void applyAdsSources(List<AdsBean> list, String fromType, String block) {
        // An empty block does not stop the loop: entries still get their page source, and only the
        // id source is skipped.
        if (list == null || list.size() == 0 || TextUtils.isEmpty(fromType))
            return;
        try {
            //往广告链接追加from
            for (int i = 0; i < list.size(); i++) {
                final AdsBean info = list.get(i);
                applyPageFrom(info, fromType);
                applyAdIdSource(info, block);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void applyAdIdSource(AdsBean info, String block) {

        // The id source joins the block and the ad id with a colon, so block "home" and id 7 give
        // "home:7".
        if (info == null || TextUtils.isEmpty(block))
            return;
        try {
            //广告追加adCode信息
            info.setAdIdSourceId(block + ":" + info.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果链接未加page_from这个参数，往广告链接追加from
     */
    public static final String appendPageFrom(String url, String fromType) {
        try {
            // An empty fromType returns the url untouched, even when it is null. An empty url with
            // a non-empty fromType gives "".
            if (TextUtils.isEmpty(fromType)) {
                return url;
            } else if (TextUtils.isEmpty(url)) {
                return "";
            }
            // An existing page_from anywhere in the url, including inside another parameter's
            // value, leaves the url unchanged.
            if (url.lastIndexOf("page_from=") < 0) {
                // For "a.html?x=1" and "home", '?' is at index 6, so the result is
                // "a.html?x=1&page_from=home". A '?' at index 0 counts as no query and gets a
                // second '?'.
                if (url.lastIndexOf("?") > 0) {
                    url += "&page_from=" + fromType;
                } else {
                    url += "?page_from=" + fromType;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }
}
