/*
 * Serializable user profile read from JSON, holding identity, contact, follow counts, account
 * flags and nested coin and badge data. Besides plain accessors it derives two values: the worn
 * badge name, found through badgeInfo and its currentWear, and whether any identity has the author
 * code.
 */
package com.calnotra.permit.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Unknown JSON fields are skipped, so extra fields in the data do not break reading this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserBean implements Serializable{

    /**
     * Fixed version id, so Java serialization stays compatible across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String userId;
    private String nickName;
    private String avatar;
    private String summary;
    private String mobile;
    private String areaCode;
    private String email;
    private String accountNo;
    private int displayId;
    private int userStatus;
    private boolean blocked;
    private int follower;
    private int followingQty;
    private boolean hasPassword;
    private boolean checkIn;
    /**
     * May be null when absent from the data; isAuthor treats null like an empty list.
     */
    private List<IdentitiesBean> identities;
    private CoinInfoBean coinInfo;
    /**
     * Optional; getCurBadgeWear falls back to an empty string when it is null.
     */
    private  UserBadgeInfoBean badgeInfo;
    private String ipRegion;

    public String getAccountNo() {
        return accountNo;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAvatar() {
        return avatar;
    }


    public UserBadgeInfoBean getBadgeInfo() {
        return badgeInfo;
    }

    public CoinInfoBean getCoinInfo() {
        return coinInfo;
    }

    /**
     * Returns "" when badgeInfo or its currentWear is missing, otherwise the worn badge's string
     * as stored, which may itself be null; for example, badgeInfo set but currentWear null gives
     * "".
     */
    public String getCurBadgeWear(){
        String badge = "";
        if(badgeInfo != null){
            BadgeSmallBean curWear = badgeInfo.getCurrentWear();
            if(curWear != null){
                badge = curWear.getBadge();
            }
        }
        return badge;
    }
    public int getDisplayId() {
        return displayId;
    }

    public String getEmail() {
        return email;
    }

    public int getFollower() {
        return follower;
    }

    public int getFollowingQty() {
        return followingQty;
    }

    public List<IdentitiesBean> getIdentities() {
        return identities;
    }


    public String getIpRegion() {
        return ipRegion;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSummary() {
        return summary;
    }

    public String getUserId() {
        return userId;
    }



    public int getUserStatus() {
        return userStatus;
    }

    /**
     * False for a null or empty identities list; otherwise scans entries in order and returns true
     * at the first whose code equals "author" exactly, so case differences do not match.
     */
    public boolean isAuthor(){
        List<IdentitiesBean> identities = getIdentities();
        boolean isAuthor = false;
        if(identities == null ||identities.size() == 0){
            return false;
        }
        for(IdentitiesBean bean : identities){
            // Calling equals on the literal means an entry with a null code simply does not match
            // instead of throwing.
            if("author".equals(bean.getIdentityCode())){
                return true;
            }
        }
        // Reached only when no entry matched; the local is never changed, so this is always false.
        return isAuthor;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isCheckIn() {
        return checkIn;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBadgeInfo(UserBadgeInfoBean badgeInfo) {
        this.badgeInfo = badgeInfo;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setCheckIn(boolean checkIn) {
        this.checkIn = checkIn;
    }

    public void setCoinInfo(CoinInfoBean coinInfo) {
        this.coinInfo = coinInfo;
    }

    public void setDisplayId(int displayId) {
        this.displayId = displayId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFollower(int follower) {
        this.follower = follower;
    }

    public void setFollowingQty(int followingQty) {
        this.followingQty = followingQty;
    }

    public void setHasPassword(boolean hasPassword) {
        this.hasPassword = hasPassword;
    }

    public void setIdentities(List<IdentitiesBean> identities) {
        this.identities = identities;
    }

    public void setIpRegion(String ipRegion) {
        this.ipRegion = ipRegion;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * Identity entry in the identities list; it implements Serializable so the list can be written
     * with a serialized UserBean.
     */
    public static class IdentitiesBean implements Serializable {
        private int id;
        private String identityCode;
        private String identityName;

        public int getId() {
            return id;
        }

        public String getIdentityCode() {
            return identityCode;
        }

        public String getIdentityName() {
            return identityName;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIdentityCode(String identityCode) {
            this.identityCode = identityCode;
        }

        public void setIdentityName(String identityName) {
            this.identityName = identityName;
        }
    }
}
