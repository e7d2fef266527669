/*
 * Builds search addresses for symbol lookups, suggestions and global search, then sends them on an
 * OkRequest supplied by the caller, whose URL each method overwrites. Fixed page sizes and include
 * lists are set here rather than by callers.
 */
package com.example.myapplication.main.api;

import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.lzy.okgo.model.HttpParams;

import java.text.MessageFormat;

public class SearchRequest {
    private static SearchRequest instance;

    public static SearchRequest getInstance() {
        if (instance == null) {
            instance = new SearchRequest();
        }
        return instance;
    }

    /**
     * 根据编号获取名字列表
     */
    public void loadSearchPage(OkRequest request, HttpParams params, String symbols, int type, ApiCallback callback) {
        // type is formatted by MessageFormat as a number, so it passes through locale number
        // formatting; the default of 40 becomes "40".
        String strUrl = MessageFormat.format(ApiUrls.SEARCH_PAGE, symbols, type);
        request.setUrl(strUrl).get(params, callback);
    }

    /**
     * 根据编号获取名字列表
     */
    public void loadSearchDefault(OkRequest request, HttpParams params, String symbols, ApiCallback callback) {
        loadSearchPage(request, params, symbols, 40, callback);
    }

    /**
     * 根据关键词获取股票列表
     */
    public void loadSearchSuggestions(OkRequest request, HttpParams params, String qw, ApiCallback callback) {
        // The suggestion page size is fixed at 40 and fills the second placeholder, after the
        // query word.
        String strUrl = MessageFormat.format(ApiUrls.SEARCH_SUGGESTIONS, qw, 40);
        request.setUrl(strUrl).get(params, callback);
    }

    /**
     * 搜索所有
     */
    public void searchAll(OkRequest request, HttpParams params, String keyword, ApiCallback callback) {
        // params must not be null and is changed in place, so the caller's set keeps the keywords
        // and includes entries after the call.
        params.put("keywords", keyword, new boolean[0]);
        params.put("includes", "Symbol,Board,User,Tag", new boolean[0]);
        request.setUrl(ApiUrls.SEARCH_ALL).get(params, callback);
    }

    /** Search used by the @-mention picker (searchAll). */
    public void searchAtUser(OkRequest request, HttpParams params, String keyword, ApiCallback callback) {
        searchAll(request, params, keyword, callback);
    }
}
