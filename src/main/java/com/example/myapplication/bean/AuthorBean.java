/*
 * User profile record with a few derived reads. Equality and hashing go by userId alone, so beans
 * built separately for the same user match in sets and maps. Display helpers build the account
 * line, which gets a region suffix outside production. They also build the @-mention text, an
 * at-mention element from userId, accountId and nickName, and a full portrait URL. The identity
 * checks scan the identities list for fixed strings.
 */
package com.example.myapplication.bean;

import android.text.TextUtils;

import com.calnotra.commonlib.Bean.BaseBean;
import com.example.myapplication.base.config.StockConfig;
import com.example.myapplication.base.config.UrlConfig;

import java.util.List;
import java.util.Objects;

/**
 * 个人信息
 */
public class AuthorBean extends BaseBean {

    /**
     * Nested identity-level holder with a single creator string.
     */
    public static class IdentityLevelsBean extends BaseBean {
        private String creator;

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }
    }

    private String accountId;
    private DynamicAllBean articles;
    private String atUser;
    /**
     * 当前是否被拉黑
     */
    private boolean blocked;
    /**
     * curBadgeGrade and curBadgeWear are strings here, unlike the int grade on the badge record.
     */
    private String curBadgeGrade;
    private String curBadgeWear;

    private int followers;
    private int followingQty;
    private List<String> identities;//creator 为创作者
    private IdentityLevelsBean identityLevels;
    private String introduction;
    private String ipRegion;
    private String nickName;
    private String portrait;
    private String registerTime;
    private String status;

    private boolean watching;
    private String userId;
    private int worksQty;

    /**
     * Uses getClass rather than instanceof, so a subclass instance never equals an AuthorBean; two
     * beans whose userId is null count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AuthorBean that = (AuthorBean) o;
        return Objects.equals(userId, that.userId);
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * 获取显示的账号带地址
     */
    public String getAccountIdAndAddress() {
        // Production builds show accountId alone; otherwise a non-empty ipRegion is joined with a
        // middle dot, e.g. accountId "u1" and ipRegion "X" give "u1·X". A null accountId
        // concatenates as the text "null".
        String addressStr = "";
        if (!StockConfig.isProduction() && !TextUtils.isEmpty(getIpRegion())) {
            addressStr = "·" + getIpRegion();
        }
        return accountId + addressStr;
    }

    public DynamicAllBean getArticles() {
        return articles;
    }

    public String getAtUser() {
        // With no stored atUser the mention text is built from nickName with a leading @ and one
        // trailing space, e.g. "Tom" gives "@Tom ". A stored atUser is returned as is.
        if (TextUtils.isEmpty(atUser)) {
            return "@" + getNickName() + " ";
        } else {
            return atUser;
        }
    }

    //@用户
    public String getAtUserTag() {
        // Example: userId "7", accountId "a1" and nickName "Tom" give an at element with user "7"
        // and account "a1" wrapping "@Tom". All values are inserted verbatim.
        return "<at user=\"" + getUserId() + "\" account=\"" + getAccountId() + "\">" + "@" + getNickName() + "</at>";
    }

    public String getCurBadgeGrade() {
        return curBadgeGrade;
    }

    public String getCurBadgeWear() {
        return curBadgeWear;
    }

    public int getFollowers() {
        return followers;
    }

    public int getFollowingQty() {
        return followingQty;
    }

    public List<String> getIdentities() {
        return identities;
    }

    public IdentityLevelsBean getIdentityLevels() {
        return identityLevels;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIpRegion() {
        return ipRegion;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortrait() {
        if (TextUtils.isEmpty(portrait)) {
            return "";
        }
        // Any occurrence of "http" anywhere in the value counts as already absolute; other values
        // are expanded through UrlConfig, and an empty one gives "".
        if (portrait.indexOf("http") >= 0) {
            return portrait;
        } else {
            return UrlConfig.getFullUrl(portrait);
        }
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public int getWorksQty() {
        return worksQty;
    }

    /**
     * Hashes the same single field that equals compares, keeping the equals and hashCode contract.
     */
    @Override
    public int hashCode() {
        return Objects.hash(userId);
    }

    /**
     * Null or empty identities give false; otherwise the result is true if any entry equals
     * "author", and the loop scans the full list without stopping early.
     */
    public boolean isAuthor() {
        List<String> identities = getIdentities();
        if (identities == null || identities.size() == 0) {
            return false;
        }

        boolean author = false;
        for (String identity : identities) {
            if ("author".equals(identity)) {
                author = true;
            }
        }
        return author;
    }

    public boolean isBlocked() {
        return blocked;
    }

    /**
     * Same scan as isAuthor, looking for "creator".
     */
    public boolean isCreator() {
        List<String> identities = getIdentities();
        if (identities == null || identities.size() == 0) {
            return false;
        }

        boolean creator = false;
        for (String identity : identities) {
            if ("creator".equals(identity)) {
                creator = true;
            }
        }
        return creator;
    }

    public boolean isWatching() {
        return watching;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setArticles(DynamicAllBean articles) {
        this.articles = articles;
    }

    public void setAtUser(String atUser) {
        this.atUser = atUser;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setCurBadgeGrade(String curBadgeGrade) {
        this.curBadgeGrade = curBadgeGrade;
    }

    public void setCurBadgeWear(String curBadgeWear) {
        this.curBadgeWear = curBadgeWear;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setFollowingQty(int followingQty) {
        this.followingQty = followingQty;
    }

    public void setIdentities(List<String> identities) {
        this.identities = identities;
    }

    public void setIdentityLevels(IdentityLevelsBean identityLevels) {
        this.identityLevels = identityLevels;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIpRegion(String ipRegion) {
        this.ipRegion = ipRegion;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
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

    public void setWorksQty(int worksQty) {
        this.worksQty = worksQty;
    }
}
