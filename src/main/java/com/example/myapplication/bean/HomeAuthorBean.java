/*
 * Holds an author's user id, account number, nickname and avatar url, plus three flags, kol,
 * followState and sel, each with a getter and setter.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * An author on the home page.
 */
public class HomeAuthorBean extends BaseBean {

    private String userId;
    private String accountNo;
    private String nickName;
    private String avatar;
    /**
     * All three booleans default to false until set.
     */
    private boolean kol;
    private boolean followState;
    /**
     * sel is a plain flag beside followState; nothing in this class ties the two together.
     */
    private boolean sel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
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

    public boolean isKol() {
        return kol;
    }

    public void setKol(boolean kol) {
        this.kol = kol;
    }

    public boolean isFollowState() {
        return followState;
    }

    public void setFollowState(boolean followState) {
        this.followState = followState;
    }

    public boolean isSel() {
        return sel;
    }

    public void setSel(boolean sel) {
        this.sel = sel;
    }
}
