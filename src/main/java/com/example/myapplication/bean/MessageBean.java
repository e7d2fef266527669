/*
 * Carries the message center summary: an overall unread count, an interaction unread count, and a
 * last-message time and unread count for each category (system, history push, strategy push,
 * comment, watch and star). It also keeps the latest text or user name shown for several of these
 * categories. Every value is stored as given through plain getter and setter pairs; nothing here
 * derives one value from another or checks ranges.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * @Description 消息列表
 */
public class MessageBean extends BaseBean {

    /**
     * Stored separately from the per-category counts, and no method here sums them. It can
     * therefore disagree with the total of sysUnreadCount and the other counts if callers set them
     * independently.
     */
    private int unReadCount;// 总的未读数
    /**
     * Timestamps are long and default to 0 when never set, which callers cannot tell apart from a
     * given value of 0.
     */
    private long sysTimestamp;// long	系统消息最后时间
    private int sysUnreadCount;// int	系统消息未读数量
    private long pushHistoryTimestamp;// long	历史追踪提醒消息最后时间
    private int pushHistoryUnreadCount;// int	历史追踪消息未读数量
    private long pushPublishTimestamp;// long	策略消息最后时间
    private int pushPublishUnreadCount;// int	策略消息未读数量

    /**
     * The comment, watch and star fields spell TimeStamp with a capital S, while the system and
     * push fields use Timestamp, so their accessor names differ in the same way.
     */
    private long commentTimeStamp;// long	评论消息最后时间
    private int commentUnreadCount;// int	评论消息未读数量

    private long watchTimeStamp;// long	补看消息最后时间
    private int watchUnreadCount;// int	补看消息未读数量

    private long starTimeStamp;// long	喜欢消息最后时间
    private int starUnreadCount;// int	喜欢消息未读数量

    /**
     * Like unReadCount, this total is stored as given and is not computed from the comment, watch
     * and star counts.
     */
    private int interActionUnreadCount;// 互动提醒未读数
    /**
     * Text fields are null until set. The system and two push categories keep message text, while
     * comment, watch and star keep only a user name.
     */
    private String pushPublishMessage;// String	最后一条策略提醒消息
    private String pushHistoryMessage;// String	最后一条历史提醒消息
    private String newCommentUserName;// String	最后一条评论用户名
    private String watchUserName;// String	最后一条补看用户名
    private String newStarUserName;// String	最新打喜欢用户名
    private String sysMessage;// String	最后一条系统消息

    public long getCommentTimeStamp() {
        return commentTimeStamp;
    }

    /**
     * Returns long even though the field and setCommentUnreadCount use int. The value is widened
     * on read, so callers get a different type here than for the other unread counts.
     */
    public long getCommentUnreadCount() {
        return commentUnreadCount;
    }

    public int getInterActionUnreadCount() {
        return interActionUnreadCount;
    }

    public String getNewCommentUserName() {
        return newCommentUserName;
    }

    public String getNewStarUserName() {
        return newStarUserName;
    }

    public String getPushHistoryMessage() {
        return pushHistoryMessage;
    }

    public long getPushHistoryTimestamp() {
        return pushHistoryTimestamp;
    }

    public int getPushHistoryUnreadCount() {
        return pushHistoryUnreadCount;
    }

    public String getPushPublishMessage() {
        return pushPublishMessage;
    }

    public long getPushPublishTimestamp() {
        return pushPublishTimestamp;
    }

    public int getPushPublishUnreadCount() {
        return pushPublishUnreadCount;
    }

    public long getStarTimeStamp() {
        return starTimeStamp;
    }

    public int getStarUnreadCount() {
        return starUnreadCount;
    }

    public String getSysMessage() {
        return sysMessage;
    }

    public long getSysTimestamp() {
        return sysTimestamp;
    }

    public int getSysUnreadCount() {
        return sysUnreadCount;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public long getWatchTimeStamp() {
        return watchTimeStamp;
    }

    public int getWatchUnreadCount() {
        return watchUnreadCount;
    }

    public String getWatchUserName() {
        return watchUserName;
    }

    public void setCommentTimeStamp(long commentTimeStamp) {
        this.commentTimeStamp = commentTimeStamp;
    }

    /**
     * Takes an int, matching the field, so the long getter above never returns a value outside int
     * range.
     */
    public void setCommentUnreadCount(int commentUnreadCount) {
        this.commentUnreadCount = commentUnreadCount;
    }

    public void setInterActionUnreadCount(int interActionUnreadCount) {
        this.interActionUnreadCount = interActionUnreadCount;
    }

    public void setNewCommentUserName(String newCommentUserName) {
        this.newCommentUserName = newCommentUserName;
    }

    public void setNewStarUserName(String newStarUserName) {
        this.newStarUserName = newStarUserName;
    }

    public void setPushHistoryMessage(String pushHistoryMessage) {
        this.pushHistoryMessage = pushHistoryMessage;
    }

    public void setPushHistoryTimestamp(long pushHistoryTimestamp) {
        this.pushHistoryTimestamp = pushHistoryTimestamp;
    }

    public void setPushHistoryUnreadCount(int pushHistoryUnreadCount) {
        this.pushHistoryUnreadCount = pushHistoryUnreadCount;
    }

    public void setPushPublishMessage(String pushPublishMessage) {
        this.pushPublishMessage = pushPublishMessage;
    }

    public void setPushPublishTimestamp(long pushPublishTimestamp) {
        this.pushPublishTimestamp = pushPublishTimestamp;
    }

    public void setPushPublishUnreadCount(int pushPublishUnreadCount) {
        this.pushPublishUnreadCount = pushPublishUnreadCount;
    }

    public void setStarTimeStamp(long starTimeStamp) {
        this.starTimeStamp = starTimeStamp;
    }

    public void setStarUnreadCount(int starUnreadCount) {
        this.starUnreadCount = starUnreadCount;
    }

    public void setSysMessage(String sysMessage) {
        this.sysMessage = sysMessage;
    }

    public void setSysTimestamp(long sysTimestamp) {
        this.sysTimestamp = sysTimestamp;
    }

    public void setSysUnreadCount(int sysUnreadCount) {
        this.sysUnreadCount = sysUnreadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void setWatchTimeStamp(long watchTimeStamp) {
        this.watchTimeStamp = watchTimeStamp;
    }

    public void setWatchUnreadCount(int watchUnreadCount) {
        this.watchUnreadCount = watchUnreadCount;
    }

    public void setWatchUserName(String watchUserName) {
        this.watchUserName = watchUserName;
    }
}
