/*
 * Holds one named group of badges: a group key, a display name and the BadgeBean list for that
 * group. Each field is read and written through a matching getter and setter, with no checks.
 */
package com.example.myapplication.bean;

import com.calnotra.commonlib.Bean.BaseBean;

import java.util.List;

public class BadgeGroupBean extends BaseBean {
    private String badgeGroup;
    private String badgeGroupName;
    private List<BadgeBean> badgeList;
    public String getBadgeGroup() { return this.badgeGroup; }
    public String getBadgeGroupName() { return this.badgeGroupName; }
    public List<BadgeBean> getBadgeList() { return this.badgeList; }
    public void setBadgeGroup(String badgeGroup) { this.badgeGroup = badgeGroup; }
    public void setBadgeGroupName(String badgeGroupName) { this.badgeGroupName = badgeGroupName; }
    public void setBadgeList(List<BadgeBean> badgeList) { this.badgeList = badgeList; }
}
