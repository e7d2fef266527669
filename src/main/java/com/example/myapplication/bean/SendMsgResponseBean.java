/*
 * Holds the message id, session id and timestamp given back for one sent chat message.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * The answer to sending a chat message.
 */
public class SendMsgResponseBean extends BaseBean {

    private String msgId;
    private String sessionId;
    /**
     * Kept as a string, so any parsing or comparison of times is left to the caller.
     */
    private String timestamp;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
