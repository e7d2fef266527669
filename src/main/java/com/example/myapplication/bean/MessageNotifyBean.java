/*
 * Holds one notification message read from JSON. Jackson skips unknown properties here and in the
 * nested MapBean instead of failing. Nearly every member reads or writes a field directly.
 * getReplayCommnet is the exception: when replayType ends in "emoji" it builds an address through
 * UrlConfig.buildUrl on every call, so its result depends on both replayType and replayCommnet at
 * that moment. The isOpen flag is set only in code, and the location string sits inside a MapBean
 * under map.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.example.myapplication.base.config.UrlConfig;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageNotifyBean extends BaseBean {
    private String avatar;
    private String badge;
    private String badgeLevel;
    private String content;
    private String createTime;
    private String identity;
    /**
     * Because this is a primitive int, a payload that omits isRead reads as 0, the same as one
     * that sends 0.
     */
    private int isRead;
    /**
     * This is null when the payload has no map object, so check getMap() for null before calling
     * getLocation() on it.
     */
    private MapBean map;
    private int messageId;
    private int messageType;
    private String nickname;
    private String referenceContent;
    private long referenceId;
    private long referenceParentId;
    private String referenceType;
    private String referenceUserNickName;
    private long replayCommentTime;
    /**
     * The text is kept exactly as received or set. What getReplayCommnet returns for it depends on
     * replayType at call time, so changing replayType later changes the getter's output for the
     * same stored text.
     */
    private String replayCommnet;
    private String replayId;
    /**
     * This value decides the form getReplayCommnet returns. endsWith is case-sensitive, so
     * "text_emoji" triggers the address build while "EMOJI" or "emoji_gif" do not.
     */
    private String replayType;
    private String replayUserId;
    private String resourceID;
    private String resourceOwnerId;
    private String sendTime;
    private int status;
    private int sysMsgTypeEnum;
    private String title;
    private String userStatus;
    private long watchTime;

    /**
     * The flag starts false on every new instance and changes only through setOpen. Jackson's bean
     * naming treats the isOpen/setOpen pair as a property called open.
     */
    private boolean isOpen = false;

    public String getAvatar() {
        return avatar;
    }

    public String getBadge() {
        return badge;
    }

    public String getBadgeLevel() {
        return badgeLevel;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIdentity() {
        return identity;
    }

    public int getIsRead() {
        return isRead;
    }

    public MapBean getMap() {
        return map;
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

    public String getReferenceContent() {
        return referenceContent;
    }

    public long getReferenceId() {
        return referenceId;
    }

    public long getReferenceParentId() {
        return referenceParentId;
    }

    public String getReferenceType() {
        return referenceType;
    }

    public String getReferenceUserNickName() {
        return referenceUserNickName;
    }

    public long getReplayCommentTime() {
        return replayCommentTime;
    }

    /**
     * Without a replayType (a system message) replayCommnet comes back as stored. Any type ending
     * in "emoji" qualifies. The field itself is never changed: with "smile.png" stored, each call
     * builds from "emoji/origin/smile.png". Passing this getter's result back into
     * setReplayCommnet would store the built address, and the next call would prefix it a second
     * time.
     */
    public String getReplayCommnet() {
        // Emoji replies carry only the emoji file name; resolve it to its full address
        if (getReplayType() != null && getReplayType().endsWith("emoji")) {
            // A null replayCommnet is concatenated as the text "null". The method then builds from
            // "emoji/origin/null" instead of returning null.
            return UrlConfig.buildUrl("emoji/origin/" + replayCommnet);
        }
        // On this path a null stored text stays null, unlike the emoji branch above.
        return replayCommnet;
    }

    public String getReplayId() {
        return replayId;
    }

    public String getReplayType() {
        return replayType;
    }

    public String getReplayUserId() {
        return replayUserId;
    }

    public String getResourceID() {
        return resourceID;
    }

    public String getResourceOwnerId() {
        return resourceOwnerId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public int getStatus() {
        return status;
    }

    public int getSysMsgTypeEnum() {
        return sysMsgTypeEnum;
    }

    public String getTitle() {
        return title;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public boolean isOpen() {
        return isOpen;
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setMap(MapBean map) {
        this.map = map;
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

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setReferenceContent(String referenceContent) {
        this.referenceContent = referenceContent;
    }

    public void setReferenceId(long referenceId) {
        this.referenceId = referenceId;
    }

    public void setReferenceParentId(long referenceParentId) {
        this.referenceParentId = referenceParentId;
    }

    public void setReferenceType(String referenceType) {
        this.referenceType = referenceType;
    }

    public void setReferenceUserNickName(String referenceUserNickName) {
        this.referenceUserNickName = referenceUserNickName;
    }

    public void setReplayCommentTime(long replayCommentTime) {
        this.replayCommentTime = replayCommentTime;
    }

    public void setReplayCommnet(String replayCommnet) {
        this.replayCommnet = replayCommnet;
    }

    public void setReplayId(String replayId) {
        this.replayId = replayId;
    }

    public void setReplayType(String replayType) {
        this.replayType = replayType;
    }

    public void setReplayUserId(String replayUserId) {
        this.replayUserId = replayUserId;
    }

    public void setResourceID(String resourceID) {
        this.resourceID = resourceID;
    }

    public void setResourceOwnerId(String resourceOwnerId) {
        this.resourceOwnerId = resourceOwnerId;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSysMsgTypeEnum(int sysMsgTypeEnum) {
        this.sysMsgTypeEnum = sysMsgTypeEnum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }

    /**
     * The outer class's annotation covers only that class, so this nested type needs its own
     * ignoreUnknown for extra keys beside location to be skipped.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class MapBean {
        private String location;

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
