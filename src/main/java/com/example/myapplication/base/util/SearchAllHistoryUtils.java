/*
 * Keeps a most-recent-first list of up to 10 search keywords as one JSON string in a private
 * SharedPreferences file, all through the application Context from AppContext. addHistory reads
 * the string, parses it, moves or adds the keyword to the front, trims the list and writes it
 * back. getAllHistory parses the same string. clearHistory writes an empty string, so
 * getAllHistory returns null afterwards.
 */
package com.example.myapplication.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.calnotra.commonlib.AppContext;
import com.calnotra.commonlib.util.JsonUtils;
import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

public class SearchAllHistoryUtils {


    private static String TAG = "PspSearchAllUtils";

    /**
     * 获取搜索历史记录
     * @return 历史的关键字
     */
    public static List<SearchBean> getAllHistory() {
        Context context = AppContext.getContext();

        SharedPreferences searchHistorySP = context.getSharedPreferences("history_search_key_all", Context.MODE_PRIVATE);
        String historyStr = searchHistorySP.getString("search_history_key", "");
        Logger.info(TAG, "get: "+ historyStr);
        if (TextUtils.isEmpty(historyStr)) {
            // Returns null instead of an empty list when nothing is stored, including after
            // clearHistory.
            return null;
        }
        return JsonUtils.fromJsonList(historyStr, SearchBean.class);
    }

    /**
     * 添加搜索历史
     * @param keywords
     */
    public static void addHistory(String keywords) {

        Context context = AppContext.getContext();
        SharedPreferences searchHistorySP = context.getSharedPreferences("history_search_key_all", Context.MODE_PRIVATE);

        // A null or empty keyword is dropped before anything is read or written.
        if (TextUtils.isEmpty(keywords)) {
            return;
        }
        SearchBean historyBean = new SearchBean();
        historyBean.setKey(keywords);

        String historyStr = searchHistorySP.getString("search_history_key", "");
        List<SearchBean> historyList = null;
        if (!TextUtils.isEmpty(historyStr)) {
            historyList = JsonUtils.fromJsonList(historyStr, SearchBean.class);
        }
        Editor editor = searchHistorySP.edit();
        // An unreadable or empty stored list falls to the else branch, which starts again with
        // only the new keyword.
        if (historyList != null && historyList.size() > 0) {
            for (int i = 0; i < historyList.size(); i++) {
                // Only the first exact, case-sensitive match is removed, so a repeated keyword
                // moves to the front instead of appearing twice.
                if (keywords.equals(historyList.get(i).getKey())) {
                    historyList.remove(i);
                    break;
                }
            }
            historyList.add(0, historyBean);
            // With 10 stored keywords and a new one the list reaches 11 and the oldest, at the
            // end, is dropped; a repeated keyword keeps the count at 10.
            if (historyList.size() > 10) {
                historyList.remove(historyList.size()-1);
            }
            String newHistoryListStr = JsonUtils.toJson(historyList);
            Logger.info(TAG, "add: "+ newHistoryListStr);
            editor.putString("search_history_key", newHistoryListStr);

        } else {
            historyList = new ArrayList<>();
            historyList.add(historyBean);
            String newHistoryListStr = JsonUtils.toJson(historyList);
            Logger.info(TAG, "add: "+ newHistoryListStr);
            editor.putString("search_history_key", newHistoryListStr);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate getAllHistory already sees the change.
        editor.apply();
    }

    /**
     *  清空历史：
     */
    public static void clearHistory() {
        Context context = AppContext.getContext();
        SharedPreferences searchHistorySP = context.getSharedPreferences("history_search_key_all", Context.MODE_PRIVATE);
        Editor editor = searchHistorySP.edit();
        editor.putString("search_history_key", "");
        editor.apply();
    }

    /**
     * commit writes synchronously on the calling thread, unlike apply above.
     */
    public static void clearAllHistory() {
        Context context = AppContext.getContext();
        SharedPreferences searchHistorySP = context.getSharedPreferences("history_search_all", Context.MODE_PRIVATE);
        Editor editor = searchHistorySP.edit();
        editor.putString("history_key_all", "");
        editor.commit();
    }
}
