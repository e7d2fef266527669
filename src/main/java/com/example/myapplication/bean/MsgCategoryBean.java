/*
 * Models two levels of nesting: the outer object holds a DataBeanX in data, and DataBeanX holds a
 * list of DataBean messages in its own data field. Reaching a message takes
 * getData().getData().get(i), and either getData can return null, so each step needs a null check.
 * DataBean is declared inside DataBeanX, so outside code names it
 * MsgCategoryBean.DataBeanX.DataBean.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * One page of messages of a group.
 */
public class MsgCategoryBean extends BaseBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * The page.
     */
    public static class DataBeanX extends BaseBean {

        /**
         * Written with the full java.util.List name because this file imports no List.
         */
        private java.util.List<DataBean> data;

        public java.util.List<DataBean> getData() {
            return data;
        }

        public void setData(java.util.List<DataBean> data) {
            this.data = data;
        }

    /**
     * A message.
     */
    public static class DataBean extends BaseBean {

        private String id;
        private String title;
        private String content;
        /**
         * A long with no unit fixed by this class; it reads 0 when unset.
         */
        private long createTime;
        /**
         * This class defines no constants for messageType values; an unset value reads 0.
         */
        private int messageType;
        private boolean hasUnread;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getMessageType() {
            return messageType;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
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
