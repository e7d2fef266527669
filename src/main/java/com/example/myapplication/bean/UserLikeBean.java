/*
 * Describes one user as read from JSON, with profile fields, a watching flag and a local isSel
 * flag that Jackson skips. Other beans in this package, such as UserFansBean, ViewsBean and
 * UserWeekRankInfoBean, hold it. getPortrait is the only accessor with logic: it resolves the
 * stored value through UrlConfig each time it is read.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.example.myapplication.base.config.UrlConfig;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Set;

public class UserLikeBean extends BaseBean {

    /**
     * "accountId"	string
     * 模拟账户id
     * "curBadgeGrade"	string
     * 当前徽章等级
     * "curBadgeWear"	string
     * 徽章佩戴1是0否
     * "identities"	[...]
     * 用户身份
     * "introduction"	string
     * 个人简介
     * "nickName"	string
     * 昵称
     * "portrait"	string
     * 头像地址
     * "status"	string
     * 账号状态
     * "userId"	string
     * 用户id
     */
    private String accountId    ;
    private String curBadgeGrade    ;
    private String curBadgeWear    ;
    /**
     * This is a Set, so duplicate identity strings in the JSON array collapse into one entry; the
     * field stays null when the key is absent.
     */
    private Set<String> identities    ;
    private String introduction    ;
    private String nickName    ;
    private String portrait    ;
    private String status    ;
    private String userId    ;
    /**
     * The field notes above do not list this one; it binds from a "watching" JSON key through
     * isWatching and setWatching.
     */
    private boolean watching    ;
    public String getAccountId() {
        return accountId;
    }

    public String getCurBadgeGrade() {
        return curBadgeGrade;
    }

    public String getCurBadgeWear() {
        return curBadgeWear;
    }

    public Set<String> getIdentities() {
        return identities;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Passes the stored value through UrlConfig.toFullUrl on every read, so the result can differ
     * from what setPortrait stored; copying with setPortrait(getPortrait()) feeds the resolved
     * value back in.
     */
    public String getPortrait() {
        return UrlConfig.toFullUrl(portrait);
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isSel() {
        return isSel;
    }

    @JsonIgnore
    private boolean isSel = false ;

    public boolean isWatching() {
        return watching;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setCurBadgeGrade(String curBadgeGrade) {
        this.curBadgeGrade = curBadgeGrade;
    }

    public void setCurBadgeWear(String curBadgeWear) {
        this.curBadgeWear = curBadgeWear;
    }

    public void setIdentities(Set<String> identities) {
        this.identities = identities;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setSel(boolean sel) {
        isSel = sel;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWatching(boolean watching) {
        this.watching = watching;
    }
}
