/*
 * Details of a claimed badge: key, grade, image path, level description, name and the attached
 * benefit. Only getBadgeImgAll derives anything, expanding the stored image path to a full URL.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.example.myapplication.base.config.UrlConfig;

public class BadgeClaimedInfoBean extends BaseBean {

    private String badge;
    private int badgeGrade;
    private String badgeImg;
    private String badgeLevelDesc;
    private String badgeName;
    private BadgeClaimedBenefitBean benefit;

    public String getBadge() {
        return badge;
    }

    public int getBadgeGrade() {
        return badgeGrade;
    }

    public String getBadgeImg() {
        return badgeImg;
    }

    /**
     * Unlike the raw getter, this passes badgeImg straight to UrlConfig.getFullUrl with no empty
     * or "http" check, so the result for null or absolute values depends on that method.
     */
    public String getBadgeImgAll() {
        return UrlConfig.getFullUrl(badgeImg);
    }

    public String getBadgeLevelDesc() {
        return badgeLevelDesc;
    }

    public String getBadgeName() {
        return badgeName;
    }

    public BadgeClaimedBenefitBean getBenefit() {
        return benefit;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setBadgeGrade(int badgeGrade) {
        this.badgeGrade = badgeGrade;
    }

    public void setBadgeImg(String badgeImg) {
        this.badgeImg = badgeImg;
    }

    public void setBadgeLevelDesc(String badgeLevelDesc) {
        this.badgeLevelDesc = badgeLevelDesc;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public void setBenefit(BadgeClaimedBenefitBean benefit) {
        this.benefit = benefit;
    }
}
