/*
 * Holds a user's badge count, badge list and currently worn badge. badgeCount is set on its own
 * and is never derived from or checked against badgeList, and currentWear may be null, which
 * UserBean.getCurBadgeWear handles.
 */
package com.calnotra.permit.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class UserBadgeInfoBean extends BaseBean {

    private int badgeCount;
    private List<BadgeSmallBean> badgeList;
    private BadgeSmallBean currentWear;

    public int getBadgeCount() {
        return badgeCount;
    }

    public List<BadgeSmallBean> getBadgeList() {
        return badgeList;
    }

    public BadgeSmallBean getCurrentWear() {
        return currentWear;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setBadgeList(List<BadgeSmallBean> badgeList) {
        this.badgeList = badgeList;
    }

    public void setCurrentWear(BadgeSmallBean currentWear) {
        this.currentWear = currentWear;
    }
}
