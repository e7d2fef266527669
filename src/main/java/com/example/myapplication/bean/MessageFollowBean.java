/*
 * Holds one page of follow-related message records with a total and an end flag, laid out like
 * MessageAllNotifyBean but with its own nested RecordsBean type. Each record carries sender
 * profile data (avatar, badge, badge level, identity, nickname, user status), a message id and
 * type, read and follow state, a send time as text and a watch time as a long. All access is plain
 * get and set with no checks.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class MessageFollowBean extends BaseBean {

    /**
     * isIsEnd and setIsEnd expose the flag as the property isEnd. total is kept apart from records
     * and is never compared with records.size().
     */
    private boolean isEnd;
    private List<RecordsBean> records;
    private int total;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public int getTotal() {
        return total;
    }

    public boolean isIsEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean end) {
        isEnd = end;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Serializable, so single records can be written with Java serialization apart from the page
     * that holds them.
     */
    public static class RecordsBean implements Serializable{

        private String avatar;
        private String badge;
        private String badgeLevel;
        private String identity;
        /**
         * followState is a boolean while isRead is an int, so read state is tested against numbers
         * and follow state is not. The setter accepts any int for isRead.
         */
        private boolean followState;
        private int isRead;
        /**
         * messageId and messageType are int, while replayId and watchTime are long, so each id
         * must be passed on with its own type.
         */
        private int messageId;
        private int messageType;
        private String nickname;
        private long replayId;
        /**
         * sendTime stays as the text given, while watchTime is a long that reads 0 when unset, so
         * the two times need different handling when shown or compared.
         */
        private String sendTime;
        private int status;
        private String userStatus;
        private long watchTime;

        public String getAvatar() {
            return avatar;
        }

        public String getBadge() {
            return badge;
        }

        public String getBadgeLevel() {
            return badgeLevel;
        }

        public String getIdentity() {
            return identity;
        }

        public int getIsRead() {
            return isRead;
        }

        public int getMessageId() {
            return messageId;
        }

        public int getMessageType() {
            return messageType;
        }

        public String getNickname() {
            return nickname;
        }

        public long getReplayId() {
            return replayId;
        }

        public String getSendTime() {
            return sendTime;
        }

        public int getStatus() {
            return status;
        }

        public String getUserStatus() {
            return userStatus;
        }

        public long getWatchTime() {
            return watchTime;
        }

        public boolean isFollowState() {
            return followState;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setBadge(String badge) {
            this.badge = badge;
        }

        public void setBadgeLevel(String badgeLevel) {
            this.badgeLevel = badgeLevel;
        }

        public void setFollowState(boolean followState) {
            this.followState = followState;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public void setMessageId(int messageId) {
            this.messageId = messageId;
        }

        public void setMessageType(int messageType) {
            this.messageType = messageType;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setReplayId(long replayId) {
            this.replayId = replayId;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUserStatus(String userStatus) {
            this.userStatus = userStatus;
        }

        public void setWatchTime(long watchTime) {
            this.watchTime = watchTime;
        }
    }
}
