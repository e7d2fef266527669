/*
 * Holds one badge as a name string, a numeric grade and a group; it serves as a list entry and as
 * the worn badge in UserBadgeInfoBean, and UserBean reads its badge string.
 */
package com.calnotra.permit.bean;

import com.calnotra.commonlib.Bean.BaseBean;

public class BadgeSmallBean extends BaseBean {

    private String badge;
    private int badgeGrade;
    private String badgeGroup;

    public String getBadge() {
        return badge;
    }

    public int getBadgeGrade() {
        return badgeGrade;
    }

    public String getBadgeGroup() {
        return badgeGroup;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public void setBadgeGrade(int badgeGrade) {
        this.badgeGrade = badgeGrade;
    }

    public void setBadgeGroup(String badgeGroup) {
        this.badgeGroup = badgeGroup;
    }
}
