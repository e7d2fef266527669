/*
 * Singleton that builds a JSON body from the current session, holding the login token data as
 * "ticket" plus the phone and user id. It then posts that body through UserApi.submitUserGroup,
 * with the caller's request context and callback.
 */
package com.example.myapplication.main.repository;

import com.calnotra.permit.util.UserSession;
import com.example.myapplication.base.net.ApiCallback;
import com.example.myapplication.base.net.OkRequest;
import com.example.myapplication.main.api.UserApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the account-deletion application of the signed-in user, with the ticket that the code
 * check before it saved (UserSession.saveCaptchaResult).
 */
public class ApplyRepository {

    private static final ApplyRepository INSTANCE = new ApplyRepository();

    public static ApplyRepository getInstance() {
        return INSTANCE;
    }

    public void submitApply(OkRequest request, ApiCallback<String> callback) {
        JSONObject object = new JSONObject();
        try {
            // A JSONException is only logged, and the request is still sent with whatever fields
            // were put before it.
            object.put("ticket", UserSession.getLoginTokenData());
            object.put("mobile", UserSession.getPhone());
            // getUser() is dereferenced directly, so a user must be signed in before this is
            // called.
            object.put("userId", UserSession.getUser().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance().submitUserGroup(request.getContext(), object, callback);
    }
}
