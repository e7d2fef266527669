/*
 * Wraps a BadgeBean whose field is public as well as reachable through the getter and setter. The
 * no-argument constructor leaves it null.
 */
package com.example.myapplication.bean.eventbus;

import com.example.myapplication.bean.BadgeBean;

public class EventWearBadgeBean {
    public EventWearBadgeBean() {
    }

    public EventWearBadgeBean(BadgeBean badgeBean) {
        this.badgeBean = badgeBean;
    }

    public BadgeBean getBadgeBean() {
        return badgeBean;
    }

    public void setBadgeBean(BadgeBean badgeBean) {
        this.badgeBean = badgeBean;
    }

    public BadgeBean badgeBean;
}
