/*
 * Carries one recommended user's identity, avatar, follower count and follow state for display.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

/**
 * A user in a recommended-author list (explore carousels and the full lists).
 */
public class RecommendedUser extends BaseBean {
    private String userId;
    private String nickName;
    private String avatar;
    private String accountNo;
    private int fansCount;
    /**
     * The only field with a setter, so a shown user's follow state can be flipped in place; the
     * other fields can only be read from outside.
     */
    private boolean followState;

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public int getFansCount() {
        return fansCount;
    }

    public boolean isFollowState() {
        return followState;
    }

    public void setFollowState(boolean followState) {
        this.followState = followState;
    }
}
