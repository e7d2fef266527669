/*
 * Describes one chat session: its id, an offset message id, the other party as a nested bean, the
 * last time and text, an unread count and an open flag, each set and read through plain accessors.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A chat session: the other side, last message and unread count.
 */
public class SessionBean extends BaseBean {

    private String sessionId;
    private String offsetMsgId;
    private MessageUserBean source;
    /**
     * Stored as a string; this class does no parsing or formatting of it.
     */
    private String sessionTime;
    private String latestContent;
    /**
     * Starts at 0 and is stored as given, with no check against negative values.
     */
    private int unreadNum;
    /**
     * Starts false until setOpen is called.
     */
    private boolean open;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getOffsetMsgId() {
        return offsetMsgId;
    }

    public void setOffsetMsgId(String offsetMsgId) {
        this.offsetMsgId = offsetMsgId;
    }

    public MessageUserBean getSource() {
        return source;
    }

    public void setSource(MessageUserBean source) {
        this.source = source;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }

    public String getLatestContent() {
        return latestContent;
    }

    public void setLatestContent(String latestContent) {
        this.latestContent = latestContent;
    }

    public int getUnreadNum() {
        return unreadNum;
    }

    public void setUnreadNum(int unreadNum) {
        this.unreadNum = unreadNum;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
