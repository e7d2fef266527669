/*
 * Builds the nickname body and hands it to UserApi's postWithJsonObject from one eagerly created
 * shared instance.
 */
package com.example.myapplication.main.api;

import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile updates (type 1 is the nickname), sent the same way as the profile editor's.
 */
public class UserInfoManager {
    private static final UserInfoManager INSTANCE = new UserInfoManager();

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    public void updateNickName(OkRequest request, String nickName, ApiCallback callback) {
        // If a put throws, the exception is only printed and the request is still posted with
        // whatever keys were added before the failure.
        JSONObject params = new JSONObject();
        try {
            params.put("nickName", nickName);
            params.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance().postWithJsonObject(request, params, callback);
    }
}
