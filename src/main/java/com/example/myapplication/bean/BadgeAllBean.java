/*
 * Summary of a user's badges: avatar, nickname, badge count, the badge list and a percentage. Only
 * the avatar getter does any work.
 */
package com.example.myapplication.bean;

import android.text.TextUtils;

import com.calnotra.commonlib.Bean.BaseBean;
import com.example.myapplication.base.config.UrlConfig;

import java.util.List;

public class BadgeAllBean extends BaseBean {
    private String avatar;
    /**
     * badgeCount is stored separately and not derived from badgeList, so the two can disagree.
     */
    private int badgeCount;
    private List<BadgeBean> badgeList;
    private String nickName;
    private double percent;

    public String getAvatar() {
        // An empty avatar gives "", and a value containing "http" anywhere is returned untouched.
        // Anything else is expanded with UrlConfig, e.g. "/a.png" becomes
        // UrlConfig.getFullUrl("/a.png").
        if (TextUtils.isEmpty(avatar)) {
            return "";
        }
        if (avatar.indexOf("http") >= 0) {
            return avatar;
        } else {
            return UrlConfig.getFullUrl(avatar);
        }
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public List<BadgeBean> getBadgeList() {
        return badgeList;
    }

    public String getNickName() {
        return nickName;
    }

    public double getPercent() {
        return percent;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setBadgeList(List<BadgeBean> badgeList) {
        this.badgeList = badgeList;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }
}
