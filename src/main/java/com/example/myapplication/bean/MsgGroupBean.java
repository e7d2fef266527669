/*
 * Uses the same two-level envelope: data holds a DataBean whose messageList is a list of
 * MessageListBean groups, each with a name, type, title, a time string and an unread flag. Callers
 * reach a group through getData().getMessageList().get(i) and must check both getters for null
 * first. MessageListBean is declared inside DataBean, so outside code names it
 * MsgGroupBean.DataBean.MessageListBean.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * Message groups envelope.
 */
public class MsgGroupBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The groups.
     */
    public static class DataBean extends BaseBean {

        /**
         * The full java.util.List name is used because the file imports no List type.
         */
        private java.util.List<MessageListBean> messageList;

        public java.util.List<MessageListBean> getMessageList() {
            return messageList;
        }

        public void setMessageList(java.util.List<MessageListBean> messageList) {
            this.messageList = messageList;
        }

    /**
     * A message group with its latest message.
     */
    public static class MessageListBean extends BaseBean {

        private String catalogueName;
        private int messageType;
        private String title;
        /**
         * Kept as a String, so any parsing of the time is left to the caller.
         */
        private String busunessime;
        private boolean hasUnread;

        public String getCatalogueName() {
            return catalogueName;
        }

        public void setCatalogueName(String catalogueName) {
            this.catalogueName = catalogueName;
        }

        public int getMessageType() {
            return messageType;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBusunessime() {
            return busunessime;
        }

        public void setBusunessime(String busunessime) {
            this.busunessime = busunessime;
        }

        public boolean isHasUnread() {
            return hasUnread;
        }

        public void setHasUnread(boolean hasUnread) {
            this.hasUnread = hasUnread;
        }
    }
    }
}
