/*
 * Holds a chat message as received and converts it into the IMMessageLocalBean row kept on the
 * device. getLocalBean copies the id and type and takes the sender's user id as owner. It turns
 * the timestamp string into a long through DateUtils.parseUtcMillis and copies the text and card
 * fields out of the nested MsgContent.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.example.myapplication.base.util.DateUtils;

/**
 * A chat message from the server.
 */
public class IMMessageBean extends BaseBean {

    private String msgId;
    private String sessionId;
    private String msgType;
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

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * msgContent and user have no setters here. user has no getter either and is read only by
     * getLocalBean.
     */
    private MsgContent msgContent;
    private MessageUserBean user;

    public MsgContent getMsgContent() {
        return msgContent;
    }

    /** The message as the chat keeps it on the device: owner is the sender's user id. */
    public IMMessageLocalBean getLocalBean(String sessionId) {
        IMMessageLocalBean bean = new IMMessageLocalBean();
        bean.setMsgId(msgId);
        // The sessionId argument is stored, not this message's own sessionId field, so the caller
        // chooses which session the row belongs to.
        bean.setSessionId(sessionId);
        bean.setMsgType(msgType);
        // A missing user gives a null owner rather than an exception.
        bean.setOwner(user == null ? null : user.getUserId());
        bean.setTimestamp(DateUtils.parseUtcMillis(timestamp));
        // Without msgContent, the text and card fields of the row stay null.
        if (msgContent != null) {
            // The outer class reads MsgContent's private fields directly, which Java allows for
            // nested classes.
            bean.setText(msgContent.text);
            bean.setTitle(msgContent.title);
            bean.setContent(msgContent.content);
            bean.setImage(msgContent.image);
            bean.setBtnText(msgContent.btnText);
            bean.setLink(msgContent.link);
        }
        return bean;
    }

    /** The body of a message: text, or a card (title, content, image, button text and link). */
    public static class MsgContent extends BaseBean {
        /**
         * MsgContent has its own msgId with a getter, but getLocalBean uses the outer msgId.
         */
        private String msgId;
        private String text;
        private String title;
        private String content;
        private String image;
        private String btnText;
        private String link;

        public String getMsgId() {
            return msgId;
        }
    }
}
