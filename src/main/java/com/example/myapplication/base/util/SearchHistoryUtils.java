/*
 * Keeps a most-recent-first list of up to 15 SearchBean entries as one JSON string in a private
 * SharedPreferences file. addHistory parses the stored string, removes any entry with the same
 * symbol, puts the new bean first, trims the list and saves it with commit. getHistory parses it
 * back, and clearHistory writes an empty string, so getHistory then returns null.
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

public class SearchHistoryUtils {


    private static String TAG = "PspSearchUtils";

    /**
     * 获取搜索历史记录
     * @return 历史的Symbol
     */
    public static List<SearchBean> getHistory() {

        Context context = AppContext.getContext();
        SharedPreferences searchHistorySP = context.getSharedPreferences("history_search", Context.MODE_PRIVATE);
        String historyStr = searchHistorySP.getString("history_key", "");
        Logger.info(TAG, historyStr);
        if (TextUtils.isEmpty(historyStr)) {
            // Returns null instead of an empty list when nothing is stored.
            return null;
        }
        return JsonUtils.fromJsonList(historyStr, SearchBean.class);
    }

    /**
     * 添加搜索历史
     * @param historyBean
     */
    public static void addHistory(SearchBean historyBean) {

        Context context = AppContext.getContext();
        SharedPreferences searchHistorySP = context.getSharedPreferences("history_search", Context.MODE_PRIVATE);

        if (historyBean == null) {
            return;
        }

        String historyStr = searchHistorySP.getString("history_key", "");
        List<SearchBean> historyList = null;
        if (!TextUtils.isEmpty(historyStr)) {
            historyList = JsonUtils.fromJsonList(historyStr, SearchBean.class);
        }
        Editor editor = searchHistorySP.edit();
        String newHistoryListStr;
        if (historyList != null && historyList.size() > 0) {
            for (int i = 0; i < historyList.size(); i++) {
                // Entries are matched by symbol only, so an older entry with the same symbol is
                // replaced by the new bean and its other fields.
                if (historyBean.getSymbol().equals(historyList.get(i).getSymbol())) {
                    historyList.remove(i);
                    break;
                }
            }
            historyList.add(0, historyBean);
            // With 15 entries and a new symbol the list reaches 16 and the last, oldest entry is
            // removed.
            if (historyList.size() > 15) {
                historyList.remove(historyList.size()-1);
            }
            newHistoryListStr = JsonUtils.toJson(historyList);
            Logger.info(TAG, newHistoryListStr);
            editor.putString("history_key", newHistoryListStr);

        } else {
            historyList = new ArrayList<>();
            historyList.add(historyBean);
            newHistoryListStr = JsonUtils.toJson(historyList);
            Logger.info(TAG, newHistoryListStr);
            editor.putString("history_key", newHistoryListStr);
        }
        // commit blocks until the write finishes on the calling thread.
        editor.commit();
    }

    /**
     *  清空历史：
     */
    public static void clearHistory() {
        Context context = AppContext.getContext();
        SharedPreferences searchHistorySP = context.getSharedPreferences("history_search", Context.MODE_PRIVATE);
        Editor editor = searchHistorySP.edit();
        editor.putString("history_key", "");
        editor.commit();
    }
}
