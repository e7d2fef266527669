package com.example.myapplication.bean.eventbus;

/** Asks the trading tab with this index to reload. */
public class EventBusinessRefreshBean {

    private int tabIndex;

    public EventBusinessRefreshBean(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
