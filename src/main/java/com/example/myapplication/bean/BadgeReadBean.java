/*
 * Carries one badge's state: its id, code string, name, group, awarded grade and a read flag.
 * There is a getter and setter for each field, and no logic of its own.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;
import com.fasterxml.jackson.annotation.JsonProperty;

public class BadgeReadBean extends BaseBean {

    /**
     * An int, so it reads 0 when the source gives no value.
     */
    private int awardedGrade;
    private String badge;
    private String badgeGroup;
    private int badgeId;
    private String badgeName;
    /**
     * Jackson would name this boolean property read, from isRead() and setRead(); the annotation
     * keeps the key isRead.
     */
    @JsonProperty("isRead")
    private boolean isRead;
    public int getAwardedGrade() {
        return this.awardedGrade;
    }

    public void setAwardedGrade(int awardedGrade) {
        this.awardedGrade = awardedGrade;
    }

    public String getBadge() {
        return this.badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getBadgeGroup() {
        return this.badgeGroup;
    }

    public void setBadgeGroup(String badgeGroup) {
        this.badgeGroup = badgeGroup;
    }

    public int getBadgeId() {
        return this.badgeId;
    }

    public void setBadgeId(int badgeId) {
        this.badgeId = badgeId;
    }

    public String getBadgeName() {
        return this.badgeName;
    }

    public void setBadgeName(String badgeName) {
        this.badgeName = badgeName;
    }

    public boolean isRead() {
        return this.isRead;
    }

    public void setRead(boolean read) {
        this.isRead = read;
    }

}
