/*
 * Fills {0} of ApiUrls.formattedListUrl with the category id and sends a get on the OkRequest the
 * caller passes in, after setting token type 2 on it, so the caller owns that request's context
 * and any other setup.
 */
package com.example.myapplication.main.api;

import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.ApiUrls;
import com.example.myapplication.base.net.OkRequest;
import com.lzy.okgo.model.HttpParams;

import java.text.MessageFormat;

public class ListRequester {
    private static ListRequester instance;
    public static ListRequester getInstance(){
        if(instance == null){
            instance = new ListRequester();
        }
        return instance;
    }

    public void requestList(OkRequest request,HttpParams params,String categoryId,ApiCallback callback){
        String url = MessageFormat.format(ApiUrls.formattedListUrl, categoryId);
        request.setUrl(url).setTokenType(2).get(params,callback);
    }
}
