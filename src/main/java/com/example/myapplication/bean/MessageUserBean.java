/*
 * Holds a chat party's user id, nickname, avatar string and an author flag, each with a plain
 * get/set pair and no checks.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * The other side of a chat.
 */
public class MessageUserBean extends BaseBean {

    private String userId;
    private String nickName;
    private String avatar;
    /**
     * A primitive boolean reads false when never set, so there is no separate "unknown" state.
     */
    private boolean author;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isAuthor() {
        return author;
    }

    public void setAuthor(boolean author) {
        this.author = author;
    }
}
