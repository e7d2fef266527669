/*
 * Keeps a lazily created shared instance whose client and request IDs are each made once from a
 * prefix plus a random UUID and then returned unchanged; a null or empty ID is regenerated on the
 * next read.
 */
package com.example.myapplication.ws;

import android.text.TextUtils;

import java.util.UUID;

/**
 * Web socket 消息基本信息
 *
 */
public class SessionIds {
    private static SessionIds ins;
    private String clientId;
    private String requestId;

    public static SessionIds getInstance() {
        if(ins == null) {
            ins = new SessionIds();
        }
        return ins;
    }

    public String getClientId() {
        if(TextUtils.isEmpty(clientId)) {
            clientId = "a_cId_" + UUID.randomUUID().toString();
        }
        return clientId;
    }

    public String getRequestId() {
        if(TextUtils.isEmpty(requestId)) {
            requestId = "a_rId_" + UUID.randomUUID().toString();
        }
        return requestId;
    }

}
